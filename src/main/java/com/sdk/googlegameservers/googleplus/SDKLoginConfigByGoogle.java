package com.sdk.googlegameservers.googleplus;

/**
 * Google登录参数定义类
 *
 */
public class SDKLoginConfigByGoogle 
{

	// GoogleAppID 机械师KeyStore
	public static final String GoogleAppID_TalvilinKeyStore ="YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
	// 最终GoogleAppID
	public static final String GOOGLEAPPID_GOOGLEKEYSTORE = GoogleAppID_TalvilinKeyStore;
	
	
	
	
	
	
	
	
	
	
}
