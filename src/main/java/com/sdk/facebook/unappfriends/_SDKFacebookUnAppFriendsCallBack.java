/*
 * Receives the friends request outcome: the wrapped JSON on success, nothing on failure.
 */
package com.sdk.facebook.unappfriends;

public interface _SDKFacebookUnAppFriendsCallBack {
	public void onSuc(FacebookUnAppFriendsData _data);

	public void onFail();
}
