/*
 * Keeps the navigation and status bars hidden in sticky immersive mode. registUiChangeListen must
 * run first: it stores the Activity's decor view and installs a listener that calls
 * HideShadowNavigation on every system UI visibility change, so bars revealed by a touch are
 * hidden again. The static isOpenUiSet switch turns that reapplication off.
 */
package com.ck.lib.tool;

import android.app.Activity;
import android.view.View;

public class CKSystemUIMgr {

	public static  boolean isOpenUiSet = true;
	
	private static CKSystemUIMgr instance = null;

	/**
	 * Only the last registered Activity's decor view is kept; registering another Activity
	 * replaces it.
	 */
	private View decorView = null;

	public static CKSystemUIMgr getInstance() {
		if (instance == null)
			instance = new CKSystemUIMgr();

		return instance;
	}

	/**
	 * 当虚拟按键被隐藏掉后，点击屏幕 虚拟按键会自动弹出
	 * 为了防止虚拟按键弹出,监听它的状态， 添加此功能
	 * @Title: registUiChangeListen
	 * @Description: 注册系统 UI 状态改变监听
	 * @param @param _activity
	 * @return void
	 * @throws
	 */
	public void registUiChangeListen(Activity _activity) {
		if (null == _activity) {
			ChuckLogMgr.getInstance()
					.logError("调用 CKSystemUIMgr registUiChangeListen接口失败，null == _activity return");
			return;
		}

		decorView = _activity.getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						HideShadowNavigation();
					}
				});
	}

	/**
	 * 
	 * @Title: HideShadowNavigation
	 * @Description: 隐藏并且透 明化虚拟按键
	 * @param
	 * @return void
	 * @throws
	 */

	public void HideShadowNavigation() {
		if(!isOpenUiSet) {
			ChuckLogMgr.getInstance().logError(
					"调用 CKSystemUIMgr HideShadowNavigation接口," +
            "隐藏并且透明化虚拟按键,"+
            "isOpenUiSet==false"+
            " return ");
			return;
		}

		if(null== decorView) {
			ChuckLogMgr.getInstance().logError(
					"调用 CKSystemUIMgr HideShadowNavigation接口," +
							"隐藏并且透明化虚拟按键,"+
							"decorView==null 没有注册"+
							" return ");
			return;
		}

		// The LAYOUT flags keep content laid out as if the bars were absent, so the layout does
		// not jump when they briefly reappear.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
		    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar

		    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOptions);
	}
}
