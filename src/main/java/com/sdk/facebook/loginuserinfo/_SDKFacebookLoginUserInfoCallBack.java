package com.sdk.facebook.loginuserinfo;

/**
 * Result callback for the login user info request; onFail only signals "not logged in".
 */
public interface _SDKFacebookLoginUserInfoCallBack {
        public void onSuc(final FacebookLoginUserInfo userInfo);
        public void onFail();
}
