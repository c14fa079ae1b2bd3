/*
 * Success/failure callback contract for a permission request result.
 */
package com.ck.lib.tool.permissions;

public interface _ICKPermissionsCallBack {

    void onSuc();

    void onFail();

}
