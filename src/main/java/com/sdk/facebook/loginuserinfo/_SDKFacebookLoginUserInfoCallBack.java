package com.sdk.facebook.loginuserinfo;

/**
 * Result callback for the login user info request; onFail signals "not logged in" or a failed request.
 */
public interface _SDKFacebookLoginUserInfoCallBack {
        public void onSuc(final FacebookLoginUserInfo userInfo);
        public void onFail();
}
