package com.sdk.login.facebook;

import org.json.JSONObject;

/**
 * 登录回调接口
 *
 */
public interface _ISDKLoginByFacebookCallBack {

	/**
	 * 登录成功回调
	 * 
	 * @param _facebookAppID
	 *            Facebook的AppID
	 * @param _loginJson
	 *            登录数据（含uid）
	 */
	public void onSuc(String _facebookAppID, JSONObject _loginJson);

	/**
	 * 登录失败回调
	 */
	public void onFail();
}
