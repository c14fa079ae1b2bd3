/*
 * Singleton that receives the host Activity's lifecycle callbacks and forwards a few of them.
 * onCreate stores the Activity, starts the UDID service sync, then switches the screen to full
 * screen and keeps it on. onRestart and onRequestPermissionsResult pass through to the permissions
 * manager, and the remaining callbacks only log. getMainActivity returns null until onCreate has
 * run with a non-null Activity.
 */
package com.ck.lib.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ck.lib.tool.CKDeviceSettingMgr;
import com.ck.lib.tool.ChuckLogMgr;
import com.ck.lib.tool.openudid.CKOpenUDIDServiceConnecion;
import com.ck.lib.tool.permissions.CKPermissionsMgr;

public final class CKMain {
    // region 变量字段
    /**
     * 单例
     */
    private static CKMain _m_instance = new CKMain();
    /**
     * 主Activity
     */
    private Activity _m_aMainActivity = null;

    // endregion

    // region 初始化
    /**
     * 构造函数
     */
    public CKMain() {
        _m_aMainActivity = null;
    }

    public static CKMain getInstance() {
        // The static field is already set when the class loads, so a new instance is built here
        // only if that field is null.
        if (_m_instance == null) {
            _m_instance = new CKMain();
        }
        return _m_instance;
    }

    public void onCreate(Activity _activity, Bundle _savedInstanceState) {

        ChuckLogMgr.getInstance().log("调用CKMain ", "onCreate");
        // A null Activity stops the call before _init, so no Activity is stored, no UDID sync
        // starts and no screen settings are applied.
        if (null == _activity) {
            ChuckLogMgr.getInstance().logError("调用CKMain onCreate接口失败 null == _activity return");
            return;
        }
        //初始化
        _init(_activity);
        //全屏
        CKDeviceSettingMgr.getInstance().setFullScreen(_activity);
        //保持屏幕常亮
        CKDeviceSettingMgr.getInstance().setDeviceKeepScreenOn(_activity);
    }

    public void onStart() {
        ChuckLogMgr.getInstance().log("调用CKMain ", "onStart");
    }

    public void onRestart() {
        ChuckLogMgr.getInstance().log("调用CKMain ", "onRestart");
        //重启 检查权限
        CKPermissionsMgr.getInstance().onReStart();
    }

    public void onResume() {
        ChuckLogMgr.getInstance().log("调用CKMain ", "onResume");
    }

    public void onPause() {
        ChuckLogMgr.getInstance().log("调用CKMain ", "onPause");
    }

    public void onStop() {
        ChuckLogMgr.getInstance().log("调用CKMain ", "onStop");
    }

    public void onNewIntent(Intent intent) {
        ChuckLogMgr.getInstance().log("调用CKMain ", "onNewIntent");
    }

    public void onDestroy() {
        ChuckLogMgr.getInstance().log("调用CKMain ", "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChuckLogMgr.getInstance().log("调用CKMain ", "onActivityResult");
    }

    /**
     * 权限回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The three arguments are forwarded unchanged, so the permissions manager sees the same
        // request code and arrays that the Activity received.
        ChuckLogMgr.getInstance().log("调用CKMain ", "onRequestPermissionsResult");
        //将权限结果发送到权限管理模块
        CKPermissionsMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    // endregion

    // region 外部供接口
    public Activity getMainActivity() {
        // Holds whatever Activity the last successful onCreate passed in; it stays null until
        // then.
        return _m_aMainActivity;
    }
    // endregion

    // region 功能函数
    private void _init(Activity _activity) {
        ChuckLogMgr.getInstance().log("调用CKMain ", "init接口");
        // The Activity is stored before the UDID sync starts, and _init as a whole runs before the
        // full-screen and keep-screen-on calls in onCreate.
        _m_aMainActivity = _activity;
        CKOpenUDIDServiceConnecion.sync(_activity);
    }
    // endregion
}
