package com.ck.lib.unity.access.manager;

import com.ck.lib.ckenum.CKEnumErrorCode;
import com.ck.lib.tool.ChuckLogMgr;
import com.ck.lib.unity.access.data.CKSDKToUnityData;
import com.ck.lib.unity.access.data.CKUnityToSDKData;
import com.unity3d.player.UnityPlayer;

/**
 * 用于unity接入管理器，处理 Unity 方与 SDK 方交互
 * 
 * 
 * unity 调用sdk
 * 接口名称 connectUnityToSDK
 * 传入参数 CKUnityToSDKData
 * 
 * sdk 调用unity
 * 接口名称 connectSDKToUnity
 * 传入参数 CKSDKToUnityData
 * 
 */
public class CKUnityAccessMgr {

	private static CKUnityAccessMgr _m_dInstance = new CKUnityAccessMgr();

	/**
	 * 获取实例
	 */
	public static CKUnityAccessMgr getInstance() {
		if (null == _m_dInstance) {
			_m_dInstance = new CKUnityAccessMgr();
		}
		return _m_dInstance;
	}

	/**
	 * 供给 Unity 调用
	 * @param _JsonStr	{"mainId":1,"subId":1,"callback":101000001,"data":""}
	 */
	public void connectUnityToSDK( String _JsonStr )
	{
		if( null == _JsonStr || _JsonStr.isEmpty() )
		{
			ChuckLogMgr.getInstance().logError("调用 CKUnityAccessMgr connectUnityToSDK接口失败，null == _JsonStr || _JsonStr.isEmpty");
			return;
		}
		
		CKUnityToSDKData _data = new CKUnityToSDKData(_JsonStr);
		// The committer is built from the callback id Unity sent, not from mainId and subId, so
		// the reply reaches whatever id Unity chose.
		CKUnityCommitter _committer = new CKUnityCommitter(_data.getCallBack());
		
		//通过 管理器 获取回调方法
		CKUnityCallBackInterface _callBack = CKUnityCallBackMgr.getInstance().popCallbackDealer(_data.getMainId(), _data.getSubId());
		
		if( null != _callBack )
		{
			_callBack.onCallBack(_committer , _data.getData());
		}
		else 
		{
			ChuckLogMgr.getInstance().logError("Unity调用SDK接口 SDK没有注册该协议  callBack=null,导致没有调用对应SDK接口 mainId:" + _data.getMainId() + " subId:" + _data.getSubId());
			// An unregistered mainId/subId is answered with a FAIL reply so Unity is not left
			// waiting.
			if( null != _committer )
			{
				_committer.commitFail(null);
			}
		}
		
	}
	

	/**
	 * 给 Unity 传数据
	 * @param _errorCode		错误码，用于标记结果
	 * @param _callBack			回调ID，返回给unity用于回调
	 * @param _jsonData			返回数据
	 */
	public void connectSDKToUnity( CKEnumErrorCode _errorCode , int _callBack , String _jsonData )
	{
		// Unity receives the enum ordinal as the error code, so reordering CKEnumErrorCode
		// constants changes the codes Unity sees.
		CKSDKToUnityData _data = new CKSDKToUnityData( _errorCode.ordinal() , _callBack , _jsonData );
		// Unity must have a GameObject named "Main Camera" with a connectSDKToUnity method taking
		// the JSON string.
		UnityPlayer.UnitySendMessage("Main Camera", "connectSDKToUnity", _data.makeRealData() );
	}

}
