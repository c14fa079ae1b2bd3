/*
 * Singleton around Android's Base64 that turns bytes into one unbroken line of text and text back
 * into bytes. Null input on either side, and text that fails to decode, are logged and answered
 * with null rather than an exception.
 */
package com.ck.lib.tool;

import android.util.Base64;

/**
 * @ClassName: CKBase64Mgr
 * @Description: Base64编码与解码
 */
public final class CKBase64Mgr
{
	private static CKBase64Mgr _m_cInstance = new CKBase64Mgr();

	public static CKBase64Mgr getInstance()
	{
		if (null == _m_cInstance)
			_m_cInstance = new CKBase64Mgr();

		return _m_cInstance;
	}

	/**
	 * @Title: getBase64
	 * @Description: 字节编码为一行Base64字符串
	 * @return String _src为null时返回null
	 */
	public String getBase64(byte[] _src)
	{
		if (null == _src)
		{
			ChuckLogMgr.getInstance().logError("调用 CKBase64Mgr getBase64接口失败，null == _src");
			return null;
		}
		// NO_WRAP keeps the output on a single line; for example bytes {1, 2, 3} give "AQID".
		return Base64.encodeToString(_src, Base64.NO_WRAP);
	}

	/**
	 * @Title: getBytes
	 * @Description: Base64字符串解码为字节
	 * @return byte[] null或不是Base64时返回null
	 */
	public byte[] getBytes(String _base64)
	{
		if (null == _base64)
		{
			ChuckLogMgr.getInstance().logError("调用 CKBase64Mgr getBytes接口失败，null == _base64");
			return null;
		}
		try
		{
			return Base64.decode(_base64, Base64.DEFAULT);
		}
		catch (IllegalArgumentException e)
		{
			ChuckLogMgr.getInstance().logError("调用 CKBase64Mgr getBytes接口失败，不是Base64: ", e.toString());
			return null;
		}
	}
}
