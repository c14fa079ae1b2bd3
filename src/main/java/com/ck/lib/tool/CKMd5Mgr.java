/*
 * Produces the lowercase hex MD5 digest of a string's UTF-8 bytes through a shared instance.
 */
package com.ck.lib.tool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: CKMd5Mgr
 * @Description: MD5摘要
 * 
 */
public final class CKMd5Mgr
{
	private static CKMd5Mgr _m_cInstance = new CKMd5Mgr();

	public static CKMd5Mgr getInstance()
	{
		if (null == _m_cInstance)
			_m_cInstance = new CKMd5Mgr();

		return _m_cInstance;
	}

	/**
	 * @Title: getMD5
	 * @Description: 获取MD5串
	 * @param @param _src 需要加密的串
	 * @param @return 返回MD5加密后字符串 或 null
	 * @return String
	 * @throws
	 */
	public String getMD5 (String _src)
	{
		String strRet = "";
		// Null or empty input returns null, while a digest failure in the catch blocks below
		// returns the empty strRet, so callers can tell the two cases apart.
		if (null == _src || _src.isEmpty())
		{
			ChuckLogMgr.getInstance().logError("调用 CKMd5Mgr getMD5接口失败，null == _src");
			return null;
		}
		MessageDigest md5 = null;
		try
		{
			md5 = MessageDigest.getInstance("MD5");
			md5.update(_src.getBytes("UTF-8"));
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++)
			{
				// Each byte is masked to 0..255 and padded to two hex digits, so the 16-byte
				// digest always gives 32 characters; for example byte 0x0A gives "a", padded to
				// "0a", and byte -1 gives "ff".
				if (Integer.toHexString(0xff & encryption[i]).length() == 1)
				{
					strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
				}
				else
				{
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}
			
			return strBuf.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			ChuckLogMgr.getInstance().logError("调用 CKMd5Mgr getMD5接口失败，异常：",e.toString());
		}
		catch (UnsupportedEncodingException e)
		{
			ChuckLogMgr.getInstance().logError("调用 CKMd5Mgr getMD5接口失败，异常：",e.toString());
		}

		return strRet;
	}
}
