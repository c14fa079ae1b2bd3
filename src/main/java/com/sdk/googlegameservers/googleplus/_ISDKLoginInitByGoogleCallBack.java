package com.sdk.googlegameservers.googleplus;

/**
 * Google初始化登录接口
 * 
 */
public interface _ISDKLoginInitByGoogleCallBack {

	/**
	 * 回调接口
	 */
	public void onSuc();
	
	/**
	 * 回调接口
	 */
	public void onFail();
	
}
