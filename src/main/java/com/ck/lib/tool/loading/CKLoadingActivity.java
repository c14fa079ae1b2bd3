/*
 * Runs a full-screen loading screen that hides the navigation bar and inflates a layout found by
 * name in the main activity's package. The keyBack extra decides whether key-up events reach the
 * default handling.
 */
package com.ck.lib.tool.loading;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ck.lib.main.CKMain;
import com.ck.lib.tool.ChuckLogMgr;

/**
 * loading进度条 activity
 * @ClassName: CKLoadingActivity 
 * @Description: loading进度条 activity
 */
public class CKLoadingActivity extends Activity {

	private boolean keyBack = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏导航栏（沉浸式）
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// Without a main activity no layout is set and keyBack stays false, so the screen cannot
		// be closed by keys.
		if (null == CKMain.getInstance().getMainActivity()) {
			ChuckLogMgr.getInstance().logError("调用CKLoadingActivity onCreate接口失败  null == CKMain.getInstance ().getMainActivity return");
		} else {
			int layoutID = CKMain.getInstance().getMainActivity().getResources().getIdentifier("ck_loadingactivity", "layout", CKMain.getInstance().getMainActivity().getPackageName());
			this.setContentView(layoutID);
			keyBack = getIntent().getBooleanExtra("keyBack", false);
		}
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When keyBack is false, every key-up returns false before reaching Activity.onKeyUp,
		// whose default handling of the back key would finish the screen.
		return keyBack?super.onKeyUp(keyCode, event):false;
		
	}

}
