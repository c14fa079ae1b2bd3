/*
 * Holds the Facebook app ID that a successful login passes to its callback.
 */
package com.sdk.login.facebook;

/**
 * Facebook相关配置
 */
public class SDKLoginConfigByFacebook {

	public final static String FacebookAppID = "YOUR_FACEBOOK_APP_ID"; // Facebook的AppID

	public SDKLoginConfigByFacebook() {

	}

}
