/*
 * Guides an Activity through granting the special system permissions SYSTEM_ALERT_WINDOW and
 * WRITE_SETTINGS one at a time, then reports through a callback. checkPermission stores the
 * activity, permission list and callback in the shared singleton, finds the first permission not
 * yet granted, and shows a dialog whose button opens that permission's system settings screen.
 * Launching the screen sets a waiting flag. The host must call onReStart when the Activity
 * restarts. That call rechecks the permission and then moves to the next missing one, reports
 * success, or shows a denied dialog offering settings again or quitting.
 */
package com.ck.lib.tool.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ck.lib.tool.CKDeviceInfoMgr;
import com.ck.lib.tool.ChuckLogMgr;
import com.ck.sdklib.R;

final class CKPermissionsSystemMgr {

    /**
     * The dialog currently shown by this class; each new request or denied dialog dismisses it
     * first, so at most one is on screen.
     */
    private AlertDialog _m_dialog = null;
    private Activity _m_activity;
    private String[] _m_permissions = null;

    private boolean _m_isShowTip = true;
    private _ICKPermissionsSystemCallBack _m_ckPermissionsSystemCallBack;

    /**
     * Created eagerly at class load, so every caller shares one set of fields.
     */
    private static CKPermissionsSystemMgr _m_instance = new CKPermissionsSystemMgr ( );

    /**
     * Set only after a settings screen is launched and cleared by onReStart, so restarts not
     * caused by that redirect do nothing.
     */
    private boolean _m_bIsWaiting = false;
    /**
     * Names the permission whose settings screen was opened, which onReStart rechecks on return.
     */
    private String _m_sAuthorizingPmsion = "";

    /**
     *获取实例
     */
    public static CKPermissionsSystemMgr getInstance() {
        // Fallback only; the field is already set by its initializer.
        if ( null == _m_instance )
            _m_instance = new CKPermissionsSystemMgr ( );

        return _m_instance;
    }

    /**
     * Must be called from the host Activity's restart. With the list {SYSTEM_ALERT_WINDOW,
     * WRITE_SETTINGS}, returning with the overlay granted makes _getUnExistPermissions return
     * WRITE_SETTINGS and a new dialog opens; returning with both granted reports success.
     */
    public void onReStart() {
        if ( _m_bIsWaiting ) {
            _m_bIsWaiting = false;

            // If the user came back without granting, the denied dialog is shown and the list is
            // not advanced.
            if ( !_isExist ( _m_sAuthorizingPmsion ) ) {
                ChuckLogMgr.getInstance ( ).log ( "用户拒绝授权该系统权限permission： ", _m_sAuthorizingPmsion );
                _onRejectPermissionCallBack ( _m_sAuthorizingPmsion );
            } else {
                //获取第一个还没授权的系统权限
                String permissions = _getUnExistPermissions ( );

                // Null means every entry in the stored list passed _isExist.
                if ( ( null == permissions ) || permissions.isEmpty ( ) ) {
                    ChuckLogMgr.getInstance ( ).log ( "没有找到还没授权的权限，返回授权成功" );
                    _onReqPermissionsSucCallBack ( );
                } else {
                    _reqPermissions ( permissions );
                }
            }
        }
    }

    /**
     * 检测权限
     */
    public void checkPermission( Activity _activity, String[] _permissionsArray, boolean _bTips, _ICKPermissionsSystemCallBack _callBack ) {

        // Without a callback no result can be reported, so it only logs and returns.
        if ( null == _callBack ) {
            ChuckLogMgr.getInstance ( ).logError ( "调用CKPermissionsSystemMgr checkPermission接口失败，null == _callBack return " );
            return;
        }

        if ( null == _activity ) {
            ChuckLogMgr.getInstance ( ).logError ( "调用CKPermissionsSystemMgr checkPermission接口失败，null== _activity return" );
            _callBack.onFail ( );
            return;
        }

        if ( ( null == _permissionsArray ) || 0 == _permissionsArray.length ) {
            ChuckLogMgr.getInstance ( ).log ( "调用CKPermissionsSystemMgr checkPermission接口,判断没有配置系统权限，则直接回调授权成功" );
            _onReqPermissionsSucCallBack ( );
            return;
        }

        // Each call overwrites these fields, so later dialogs and results go to the latest
        // Activity and callback.
        _m_isShowTip = _bTips;
        _m_activity = _activity;
        _m_ckPermissionsSystemCallBack = _callBack;
        _m_permissions = _permissionsArray;

        ChuckLogMgr.getInstance ( ).log ( "调用检查权限接口" );

        // Below API 23 these permissions need no runtime grant, and the Settings.canDrawOverlays
        // and Settings.System.canWrite checks used by _isExist exist only from API 23.
        if ( CKDeviceInfoMgr.getInstance ( ).getDeviceAndroidSDKVersionCode ( ) < Build.VERSION_CODES.M ) {
            ChuckLogMgr.getInstance ( ).log ( "判断当前Android sdk版本 小于23 则不需要授权，直接返回授权成功 sdk版本=", String.valueOf ( CKDeviceInfoMgr.getInstance ( ).getDeviceAndroidSDKVersionCode ( ) ) );
            _onReqPermissionsSucCallBack ( );
        } else//需要授权
        {
            //获取第一个还没授权的系统权限
            String permissions = _getUnExistPermissions ( );

            if ( null == permissions ) {
                ChuckLogMgr.getInstance ( ).log ( "没有找到还没授权的权限，返回授权成功" );
                _onReqPermissionsSucCallBack ( );
            } else//还有系统权限没授权
            {
                _reqPermissions ( permissions );
            }
        }
    }

    /**
     判断权限是否已授权
     */
    private boolean _isExist( String _permissions ) {
        // Only the two special permissions are recognised; any other string, null or empty counts
        // as not granted, so _getUnExistPermissions returns it and it gets a dialog.
        if ( ( null != _permissions ) && ( !_permissions.isEmpty ( ) ) ) {
            if ( Manifest.permission.SYSTEM_ALERT_WINDOW.equals ( _permissions ) ) {
                return Settings.canDrawOverlays ( _m_activity.getBaseContext ( ) );
            } else if ( Manifest.permission.WRITE_SETTINGS.equals ( _permissions ) ) {
                return Settings.System.canWrite ( _m_activity );
            } else {
                ChuckLogMgr.getInstance ( ).logError ( "请检查底层代码CKPermissionsSystemMgr _isExist中没有配置该系统权限的授权，需要找到本条日志所在位置并添加该系统权限的授权 _permissions：", _permissions );
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取第一个还没授权的系统权限
     */
    private String _getUnExistPermissions() {
        // Returns the first entry in array order that fails _isExist, or null when all pass or no
        // list is stored; e.g. {SYSTEM_ALERT_WINDOW, WRITE_SETTINGS} with the overlay already
        // allowed yields WRITE_SETTINGS.
        String unExistPermission = null;

        if ( null != _m_permissions ) {
            ChuckLogMgr.getInstance ( ).log ( "获取当前所有的特殊权限配置个数：", String.valueOf ( _m_permissions.length ) );

            for ( int i = 0; i < _m_permissions.length; i++ ) {
                ChuckLogMgr.getInstance ( ).log ( "当前授权特殊权限：i=" + i + " 权限：" + _m_permissions [ i ] );

                if ( !_isExist ( _m_permissions [ i ] ) ) {
                    unExistPermission = _m_permissions [ i ];
                    break;
                }
            }

        }

        return unExistPermission;
    }

    /**
     * 请求权限
     */
    private void _reqPermissions( final String _permission ) {
        // Nothing is shown and no callback fires when there is no Activity or permission.
        if ( ( null == _m_activity ) || ( null == _permission ) || ( _permission.isEmpty ( ) ) ) {
            ChuckLogMgr.getInstance ( ).logError ( "调用CKPermissionsMgr _requestPermissions接口失败，null == _m_aActivity || null == _permissions || _permissions.isEmpty () " );
            return;
        }

        // Dialogs must be built on the UI thread; the runnable may run later and reads the fields
        // as they are then.
        _m_activity.runOnUiThread ( new Runnable ( ) {
            @Override
            public void run() {
                if ( _m_dialog != null ) {
                    _m_dialog.dismiss ( );
                    _m_dialog = null;
                }
                String authorTips = _m_activity.getResources ( ).getString ( R.string.cklib_syspermissions_tip );

                String settingStr = _m_activity.getResources ( ).getString ( R.string.cklib_setting );
                // Not cancelable, so back or an outside touch cannot close it; the settings button
                // is the only way out.
                _m_dialog = new AlertDialog.Builder ( _m_activity ).setCancelable ( false ).setMessage ( authorTips ).setPositiveButton ( settingStr, new DialogInterface.OnClickListener ( ) {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( dialog != null ) {
                            dialog.dismiss ( );
                        }

                        // WRITE_SETTINGS opens the manage-write-settings screen for this package
                        // through a package: data URI.
                        if ( Manifest.permission.WRITE_SETTINGS.equals ( _permission ) ) {
                            Intent intent = new Intent ( android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS );
                            intent.setData ( Uri.parse ( "package:" + _m_activity.getPackageName ( ) ) );
                            intent.addFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
                            _m_activity.startActivity ( intent );
                            // Recorded after launching so onReStart knows a redirect happened and
                            // which permission to recheck.
                            _m_bIsWaiting = true;
                            _m_sAuthorizingPmsion = _permission;
                        } else if ( Manifest.permission.SYSTEM_ALERT_WINDOW.equals ( _permission ) ) {
                            Intent intent = new Intent ( Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse ( "package:" + _m_activity.getPackageName ( ) ) );
                            _m_activity.startActivity ( intent );
                            _m_bIsWaiting = true;
                            _m_sAuthorizingPmsion = _permission;
                        } else {
                            // For any other permission nothing is launched and the waiting flag
                            // stays clear, so onReStart will not continue the flow.
                            ChuckLogMgr.getInstance ( ).logError ( "请检查底层代码CKPermissionsSystemMgr _reqPermissions中没有配置该系统权限的授权，需要找到本条日志所在位置并添加该系统权限的授权 _permissions：", _permission );
                        }
                    }
                } ).show ( );


            }
        } );
    }

    /**
     * Shown when onReStart finds the permission still missing. Settings relaunches the same screen
     * and sets the waiting flag again, so the user can retry until it is granted. Quit finishes
     * the Activity, and neither button calls the callback.
     */
    private void _onRejectPermissionCallBack( final String _permission ) {
        _m_activity.runOnUiThread ( new Runnable ( ) {
            @Override
            public void run() {
                if ( _m_dialog != null ) {
                    _m_dialog.dismiss ( );
                    _m_dialog = null;
                }
                String deniedTips = _m_activity.getResources ( ).getString ( R.string.cklib_syspermissions_denied_tip );
                String settingStr = _m_activity.getResources ( ).getString ( R.string.cklib_setting );
                String quitStr = _m_activity.getResources ( ).getString ( R.string.cklib_quit );
                // Non-cancelable like the request dialog, so the user must pick settings or quit.
                _m_dialog = new AlertDialog.Builder ( _m_activity ).setCancelable ( false ).setMessage ( deniedTips ).setPositiveButton ( settingStr, new DialogInterface.OnClickListener ( ) {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( dialog != null ) {
                            dialog.dismiss ( );
                        }

                        if ( Manifest.permission.WRITE_SETTINGS.equals ( _permission ) ) {
                            Intent intent = new Intent ( android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS );
                            intent.setData ( Uri.parse ( "package:" + _m_activity.getPackageName ( ) ) );
                            intent.addFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
                            _m_activity.startActivity ( intent );
                            _m_bIsWaiting = true;
                            _m_sAuthorizingPmsion = _permission;
                        } else if ( Manifest.permission.SYSTEM_ALERT_WINDOW.equals ( _permission ) ) {
                            Intent intent = new Intent ( Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse ( "package:" + _m_activity.getPackageName ( ) ) );
                            _m_activity.startActivity ( intent );
                            _m_bIsWaiting = true;
                            _m_sAuthorizingPmsion = _permission;
                        } else {
                            ChuckLogMgr.getInstance ( ).logError ( "请检查底层代码CKPermissionsSystemMgr _onRejectPermissionCallBack中没有配置该系统权限的授权，需要找到本条日志所在位置并添加该系统权限的授权 _permissions：", _permission );
                        }
                    }
                } ).setNegativeButton ( quitStr, new DialogInterface.OnClickListener ( ) {
                    @Override
                    public void onClick( DialogInterface dialog, int i ) {
                        if ( dialog != null ) {
                            dialog.dismiss ( );
                        }
                        System.gc ( );

                        // Closes the host Activity; any later onReStart would still read the
                        // stored fields.
                        _m_activity.finish ( );
                    }
                } ).show ( );


            }
        } );
    }

    //系统权限授权成功回调
    private void _onReqPermissionsSucCallBack() {
        // Reached when API is below 23 or no stored permission is missing; checkPermission also
        // calls it for an empty or null list.
        ChuckLogMgr.getInstance ( ).log ( "系统权限全部授权成功回调" );

        // The field is null until some checkPermission call has stored a callback.
        if ( null == _m_ckPermissionsSystemCallBack ) {
            ChuckLogMgr.getInstance ( ).logError ( "调用授权系统权限成功回调接口失败，_m_ckPermissionsSystemCallBack == null return" );
            return;
        }

        _m_ckPermissionsSystemCallBack.onSuc ( );
    }

    //系统权限授权失败回调
    private void _onReqPermissionsFailCallBack() {
        // Mirrors the success path but calls onFail.
        ChuckLogMgr.getInstance ( ).log ( "系统权限全部授权失败回调" );

        if ( null == _m_ckPermissionsSystemCallBack ) {
            ChuckLogMgr.getInstance ( ).logError ( "调用授权系统权限失败回调接口失败，_m_ckPermissionsSystemCallBack == null return" );
            return;
        }

        _m_ckPermissionsSystemCallBack.onFail ( );
    }
}
