/*
 * Runs two guest-account requests against the server URL held in a CKPHPLoginPostData, each on a
 * new background thread that reports through a caller-supplied callback. login puts the device
 * UDID in a JSON object, URL-encodes it, RSA-encrypts it with the supplied public key, then
 * Base64-encodes and URL-encodes the result. It posts that together with the URL-encoded player
 * data and an MD5 sign over both plus the sign key. isBind posts the UDID as a form field and
 * reads the "msg" field of the JSON reply. Argument checks and encryption run on the calling
 * thread, so early failures call back there, while network results call back on the worker thread.
 */
package com.ck.lib.php.access.guestlogin;

import android.app.Activity;

import com.ck.lib.ckenum.PHPEnumLoginOperationType;
import com.ck.lib.php.access.CKPHPAccessData;
import com.ck.lib.php.access.CKPHPLoginPostData;
import com.ck.lib.tool.CKBase64Mgr;
import com.ck.lib.tool.CKMd5Mgr;
import com.ck.lib.tool.CKRSAProcess;
import com.ck.lib.tool.ChuckLogMgr;
import com.ck.lib.tool.openudid.CKOpenUDIDMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.PublicKey;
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
import org.json.JSONStringer;

/********************************************
 * 功能说明 
 * 与PHP交互类  游客模式
 *********************************************/
public final class CKPHPAccessByGuestLogin
{
	/**********************************************
	 * .变量
	 **********************************************/
	private static CKPHPAccessByGuestLogin	_m_cInstance = new CKPHPAccessByGuestLogin ();
	/**********************************************
	 * .类方法
	 **********************************************/
	/******************************
	 * 函数说明：实例化
	 * 返回值：    实例
	 ******************************/
	public static CKPHPAccessByGuestLogin getInstance ()
	{
		// The field is already set when the class loads, so this branch only acts if it were
		// cleared; instances carry no fields, so sharing one is harmless.
		if (null == _m_cInstance) {
			_m_cInstance = new CKPHPAccessByGuestLogin ();
		}
		return _m_cInstance;
	}
	/******************************
	 * 函数说明：登陆
	 * @param _activity: Activity
	 * @param _loginOperationType: PHPEnumLoginOperationType 类型
	 * 						登录类型
	 * @param _loginPostData: CKPHPLoginPostData 类型
	 * 						登录信息（必传，登录url、游客登录sign key、RSA 公钥等）
	 * @param _callBack: _ICKPHPAccessByGuestLoginCallBack 类型
	 * 						登录回调
	 ******************************/
	public void login (final Activity _activity, PHPEnumLoginOperationType _loginOperationType,
						final CKPHPLoginPostData _loginPostData,
						final _ICKPHPAccessByGuestLoginCallBack _callBack)
	{
		// Without a callback no result can be reported, so the call only logs and returns; the
		// other argument checks below report through onFail.
		if (null == _callBack) {
			ChuckLogMgr.getInstance ().logError ("调用 CKPHPAccessByGuestLogin login()接口失败，null == _callBack");
			return ;
		}
		if (null == _loginPostData || null == _loginOperationType || null == _activity) {
			ChuckLogMgr.getInstance ().logError ("调用 CKPHPAccessByGuestLogin login()接口失败，"+
												" _loginPostData == null || _loginOperationType == null "+
												" || _activity == null");
			_callBack.onFail ();
			return ;
		}
		ChuckLogMgr.getInstance ().log ("调用 游客登录接口 loginSignUrl= ", _loginPostData.getLoginSignUrl ());
		// 对于sdk方来说，登陆的是openudid
		JSONObject loginJson = new JSONObject ();
		// 游客使用openudid唯一标示
		try {
			// The UID is the OpenUDID obtained for this activity; this JSON is what gets
			// RSA-encrypted below.
			loginJson.put ("UID", CKOpenUDIDMgr.getInstance ().getUDID (_activity));
		} catch (JSONException e) {
			e.printStackTrace ();
			ChuckLogMgr.getInstance ()
				.logError ("调用 CKPHPAccessByGuestLogin login()接口失败，json 异常1 e:", e.toString ());
			return ;
		}
		ChuckLogMgr.getInstance ().log ("游客登录数据 loginJson = ", loginJson.toString ());
		// Player data comes from CKPHPAccessData with a null last argument; a null result aborts
		// with onFail before any network work starts.
		final JSONStringer phpPostData = CKPHPAccessData.getInstance ().getPHPPostData (_activity, _loginOperationType, 
																				_loginPostData, null);
		if (phpPostData == null) {
			ChuckLogMgr.getInstance ().logError ("调用 CKPHPAccessByGuestLogin login()接口失败， PostData == null");
			_callBack.onFail ();
			return ;
		}
		// Encoded once here, and UrlEncodedFormEntity encodes it again when the form is built, so
		// the field value the server decodes is this already-encoded string.
		final String phpPostDataUrlCode = URLEncoder.encode (phpPostData.toString ()); 
		ChuckLogMgr.getInstance ().log ("游客登录Post给PHP的数据：",phpPostData.toString ());
		PublicKey rsaPublicKey = null;
		
		try {
			// The key text from the login data is parsed into a PublicKey; any exception while
			// parsing ends the login with onFail.
			rsaPublicKey = CKRSAProcess.getInstance ().loadPublicKey (_loginPostData.getRSAPublicKey ());
		} catch (Exception e) {
			e.printStackTrace ();
			ChuckLogMgr.getInstance ().logError ("调用 CKPHPAccessByGuestLogin login()接口失败，json 异常2 e:", e.toString ());
			_callBack.onFail ();
			return ;
		}
		// The order is fixed: URL-encode the JSON, RSA-encrypt its bytes, Base64 the ciphertext,
		// then URL-encode the Base64 text, since Base64 may contain '+', '/' and '='.
		String loginData = URLEncoder.encode (loginJson.toString ());
		byte[] encryptedLoginData = CKRSAProcess.getInstance ().encryptData (loginData.getBytes (), rsaPublicKey);
		String loginRSASignStr = CKBase64Mgr.getInstance ().getBase64 (encryptedLoginData);
		final String loginRSASignUrnCode = URLEncoder.encode (loginRSASignStr);
		
		new Thread () {
			@Override
			public void run () {
				HttpPost httpPost = new HttpPost (_loginPostData.getLoginSignUrl ());
				// The sign covers exactly the strings posted as login_data and player_info,
				// followed by the sign key, joined with no separators; for example "A", "B" and
				// key "K" hash "ABK", and the key itself is never posted.
				String loginStr = loginRSASignUrnCode + phpPostDataUrlCode + _loginPostData.getLoginSignKey ();
				String sign = CKMd5Mgr.getInstance ().getMD5 (loginStr);
				List<NameValuePair> params = new ArrayList<NameValuePair> ();
				params.add (new BasicNameValuePair ("login_data", loginRSASignUrnCode));
				params.add (new BasicNameValuePair ("player_info", phpPostDataUrlCode));
				params.add (new BasicNameValuePair ("sign_type", "md5"));
				params.add (new BasicNameValuePair ("sign", sign));
				try {
					httpPost.setEntity (new UrlEncodedFormEntity (params, "UTF-8"));
					HttpResponse httpResponse = new DefaultHttpClient ().execute (httpPost);
					// Only HTTP 200 leads to parsing; any other status is logged with its code and
					// calls onFail.
					if (httpResponse.getStatusLine ().getStatusCode () == HttpStatus.SC_OK) {
						//http 数据成功
						String result = EntityUtils.toString (httpResponse.getEntity ());
						ChuckLogMgr.getInstance ().log ("游客账号登录 http post 数据成功 result=", result);
						try {
							JSONObject json = new JSONObject (result);
							// getInt throws JSONException when "state" is missing or not numeric,
							// which lands in the catch below and calls onFail; only state 1000
							// counts as success, and the whole raw reply text goes to onSuc.
							int state = json.getInt ("state");
							if (state == 1000) {
								ChuckLogMgr.getInstance ().log ("游客登录PHP验证成功");
								_callBack.onSuc (result);
							} else {
								ChuckLogMgr.getInstance ().log ("游客账号登录PHP验证失败");
								_callBack.onFail ();
							}
						} catch (JSONException e) {
							ChuckLogMgr.getInstance ().logError ("游客账号登录 http post 数据异常 e=", e.toString ());
							_callBack.onFail ();
							e.printStackTrace ();
						}
					} else {
						ChuckLogMgr.getInstance ().log ("游客账号登录 http post 数据失败 httpResponse.getStatusLine ().getStatusCode ()="
														+httpResponse.getStatusLine ().getStatusCode ());
						_callBack.onFail ();
					}
				} catch (ClientProtocolException e) {
					// Protocol and I/O errors both end in onFail, called from this worker thread.
					_callBack.onFail ();
					ChuckLogMgr.getInstance ().log ("游客账号登录 http post 数据异常 e:",e.toString ());
					e.printStackTrace ();
				} catch (IOException e) {
					_callBack.onFail ();
					ChuckLogMgr.getInstance ().log ("游客账号登录 http post 数据异常 e:",e.toString ());
					e.printStackTrace ();
				}
			}
		}.start ();
	}
	/******************************
	 * 函数说明：游客账号是否已经绑定
	 * @param _activity: Activity
	 * @param _loginPostData: CKPHPLoginPostData
	 * 						登录信息（必传，登录url、游客登录sign key、RSA 公钥等）
	 * @param _callBack: _ICKPHPAccessByGuestIsBindCallBack para true: 已经绑定|false: 未绑定
	 ******************************/
	public void isBind (final Activity _activity, final CKPHPLoginPostData _loginPostData, 
			final _ICKPHPAccessByGuestIsBindCallBack _callBack) {
		if (null == _callBack) {
			ChuckLogMgr.getInstance ().logError ("调用 CKPHPAccessByGuestLogin isBind()接口失败 null == _callBack return");
			return ;
		}
		if (null==_loginPostData || null == _activity) {
			ChuckLogMgr.getInstance ().logError ("调用CKPHPAccessByGuestLogin isBind()接口失败 null==_loginPostData "
																			+ "|| null == _activity");
			_callBack.onFail ();
			return ;
		}
		
		// Each call starts its own thread, and the whole request, including reading the UDID, runs
		// inside it.
		new Thread () {
			@Override
			public void run () {
				PrintWriter out = null;
				BufferedReader in = null;
				try {
					// This request reuses the login sign URL but goes through a plain
					// URLConnection, sending only the UDID with no encryption or sign.
					URL realUrl = new URL (_loginPostData.getLoginSignUrl ());
					// 打开和URL之间的连接
					URLConnection conn = realUrl.openConnection ();
					// 设置通用的请求属性
					conn.setRequestProperty ("accept", "*/*");
					conn.setRequestProperty ("connection", "Keep-Alive");
					conn.setRequestProperty ("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
					// 发送POST请求必须设置如下两行
					conn.setDoOutput (true);
					conn.setDoInput (true);
					// 获取URLConnection 对象对应的输出流
					out = new PrintWriter (conn.getOutputStream ());
					// 发送请求参数
					String param = "adid="+CKOpenUDIDMgr.getInstance ().getUDID (_activity);
					out.print (param);
					// flush out put 流的缓冲
					out.flush ();
					// 定义 BufferedReader 输入流来读取URL 的响应
					in = new BufferedReader (new InputStreamReader (conn.getInputStream ()));
					String result = "";
					String line;
					// readLine strips line terminators, so a multi-line reply is joined with no
					// separators before it is parsed.
					while ((line=in.readLine ()) != null) {
						result += line;
					}
					String getIsGuestBind = "";

					try {
						JSONObject jsonRoot = new JSONObject (result);
						// getString throws when "msg" is absent, which calls onFail.
						getIsGuestBind = jsonRoot.getString ("msg");

					} catch (JSONException e1) {
						e1.printStackTrace ();
						ChuckLogMgr.getInstance ().log ("查询游客账号绑定状态，PHP下发查询成功，result:"+result+
														" 解析数据异常："+
														e1.toString ());
						_callBack.onFail ();
						return ;
					}


					// The match is exact and case-sensitive: any other msg, such as "True" or "1",
					// is reported as not bound through onSuc(false) rather than as a failure.
					if ( getIsGuestBind.equals ("true") ) {
						ChuckLogMgr.getInstance ().log ("查询游客账号绑定状态：已经绑定");
						_callBack.onSuc (true);
					} else {
						ChuckLogMgr.getInstance ().log ("查询游客账号绑定状态：还没绑定");
						_callBack.onSuc (false);
					}
				} catch (Exception e) {
					// Any other exception, such as a malformed URL or a connection error, ends in
					// onFail.
					ChuckLogMgr.getInstance ().log ("查询游客账号绑定状态 异常："+e.toString ());
					e.printStackTrace ();
					_callBack.onFail ();
				} finally {
					// Runs whether the request succeeded or failed; each stream is closed only if
					// it was opened.
					try {
						if (null != out) {
							out.close ();
						}
						if (null != in) {
							in.close ();
						}
					} catch (IOException e2) {
						e2.printStackTrace ();
					}
				}
			}
		}.start ();
	}
}
