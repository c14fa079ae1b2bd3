/*
 * Singleton that returns the package name of a given Activity; a null Activity is logged as an
 * error and answered with an empty string rather than an exception.
 */
package com.ck.lib.tool;

import android.app.Activity;

/**
 * @ClassName: CKAppInfoMgr
 * @Description: 应用信息
 */
public final class CKAppInfoMgr
{
	private static CKAppInfoMgr _m_cInstance = new CKAppInfoMgr();

	public static CKAppInfoMgr getInstance()
	{
		if (null == _m_cInstance)
			_m_cInstance = new CKAppInfoMgr();

		return _m_cInstance;
	}

	/**
	 * @Title: getAppPackageName
	 * @return String 包名，_activity为null时返回""
	 */
	public String getAppPackageName(Activity _activity)
	{
		if (null == _activity)
		{
			ChuckLogMgr.getInstance().logError("调用 CKAppInfoMgr getAppPackageName接口失败，null == _activity");
			return "";
		}
		return _activity.getPackageName();
	}
}
