/*
 * Sends a Google Wallet purchase to a PHP endpoint for verification and reports the outcome
 * through _ICKPHPAccessByRechargeGoogleWallet. sendGoogleWalletPayMsg checks its arguments on the
 * calling thread. It then starts a new thread that posts signature_data, signature and orderID as
 * a UTF-8 form and reads the JSON reply. On success it pulls the token and product id out of the
 * original signature data. The callback therefore runs on that worker thread, not the caller's.
 * Each call builds its own thread and HTTP client, and calls share nothing except the singleton.
 */
package com.ck.lib.php.access.rechargegoolewallet;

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

public class CKPHPAccessByRechargeGoogleWallet {
	/**
	 * Created when the class loads, so getInstance normally returns this object; the null branch
	 * only rebuilds it if the field has been cleared.
	 */
	private static CKPHPAccessByRechargeGoogleWallet _m_cInstance = new CKPHPAccessByRechargeGoogleWallet();
	public static CKPHPAccessByRechargeGoogleWallet getInstance()
	{
		if(CKPHPAccessByRechargeGoogleWallet._m_cInstance == null)
		{
			CKPHPAccessByRechargeGoogleWallet._m_cInstance = new CKPHPAccessByRechargeGoogleWallet();
		}
		
		return CKPHPAccessByRechargeGoogleWallet._m_cInstance;
	}
	
	/**
	 * Returns at once, and the result arrives later through _callBack. A null callback is only
	 * logged, since there is nothing to report to. Any other null argument calls onFail
	 * synchronously, before a thread is started.
	 */
	public void sendGoogleWalletPayMsg(final String _signatureData , final String _signature, final String _orderID, final String _phpSignUrl, final _ICKPHPAccessByRechargeGoogleWallet _callBack)
	{
		ChuckLogMgr.getInstance().log("调用 CKPHPAccessByRechargeGoogleWallet sendGoogleWalletPayMsg接口发送Google Wallet给PHP进行验证");
		
		
		if(null == _callBack)
		{
			ChuckLogMgr.getInstance().logError("调用 CKPHPAccessByRechargeGoogleWallet sendGoogleWalletPayMsg接口失败 null == _callBack return ");
			return;
		}
		if(null == _signatureData || null == _signature || null == _orderID || null == _phpSignUrl )
		{
			ChuckLogMgr.getInstance().logError("调用 CKPHPAccessByRechargeGoogleWallet sendGoogleWalletPayMsg接口失败 null == _signatureData || null == _signature || null == _orderID || null == _phpSignUrl return ");
			_callBack.onFail();
			return;
		}
		
		
		
		Thread _sendThread = new Thread(new Runnable() {
			public void run() 
			{
				ChuckLogMgr.getInstance().log("Google充值回调 发送PHP充值验证 PHPURL:", _phpSignUrl );
		        HttpPost httpPost = new HttpPost(_phpSignUrl);		      		        
		        
				String signature_data = _signatureData;
				String signature = _signature;		        
				
			// The signature data is percent-encoded here and again by UrlEncodedFormEntity below.
			// After decoding the form, the server still sees it percent-encoded once, unlike
			// signature and orderID.
			signature_data = URLEncoder.encode(signature_data);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("signature_data", signature_data));
				params.add(new BasicNameValuePair("signature", signature));		
				params.add(new BasicNameValuePair("orderID", _orderID));
				
				try {
				
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					// A new DefaultHttpClient is built for each request. Only a 200 status goes on
					// to parse the body; any other status calls onFail.
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					{
						String result = EntityUtils.toString(httpResponse.getEntity());
						
		        		int state = -1;
		        		String signatureData = "";
		        		
		        		// The reply must be a JSON object holding both an int state and a
		        		// signature_data string. If either key is missing or the body is not JSON,
		        		// onFail is called even when state would have been 1000.
		        		try {
							JSONObject mObject = new JSONObject(result);
							state = mObject.getInt("state");
							signatureData = mObject.getString("signature_data");
						} catch (JSONException e1) {
							ChuckLogMgr.getInstance().log("PHP Google充值验证回调异常" + e1.toString());
							_callBack.onFail();
							e1.printStackTrace();
							return;
						}
						
		        		ChuckLogMgr.getInstance().log("PHP Google充值验证回调: state：" + state + "  signatureData:" + signatureData);
		        		// 1000 is the only success code: a reply with state 1000 continues, while
		        		// state 0 or any other value ends in onFail. The returned signature_data
		        		// is only logged.
		        		if(1000 == state)
		        		{
							ChuckLogMgr.getInstance().log("PHP Google充值验证回调 成功: " + result);
							String productID = "";
			        		String purchaseToken = "";
			        		try {
			        			// The token and product id come from the caller's unencoded
			        			// _signatureData, not from the reply. That string must itself be
			        			// JSON with purchaseToken and productId keys, or even a verified
			        			// purchase ends in onFail.
			        			JSONObject mObject = new JSONObject(_signatureData);
			        			purchaseToken = mObject.getString("purchaseToken");
			        			productID = mObject.getString("productId");
			        		}
			        		catch (JSONException e)
			        		{
			        			e.printStackTrace();
			        			ChuckLogMgr.getInstance().log("PHP Google充值验证回调 数据异常: " + e.toString());
			        			_callBack.onFail();
			        			return;
			        		}
			        		
			        		_callBack.onSuc(purchaseToken, productID, _signatureData);
						}
		        		else
		        		{		        		
			        		ChuckLogMgr.getInstance().log("GoogleWallet充值订单信息验证失败 state != 1000   state=" + state);
			        		_callBack.onFail();	
		        			
							return;
		        		}
						
					}
					else
					{
						ChuckLogMgr.getInstance().log("GoogleWallet充值订单信息验证失败 httpResponse.getStatusLine ().getStatusCode () ！= 200   StatusCode=" + httpResponse.getStatusLine ().getStatusCode ());
						_callBack.onFail();	
					}
				}
				catch (ClientProtocolException e) {
        			e.printStackTrace();
        			ChuckLogMgr.getInstance().log("PHP Google充值验证回调 数据异常: " + e.toString());
        			_callBack.onFail();
				}
				catch (IOException e) {
        			e.printStackTrace();
        			ChuckLogMgr.getInstance().log("PHP Google充值验证回调 数据异常: " + e.toString());
        			_callBack.onFail();
				}
				
			}
		});
		
		_sendThread.start();  
	}
	
}
