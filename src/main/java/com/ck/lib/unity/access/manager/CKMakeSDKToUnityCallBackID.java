package com.ck.lib.unity.access.manager;

/**
 * 用于生成回调ID，
 * 用于 sdk 与 unity 交互时使用
 *
 * 规则 	 标记主类 * 100000 + 标记子类
 */
public class CKMakeSDKToUnityCallBackID {

	/**
	 * 获取回调ID
	 * @param mainId	标记主类
	 * @param subId		标记子类
	 */
	public static int getCallBackID( int mainId , int subId )
	{
		// Example: mainId 1010, subId 1 gives 101000001. subId must stay below 100000 or ids of
		// different main ids collide.
		return ( mainId * 100000 + subId );
	}

}
