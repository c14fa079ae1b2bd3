/*
 * Receives the outcome of an SDK or guest login request; both success methods also get the raw
 * server response text.
 */
package com.ck.lib.php.access.sdklogin;

public interface _ICKPHPAccessBySDKLoginCallBack {

    // PHP请求登录失败
    void onPostDataFail();

    void onLoginFail();

    // 登录成功
    void onLoginSuc(String _szPHPResultStr);

    // 绑定失败
    void onBindFail();

    // 绑定成功
    void onBindSuc(String _szPHPResultStr);

    // 强制绑定失败
    void onForcedBindFail();
}
