/*
 * Shows a full-screen splash image and closes itself after SPLASH_DISPLAY_LENGHT (1500 ms). The
 * image comes from the launching intent. A PNG byte array under "_bitmap" is shown only when
 * "_isbitmap" is true; otherwise the ck_splash_image drawable is used. The back key is swallowed,
 * so the timer is the only way the screen closes.
 */
package com.ck.lib.tool.splashimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.ck.sdklib.R;

/**
 * ck 开屏显示界面
 * 显示传入的图片，没有传入图片时显示 ck_splash_image，一段时间后自动关闭
 * 通过 setTheme(android.R.style.Theme_NoTitleBar_Fullscreen) 来防止闪屏
 */
public class CKSplashImageActivity extends Activity {

	//设置启动页显示时间
	private final int SPLASH_DISPLAY_LENGHT = 1500;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		//解决闪屏问题
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

		setContentView(R.layout.ck_activity_splash);
					
		ImageView _view = (ImageView)this.findViewById(R.id.imageview);
		
		// The bitmap is shown only when the flag is set and decoding succeeded. decodeByteArray
		// yields null for bytes it cannot decode, and that falls back to the default drawable.
		Boolean isbitmap = false; 
		Bitmap bitmap = null;

		Intent intent = getIntent();
		if( intent != null )
		{
			isbitmap = intent.getBooleanExtra("_isbitmap", false);
			byte[] bis = intent.getByteArrayExtra("_bitmap");
			if( bis!= null && bis.length >0 )
			{
				bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			}
			
			if( isbitmap && bitmap != null )
			{
				_view.setImageBitmap(bitmap);
			}
			else
			{
				_view.setImageResource(R.drawable.ck_splash_image);
			}
		}
		else
		{
			_view.setImageResource(R.drawable.ck_splash_image);
		}

		// The handler is created in onCreate on the main thread, so finish() runs on the UI thread
		// 1500 ms later.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}


	//捕获返回键功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
