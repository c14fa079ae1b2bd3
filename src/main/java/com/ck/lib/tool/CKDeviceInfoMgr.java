/*
 * Singleton of read-only device and app facts: OS level, release string and model from Build, the
 * first network hardware address found, and the app's target SDK and version code. The lookups
 * that can fail log the error and fall back to an empty string or 0.
 */
package com.ck.lib.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * @ClassName: CKDeviceInfoMgr
 * @Description: 设备及应用版本信息
 */
public final class CKDeviceInfoMgr
{
	private static CKDeviceInfoMgr _m_cInstance = new CKDeviceInfoMgr();

	public static CKDeviceInfoMgr getInstance()
	{
		if (null == _m_cInstance)
			_m_cInstance = new CKDeviceInfoMgr();

		return _m_cInstance;
	}

	/** 系统API级别 */
	public int getDeviceAndroidSDKVersionCode()
	{
		return Build.VERSION.SDK_INT;
	}

	/** 系统版本号，如"15" */
	public String getDeviceAndroidSDKVersion()
	{
		return Build.VERSION.RELEASE;
	}

	/** 机型 */
	public String getDeviceModel()
	{
		return Build.MODEL;
	}

	/**
	 * @Title: getMacAddress
	 * @return String 第一个有硬件地址的网卡的MAC，如"aa:bb:cc:dd:ee:ff"，没有时返回""
	 */
	public String getMacAddress()
	{
		try
		{
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				byte[] mac = nif.getHardwareAddress();
				// Interfaces without a hardware address give null or an empty array and are
				// skipped, so the first one that has bytes is the one returned.
				if (null == mac || mac.length == 0)
					continue;
				StringBuilder sb = new StringBuilder();
				for (byte b : mac)
				{
					if (sb.length() > 0)
						sb.append(':');
					// %02x prints a byte as unsigned two-digit hex, so -86 becomes "aa" and 5
					// becomes "05".
					sb.append(String.format("%02x", b));
				}
				return sb.toString();
			}
		}
		catch (SocketException e)
		{
			ChuckLogMgr.getInstance().logError("调用 CKDeviceInfoMgr getMacAddress接口失败 ", e.toString());
		}
		return "";
	}

	/** 应用的targetSdkVersion */
	public int getTargetSDKVersionCode(Activity _activity)
	{
		return _activity.getApplicationInfo().targetSdkVersion;
	}

	/**
	 * @Title: getAppVersionCode
	 * @return int 应用的versionCode，取不到时返回0
	 */
	public int getAppVersionCode(Context _context)
	{
		try
		{
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			ChuckLogMgr.getInstance().logError("调用 CKDeviceInfoMgr getAppVersionCode接口失败 ", e.toString());
			// 0 is the fallback when the package manager cannot find this package.
			return 0;
		}
	}
}
