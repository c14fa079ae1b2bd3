package com.sdk.login.vk;

import org.json.JSONObject;

/**
 * VK登录回调接口
 */
public interface _ISDKLoginByVKCallBack {
	/**
	 * 登录成功后的回调
	 */
	public void onSuc(String vkAppId , JSONObject loginData);
	
	/**
	 * 登录失败后的回调
	 */
	public void onFail();
}
