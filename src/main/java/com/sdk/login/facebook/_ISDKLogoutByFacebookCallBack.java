/*
 * Used by logout; onSuc runs on the UI thread after LoginManager.logOut.
 */
package com.sdk.login.facebook;

public interface _ISDKLogoutByFacebookCallBack {

    /**
     * 注销登录成功回调
     * */
    public void onSuc();

    /**
     * 注销登录失败回调
     * */
    public void onFail();

}
