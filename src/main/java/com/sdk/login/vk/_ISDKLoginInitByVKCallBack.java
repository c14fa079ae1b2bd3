/*
 * Reports the outcome of SDKLoginByVK.init, which calls onSuc synchronously.
 */
package com.sdk.login.vk;

/**
 * VK初始化回调接口
 */
public interface _ISDKLoginInitByVKCallBack {
	public void onSuc();
	public void onFail();
}
