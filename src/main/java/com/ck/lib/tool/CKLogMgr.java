package com.ck.lib.tool;

import android.os.Environment;
import android.util.Log;

import com.ck.lib.tool.file.CKFileMgr;

import java.io.File;

/** 
 * 概要说明：tag: cklog, name:编译版本管理类 
 */
public final class CKLogMgr
{
	private static CKLogMgr _m_cInstance = new CKLogMgr();
	
	private final String CKLOGTAG = "cklog";
	
	private boolean _m_bIsDebug = false;
	private String _m_sSDKExtInfo = "";
	private boolean _m_bIsCheck = false;

	public static CKLogMgr getInstance()
	{
		if (_m_cInstance == null)
			_m_cInstance = new CKLogMgr();

		return _m_cInstance;
	}

	/**
	 * Runs its check only once per process; later calls return at once even if the debug folder
	 * appears afterwards.
	 */
	public void isDebug()
	{
		if (_m_bIsCheck == false) // 只验证一次
		{
			_m_bIsCheck = true;
		}
		else
		{
			return;
		}

		String strPathParent = null;
		/** 检测SD卡是否存在 */
		boolean exist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (exist)
		{
			/** 取得SD卡文件路径 */
			File path = Environment.getExternalStorageDirectory();
			if (null != path)
			{
				strPathParent = path.getPath();
			}
			else
			{
				return;
			}
		}
		else
		{
			return;
		}

		// Debug mode is on when this folder exists on external storage, and debug.txt inside it is
		// read as extra info.
		String strPathFile = strPathParent + "/talvilin/debug";
		boolean ifDebug = CKFileMgr.getInstance().isExists(strPathFile);

		if (ifDebug)
		{
			System.out.println("chuck-------------当前是Debug环境");
			_m_bIsDebug = true;

			_m_sSDKExtInfo = CKFileMgr.getInstance().readFileForSDCard(strPathFile + "/debug.txt");
		}
		else
		{
			System.out.println("chuck-------------当前不是Debug环境");
			_m_bIsDebug = false;
		}

	}

	public boolean getIsDebug()
	{
		return _m_bIsDebug;
	}

	/**
	 * 
	 * @Title: getDebugFileStr
	 * @Description: 返回从debug内读取的文件信息
	 * @param @return
	 * @return String
	 * @throws
	 */
	public String getDebugFileStr()
	{
		// Triggers the one-time check lazily so the debug text is loaded before it is returned.
		if (_m_bIsCheck == false) // 没有验证过，先验证下
		{
			isDebug();
		}

		return _m_sSDKExtInfo;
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
		// Always logs, whatever the debug state; pieces are joined with no separator.
		if (null==_logs||_logs.length<1)
		{
			return;
		}
		String log = "chuck-----"+CKLOGTAG+"-";
		for (int i = 0; i < _logs.length; i++)
		{
			log +=_logs[i];
		}
		
		Log.e(CKLOGTAG, log);
	}

	/**
	 * 将一些需要打印的打印出來，可以设置多个，所有的log 都会自动整合 入口 方便修改
	 * 
	 * @param @param _logs
	 * @return void
	 * @throws
	 */
	public void log(String... _logs)
	{
		if (!_m_bIsDebug || null == _logs || _logs.length < 1)
		{
			return;
		}

		String log = "chuck-----"+CKLOGTAG+"-";
		for (int i = 0; i < _logs.length; i++)
		{
			log += _logs[i];
		}

		Log.v(CKLOGTAG, log);
	}

	/**
	 * 将一些需要打印的打印出來，可以设置多个，所有的log 都会自动整合 入口 方便修改
	 * 
	 * @param @param _logs
	 * @return void
	 * @throws
	 */
	public void log(String _log)
	{
		if (!_m_bIsDebug || null == _log || _log.length() < 1)
		{
			return;
		}

		String log = "chuck-----"+CKLOGTAG+"-";
	
		log += _log;

		Log.v(CKLOGTAG, log);
	}
	/**
	 * 将一些需要打印的打印出來，可以设置多个，所有的log 都会自动整合 入口 方便修改
	 * 
	 * @param @param _logs
	 * @return void
	 * @throws
	 */
	public void logByTag(String _tag,String... _logs)
	{
		if (!_m_bIsDebug || null == _logs || _logs.length < 1)
		{
			return;
		}
		
		String log = "chuck-----"+CKLOGTAG+"-";
		for (int i = 0; i < _logs.length; i++)
		{
			log +=_logs[i];
		}
		
		Log.v(_tag, log);
	}
	/**
	 * 将一些需要打印的打印出來，可以设置多个，所有的log 都会自动整合 入口 方便修改
	 * 
	 * @param @param _logs
	 * @return void
	 * @throws
	 */
	public void logByTag(String _tag,String _log)
	{
		// Unlike the other overloads, a null or empty message is not filtered; null is appended as
		// the text "null" and no cklog tag is added to the prefix.
		if (!_m_bIsDebug )
		{
			return;
		}
		
		String log = "chuck-----";
	
		log +=_log;
		
		Log.v(_tag, log);
	}
}
