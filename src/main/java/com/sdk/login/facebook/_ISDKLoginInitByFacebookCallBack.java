/*
 * Used by init to report whether Facebook setup succeeded or failed.
 */
package com.sdk.login.facebook;

public interface _ISDKLoginInitByFacebookCallBack {

	/**
	 * 初始化成功回调
	 */
	public void onSuc();

	/**
	 * 初始化失败回调
	 */
	public void onFail();
}
