package com.sdk.facebook.appfriends;

/**
 * Result callback for the app-friends request; onFail is called when no user is logged in or the request fails.
 */
public interface _SDKFacebookAppFriendsCallBack {
    public void onSuc(final FacebookAppFriendsData appFriendsData);
    public void onFail();
}
