/*
 * Success/failure callback contract for a dangerous-permission request result.
 */
package com.ck.lib.tool.permissions;

public interface _ICKPermissionsDangerCallBack {

    void onSuc();

    void onFail();

}
