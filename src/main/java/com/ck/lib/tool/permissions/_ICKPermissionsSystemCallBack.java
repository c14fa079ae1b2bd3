/*
 * Result callback that CKPermissionsSystemMgr calls with onSuc when all system permissions pass.
 */
package com.ck.lib.tool.permissions;

/**
 * 系统权限授权回调
 */
interface _ICKPermissionsSystemCallBack {

    void onSuc();

    void onFail();

}
