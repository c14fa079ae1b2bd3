package com.ck.lib.unity.access.manager;

/**
 * 用于 sdk的接口的回调方法
 * 
 */
public interface CKUnityCallBackInterface {
	
	/**
	 * SDK 的方法客户端接口回调
	 */
	void onCallBack( CKUnityCommitter _committer , String _jsonData );
}
