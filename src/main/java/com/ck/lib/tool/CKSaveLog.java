/*
 * Appends timestamped lines to a single log file on external storage, rewriting the whole file on
 * each call.
 */
package com.ck.lib.tool;

import android.os.Environment;

import com.ck.lib.tool.file.CKFileMgr;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 概要说明：tag: cklog, name: 作用：保存日志文件 优先级：
 */
public final class CKSaveLog
{

	/**
	 * Stays empty when external storage is not mounted at the first GetInstance call, and SaveLog
	 * then silently does nothing.
	 */
	private static String TalvilinLogFilePath = "";
	private static CKSaveLog instance = null;

	public static CKSaveLog GetInstance()
	{

		if (null == instance)
		{
			instance = new CKSaveLog();

			/** 检测SD卡是否存在 */
			boolean exist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

			if (exist)
			{
				/** 取得SD卡文件路径 */
				File path = Environment.getExternalStorageDirectory();
				if (null != path)
				{
					TalvilinLogFilePath = path.getPath() + "/TalvilinGameLog/TalvilinLogFile.log";
				}

			}
		}

		return instance;
	}

	public void SaveLog(String log)
	{
		if (null == TalvilinLogFilePath || TalvilinLogFilePath.isEmpty() || null == log
				|| log.isEmpty())
			return;

		// HH is the 24-hour field, so morning and evening times differ.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		String date = sDateFormat.format(new Date());

		String fileInfo = "";

		// The whole file is read and written back with the new line appended, so each call costs
		// time in proportion to the file size.
		fileInfo = CKFileMgr.getInstance().readFileForSDCard(TalvilinLogFilePath);

		// 2M以上清空日志
		long size = CKFileMgr.getInstance().getFileSize(TalvilinLogFilePath);
		// Above 2 * 1024 * 1024 = 2,097,152 bytes the old contents are dropped and the file
		// restarts with just this entry.
		if (size > 2 * 1024 * 1024)
		{
			fileInfo = "";
		}

		fileInfo += "\n" + date + "\t";
		fileInfo += log;

		CKFileMgr.getInstance().writeFileToSDCard(TalvilinLogFilePath, fileInfo);
	}

}
