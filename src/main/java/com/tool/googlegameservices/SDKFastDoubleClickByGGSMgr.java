package com.tool.googlegameservices;

public final class SDKFastDoubleClickByGGSMgr {
	private static SDKFastDoubleClickByGGSMgr _m_cInstance = new SDKFastDoubleClickByGGSMgr();
	private long _m_lLastClickTime = 0;
	private long _m_lTimeOut = 1500;

	public static SDKFastDoubleClickByGGSMgr getInstance() {
		if (null == _m_cInstance) {
			_m_cInstance = new SDKFastDoubleClickByGGSMgr();
		}
		return _m_cInstance;
	}

	// True if called again within _timeout ms of the last accepted click; otherwise records this click.
	public boolean isFastDoubleClick(final long _timeout) {
		// Each call replaces the stored timeout.
		_m_lTimeOut = _timeout;
		long time = System.currentTimeMillis();
		long timeD = time - _m_lLastClickTime;
		// A zero or negative gap (same millisecond, or the clock set back) counts as a new click.
		// A rejected click leaves the last time unchanged, so repeated taps keep being refused.
		if (0 < timeD && timeD < _m_lTimeOut) {
			return true;
		}
		_m_lLastClickTime = time;
		return false;
	}
}
