/*
 * Checks on a background thread whether any app named in a semicolon-separated list of labels is
 * running, and passes the first match's label to TalviLinUnityAccess. checkAppIsRunning splits the
 * list and refreshes snapshots of running processes and installed apps. checkProcessForAppName
 * then tries each name in turn through WhetherTheAppNameIsRunning, which finds an installed app by
 * label and confirms that its process is running. Results pass between these methods through
 * instance and static fields, so checks are serialized on the class lock. A TalviLinActivity
 * instance must exist before the first getInstance call.
 */
package com.talvilin.crystal.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talvilin.crystal.access.TalviLinUnityAccess;
import com.talvilin.google.masterasnov.TalviLinActivity;

import java.util.List;

public class TalvilinCheckProcess {
	public TalvilinCheckProcess() {
	}

	private static TalvilinCheckProcess instance = null;

	/**
	 * Every call resets m_RunningAppName to empty, including calls that return the existing
	 * instance.
	 */
	public static TalvilinCheckProcess getInstance() {
		if (instance == null) {
			instance = new TalvilinCheckProcess();
		}

		m_RunningAppName = "";
		return instance;
	}

	private ActivityManager m_ActivityManager = null;

	private PackageManager m_PackageManager = null;

	private List<RunningAppProcessInfo> m_AndroidProcessInfos = null;

	private List<ApplicationInfo> m_AllAppList = null;

	private int m_AppNameIndex = 0;

	private ApplicationInfo m_ApplicationInfo = null;

	/**
	 * Label of the last matched app, set only by checkProcessForAppName. It is cleared by
	 * getInstance and when a check gets an empty list.
	 */
	private static String m_RunningAppName = "";

	private static String[] m_AppNameArray = null;

	{
		// The instance initializer reads from TalviLinActivity, so that activity must exist
		// before the first getInstance call.
		m_ActivityManager = (ActivityManager) (TalviLinActivity.getInstance()).getSystemService(Context.ACTIVITY_SERVICE);
		m_PackageManager = TalviLinActivity.getInstance()
				.getApplicationContext().getPackageManager();
	}

	public void checkAppIsRunning(final String appNames) {
		new Thread() {
			@Override
			public void run() {
				// One check at a time: the name list, index and lists are shared.
				synchronized (TalvilinCheckProcess.class) {
					if (appNames != null && !appNames.equals("")) {
						// For example, "Alpha;Beta" gives ["Alpha","Beta"]. split drops trailing
						// empty strings, so ";" gives an empty array.
						m_AppNameArray = appNames.split(";");
						m_AppNameIndex = 0;
						// Clears the previous match so a stale result from an earlier check cannot
						// be reported.
						m_ApplicationInfo = null;
						updateAndroidProcessInfo();
						// m_AppNameIndex was reset just above, so the search always starts at the
						// first entry; a list of only ";" has none.
						checkProcessForAppName(m_AppNameArray.length > 0 ? m_AppNameArray[m_AppNameIndex] : null);
					} else {
						m_RunningAppName = "";
					}
				}
			};
		}.start();
	}
	
	private void updateAndroidProcessInfo() {
		if (m_AndroidProcessInfos != null) {
			m_AndroidProcessInfos.clear();
			m_AndroidProcessInfos = null;
		}

		if (m_AllAppList != null) {
			m_AllAppList.clear();
			m_AllAppList = null;
		}

		// Snapshot taken once per check, so every name in the list is compared against the same
		// process and app lists.
		m_AndroidProcessInfos = m_ActivityManager.getRunningAppProcesses();
		m_AllAppList = m_PackageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		m_PackageManager.getInstalledPackages(0);
	}
	
	private void checkProcessForAppName(String AppName) {
		TalviLinUtils.getInstance().printf("check appname=" + AppName);	
		
		WhetherTheAppNameIsRunning(AppName);
		// m_ApplicationInfo is set only when WhetherTheAppNameIsRunning finds both an installed
		// app and its running process.
		if (m_ApplicationInfo != null) {
			m_RunningAppName = m_ApplicationInfo
					.loadLabel(m_PackageManager).toString();
			TalviLinUnityAccess.getInstance().OnCheckAppProcessCallBack(
					m_RunningAppName);
		} else {
			// Recursion goes one level per name. When the last name fails, it stops without any
			// callback, so "no match" is signalled only by silence.
			m_AppNameIndex++;
			if (m_AppNameIndex < m_AppNameArray.length) {
				checkProcessForAppName(m_AppNameArray[m_AppNameIndex]);
			}
		}
	}
	
	private ApplicationInfo WhetherTheAppNameIsRunning(String appName) {
		ApplicationInfo applicationInfo = null;
		// Returns early with the current m_ApplicationInfo, which is null after the reset, for an
		// empty name or empty lists. For example, the middle entry of "A;;B" is skipped this way.
		if (m_AndroidProcessInfos.size() <= 0 || m_AllAppList.size() <= 0
				|| appName == null || appName.length() <= 0) {
			return m_ApplicationInfo;
		}

		// Substring match on the label: "Chat" matches "My Chat App". Only the first installed app
		// that matches is taken, even if a later matching app is the one running.
		for (ApplicationInfo appInfo : m_AllAppList) {
			String name = appInfo.loadLabel(m_PackageManager).toString();
			if (name != null
					&& (name.equals(appName) || name.indexOf(appName) > -1)) {
				applicationInfo = appInfo;
				break;
			}
		}

		// Compares that single app's processName against each running process; the first equal
		// name stores the app in the field.
		for (RunningAppProcessInfo processInfo : m_AndroidProcessInfos) {
			if (processInfo != null && applicationInfo != null && applicationInfo.processName.length() > 0) {
				if (processInfo.processName != null
						&& applicationInfo.processName.equals(processInfo.processName)) {
					m_ApplicationInfo = applicationInfo;
					break;
				}
			}
		}

		return m_ApplicationInfo;
	}
}
