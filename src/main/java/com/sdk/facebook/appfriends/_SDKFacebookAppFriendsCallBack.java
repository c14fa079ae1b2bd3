package com.sdk.facebook.appfriends;

/**
 * Result callback for the app-friends request; onFail is only used when no user is logged in.
 */
public interface _SDKFacebookAppFriendsCallBack {
    public void onSuc(final FacebookAppFriendsData appFriendsData);
    public void onFail();
}
