package com.ck.lib.tool.loading;

import android.app.Activity;
import android.content.Intent;

/**
 * 显示一个活动窗体进度条到游戏界面
 * 
 * @ClassName: CKLoadingMgr
 * @Description: 显示一个活动窗体进度条到游戏界面
 */
public class CKLoadingMgr {

	/**
	 * Request code shared by start and finish; finishActivity only closes what was started with
	 * this same code.
	 */
	private int LoadingCode = 5000;

	/** Counts showLoading calls, so a timer only closes the loading screen that it was started with. */
	private volatile int _m_iShowTimes = 0;

	private static CKLoadingMgr _m_cInstance = new CKLoadingMgr();

	public static CKLoadingMgr getInstnce() {
		if (_m_cInstance == null)
			_m_cInstance = new CKLoadingMgr();
		return _m_cInstance;
	}

	/**
	 * 调用此方法显示进度条
	 * @Title: showLoading 
	 * @Description: 调用此方法显示进度条 
	 * @param _activity Activity activity
	 * @param _timeOut 超时时间,单位ms,设置为-1时,不超时.
	 * @param _isClickBack 点击back键后,是否可以关闭进度条.
	 * @return void
	 */
	public void showLoading(final Activity _activity, final long _timeOut,final boolean _isClickBack) {
		
		if (null == _activity) {
			return;
		}
		final int showTime = ++_m_iShowTimes;
		// Starting the activity is posted to the UI thread, so this method may be called from any
		// thread.
		_activity.runOnUiThread(new Runnable() {

			public void run() {
				Intent mIntent = new Intent(_activity, CKLoadingActivity.class);
				mIntent.putExtra("keyBack", _isClickBack);
				_activity.startActivityForResult(mIntent,LoadingCode);
				
			}
		});

		// Only positive timeouts start the timer; -1 or 0 leave the screen open until
		// closeLoading.
		if (_timeOut >=1) {

			new Thread(new Runnable() {
				public void run() {

					try {
						Thread.sleep(_timeOut);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Runs on the worker thread after the sleep, even if interrupted, so an
					// interrupt closes the screen early; a later showLoading keeps its screen.
					if (showTime == _m_iShowTimes) {
						_activity.finishActivity(LoadingCode);
					}
				}

			}).start();
		}
	}

	/**
	 * 关闭加载界面
	 * @Title: closeLoading 
	 * @Description: 关闭加载界面 
	 * @param _activity
	 * @return void
	 */
	public void closeLoading(Activity _activity) {
		// A null activity is ignored, matching showLoading.
		if (null != _activity) {
			_activity.finishActivity(LoadingCode);
		}
	}

}
