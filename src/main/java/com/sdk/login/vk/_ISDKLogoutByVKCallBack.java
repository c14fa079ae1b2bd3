package com.sdk.login.vk;

/**
 * VK注销回调接口
 */
public interface _ISDKLogoutByVKCallBack {
	/**
	 * 注销成功后的回调
	 */
	public void onSuc();
	
	/**
	 * 注销失败后的回调
	 */
	public void onFail();
}
