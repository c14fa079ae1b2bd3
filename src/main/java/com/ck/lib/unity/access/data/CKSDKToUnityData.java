/*
 * Holds an error code, a callback ID and a data string. makeRealData serializes them as a JSON
 * object with keys "errorcode", "callback" and "data" for sending to Unity.
 */
package com.ck.lib.unity.access.data;

import com.ck.lib.tool.ChuckLogMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 给 unity的数据包
 */
public class CKSDKToUnityData {

	private int _m_iErrorCode;
	private int _m_iCallBack;
	private String _m_sData;
	
	public CKSDKToUnityData(int _errorCode , int _callBack , String _jsonData )
	{
		_m_iErrorCode = _errorCode;
		_m_iCallBack = _callBack;
		// A null payload becomes an empty string, so the "data" key is always present in the
		// output.
		if( null == _jsonData )
		{
			_m_sData = "";
		}
		else
		{
			_m_sData = _jsonData;
		}
	}
	
	/**
	 * 生成 json数据
	 */
	public String makeRealData()
	{
		JSONObject json = new JSONObject();
		try {
			json.put("errorcode", _m_iErrorCode);
			json.put("callback", _m_iCallBack);
			json.put("data", _m_sData);
		} catch (JSONException e) {
			e.printStackTrace();
			ChuckLogMgr.getInstance().logError("调用 CKSDKToUnityData makeRealData接口失败，异常e:" , e.toString(),
					" _m_iErrorCode:" + _m_iErrorCode  + " _m_iCallBack:" + _m_iCallBack   , " _m_sData:"  , _m_sData );
		}
		return json.toString();
	}
	
}
