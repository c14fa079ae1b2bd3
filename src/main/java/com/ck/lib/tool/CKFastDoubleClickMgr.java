package com.ck.lib.tool;

/**
 * 判断是否快速连续点击，间隔时间由调用者设置
 * 
 */
public final class CKFastDoubleClickMgr
{

	private static CKFastDoubleClickMgr _m_cInstance = new CKFastDoubleClickMgr();
	private long _m_lLastClickTime = 0;
	private long _m_lTimeOut = 800;

	public static CKFastDoubleClickMgr getInstance()
	{
		if (null == _m_cInstance)
			_m_cInstance = new CKFastDoubleClickMgr();
		return _m_cInstance;
	}

	/**
	 * 
	 * @Title: isFastDoubleClick
	 * @Description: 是否快速点击
	 * @param @param _timeout 间隔多少毫秒
	 * @param @return【true 表示快，false 表示慢】
	 * @return boolean
	 * @throws
	 */
	public boolean isFastDoubleClick(long _timeout)
	{
		// The timeout passed in overwrites the stored one on every call, so the last caller's
		// interval is the one in effect.
		_m_lTimeOut = _timeout;

		long time = System.currentTimeMillis();
		long timeD = time - _m_lLastClickTime;
		// A fast click returns true without updating the last click time, so a steady stream of
		// clicks is measured from the last slow one. timeD of 0 or less, such as the same
		// millisecond or a clock moved back, counts as slow.
		if (0 < timeD && timeD < _m_lTimeOut)
		{
			return true;
		}
		_m_lLastClickTime = time;
		return false;
	}

}
