package com.sdk.googlegameservers.googleplus;

/**
 * Google注销回调接口
 * 
 */
public interface _ISDKLogoutByGoogleCallBack {
	/**
	 * 回调接口
	 */
	public void onSuc();

	/**
	 * 回调接口
	 */
	public void onFail();
}
