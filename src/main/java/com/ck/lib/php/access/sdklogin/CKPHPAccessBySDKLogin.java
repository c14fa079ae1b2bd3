/*
 * Sends an SDK login, bind or guest login request to a PHP server over HTTP POST and reports the
 * outcome through _ICKPHPAccessBySDKLoginCallBack. Both entry points check their arguments on the
 * caller's thread. They build a player_info payload from CKPHPAccessData, URL-encode it with the
 * login JSON, and compute an MD5 sign over the encoded strings, the SDK app id and a sign key. The
 * guest path first RSA-encrypts and Base64-encodes the login JSON before signing. The POST and the
 * parsing of the response run on a new Thread, where the response's state code selects which
 * callback fires.
 */
package com.ck.lib.php.access.sdklogin;

import android.app.Activity;

import com.ck.lib.ckenum.PHPEnumLoginOperationType;
import com.ck.lib.php.access.CKPHPAccessData;
import com.ck.lib.php.access.CKPHPLoginPostData;
import com.ck.lib.tool.CKBase64Mgr;
import com.ck.lib.tool.CKMd5Mgr;
import com.ck.lib.tool.CKRSAProcess;
import com.ck.lib.tool.ChuckLogMgr;

import java.io.IOException;
import java.net.URLDecoder;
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

/**
 * 使用第三方 SDK 登录 或 游客登录
 */
public final class CKPHPAccessBySDKLogin {
    /**
     * Created when the class loads; the class keeps no other fields, so concurrent login calls
     * share no state through this object.
     */
    private static CKPHPAccessBySDKLogin _m_cInstance = new CKPHPAccessBySDKLogin();

    /**
     * The null branch only runs if the field has been cleared, because the field is already set
     * when the class loads.
     */
    public static CKPHPAccessBySDKLogin getInstance() {
        if (_m_cInstance == null) {
            _m_cInstance = new CKPHPAccessBySDKLogin();
        }
        return _m_cInstance;
    }

    // SDK 账号登录、绑定、强制绑定
    public void login(final Activity _activity, PHPEnumLoginOperationType _loginOperationType, final String _sdkAppID, final CKPHPLoginPostData _loginPostData, JSONObject _loginJsons, final _ICKPHPAccessBySDKLoginCallBack _callBack) {
        // With no callback there is nowhere to report failure, so the call only logs and returns.
        if (_callBack == null) {
            ChuckLogMgr.getInstance().logError("CKPHPAccessBySDKLogin 登录失败 null == _callBack");
            return;
        }
        // Validation failures are reported synchronously on the caller's thread through
        // onLoginFail, before any network thread is started.
        if (null == _loginPostData || null == _loginJsons || null == _loginOperationType || _activity == null) {
            ChuckLogMgr.getInstance().logError("CKPHPAccessBySDKLogin 登录失败 null == _loginPostData || null == _loginJsons || null == _loginOperationType || _activity == null");
            _callBack.onLoginFail();
            return;
        }
        ChuckLogMgr.getInstance().log("调用SDK登录接口 oprationType = ", _loginOperationType.toString(), " sdkAppID=", _sdkAppID," url=", _loginPostData.getLoginSignUrl()," loginjson=", _loginJsons.toString());
        // getPHPPostData may return null; that case is caught just below because the encoded
        // string is then null too.
        JSONStringer phpPostData = CKPHPAccessData.getInstance().getPHPPostData(_activity, _loginOperationType, _loginPostData, null);
        String phpPostDataUrlCode = null == phpPostData ? null : URLEncoder.encode(phpPostData.toString());
        if (null == phpPostDataUrlCode) {
            ChuckLogMgr.getInstance().logError("CKPHPAccessBySDKLogin 登录失败 phpPostDataUrlCode == null");
            _callBack.onLoginFail();
            return;
        }
        // The login JSON is URL-encoded once here, and this same string is both signed and sent,
        // so the sign matches the field value.
        String LoginDataUrlCode = URLEncoder.encode(_loginJsons.toString());
        // 签名密钥不写入日志
        ChuckLogMgr.getInstance().log("SDK登录sign原串：", LoginDataUrlCode + phpPostDataUrlCode + _sdkAppID);
        // The MD5 input is the encoded login data, then the encoded player info, then the app id,
        // then the sign key, in that order. For example, "L" + "P" + "42" + key; reordering the
        // parts or encoding them differently changes the sign.
        final String sign = CKMd5Mgr.getInstance().getMD5(LoginDataUrlCode + phpPostDataUrlCode + _sdkAppID + _loginPostData.getLoginSignKey());
        ChuckLogMgr.getInstance().log("SDK登录 sign = ",sign);
        // Each call starts its own thread for the blocking HTTP work, so every callback after this
        // point runs on that thread, not on the Activity's UI thread.
        new Thread() {
            @Override
            public void run() {
                // 每次在使用前创建一个http请求:添加URL参数对象
                final HttpPost httpPost = new HttpPost(_loginPostData.getLoginSignUrl());
                // 一：使用NameValuePair来保存要传递的Post参数：
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // These values are already URL-encoded, and UrlEncodedFormEntity encodes them
                // again, so they are encoded twice on the wire; the sign was computed over the
                // once-encoded form.
                params.add(new BasicNameValuePair("login_data", LoginDataUrlCode));
                params.add(new BasicNameValuePair("player_info", phpPostDataUrlCode));
                params.add(new BasicNameValuePair("sign_type", "md5"));
                params.add(new BasicNameValuePair("sign", sign));

                // 二：设置编码格式并设置httpPost的实体
                UrlEncodedFormEntity urlFormEntity;
                try {
                    urlFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
                    httpPost.setEntity(urlFormEntity);
                    // 三：执行以设置好Post参数的Request请求：这里采用默认的网络接连方式--DefaultHttpClient

                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                    // Only HTTP 200 reaches JSON parsing; any other status skips the state checks
                    // entirely.
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 返回服务器的数据没有问题
                        String result = EntityUtils.toString(httpResponse.getEntity());
                        ChuckLogMgr.getInstance().log("SDK登录 http post数据成功，开始解析PHP回调的数据，result = ", result);
                        try {
                            // 解析阶段一：解析整个回调数据包
                            JSONObject mObject = new JSONObject(result);
                            // getInt throws JSONException when state is missing or not numeric,
                            // which ends in onPostDataFail rather than onLoginFail.
                            int state = mObject.getInt("state");
                            // State 1000 means success; 202306 and 202308 lead to onBindFail,
                            // 202307 to onForcedBindFail, and every other value to onLoginFail.
                            if (1000 == state) {
                                ChuckLogMgr.getInstance().log("SDK登录 PHP验证成功");
                                String playerInfo = mObject.getString("player_info");
                                // player_info comes back URL-encoded, so it is decoded before JSON
                                // parsing; the success callbacks still receive the whole raw
                                // result string, not this object.
                                playerInfo = URLDecoder.decode(playerInfo);
                                // 解析阶段二：解析 decode以后 player_info 的数据包
                                JSONObject mPlayerInfo = new JSONObject(playerInfo);
                                // operation : 登录类型
                                if (null != mPlayerInfo &&
                                        (mPlayerInfo.getInt("operation") == 3 || mPlayerInfo.getInt("operation") == 5)) {
                                    // An operation value of 3 or 5 is reported as bind success and
                                    // any other value as login success; a missing operation field
                                    // throws and ends in onPostDataFail.
                                    ChuckLogMgr.getInstance().log("SDK登录 PHP绑定成功");
                                    _callBack.onBindSuc(result);
                                } else {
                                    ChuckLogMgr.getInstance().log("SDK登录 PHP登录成功");
                                    _callBack.onLoginSuc(result);
                                }
                            } else if (202306 == state || 202308 == state) {
                                ChuckLogMgr.getInstance().log("SDK登录 绑定失败");
                                _callBack.onBindFail();
                            } else if (202307 == state) {
                                ChuckLogMgr.getInstance().log("SDK登录 强制绑定失败");
                                _callBack.onForcedBindFail();
                            } else {
                                ChuckLogMgr.getInstance().log("SDK登录 登录失败");
                                _callBack.onLoginFail();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, a missing key or a non-numeric field all
                            // land here and are reported like a transport failure.
                            e.printStackTrace();
                            ChuckLogMgr.getInstance().logError("SDK登录 PHP回调数据解析异常 e:", e.toString());
                            _callBack.onPostDataFail();
                        }
                    } else {
                        // 如果此时访问失败
                        ChuckLogMgr.getInstance().log("SDK登录 http Post数据失败httpResponse.getStatusLine ().getStatusCode () = " + httpResponse.getStatusLine().getStatusCode());
                        // In this path a non-200 status is reported as onPostDataFail.
                        _callBack.onPostDataFail();
                    }
                } catch (ClientProtocolException e) {
                    // Protocol errors and I/O errors, from execute or from reading the entity,
                    // both report onPostDataFail.
                    ChuckLogMgr.getInstance().logError("SDK登录 http Post数据异常 e:", e.toString());
                    e.printStackTrace();
                    _callBack.onPostDataFail();
                } catch (IOException e) {
                    ChuckLogMgr.getInstance().logError("SDK登录 http Post数据异常 e:", e.toString());
                    e.printStackTrace();
                    _callBack.onPostDataFail();
                }
            }
        }.start();
    }

    // SDK 游客登录
    public void loginByGuest(final Activity _activity, PHPEnumLoginOperationType _loginOperationType, final String _sdkAppID, final CKPHPLoginPostData _loginPostData, JSONObject _loginJsons, final _ICKPHPAccessBySDKLoginCallBack _callBack) {
        // Same rule as login: without a callback the call only logs.
        if (_callBack == null) {
            ChuckLogMgr.getInstance().logError("CKPHPAccessBySDKLogin loginByGuest 登录失败 CallBack== null");
            return;
        }
        // Unlike login, a null operation type is not rejected here and is passed straight on to
        // getPHPPostData.
        if (null == _loginPostData || null == _loginJsons || _activity == null) {
            ChuckLogMgr.getInstance().logError("CKPHPAccessBySDKLogin loginByGuest 登录失败 null == _loginPostData || null == _loginJsons || _activity == null");
            _callBack.onLoginFail();
            return;
        }
        ChuckLogMgr.getInstance().log("调用SDK走游客登录 loginSignUrl= ", _loginPostData.getLoginSignUrl());
        ChuckLogMgr.getInstance().log("SDK走游客登录数据 loginJson = ", _loginJsons.toString());
        JSONStringer phpPostData = CKPHPAccessData.getInstance().getPHPPostData(_activity, _loginOperationType, _loginPostData, null);
        // A null payload fails synchronously with onLoginFail before the public key is loaded.
        if (phpPostData == null) {
            ChuckLogMgr.getInstance().logError("CKPHPAccessBySDKLogin loginByGuest 登录失败 phpPostData== null");
            _callBack.onLoginFail();
            return;
        }
        final String phpPostDataUrlCode = URLEncoder.encode(phpPostData.toString());
        PublicKey rsaPublicKey = null;
        try {
            // The key is parsed from the post data; any exception while parsing it fails
            // synchronously with onLoginFail and nothing is sent.
            rsaPublicKey = CKRSAProcess.getInstance().loadPublicKey(_loginPostData.getRSAPublicKey());
        } catch (Exception e) {
            e.printStackTrace();
            _callBack.onLoginFail();
            return;
        }
        // The guest login data is URL-encoded, then RSA-encrypted, Base64-encoded and URL-encoded
        // again; this final string is both signed and sent as login_data.
        String loginData = URLEncoder.encode(_loginJsons.toString());
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] encryptedLoginData = CKRSAProcess.getInstance().encryptData(loginData.getBytes(), rsaPublicKey);
        String loginRSASignStr = CKBase64Mgr.getInstance().getBase64(encryptedLoginData);
        final String loginRSASignUrnCode = URLEncoder.encode(loginRSASignStr);
        new Thread() {
            @Override
            public void run() {
                // 每次在使用前创建一个http请求:添加URL参数对象
                HttpPost httpPost = new HttpPost(_loginPostData.getLoginSignUrl());
                // Here the sign is built on the worker thread over the encrypted login string,
                // with the same field order as in login, and it is not logged.
                String loginStr = loginRSASignUrnCode + phpPostDataUrlCode + _sdkAppID + _loginPostData.getLoginSignKey();
                String sign = CKMd5Mgr.getInstance().getMD5(loginStr);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // As in login, these pre-encoded values are encoded again by the form entity.
                params.add(new BasicNameValuePair("login_data", loginRSASignUrnCode));
                params.add(new BasicNameValuePair("player_info", phpPostDataUrlCode));
                params.add(new BasicNameValuePair("sign_type", "md5"));
                params.add(new BasicNameValuePair("sign", sign));
                // 二：设置编码格式并设置httpPost的实体
                UrlEncodedFormEntity urlFormEntity;
                try {
                    urlFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
                    httpPost.setEntity(urlFormEntity);
                    // 三：执行以设置好Post参数的Request请求：这里采用默认的网络接连方式--DefaultHttpClient
                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 返回服务器的数据没有问题
                        String result = EntityUtils.toString(httpResponse.getEntity());
                        ChuckLogMgr.getInstance().log("SDK走游客登录 http post数据成功，开始解析PHP回调的数据，result = ", result);
                        try {
                            // 解析阶段一：解析整个回调数据包
                            JSONObject mObject = new JSONObject(result);
                            // Parsing and the state-to-callback mapping match login exactly,
                            // including operation 3 or 5 meaning bind success.
                            int state = mObject.getInt("state");
                            if (1000 == state) {
                                ChuckLogMgr.getInstance().log("SDK走游客登录 PHP验证成功");
                                String playerInfo = mObject.getString("player_info");
                                playerInfo = URLDecoder.decode(playerInfo);
                                // 解析阶段二：解析 decode以后 player_info 的数据包
                                JSONObject mPlayerInfo = new JSONObject(playerInfo);
                                // operation : 登录类型
                                if (null != mPlayerInfo &&
                                        (mPlayerInfo.getInt("operation") == 3 || mPlayerInfo.getInt("operation") == 5)) {
                                    ChuckLogMgr.getInstance().log("SDK走游客登录 PHP绑定成功");
                                    _callBack.onBindSuc(result);
                                } else {
                                    ChuckLogMgr.getInstance().log("SDK走游客登录 PHP登录成功");
                                    _callBack.onLoginSuc(result);
                                }
                            } else if (202306 == state || 202308 == state) {
                                ChuckLogMgr.getInstance().log("SDK走游客登录 绑定失败");
                                _callBack.onBindFail();
                            } else if (202307 == state) {
                                ChuckLogMgr.getInstance().log("SDK走游客登录 强制绑定失败");
                                _callBack.onForcedBindFail();
                            } else {
                                ChuckLogMgr.getInstance().log("SDK走游客登录 登录失败");
                                _callBack.onLoginFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ChuckLogMgr.getInstance().logError("SDK走游客登录 PHP回调数据解析异常 e:", e.toString());
                            _callBack.onPostDataFail();
                        }
                    } else {
                        // 如果此时访问失败
                        ChuckLogMgr.getInstance().log("SDK走游客账号登录 http post 数据失败 httpResponse.getStatusLine ().getStatusCode () = " + httpResponse.getStatusLine().getStatusCode());
                        // In this path a non-200 status is reported as onLoginFail, whereas login
                        // reports onPostDataFail for the same case.
                        _callBack.onLoginFail();
                    }
                } catch (ClientProtocolException e) {
                    // The callback fires before the error is logged, so a callback that throws
                    // skips the log.
                    _callBack.onPostDataFail();
                    ChuckLogMgr.getInstance().logError("SDK走游客账号登录 http post 数据异常 e:", e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    _callBack.onPostDataFail();
                    ChuckLogMgr.getInstance().logError("SDK走游客账号登录 http post 数据异常 e:", e.toString());
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
