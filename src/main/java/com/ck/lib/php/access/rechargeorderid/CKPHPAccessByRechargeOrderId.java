/*
 * Requests a game order id from a recharge server over HTTP POST and reports the outcome through a
 * caller-supplied callback. Each public method first checks the callback, app id and post data,
 * then starts its own thread. That thread URL-encodes the post data fields, builds an MD5
 * signature over an alphabetically ordered key=value string ending in the recharge sign key, posts
 * the fields plus that signature as a UTF-8 form, and parses the JSON reply. A reply with state
 * 1000 calls onSuc with an order id and one extra value; every other outcome calls onFail. The
 * methods differ in amount format, optional signed fields and the reply key read for the extra
 * value.
 */
package com.ck.lib.php.access.rechargeorderid;

import com.ck.lib.php.access.CKPHPRechargeOrderIdPostData;
import com.ck.lib.tool.CKMd5Mgr;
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
 * 通过充值获得订单id 的php 接口
 * 
 */
public final class CKPHPAccessByRechargeOrderId {

	/**
	 * Created when the class loads; the methods keep all request data in arguments and locals, so
	 * this shared instance holds no per-request state between calls.
	 */
	private static CKPHPAccessByRechargeOrderId _m_cInstance = new CKPHPAccessByRechargeOrderId();

	/**
	 * Returns the shared instance; the null branch creates one only if the field is null, which
	 * the field initializer already avoids at class load.
	 */
	public static CKPHPAccessByRechargeOrderId getInstance() {
		if (null == _m_cInstance) {
			_m_cInstance = new CKPHPAccessByRechargeOrderId();
		}
		return _m_cInstance;
	}

	/**
	 * 通过php 获得充值的订单号
	 * 
	 * @param _sdkAppId
	 *            在游戏控制台内查看的APPID
	 * @param _rechargePostData
	 * @param _callBack
	 */
	public void getRechargeOrderId(final String _sdkAppId, final CKRechargeOrderIdSDKExtendData _sdkExtendData,
			final CKPHPRechargeOrderIdPostData _rechargePostData,
			final _ICKPHPAccessByRechargeOrderIdCallBack _callBack) {

		// Checked first because every result, success or failure, is reported only through the
		// callback; without one the method logs an error and returns before any request is
		// started.
		if (null == _callBack) {
			ChuckLogMgr.getInstance()
					.logError(
							"调用获取游戏订单号接口失败， null == _callBack return ");
			return;
		}

		// The app id and post data are read later on the background thread; if either is null the
		// method logs and returns, and the callback is never invoked for this case, so callers get
		// no onFail here.
		if (null == _sdkAppId || null == _rechargePostData) {
			ChuckLogMgr
					.getInstance()
					.logError(
							"调用获取游戏订单号接口失败 ，null == _sdkAppId || null == _rechargePostData return");
			return;
		}

		ChuckLogMgr.getInstance().log("调用获取游戏订单号接口");

		// A new thread per call lets the method return at once; onSuc or onFail later runs on this
		// thread, not the caller's, so callers that touch UI or shared state must hand the result
		// over themselves.
		new Thread() {
			public void run() {

				// 通过服务器进行从签名 来得到cporderid

				HttpPost httpPost = new HttpPost(_rechargePostData.getRechargeSignUrl());
				// 组拼充值参数
				String adfrom1 = URLEncoder.encode(_rechargePostData.getAdfrom1());
				// Every value is URL-encoded with the platform default charset before it is signed
				// or posted; a getter returning null makes URLEncoder.encode throw, ending the
				// thread before either callback runs, so all post data getters must return
				// non-null values.
				String adfrom2 = URLEncoder.encode(_rechargePostData.getAdfrom2());
				String gameid = URLEncoder.encode(_rechargePostData.getGameId());
				String app_id = URLEncoder.encode(_sdkAppId);
				String uid = URLEncoder.encode(_rechargePostData.getAccountId());
				String cid = URLEncoder.encode(_rechargePostData.getPlayerId());
				// The RMB amount is used exactly as supplied, e.g. "6"; two of the other methods
				// append ".00" before encoding instead.
				String amount = URLEncoder.encode(_rechargePostData.getRMBMoney());
				// Posted as RechargeUSPrice but left out of the signed text, so changing it does
				// not change the digest.
				String rechargeUSPrice = URLEncoder.encode(_rechargePostData.getUSMoney());
				String crystal = URLEncoder.encode(_rechargePostData.getCurrency());
				String server_id = URLEncoder.encode(_rechargePostData.getServerId());
				String quantity = URLEncoder.encode(_rechargePostData.getNum());
				String productid = URLEncoder.encode(_rechargePostData.getGameProductId());
				String carrier = URLEncoder.encode(_rechargePostData.getCarrier());
				String platform = URLEncoder.encode(_rechargePostData.getPlatformId());
				String sdkProductId = URLEncoder.encode(_rechargePostData.getSDKProductID());
				// Stays null unless extend data is present and non-empty; it then decides both the
				// second signature and whether the sdkextend field is posted.
				String sdkextend = null;
				// Like the US price, gameextinfo is posted but not signed.
				String gameextinfo = URLEncoder.encode(_rechargePostData.getGameExtInfo());
				// Keys appear in alphabetical order, joined with & in key=value form, and the sign
				// key is appended straight after the uid value with no separator, e.g.
				// "…&server_id=3&uid=42" followed directly by the key; reordering keys or adding a
				// separator changes the digest.
				String sign = "adfrom=" + adfrom1 + "&adfrom2=" + adfrom2 + "&amount=" + amount + "&app_id=" + app_id
						+ "&carrier=" + carrier + "&cid=" + cid + "&crystal=" + crystal + "&gameid=" + gameid
						+ "&platform=" + platform + "&productid=" + productid + "&quantity=" + quantity
						+ "&sdkproductid=" + sdkProductId + "&server_id=" + server_id + "&uid=" + uid
						+ _rechargePostData.getRechargeSignKey();
				// Only this digest from CKMd5Mgr is posted; the sign key itself never leaves the
				// client.
				sign = CKMd5Mgr.getInstance().getMD5(sign);
				// When extend data is non-null and non-empty, the first digest is discarded and
				// recomputed with sdkextend inserted between quantity and sdkproductid to keep
				// alphabetical order; e.g. extend "a=1" is encoded to "a%3D1" and signed as
				// "…&quantity=1&sdkextend=a%3D1&sdkproductid=…".
				if ((null != _sdkExtendData && null != _sdkExtendData.getSDKExtendData())
						&& !_sdkExtendData.getSDKExtendData().isEmpty()) {
					sdkextend = URLEncoder.encode(_sdkExtendData.getSDKExtendData());
					sign = "adfrom=" + adfrom1 + "&adfrom2=" + adfrom2 + "&amount=" + amount + "&app_id=" + app_id
							+ "&carrier=" + carrier + "&cid=" + cid + "&crystal=" + crystal + "&gameid=" + gameid
							+ "&platform=" + platform + "&productid=" + productid + "&quantity=" + quantity
							+ "&sdkextend=" + sdkextend + "&sdkproductid=" + sdkProductId + "&server_id=" + server_id + "&uid=" + uid
							+ _rechargePostData.getRechargeSignKey();
					sign = CKMd5Mgr.getInstance().getMD5(sign);
				}

				// Logs the raw extend value, or null when no extend object was passed.
				ChuckLogMgr.getInstance().log("获取游戏订单号 _sdkExtendData=",
						null == _sdkExtendData ? null : _sdkExtendData.getSDKExtendData());
				ChuckLogMgr.getInstance().log("获取游戏订单号 sign=", sign);

				// Posting order does not affect the signature; the signed values are posted
				// unchanged, plus two unsigned fields and the digest.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("adfrom", adfrom1));
				params.add(new BasicNameValuePair("gameid", gameid));
				params.add(new BasicNameValuePair("app_id", app_id));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("cid", cid));
				params.add(new BasicNameValuePair("amount", amount));
				params.add(new BasicNameValuePair("RechargeUSPrice", rechargeUSPrice));
				params.add(new BasicNameValuePair("crystal", crystal));
				params.add(new BasicNameValuePair("server_id", server_id));
				params.add(new BasicNameValuePair("quantity", quantity));
				params.add(new BasicNameValuePair("productid", productid));
				params.add(new BasicNameValuePair("carrier", carrier));
				params.add(new BasicNameValuePair("platform", platform));
				params.add(new BasicNameValuePair("adfrom2", adfrom2));
				params.add(new BasicNameValuePair("sdkproductid", sdkProductId));
				params.add(new BasicNameValuePair("gameextinfo", gameextinfo));
				// Uses the same condition that triggered the second signature, since encoding a
				// non-empty string yields a non-empty string; sdkextend is posted exactly when it
				// was signed.
				if (null != sdkextend && !sdkextend.isEmpty()) {
					params.add(new BasicNameValuePair("sdkextend", sdkextend));
				}
				params.add(new BasicNameValuePair("sign", sign));

				try {
					// UrlEncodedFormEntity form-encodes the already URL-encoded values again as
					// UTF-8, so a value such as "a%3D1" is sent on the wire as "a%253D1".
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					// A fresh DefaultHttpClient with default settings is built for each request;
					// the call blocks this background thread until a response arrives or an I/O
					// exception is thrown.
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
					// Only status 200 leads to reading the body; any other code, redirects and
					// server errors included, is logged and reported as onFail.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// EntityUtils.toString decodes with the charset the response declares,
						// falling back to ISO-8859-1 when none is given.
						String result = EntityUtils.toString(httpResponse.getEntity());
						ChuckLogMgr.getInstance().log("申请游戏订单号 http post 数据成功 result:", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// getInt throws JSONException when state is missing or not numeric,
							// and the catch below turns that into onFail; the body must also be a
							// JSON object, not an array.
							int statas = jsonObject.getInt("state");
							// Only 1000 counts as success; any other state value ends in onFail
							// without reading further keys.
							if (1000 == statas) {
								// 成功得到订单号
								String order = "";
								String sdkValue = "";
								// Both reply keys are optional here: a missing cporderid or
								// sdkvalue reaches onSuc as an empty string, so callers must treat
								// "" as no value.
								if (jsonObject.has("cporderid")) {
									order = jsonObject.getString("cporderid");
								}
								if (jsonObject.has("sdkvalue")) {
									sdkValue = jsonObject.getString("sdkvalue");
								}

								ChuckLogMgr.getInstance().log("申请游戏订单号成功 订单号：", order, " sdkValue:", sdkValue);
								_callBack.onSuc(order, sdkValue);

							} else {
								ChuckLogMgr.getInstance().log("申请游戏订单号失败 ");
								_callBack.onFail();
								return;
							}

						} catch (JSONException e) {
							// Unparsable bodies and bad state fields end here; after logging, the
							// caller sees the same onFail as a non-1000 state.
							e.printStackTrace();
							ChuckLogMgr.getInstance().log("申请游戏订单号失败 解析数据异常：", e.toString());
							_callBack.onFail();
							return;
						}

					} else {
						ChuckLogMgr
								.getInstance()
								.log("申请游戏订单号 http post 数据失败 httpResponse.getStatusLine ().getStatusCode ()="
										+ httpResponse.getStatusLine().getStatusCode());
						_callBack.onFail();
						return;
					}
				} catch (ClientProtocolException e) {
					// Protocol and I/O failures, such as an unreachable sign URL, are handled
					// alike: logged as errors and reported through onFail.
					e.printStackTrace();
					ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
					_callBack.onFail();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
					_callBack.onFail();
					return;
				}
			}
		}.start();
	}

	/**
	 * 通过php 获得充值的订单号
	 * 
	 * @param _sdkAppId
	 *            在游戏控制台内查看的APPID
	 * @param _rechargePostData
	 * @param _callBack
	 */
	public void getUCRechargeOrderId(final String _sdkAppId, final CKPHPRechargeOrderIdPostData _rechargePostData,
			final String _ucAccountID, final _ICKPHPAccessByRechargeOrderIdCallBack _callBack) {

		if (null == _callBack) {
			ChuckLogMgr.getInstance()
					.logError(
							"调用获取游戏订单号接口失败， null == _callBack return ");
			return;
		}

		if (null == _sdkAppId || null == _rechargePostData) {
			ChuckLogMgr
					.getInstance()
					.logError(
							"调用获取游戏订单号接口失败 ，null == _sdkAppId || null == _rechargePostData return");
			return;
		}

		ChuckLogMgr.getInstance().log("调用申请游戏订单号");

		new Thread() {
			public void run() {

				// 通过服务器进行从签名 来得到cporderid

				HttpPost httpPost = new HttpPost(_rechargePostData.getRechargeSignUrl());
				// 组拼充值参数
				String adfrom1 = URLEncoder.encode(_rechargePostData.getAdfrom1());
				String adfrom2 = URLEncoder.encode(_rechargePostData.getAdfrom2());
				String gameid = URLEncoder.encode(_rechargePostData.getGameId());
				String app_id = URLEncoder.encode(_sdkAppId);
				String uid = URLEncoder.encode(_rechargePostData.getAccountId());
				String cid = URLEncoder.encode(_rechargePostData.getPlayerId());
				// Appends ".00" before encoding, so "6" is both signed and posted as "6.00"; a
				// value that already carries decimals, e.g. "6.00", becomes "6.00.00".
				String amount = URLEncoder.encode(_rechargePostData.getRMBMoney() + ".00");
				String rechargeUSPrice = URLEncoder.encode(_rechargePostData.getUSMoney());
				String crystal = URLEncoder.encode(_rechargePostData.getCurrency());
				String server_id = URLEncoder.encode(_rechargePostData.getServerId());
				String quantity = URLEncoder.encode(_rechargePostData.getNum());
				String productid = URLEncoder.encode(_rechargePostData.getGameProductId());
				String carrier = URLEncoder.encode(_rechargePostData.getCarrier());
				String platform = URLEncoder.encode(_rechargePostData.getPlatformId());
				String sdkProductId = URLEncoder.encode(_rechargePostData.getSDKProductID());
				// Must be non-null: a null value makes URLEncoder.encode throw on the background
				// thread, ending it before any callback runs.
				String ucAccountId = URLEncoder.encode(_ucAccountID);
				String gameextinfo = URLEncoder.encode(_rechargePostData.getGameExtInfo());
				// This method has no extend-data branch; uc_sid is signed once, placed
				// alphabetically between server_id and uid, so the single digest covers it.
				String sign = "adfrom=" + adfrom1 + "&adfrom2=" + adfrom2 + "&amount=" + amount + "&app_id=" + app_id
						+ "&carrier=" + carrier + "&cid=" + cid + "&crystal=" + crystal + "&gameid=" + gameid
						+ "&platform=" + platform + "&productid=" + productid + "&quantity=" + quantity
						+ "&sdkproductid=" + sdkProductId + "&server_id=" + server_id + "&uc_sid=" + ucAccountId
						+ "&uid=" + uid + _rechargePostData.getRechargeSignKey();
				sign = CKMd5Mgr.getInstance().getMD5(sign);
				ChuckLogMgr.getInstance().log("获取游戏订单号 sign=", sign);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("adfrom", adfrom1));
				params.add(new BasicNameValuePair("gameid", gameid));
				params.add(new BasicNameValuePair("app_id", app_id));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("cid", cid));
				params.add(new BasicNameValuePair("amount", amount));
				params.add(new BasicNameValuePair("RechargeUSPrice", rechargeUSPrice));
				params.add(new BasicNameValuePair("crystal", crystal));
				params.add(new BasicNameValuePair("server_id", server_id));
				params.add(new BasicNameValuePair("quantity", quantity));
				params.add(new BasicNameValuePair("productid", productid));
				params.add(new BasicNameValuePair("carrier", carrier));
				params.add(new BasicNameValuePair("platform", platform));
				params.add(new BasicNameValuePair("adfrom2", adfrom2));
				// Posted with the same encoded value that went into the signed text.
				params.add(new BasicNameValuePair("uc_sid", ucAccountId));
				params.add(new BasicNameValuePair("sdkproductid", sdkProductId));
				params.add(new BasicNameValuePair("gameextinfo", gameextinfo));
				params.add(new BasicNameValuePair("sign", sign));

				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(httpResponse.getEntity());
						ChuckLogMgr.getInstance().log("申请游戏订单号 http post 数据成功 result:", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int statas = jsonObject.getInt("state");
							if (1000 == statas) {
								// 成功得到订单号
								String order = jsonObject.getString("cporderid");
								String sdkValue = jsonObject.getString("uc_sign");
								ChuckLogMgr.getInstance().log("申请游戏订单号成功 订单号：", order, " SDKValue:", sdkValue);
								_callBack.onSuc(order, sdkValue);
							} else {
								ChuckLogMgr.getInstance().log("申请游戏订单号失败 ");
								_callBack.onFail();
								return;
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// Parse failures are logged at error level here, and callers still
							// receive a plain onFail.
							ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
							_callBack.onFail();
							return;
						}

					} else {
						ChuckLogMgr
								.getInstance()
								.log("申请游戏订单号 http post 数据失败 httpResponse.getStatusLine ().getStatusCode ()="
										+ httpResponse.getStatusLine().getStatusCode());
						_callBack.onFail();
						return;
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
					_callBack.onFail();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
					_callBack.onFail();
					return;
				}
			}
		}.start();
	}

	/**
	 * 通过php 获得充值的订单号
	 * 
	 * @param _sdkAppId
	 *            在游戏控制台内查看的APPID
	 * @param _rechargePostData
	 * @param _callBack
	 */
	public void getHuaWeiRechargeOrderId(final String _sdkAppId, final CKRechargeOrderIdSDKExtendData _sdkExtendData,
			final CKPHPRechargeOrderIdPostData _rechargePostData,
			final _ICKPHPAccessByRechargeOrderIdCallBack _callBack) {

		if (null == _callBack) {
			ChuckLogMgr.getInstance()
					.logError(
							"调用获取游戏订单号接口失败， null == _callBack return ");
			return;
		}

		if (null == _sdkAppId || null == _rechargePostData) {
			ChuckLogMgr
					.getInstance()
					.logError(
							"调用获取游戏订单号接口失败 ，null == _sdkAppId || null == _rechargePostData return");
			return;
		}

		ChuckLogMgr.getInstance().log("调用获取游戏订单号接口");

		new Thread() {
			public void run() {

				// 通过服务器进行从签名 来得到cporderid

				HttpPost httpPost = new HttpPost(_rechargePostData.getRechargeSignUrl());
				// 组拼充值参数
				String adfrom1 = URLEncoder.encode(_rechargePostData.getAdfrom1());
				String adfrom2 = URLEncoder.encode(_rechargePostData.getAdfrom2());
				String gameid = URLEncoder.encode(_rechargePostData.getGameId());
				String app_id = URLEncoder.encode(_sdkAppId);
				String uid = URLEncoder.encode(_rechargePostData.getAccountId());
				String cid = URLEncoder.encode(_rechargePostData.getPlayerId());
				// Same ".00" suffix as the method taking _ucAccountID, so an amount of "6" is
				// signed and posted as "6.00".
				String amount = URLEncoder.encode(_rechargePostData.getRMBMoney() + ".00");
				String rechargeUSPrice = URLEncoder.encode(_rechargePostData.getUSMoney());
				String crystal = URLEncoder.encode(_rechargePostData.getCurrency());
				String server_id = URLEncoder.encode(_rechargePostData.getServerId());
				String quantity = URLEncoder.encode(_rechargePostData.getNum());
				String productid = URLEncoder.encode(_rechargePostData.getGameProductId());
				String carrier = URLEncoder.encode(_rechargePostData.getCarrier());
				String platform = URLEncoder.encode(_rechargePostData.getPlatformId());
				String sdkProductId = URLEncoder.encode(_rechargePostData.getSDKProductID());
				String sdkextend = null;
				String gameextinfo = URLEncoder.encode(_rechargePostData.getGameExtInfo());
				String sign = "adfrom=" + adfrom1 + "&adfrom2=" + adfrom2 + "&amount=" + amount + "&app_id=" + app_id
						+ "&carrier=" + carrier + "&cid=" + cid + "&crystal=" + crystal + "&gameid=" + gameid
						+ "&platform=" + platform + "&productid=" + productid + "&quantity=" + quantity
						+ "&sdkproductid=" + sdkProductId + "&server_id=" + server_id + "&uid=" + uid
						+ _rechargePostData.getRechargeSignKey();
				sign = CKMd5Mgr.getInstance().getMD5(sign);
				// Same extend-data rule as getRechargeOrderId: a non-empty value replaces the
				// first digest with one that includes sdkextend between quantity and sdkproductid.
				if ((null != _sdkExtendData && null != _sdkExtendData.getSDKExtendData())
						&& !_sdkExtendData.getSDKExtendData().isEmpty()) {
					sdkextend = URLEncoder.encode(_sdkExtendData.getSDKExtendData());
					sign = "adfrom=" + adfrom1 + "&adfrom2=" + adfrom2 + "&amount=" + amount + "&app_id=" + app_id
							+ "&carrier=" + carrier + "&cid=" + cid + "&crystal=" + crystal + "&gameid=" + gameid
							+ "&platform=" + platform + "&productid=" + productid + "&quantity=" + quantity
							+ "&sdkextend=" + sdkextend + "&sdkproductid=" + sdkProductId + "&server_id=" + server_id
							+ "&uid=" + uid + _rechargePostData.getRechargeSignKey();
					sign = CKMd5Mgr.getInstance().getMD5(sign);
				}

				// Unlike getRechargeOrderId, only the final digest is logged here, not the extend
				// value.
				ChuckLogMgr.getInstance().log("获取游戏订单号 sign=", sign);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("adfrom", adfrom1));
				params.add(new BasicNameValuePair("gameid", gameid));
				params.add(new BasicNameValuePair("app_id", app_id));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("cid", cid));
				params.add(new BasicNameValuePair("amount", amount));
				params.add(new BasicNameValuePair("RechargeUSPrice", rechargeUSPrice));
				params.add(new BasicNameValuePair("crystal", crystal));
				params.add(new BasicNameValuePair("server_id", server_id));
				params.add(new BasicNameValuePair("quantity", quantity));
				params.add(new BasicNameValuePair("productid", productid));
				params.add(new BasicNameValuePair("carrier", carrier));
				params.add(new BasicNameValuePair("platform", platform));
				params.add(new BasicNameValuePair("adfrom2", adfrom2));
				params.add(new BasicNameValuePair("sdkproductid", sdkProductId));
				params.add(new BasicNameValuePair("gameextinfo", gameextinfo));
				if (null != sdkextend && !sdkextend.isEmpty()) {
					params.add(new BasicNameValuePair("sdkextend", sdkextend));
				}
				params.add(new BasicNameValuePair("sign", sign));

				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(httpResponse.getEntity());
						ChuckLogMgr.getInstance().log("申请游戏订单号 http post 数据成功 result:", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int statas = jsonObject.getInt("state");
							if (1000 == statas) {
								// 成功得到订单号
								String order = "";
								String sdkValue = "";
								if (jsonObject.has("cporderid")) {
									order = jsonObject.getString("cporderid");
								}
								// The extra value for onSuc comes from the reply's sign key rather
								// than sdkvalue; both keys stay optional and default to the empty
								// string.
								if (jsonObject.has("sign")) {
									sdkValue = jsonObject.getString("sign");
								}

								ChuckLogMgr.getInstance().log("申请游戏订单号成功 订单号：", order, " sdkValue:", sdkValue);
								_callBack.onSuc(order, sdkValue);

							} else {
								ChuckLogMgr.getInstance().log("申请游戏订单号失败 ");
								_callBack.onFail();
								return;
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ChuckLogMgr.getInstance().log("申请游戏订单号失败 解析数据异常：", e.toString());
							_callBack.onFail();
							return;
						}

					} else {
						ChuckLogMgr
								.getInstance()
								.log("申请游戏订单号 http post 数据失败 httpResponse.getStatusLine ().getStatusCode ()="
										+ httpResponse.getStatusLine().getStatusCode());
						_callBack.onFail();
						return;
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
					_callBack.onFail();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
					_callBack.onFail();
					return;
				}
			}
		}.start();
	}

	/**
	 * 通过php 获得充值的订单号
	 * 
	 * @param _sdkAppId
	 *            在游戏控制台内查看的APPID
	 * @param _rechargePostData
	 * @param _callBack
	 */
	public void getVivoRechargeOrderId(final String _sdkAppId, final CKRechargeOrderIdSDKExtendData _sdkExtendData,
			final CKPHPRechargeOrderIdPostData _rechargePostData,
			final _ICKPHPAccessByRechargeOrderIdCallBack _callBack) {

		if (null == _callBack) {
			ChuckLogMgr.getInstance()
					.logError(
							"调用获取游戏订单号接口失败， null == _callBack return ");
			return;
		}

		if (null == _sdkAppId || null == _rechargePostData) {
			ChuckLogMgr
					.getInstance()
					.logError(
							"调用获取游戏订单号接口失败 ，null == _sdkAppId || null == _rechargePostData return");
			return;
		}

		ChuckLogMgr.getInstance().log("调用获取游戏订单号接口");

		new Thread() {
			public void run() {

				// 通过服务器进行从签名 来得到cporderid

				HttpPost httpPost = new HttpPost(_rechargePostData.getRechargeSignUrl());
				// 组拼充值参数
				String adfrom1 = URLEncoder.encode(_rechargePostData.getAdfrom1());
				String adfrom2 = URLEncoder.encode(_rechargePostData.getAdfrom2());
				String gameid = URLEncoder.encode(_rechargePostData.getGameId());
				String app_id = URLEncoder.encode(_sdkAppId);
				String uid = URLEncoder.encode(_rechargePostData.getAccountId());
				String cid = URLEncoder.encode(_rechargePostData.getPlayerId());
				// The amount is used unchanged, as in getRechargeOrderId; the request this method
				// sends matches that method's, and only the reply key for the extra value differs.
				String amount = URLEncoder.encode(_rechargePostData.getRMBMoney());
				String rechargeUSPrice = URLEncoder.encode(_rechargePostData.getUSMoney());
				String crystal = URLEncoder.encode(_rechargePostData.getCurrency());
				String server_id = URLEncoder.encode(_rechargePostData.getServerId());
				String quantity = URLEncoder.encode(_rechargePostData.getNum());
				String productid = URLEncoder.encode(_rechargePostData.getGameProductId());
				String carrier = URLEncoder.encode(_rechargePostData.getCarrier());
				String platform = URLEncoder.encode(_rechargePostData.getPlatformId());
				String sdkProductId = URLEncoder.encode(_rechargePostData.getSDKProductID());
				String sdkextend = null;
				String gameextinfo = URLEncoder.encode(_rechargePostData.getGameExtInfo());
				String sign = "adfrom=" + adfrom1 + "&adfrom2=" + adfrom2 + "&amount=" + amount + "&app_id=" + app_id
						+ "&carrier=" + carrier + "&cid=" + cid + "&crystal=" + crystal + "&gameid=" + gameid
						+ "&platform=" + platform + "&productid=" + productid + "&quantity=" + quantity
						+ "&sdkproductid=" + sdkProductId + "&server_id=" + server_id + "&uid=" + uid
						+ _rechargePostData.getRechargeSignKey();
				sign = CKMd5Mgr.getInstance().getMD5(sign);
				if ((null != _sdkExtendData && null != _sdkExtendData.getSDKExtendData())
						&& !_sdkExtendData.getSDKExtendData().isEmpty()) {
					sdkextend = URLEncoder.encode(_sdkExtendData.getSDKExtendData());
					sign = "adfrom=" + adfrom1 + "&adfrom2=" + adfrom2 + "&amount=" + amount + "&app_id=" + app_id
							+ "&carrier=" + carrier + "&cid=" + cid + "&crystal=" + crystal + "&gameid=" + gameid
							+ "&platform=" + platform + "&productid=" + productid + "&quantity=" + quantity
							+ "&sdkextend=" + sdkextend + "&sdkproductid=" + sdkProductId + "&server_id=" + server_id
							+ "&uid=" + uid + _rechargePostData.getRechargeSignKey();
					sign = CKMd5Mgr.getInstance().getMD5(sign);
				}

				ChuckLogMgr.getInstance().log("获取游戏订单号 sign=", sign);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("adfrom", adfrom1));
				params.add(new BasicNameValuePair("gameid", gameid));
				params.add(new BasicNameValuePair("app_id", app_id));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("cid", cid));
				params.add(new BasicNameValuePair("amount", amount));
				params.add(new BasicNameValuePair("RechargeUSPrice", rechargeUSPrice));
				params.add(new BasicNameValuePair("crystal", crystal));
				params.add(new BasicNameValuePair("server_id", server_id));
				params.add(new BasicNameValuePair("quantity", quantity));
				params.add(new BasicNameValuePair("productid", productid));
				params.add(new BasicNameValuePair("carrier", carrier));
				params.add(new BasicNameValuePair("platform", platform));
				params.add(new BasicNameValuePair("adfrom2", adfrom2));
				params.add(new BasicNameValuePair("sdkproductid", sdkProductId));
				params.add(new BasicNameValuePair("gameextinfo", gameextinfo));
				if (null != sdkextend && !sdkextend.isEmpty()) {
					params.add(new BasicNameValuePair("sdkextend", sdkextend));
				}
				params.add(new BasicNameValuePair("sign", sign));

				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(httpResponse.getEntity());
						ChuckLogMgr.getInstance().log("申请游戏订单号 http post 数据成功 result:", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int statas = jsonObject.getInt("state");
							if (1000 == statas) {
								// 成功得到订单号
								String order = "";
								String sdkValue = "";
								if (jsonObject.has("cporderid")) {
									order = jsonObject.getString("cporderid");
								}
								// Reads sign, not sdkvalue, for the extra value; a missing key
								// leaves the empty-string default passed to onSuc.
								if (jsonObject.has("sign")) {
									sdkValue = jsonObject.getString("sign");
								}

								ChuckLogMgr.getInstance().log("申请VIVO游戏订单号成功 订单号：", order, " sdkValue:", sdkValue);
								_callBack.onSuc(order, sdkValue);

							} else {
								ChuckLogMgr.getInstance().log("申请游戏订单号失败 ");
								_callBack.onFail();
								return;
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ChuckLogMgr.getInstance().log("申请游戏订单号失败 解析数据异常：", e.toString());
							_callBack.onFail();
							return;
						}

					} else {
						// Non-200 responses are logged with their status code before onFail, and
						// the body is never read.
						ChuckLogMgr
								.getInstance()
								.log("申请游戏订单号 http post 数据失败 httpResponse.getStatusLine ().getStatusCode ()="
										+ httpResponse.getStatusLine().getStatusCode());
						_callBack.onFail();
						return;
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
					_callBack.onFail();
					return;
				} catch (IOException e) {
					// I/O errors while sending or reading are logged and reported through onFail,
					// after which the thread ends.
					e.printStackTrace();
					ChuckLogMgr.getInstance().logError("申请游戏订单号失败 解析数据异常：", e.toString());
					_callBack.onFail();
					return;
				}
			}
		}.start();
	}
}
