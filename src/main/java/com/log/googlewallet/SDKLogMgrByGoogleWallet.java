package com.log.googlewallet;

import android.util.Log;

/**
 * Log helper of the Google Wallet (Play billing) SDK layer. Debug output is off by default, so
 * only logError reaches logcat until setIsDebug(true).
 */
public final class SDKLogMgrByGoogleWallet {
	private static SDKLogMgrByGoogleWallet _m_instance = new SDKLogMgrByGoogleWallet();
	private String _m_sLogTag="sdklog_googlewallet";
	private boolean _m_bIsDebug=false;
	/**
	 * Every caller gets the one instance, so setIsDebug affects all of this SDK layer's logging.
	 */
	public static SDKLogMgrByGoogleWallet getInstance()
	{
		// The field is set at class load, so this branch is never taken.
		if(_m_instance==null)
			_m_instance=new SDKLogMgrByGoogleWallet();
		return _m_instance;
	}
	public void setIsDebug(boolean _isDebug)
	{
		_m_bIsDebug=_isDebug;
	}
	/**
	 * Always logged, whatever the debug flag; the parts are joined with no separator.
	 */
	public void logError(String ..._logs)
	{
		// An empty varargs call logs nothing. A null element is appended as the text "null".
		if(_logs==null||_logs.length<1)
			return ;
		String tempStr="";
		for(int i=0;i<_logs.length;i++)
		{
			tempStr+=_logs[i];
		}
		Log.e(_m_sLogTag, tempStr);
	}
	//打印log
	public void log(String ..._logs)
	{

		// The flag is checked first, so no string is built while debug is off.
		if(!_m_bIsDebug||_logs==null||_logs.length<1)
			return ;
		String tempStr="";
		for(int i=0;i<_logs.length;i++)
		{
			tempStr+=_logs[i];
		}

		Log.v(_m_sLogTag, tempStr);
	}
	/**
	 * An empty string is dropped, like a null one.
	 */
	public void log(String _log)
	{

		// This overload logs only in debug mode, like the varargs one.
		if(_m_bIsDebug&&_log!=null&&_log.length()>=1)
			Log.v(_m_sLogTag, _log);
	}
}
