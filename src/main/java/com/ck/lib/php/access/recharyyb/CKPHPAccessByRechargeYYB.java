/*
 * Asks a PHP endpoint to verify a YYB recharge order and reports the outcome through
 * _ICKPHPAccessByRechargeYYB, retrying when the reply is not a success. sendYYBPayMsg checks the
 * attempt count and arguments on the calling thread. It then starts a thread that posts the
 * session, account, zone, type, sandbox and order fields as a UTF-8 form. When a 200 reply carries
 * an unaccepted ret, that thread waits and calls sendYYBPayMsg again with the next count, which
 * starts another thread. One order can therefore pass through several threads before any callback
 * fires.
 */
package com.ck.lib.php.access.recharyyb;

import com.ck.lib.tool.CKLogMgr;
import com.ck.lib.tool.ChuckLogMgr;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Note that _m_iCurTryNum lives on the shared singleton, so concurrent verifications overwrite
 * it; each retry counts on from its own _curTryNum.
 */
public class CKPHPAccessByRechargeYYB {
	
	private static CKPHPAccessByRechargeYYB _m_cInstance = new CKPHPAccessByRechargeYYB();
	public static CKPHPAccessByRechargeYYB getInstance()
	{
		if(CKPHPAccessByRechargeYYB._m_cInstance == null)
		{
			CKPHPAccessByRechargeYYB._m_cInstance = new CKPHPAccessByRechargeYYB();
		}
		
		return CKPHPAccessByRechargeYYB._m_cInstance;
	}


	private final int TRYNUM = 3;	//验证订单尝试次数
	private int _m_iCurTryNum = 0;	//当前尝试次数
	
	/**
	 * _curTryNum is the attempt number for this call: callers begin the chain with it, and each
	 * retry passes it plus one. The call returns at once, and the outcome arrives through
	 * _callBack.
	 */
	public void sendYYBPayMsg(int _curTryNum, final String _yybSessionId, final String _yybSessionType, final String _yybOpenId, final String _yybAccessToken, final String _yybPF, final String _yybPFKey, final String _yybZoneid, final String _yybLoginType, final String _yybSandbox, final String _orderID , final String _phpSignUrl, final _ICKPHPAccessByRechargeYYB _callBack)
	{
		CKLogMgr.getInstance().log("调用 CKPHPAccessByRechargeYYB sendYYBPayMsg接口发送YYB给PHP进行验证");
		_m_iCurTryNum = _curTryNum;
		
		// Only counts above 3 stop the chain. Starting at 0, calls numbered 0 through 3 each post,
		// so up to four requests are made, and the call numbered 4 calls onFail without posting.
		if(_m_iCurTryNum > TRYNUM)
		{
			CKLogMgr.getInstance().log("应用宝充值订单验证尝试次数超出，充值验证回调失败");
			_callBack.onFail();
			return;
		}
		
		
		if(null == _callBack)
		{
			CKLogMgr.getInstance().logError("调用 CKPHPAccessByRechargeYYB sendYYBPayMsg接口失败 null == _callBack return ");
			return;
		}
		// Only the order id and URL are null-checked here; the other string arguments go straight
		// to URLEncoder on the worker thread.
		if(null == _orderID || null == _phpSignUrl )
		{
			CKLogMgr.getInstance().logError("调用 CKPHPAccessByRechargeYYB sendYYBPayMsg接口失败  null == _orderID || null == _phpSignUrl return ");
			_callBack.onFail();
			return;
		}
		
		
		
		Thread _sendThread = new Thread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				HttpPost httpPost = new HttpPost(_phpSignUrl);
				ChuckLogMgr.getInstance().log("YYB 充值回调地址" + _phpSignUrl);
				
				//url-safe 编码
				String _session_id = URLEncoder.encode(_yybSessionId);
				String _session_type = URLEncoder.encode(_yybSessionType);
				String _openid = URLEncoder.encode(_yybOpenId);
				String _openkey = URLEncoder.encode(_yybAccessToken);
				String _pf = URLEncoder.encode(_yybPF);
				String _pf_key = URLEncoder.encode(_yybPFKey);
				String _zoneid = URLEncoder.encode(_yybZoneid);
				
				// UrlEncodedFormEntity form-encodes these values once more, so after decoding the
				// form the server still sees them percent-encoded. Type, sandbox and orderID are
				// added raw and arrive as given.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("session_id", _session_id));
				params.add(new BasicNameValuePair("session_type", _session_type));
				params.add(new BasicNameValuePair("openid", _openid));
				params.add(new BasicNameValuePair("openkey", _openkey));
				params.add(new BasicNameValuePair("pf", _pf));
				params.add(new BasicNameValuePair("pfkey", _pf_key));
				params.add(new BasicNameValuePair("zoneid", _zoneid));
				params.add(new BasicNameValuePair("type", _yybLoginType));
				params.add(new BasicNameValuePair("sandbox", _yybSandbox));
				params.add(new BasicNameValuePair("orderID", _orderID));
				
			
		        
		        
				try {
					
					
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		
					HttpResponse httpResponse = new DefaultHttpClient()
							.execute(httpPost);
					
					// Non-200 statuses and transport exceptions fail at once. A body that is not
					// JSON with an int ret also fails without a retry; only a parsed ret outside
					// the accepted codes leads to one.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					{
						String result = EntityUtils
								.toString(httpResponse.getEntity());

						ChuckLogMgr.getInstance().log("应用宝充值PHP回调, result = " + result);
					
						//正常验证
		        		int ret = -1;
						try {
							JSONObject mObject = new JSONObject(result);
							ret = mObject.getInt("ret");						
							
						} catch (JSONException e) {
							ChuckLogMgr.getInstance().log("应用宝充值PHP回调异常 e：",e.toString());
							
							e.printStackTrace();
							_callBack.onFail();
							return;
						}
					
						// Both 0 and 1001 count as verified: ret 1001 calls onSuc, while ret 1002
						// waits and tries again.
						if(ret == 0||ret == 1001)
						{
							//回调游戏,充值成功
							ChuckLogMgr.getInstance().log("应用宝充值PHP验证订单成功回调");
							_callBack.onSuc();
						}
						else
						{
							try {
								// Waits 20 seconds on this worker thread before retrying, so a
								// full chain from 0 spends about a minute waiting, plus the
								// request times.
								Thread.sleep(20000);
								ChuckLogMgr.getInstance().log("应用宝充值PHP验证订单失败回调 重新尝试验证");
								// The retry runs the whole method again from a fresh thread,
								// including the attempt-limit check, and this thread then ends.
								sendYYBPayMsg(_curTryNum + 1,_yybSessionId,_yybSessionType,_yybOpenId,_yybAccessToken,_yybPF,_yybPFKey,_yybZoneid,_yybLoginType,_yybSandbox,_orderID,_phpSignUrl,_callBack);
								return;
								
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
						}
						
					
					}
					else
					{
						ChuckLogMgr.getInstance().log("PHP充值验证失败 httpResponse.getStatusLine ().getStatusCode () ！= 200" + " StatusCode = " +httpResponse.getStatusLine ().getStatusCode ());
						_callBack.onFail();
					}
				}  
				catch (ClientProtocolException e) 
				{
					ChuckLogMgr.getInstance().log("应用宝充值PHP回调异常 e：",e.toString());
					e.printStackTrace();
					_callBack.onFail();
					
				} 
				catch (IOException e) 
				{
					ChuckLogMgr.getInstance().log("应用宝充值PHP回调异常 e：",e.toString());
					e.printStackTrace();
					_callBack.onFail();
					
				}
				
			}
		});
			
		_sendThread.start();  
	}
	
	
}
