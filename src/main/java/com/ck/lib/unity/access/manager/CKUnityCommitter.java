/*
 * Carries the callback ID of one Unity request and sends the handler's result back through
 * CKUnityAccessMgr.connectSDKToUnity, tagged SUC or FAIL.
 */
package com.ck.lib.unity.access.manager;

import com.ck.lib.ckenum.CKEnumErrorCode;

/**
 * 连接客户端适配器
 *
 * 用于客户端提交数据，传递给Unity.
 *
 */
public class CKUnityCommitter {
	private int _m_iCallbackSerialize;

	public CKUnityCommitter( int _callbackSerialize )
	{
		_m_iCallbackSerialize = _callbackSerialize;
	}

	/**
	 * 提交成功
	 */
	public void commitSuc( String _res )
	{
		// A callback ID of -1 means no reply is sent.
		if( _m_iCallbackSerialize != -1 )
		{
			CKUnityAccessMgr.getInstance().connectSDKToUnity(CKEnumErrorCode.SUC, _m_iCallbackSerialize, _res );
		}

	}

	/**
	 * 提交失败
	 */
	public void commitFail( String _res )
	{
		if( _m_iCallbackSerialize != -1 )
		{
			CKUnityAccessMgr.getInstance().connectSDKToUnity(CKEnumErrorCode.FAIL, _m_iCallbackSerialize, _res );
		}
	}

}
