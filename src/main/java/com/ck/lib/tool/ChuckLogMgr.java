package com.ck.lib.tool;

import android.util.Log;

/**
 * 概要说明：tag: cksdklib, name: 作用：打印cksdk内部log，只限制sdk内部使用 优先级：
 */
public final class ChuckLogMgr {

	private static ChuckLogMgr _instance = new ChuckLogMgr();
	private final String CKSDKLIBTAG = "cksdklib";

	public static ChuckLogMgr getInstance() {
		if (_instance == null) {
			_instance = new ChuckLogMgr();
		}
		return _instance;
	}
	/**
	 * 将一些需要打印的打印出來，可以设置多个，所有的log 都会自动整合 入口 方便修改
	 * 
	 * 此方法不受是否是debug模式的影响
	 * @param @param _logs
	 * @return void
	 * @throws
	 */
	public void logError (String... _logs  )
	{
		if (null==_logs||_logs.length<1)
		{
			return;
		}
		String log = "chuck-----"+CKSDKLIBTAG+"-";
		for (int i = 0; i < _logs.length; i++)
		{
			log +=_logs[i];
		}
		
		Log.e(CKSDKLIBTAG, log);
	}

	/**
	 * 将一些需要打印的打印出來，可以设置多个，所有的log 都会自动整合 入口 方便修改
	 * @param @param _logs
	 * @return void
	 * @throws
	 */
	public void log(String... _logs) 
	{
		// Verbose output depends on the debug flag from CKLogMgr, which stays false until
		// CKLogMgr.isDebug has run.
		if (!CKLogMgr.getInstance().getIsDebug() ||null==_logs||_logs.length<1)
		{
			return;
		}
		
		String log = "chuck-----"+CKSDKLIBTAG+"-";
		for (int i = 0; i < _logs.length; i++) 
		{
			log +=_logs[i];
		}
		
		Log.v(CKSDKLIBTAG, log);
	}
	/**
	 * 将一些需要打印的打印出來，可以设置多个，所有的log 都会自动整合 入口 方便修改
	 * @param @param _logs
	 * @return void
	 * @throws
	 */
	public void log(String _log) 
	{
		if (!CKLogMgr.getInstance().getIsDebug() ||null==_log||_log.length()<1)
		{
			return;
		}
		
		String log = "chuck-----"+CKSDKLIBTAG+"-";
	
			log +=_log;
		
		Log.v(CKSDKLIBTAG, log);
	}

	
}
