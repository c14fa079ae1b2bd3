/*
 * Registry that maps a main/sub ID pair to a CKUnityCallBackInterface handler. Registration and
 * lookup combine both IDs into one integer key the same way.
 */
package com.ck.lib.unity.access.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于管理 CallBackInterface 的注册和获取
 * 
 * 
 */
public class CKUnityCallBackMgr {
	
	private static CKUnityCallBackMgr _m_dInstance = new CKUnityCallBackMgr();
	private Map<Integer , CKUnityCallBackInterface> _m_mCallBackMap = null;
	
	public CKUnityCallBackMgr()
	{
		_m_mCallBackMap = new HashMap<Integer , CKUnityCallBackInterface>();
	}
	
	public static CKUnityCallBackMgr getInstance()
	{
		if( null == _m_dInstance )
		{
			_m_dInstance = new CKUnityCallBackMgr();
		}
		return _m_dInstance;
	}
	
	/**
	 * 获得序列号
	 */
	public int getCallBackSerialize( int _mainId , int _subId )
	{
		// For example, main 2 and sub 15 give 200015, the same formula CKMakeSDKToUnityCallBackID
		// uses.
		return _mainId * 100000 + _subId;
	}
	
	/**
	 * 注册回调，已注册的序列号不会被覆盖
	 */
	public int regCallBack( int _mainId , int _subId , CKUnityCallBackInterface _callBack )
	{
		// A null handler registers nothing and returns 0. A repeated pair keeps the first handler
		// but still returns the serial.
		int _serialize = 0;
		if( null != _callBack )
		{
			_serialize = getCallBackSerialize(_mainId, _subId);
			if( !_m_mCallBackMap.containsKey(_serialize) )
			{
				_m_mCallBackMap.put(_serialize, _callBack);
			}
		}
		return _serialize;
	}
	
	
	/**
	 * 获取回调处理方法
	 */
	public CKUnityCallBackInterface popCallbackDealer( int _mainId , int _subId )
	{
		int _serialize = getCallBackSerialize( _mainId , _subId );
		// The handler is returned without being removed, so later lookups find it again.
		return ( _m_mCallBackMap.containsKey(_serialize) ? _m_mCallBackMap.get(_serialize) : null  );
	}
	
}
