package com.sdk.googlegameservers.googleplus;

import org.json.JSONObject;

/**
 * Google登录回调接口
 * 
 */
public interface _ISDKLoginByGoogleCallBack {

	/**
	 * 回调接口
	 * 
	 * @param _msg
	 *            回调信息
	 */
	public void onSuc(final String _msg, final JSONObject _extraInfo);

	/**
	 * 回调接口
	 */
	public void onFail();

}
