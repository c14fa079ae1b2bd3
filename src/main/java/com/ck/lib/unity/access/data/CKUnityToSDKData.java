/*
 * Parses a JSON string from Unity into a main ID, a sub ID, a callback ID and a data string, which
 * are read back through getters. Parsing failures are logged, not thrown.
 */
package com.ck.lib.unity.access.data;

import com.ck.lib.tool.ChuckLogMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于 Unity 给 SDK 数据包
 */
public class CKUnityToSDKData {

	private int _m_iMainId;				//标记主类
	private int _m_iSubId;				//标记子类
	private int _m_iCallBack;			//回调ID
	private String _m_sData;			//携带数据
	
	
	public CKUnityToSDKData( String _JsonStr )
	{
		//{"mainId":1,"subId":1,"callback":101000001,"data":""}
		
		if( null == _JsonStr || _JsonStr.isEmpty() )
		{
			ChuckLogMgr.getInstance().logError("调用CKUnityToSDKData CKUnityToSDKData接口失败，null == _JsonStr || _JsonStr.isEmpty ");
			// On null or empty input every field keeps its default: the IDs are 0 and data is
			// null.
			return;
		}
		
		try {
			// Keys are read in order, so a missing or wrongly typed key stops parsing there. If
			// only "data" is missing, the three IDs are set and data stays null.
			JSONObject json = new JSONObject(_JsonStr);
			_m_iMainId = json.getInt("mainId");
			_m_iSubId = json.getInt("subId");
			_m_iCallBack = json.getInt("callback");
			_m_sData = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			ChuckLogMgr.getInstance().logError("调用CKUnityToSDKData CKUnityToSDKData接口失败，异常：" ,e.toString());
		}
	}
	
	
	
	/**
	 * 获取主类
	 */
	public int getMainId()
	{
		return _m_iMainId;
	}
	
	/**
	 * 获取子类
	 */
	public int getSubId()
	{
		return _m_iSubId;
	}
	
	
	/**
	 * 获取回调ID
	 */
	public int getCallBack()
	{
		return _m_iCallBack;
	}
	
	
	public String getData()
	{
		return _m_sData;
	}

	
}
