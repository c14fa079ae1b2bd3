/*
 * Applies window and clipboard settings to a caller-supplied Activity through one shared instance.
 * Each method first rejects a null Activity (and, for copying, a null or empty string) by logging
 * through ChuckLogMgr and returning. The keep-screen-on and clipboard calls then post their work
 * to the Activity's UI thread, while the full-screen call changes window attributes directly on
 * the calling thread.
 */
package com.ck.lib.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 管理设备的一些功能设置 例如：是否开启锁屏或其他，复制到粘贴板的内容，
 * 
 * @ClassName: CKDeviceSettingMgr
 * 
 */
public final class CKDeviceSettingMgr
{
	/**
	 * Created eagerly when the class loads, so getInstance hands this same object to every caller.
	 */
	private static CKDeviceSettingMgr _m_cInstance = new CKDeviceSettingMgr();

	public static CKDeviceSettingMgr getInstance()
	{
		if (null == _m_cInstance)
			_m_cInstance = new CKDeviceSettingMgr();

		return _m_cInstance;
	}

	/**
	 * @Title: setDeviceKeepScreenOn
	 * @Description: 设置游戏界面常亮屏
	 * @param @param _activity
	 * @return void
	 * @throws
	 */
	public void setDeviceKeepScreenOn(final Activity _activity)
	{
		if (null == _activity)
		{
			ChuckLogMgr.getInstance().logError(
					"调用CKDeviceSettingMgr setDeviceKeepScreenOn接口失败，null == _activity return");

			return;
		}

		// Posting to the UI thread lets callers invoke this from any thread; the flag belongs to
		// this Activity's window only.
		_activity.runOnUiThread(new Runnable()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void run()
			{
				_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	/**
	 * @Title: setDeviceCopyTab
	 * @Description: 复制文字到粘贴板
	 * @param @param _activity
	 * @param @param content
	 * @return void
	 * @throws
	 */
	public void setDeviceCopyTab(final Activity _activity, final String content)
	{
		if (null == _activity || null == content || 0 == content.length())
		{
			ChuckLogMgr
					.getInstance()
					.logError(
							"调用CKDeviceSettingMgr setDeviceCopyTab接口失败， null == _activity || null == content || content.length ()==0  return");

			return;
		}

		_activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) _activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The label only names the clip; content becomes the clipboard's primary clip,
				// replacing what was there before.
				ClipData clipData = ClipData.newPlainText("copy tab", content);
				cmb.setPrimaryClip(clipData);
			}
		});
	}

	/**
	 * @Title: setFullScreen
	 * @Description: 隐藏导航栏，沉浸式全屏
	 * @param @param _activity
	 * @return void
	 * @throws
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public void setFullScreen(Activity _activity)
	{
		if (null == _activity)
		{
			ChuckLogMgr.getInstance().logError(
					"调用CKDeviceSettingMgr setFullScreen接口失败，null == _activity return");
			return;
		}

		// Below Lollipop (API 21) nothing happens and no error is logged; the SDK level is read
		// from CKDeviceInfoMgr.
		if (CKDeviceInfoMgr.getInstance().getDeviceAndroidSDKVersionCode() >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = _activity.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// Assigning rather than OR-ing replaces any visibility flags the window attributes
			// already held.
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			window.setAttributes(params);
		}
	}
}
