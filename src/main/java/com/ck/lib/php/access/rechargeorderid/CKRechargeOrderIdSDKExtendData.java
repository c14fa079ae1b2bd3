/*
 * Builds the SDK extension JSON text sent with a recharge order-id request. The constructor opens
 * an object and writes type, addData appends pairs, and getSDKExtendData closes the object and
 * returns its text. For example, type yyb plus addData("zone","1") yields
 * {"type":"yyb","zone":"1"}.
 */
package com.ck.lib.php.access.rechargeorderid;

import com.ck.lib.tool.ChuckLogMgr;

import org.json.JSONException;
import org.json.JSONStringer;

public class CKRechargeOrderIdSDKExtendData 
{
	private String _m_sSDKType;
	private JSONStringer _m_jSDKExtendJson;
	
	
	public CKRechargeOrderIdSDKExtendData(String _SDKType)
	{

		_m_sSDKType = _SDKType;
		
		// the JSON object stays open until getSDKExtendData() closes it
		_m_jSDKExtendJson = new JSONStringer();
		try 
		{
			_m_jSDKExtendJson.object();
			_m_jSDKExtendJson.key("type");
			_m_jSDKExtendJson.value(_m_sSDKType);
		} 
		catch (JSONException e) 
		{
			ChuckLogMgr.getInstance().logError("1---CKRechargeOrderIdSDKExtendData 创建 请求PHP游戏订单号需要用到的 SDK扩展参数数据对象时 异常，e:" ,e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Must be called before getSDKExtendData. Once the object is closed the writer rejects a new
	 * key, and the logged exception means the pair is lost.
	 */
	public void addData(String _key,String _value)
	{
		if(null != _m_jSDKExtendJson)
		{
			try {
				_m_jSDKExtendJson.key(_key);
				_m_jSDKExtendJson.value(_value);
			} catch (JSONException e) {
				ChuckLogMgr.getInstance().logError("2---CKRechargeOrderIdSDKExtendData 添加 请求PHP游戏订单号需要用到的 SDK扩展参数数据时  异常，e:" ,e.toString());
				e.printStackTrace();
			}
		}
	}
	
	public String getSDKExtendData()
	{
		String _returnStr = null;
		if(null == _m_jSDKExtendJson)
		{
			_returnStr = null;
		}
		else
		{
			try 
			{
				// On a second call the object is already closed, so endObject throws and the catch
				// returns the same finished text.
				_m_jSDKExtendJson.endObject();
				_returnStr =  _m_jSDKExtendJson.toString();
			} 
			catch (JSONException e) 
			{
				ChuckLogMgr.getInstance().log("3---CKRechargeOrderIdSDKExtendData 请求PHP游戏订单号需要用到的 SDK扩展参数数据对象已执行_m_jSDKExtendJson.endObject ()，e:" ,e.toString());
				e.printStackTrace();
				_returnStr =  _m_jSDKExtendJson.toString();
			}
		}
		return _returnStr;
	}
	

}
