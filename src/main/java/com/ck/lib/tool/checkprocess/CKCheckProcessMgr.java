/*
 * Checks on a background thread whether any app from a semicolon-separated list of names is
 * running, and reports the result through _ICKCheckProcessCallBack. One shared instance takes
 * snapshots of running processes and installed applications. It then matches each name against
 * installed app labels and checks the matched app's process name against the snapshot. The name
 * list, the current index and the match result are fields, so checks are serialized on the
 * instance lock.
 */
package com.ck.lib.tool.checkprocess;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ck.lib.tool.ChuckLogMgr;

import java.util.List;

public class CKCheckProcessMgr {

    /**
     * Shared instance, built from the first non-null activity passed to getInstance.
     */
    private static CKCheckProcessMgr instance;

    /**
     * Label of the app most recently found running; reset to "" when a check gets no names.
     */
    private String _m_sRunningAppName = "";

    /**
     * 它提供了获取系统当前任务、正在运行的服务、最近使用过的任务等方法
     */
    private ActivityManager _m_activityManager = null;

    /***
     * 用于返回包管理器的实例。
     */
    private PackageManager _m_packageManager = null;

    /***
     * AndroidProcess 信息集合
     */
    private List<ActivityManager.RunningAppProcessInfo> _m_lAndroidProcessInfos = null;

    /***
     * 所有 App
     */
    private List<ApplicationInfo> _m_lAllAppList = null;

    /***
     * app name
     */
    private String[] _m_aAppNameArray = null;

    /**
     * Position in _m_aAppNameArray of the name being checked, advanced by each recursive miss.
     */
    private int _m_iAppNameIndex = 0;

    /**
     * Match for the current check: cleared at the start of each check and set only when a matched
     * app's process is running. A non-null value ends the scan.
     */
    private ApplicationInfo _m_applicationInfo = null;


    /**
     * With a null activity both managers stay null.
     */
    public CKCheckProcessMgr(Activity _activity) {
        if (null == _activity) {
            ChuckLogMgr.getInstance().logError("调用 CKCheckProcessMgr 构造函数接口失败，null == _activity return");
            return;
        }
        _m_sRunningAppName = "";

        _m_activityManager = (ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE);

        _m_packageManager = _activity.getApplicationContext().getPackageManager();
    }

    /**
     * Only the first non-null activity is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static CKCheckProcessMgr getInstance(final Activity _activity) {
        if (null == _activity) {
            ChuckLogMgr.getInstance().logError("调用 CKCheckProcessMgr getInstance接口失败，null == _activity return null");
            return null;
        }
        if (null == instance) instance = new CKCheckProcessMgr(_activity);
        return instance;
    }

    /**
     * The callback is invoked on the new background thread, not on the calling thread.
     */
    public void checkAppIsRunning(final String appNames, final _ICKCheckProcessCallBack _callBack) {


        new Thread() {
            @Override
            public void run() {
                // One check at a time: the name list, index and snapshots are shared.
                synchronized (CKCheckProcessMgr.this) {
                    if (null == appNames || appNames.equals("")) {
                        ChuckLogMgr.getInstance().logError("调用 CKCheckProcessMgr checkAppIsRunning接口失败，null == appNames || appNames.equals return");
                        _m_sRunningAppName = "";
                        return;
                    }
                    // For "a;;b", the empty middle entry calls onFail and stops the scan before "b" is
                    // checked. Trailing empty entries are dropped by split; a list of only ";" fails.
                    _m_aAppNameArray = appNames.split(";");
                    _m_iAppNameIndex = 0;
                    _m_applicationInfo = null;

                    // Snapshots are taken once per call, so every name in the list is checked
                    // against the same lists.
                    _updateAndroidProcessInfo();
                    _checkProcessForAppName(_m_aAppNameArray.length > 0 ? _m_aAppNameArray[_m_iAppNameIndex] : null, _callBack);
                }
            }
        }.start();
    }

    /**
     * Drops the previous snapshots, then fetches running processes and installed applications,
     * including those flagged by GET_UNINSTALLED_PACKAGES.
     */
    private void _updateAndroidProcessInfo() {
        if (null != _m_lAndroidProcessInfos) {
            _m_lAndroidProcessInfos.clear();
            _m_lAndroidProcessInfos = null;
        }
        if (null != _m_lAllAppList) {
            _m_lAllAppList.clear();
            _m_lAllAppList = null;
        }

        _m_lAndroidProcessInfos = _m_activityManager.getRunningAppProcesses();
        _m_lAllAppList = _m_packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        _m_packageManager.getInstalledPackages(0);
    }

    /**
     * Scans names from the current index by recursion. The first running match calls running and
     * stops; an empty name calls onFail. If every name misses, neither callback is called. For
     * "A;B" with A not running, the index goes to 1 and B is checked.
     */
    private void _checkProcessForAppName(String _appName, final _ICKCheckProcessCallBack _callBack) {
        if (null == _callBack) {
            ChuckLogMgr.getInstance().logError("调用CKCheckProcessMgr _checkProcessForAppName接口失败，null == _callBack return");
            return;
        }
        if (null == _appName || _appName.isEmpty()) {
            ChuckLogMgr.getInstance().logError("调用CKCheckProcessMgr _checkProcessForAppName接口失败，null == _appName || _appName.isEmpty () return");
            _callBack.onFail();
            return;
        }

        _WhetherTheAppNameIsRunning(_appName);
        if (null != _m_applicationInfo) {
            // Reports the installed app's label, not the requested name, so the partial name "Cha"
            // can be reported as "Chat Pro".
            _m_sRunningAppName = _m_applicationInfo.loadLabel(_m_packageManager).toString();

            if (null != _callBack) _callBack.running(_m_sRunningAppName);
        } else {
            _m_iAppNameIndex++;
            if (_m_iAppNameIndex < _m_aAppNameArray.length) _checkProcessForAppName(_m_aAppNameArray[_m_iAppNameIndex], _callBack);
        }
    }

    /**
     * Picks the first installed app whose label contains appName, then looks for its processName
     * among running processes. Only that first label match is tested, so a later matching app that
     * is running is missed.
     */
    private ApplicationInfo _WhetherTheAppNameIsRunning(String appName) {
        if (null == appName || appName.isEmpty()) {
            ChuckLogMgr.getInstance().logError("调用CKCheckProcessMgr _WhetherTheAppNameIsRunning接口失败，null == appName || appName.isEmpty return");
            return null;
        }
        ApplicationInfo applicationInfo = null;
        // With an empty snapshot, returns the current match, which is null within a fresh check.
        if (_m_lAndroidProcessInfos.size() <= 0 || _m_lAllAppList.size() <= 0) return _m_applicationInfo;

        if (null == appName || 0 == appName.length()) return _m_applicationInfo;

        {
            for (ApplicationInfo appinfo : _m_lAllAppList) {
                String name = appinfo.loadLabel(_m_packageManager).toString();
                if (null != name && (name.equals(appName) || -1 < name.indexOf(appName))) {
                    applicationInfo = appinfo;
                    break;
                }
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : _m_lAndroidProcessInfos) {
                if (null != processInfo) {
                    if (null != applicationInfo) {
                        if (0 < applicationInfo.processName.length()) {
                            if (null != processInfo.processName) {
                                if (applicationInfo.processName.equals(processInfo.processName)) {
                                    _m_applicationInfo = applicationInfo;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return _m_applicationInfo;
    }
}
