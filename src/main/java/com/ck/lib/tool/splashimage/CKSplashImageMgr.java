/*
 * Singleton that opens CKSplashImageActivity on the caller's UI thread. The one-argument form sets
 * "_isbitmap" false, so the activity shows its default drawable. The two-argument form PNG-encodes
 * the bitmap into a byte array and passes it with "_isbitmap" true. A null activity is logged and
 * nothing is started.
 */
package com.ck.lib.tool.splashimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ck.lib.tool.ChuckLogMgr;

import java.io.ByteArrayOutputStream;

public class CKSplashImageMgr {
	private static CKSplashImageMgr _m_instance = new CKSplashImageMgr();
	public static CKSplashImageMgr getInstance()
	{
		if( null == _m_instance )
		{
			_m_instance = new CKSplashImageMgr();
		}
		return _m_instance;
	}
		

	/**
	 * 显示启动图片
	 */
	public void splashImage( final Activity _activity )
	{
		if( null == _activity )
		{
			ChuckLogMgr.getInstance().logError("调用显示启动图片报错，activity == null");
			return;
		}
		_activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("_isbitmap", false);
				intent.setClass(_activity, CKSplashImageActivity.class);
				_activity.startActivity(intent);
			}
		});
	}
	
	public void splashImage( final Activity _activity , final Bitmap _bitmap )
	{
		if( null == _activity )
		{
			ChuckLogMgr.getInstance().logError("调用显示启动图片报错，activity == null");
			return;
		}
		
		_activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Intent intent = new Intent();
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 is ignored. The bytes travel in the
				// intent extras and the activity decodes them again.
				_bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] bitmapByte = baos.toByteArray();
				
				intent.putExtra("_bitmap", bitmapByte);
				intent.putExtra("_isbitmap", true);
				intent.setClass(_activity, CKSplashImageActivity.class);
				_activity.startActivity(intent);
			}
		});	
	}
	
	
	
}
