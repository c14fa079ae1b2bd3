package com.ck.lib.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

public class CKShowTipBoxMsg
{

	private static CKShowTipBoxMsg _m_cInstance = new CKShowTipBoxMsg();

	public static CKShowTipBoxMsg getInstance()
	{
		if (null == _m_cInstance)
			_m_cInstance = new CKShowTipBoxMsg();

		return _m_cInstance;
	}

	/**
	 * 显示默认信息提示窗
	 * 
	 * @param @param _activity
	 * @param @param _message
	 * @return void
	 * @throws
	 */
	public void showMsg(final Activity _activity, final String _message)
	{
        if (null==_activity) {
            ChuckLogMgr.getInstance().logError("调用CKShowTipBoxMsg showMsg接口失败，null==_activity return");
            return;
        }
        
		// Dialogs are built on the UI thread, so callers on other threads are supported; a null
		// message shows as the text "null".
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(_activity).setMessage("" + _message)
						.setPositiveButton(android.R.string.ok, null).create().show();
			}
		});
	}

	/**
	 * 
	 * @Title: showMsg
	 * @Description: 显示指定 标题 和 信息 提示窗
	 * @param @param _activity
	 * @param @param _title
	 * @param @param _message
	 * @return void
	 * @throws
	 */
	public void showMsg(final Activity _activity, final String _title, final String _message)
	{

		// This overload rejects a null title or message, unlike the two-argument form.
		if (null == _activity || null == _title || null == _message)
		{
			ChuckLogMgr
					.getInstance()
					.logError(
							"调用CKShowTipBoxMsg showMsg接口失败，null==_activity || null == _title || null == _message return");
			return;
		}

		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(_activity).setTitle(_title).setMessage("" + _message)
						.setPositiveButton(android.R.string.ok, null).create().show();
			}
		});
	}

	/**
	 * 显示一个提示信息 不显示按钮， 主要用于提示用户消息
	 * 
	 * @param @param _activity
	 * @param @param _showMSG 显示的信息
	 * @return void
	 * @throws
	 */
	public void showTip(final Activity _activity, final String _showMSG)
	{
		if (null == _activity || null == _showMSG)
		{
			ChuckLogMgr.getInstance().logError(
					"调用CKShowTipBoxMsg showTip接口失败，null==_activity || null == _showMSG return");
			return;
		}
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Toasts are shown on the UI thread; an empty string is allowed and shows an empty
				// toast.
				Toast.makeText(_activity, _showMSG, Toast.LENGTH_LONG).show();
			}
		});
	}
}
