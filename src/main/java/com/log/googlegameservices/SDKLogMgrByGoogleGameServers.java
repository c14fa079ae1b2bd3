/*
 * Singleton logger with the same shape as the Facebook one and its own tag: arguments are
 * concatenated without separators and errors go to Log.e. Verbose logging starts enabled here, so
 * setIsDebug(false) is what silences it.
 */
package com.log.googlegameservices;

import android.util.Log;

public final class SDKLogMgrByGoogleGameServers {
	private static SDKLogMgrByGoogleGameServers _m_instance = new SDKLogMgrByGoogleGameServers();
	private String _m_sLogTag="GoogleGameServersLog";
	private boolean _m_bIsDebug=true;
	public static SDKLogMgrByGoogleGameServers getInstance()
	{
		if(_m_instance==null)
			_m_instance=new SDKLogMgrByGoogleGameServers();
		return _m_instance;
	}
	public void setIsDebug(boolean _isDebug)
	{
		_m_bIsDebug=_isDebug;
	}
	public void logError(String ..._logs)
	{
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
	 * A call with exactly one string binds to this overload rather than the varargs one, and an
	 * empty string logs nothing.
	 */
	public void log(String _log)
	{
		
		if(_m_bIsDebug&&_log!=null&&_log.length()>=1)
			Log.v(_m_sLogTag, _log);
	}
}
