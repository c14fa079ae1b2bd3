/*
 * Sends HTTP POST requests in two forms, each on a new background thread, and reports the outcome
 * to an _ICKHttpPostCallBack. postDataByAJ sends a JSON string through the Apache HttpClient.
 * postDataByData URL-encodes a string map with getRequestData, writes it as a form body over
 * HttpURLConnection, and reads the reply with dealResponseResult. Both check their arguments on
 * the caller's thread and report a bad argument as -1. Exceptions become code 1. For a non-200
 * reply the JSON path passes the real HTTP status, while the form path reports 1.
 */
package com.ck.lib.tool.httppost;

import com.ck.lib.tool.ChuckLogMgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class CKHttpPostMgr {
    /**
     * The static field is initialized when the class loads, so this returns that existing object.
     */
    public static CKHttpPostMgr getInstance () {
        if (null == _m_mInstance) {
            _m_mInstance = new CKHttpPostMgr ();
        }
        return _m_mInstance;
    }

    /**
     * 使用post方式传送数据
     */
    public void postDataByAJ (final String _url, final String _postJsonData, final _ICKHttpPostCallBack _httpPostRespone) {
        if (null == _httpPostRespone) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByAJ接口失败，null == _httpPostRespone");
            return;
        }

        // Both the URL and the JSON body must be non-empty. Either fault gives onFaile(-1) on the
        // caller's thread.
        if (null == _url || _url.isEmpty () || null == _postJsonData || _postJsonData.isEmpty ()) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByAJ接口失败，null == _url || _url.isEmpty () || null == _postJsonData || _postJsonData.isEmpty ()");
            _httpPostRespone.onFaile (HTTP_POST_PARAM_ERROR);
            return;
        }

        ChuckLogMgr.getInstance ().log ("调用CKHttpPostMgr  postDataByAJ接口, url:", _url, " postJsonData:", _postJsonData);

        new Thread () {
            @Override
            public void run () {
                // 发送post请求
                try {
                    // A new client is built for every request. No timeout is configured here,
                    // unlike the connect timeout set in postDataByData.
                    HttpClient httpClient = new DefaultHttpClient ();
                    HttpPost httpPost = new HttpPost (_url);
                    httpPost.addHeader ("Content-Type", "application/json");
                    // The JSON string is encoded as UTF-8 bytes for the body.
                    HttpEntity he = new StringEntity (_postJsonData, "UTF-8");
                    httpPost.setEntity (he);
                    HttpResponse httpResponse = httpClient.execute (httpPost);

                    // 如果状态码为200,就是正常返回
                    int statuCode = httpResponse.getStatusLine ().getStatusCode ();
                    if (HttpURLConnection.HTTP_OK == statuCode) {
                        ChuckLogMgr.getInstance ().log ("调用CKHttpPostMgr  postDataByAJ接口,post成功");
                        // EntityUtils.toString reads the whole body and decodes it with the
                        // charset the response declares, falling back to the library default.
                        _httpPostRespone.onSuc (EntityUtils.toString (httpResponse.getEntity ()));
                    } else {
                        ChuckLogMgr.getInstance ().log ("调用CKHttpPostMgr  postDataByAJ接口,post失败 code=" + statuCode);
                        // Passing the raw status, for example 404, lets callers tell it apart from
                        // -1 (bad arguments) and 1 (exception).
                        _httpPostRespone.onFaile (statuCode);
                    }
                } catch (ClientProtocolException e) {
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByAJ接口失败，post失败 e:", e.toString ());
                    _httpPostRespone.onFaile (HTTP_POST_STATUS_FAILED);
                } catch (IOException e) {
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByAJ接口失败，post失败 e:", e.toString ());
                    _httpPostRespone.onFaile (HTTP_POST_STATUS_FAILED);
                } catch (Exception e) {
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByAJ接口失败，post失败 e:", e.toString ());
                    _httpPostRespone.onFaile (HTTP_POST_STATUS_FAILED);
                }
            }
        }.start ();

    }

    /**
     * 通过数据流的方式向服务器提交post数据
     */
    public void postDataByData (final String _url, Map<String, String> params, final _ICKHttpPostCallBack _httpPostRespone) {
        if (null == _httpPostRespone) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByData接口失败，null == _httpPostRespone");
            return;
        }

        // _url is not checked here. A null URL makes new URL throw MalformedURLException on the
        // worker thread, which is reported as 1.
        if (null == params) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByData接口失败，null == params");
            _httpPostRespone.onFaile (HTTP_POST_PARAM_ERROR);
            return;
        }

        String encode = "utf-8";
        // With an empty map or a null value, getRequestData fails (null). getBytes() uses the
        // default charset, but the content is already percent-encoded ASCII.
        StringBuffer requestData = getRequestData (params, encode);
        if (null == requestData) {
            _httpPostRespone.onFaile (HTTP_POST_PARAM_ERROR);
            return;
        }
        // The body is built before the thread starts and held in a final array so the anonymous
        // thread can use it.
        final byte[] data = requestData.toString ().getBytes ();
        ChuckLogMgr.getInstance ().log ("调用CKHttpPostMgr  postDataByData接口 url:", _url, " _postData:", data.toString ());

        new Thread () {
            @Override
            public void run () {
                try {
                    URL url = new URL (_url);

                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection ();
                    httpURLConnection.setConnectTimeout (1000 * 10);
                    httpURLConnection.setDoInput (true);
                    httpURLConnection.setDoOutput (true);
                    httpURLConnection.setRequestMethod ("POST");
                    httpURLConnection.setUseCaches (false);
                    httpURLConnection.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded");
                    // The body is percent-encoded ASCII, so the byte count equals the character
                    // count.
                    httpURLConnection.setRequestProperty ("Content-Length", String.valueOf (data.length));
                    // The body must be written before getResponseCode, which sends the request and
                    // waits for the reply.
                    OutputStream outputStream = httpURLConnection.getOutputStream ();
                    outputStream.write (data);
                    int response = httpURLConnection.getResponseCode ();
                    if (response == HttpURLConnection.HTTP_OK) {
                        InputStream inptStream = httpURLConnection.getInputStream ();
                        String result = dealResponseResult (inptStream);
                        // A null result means a read error. A null stream instead yields "" and
                        // reaches onSuc.
                        if (null == result) {
                            _httpPostRespone.onFaile (HTTP_POST_STATUS_FAILED);
                        } else {
                            _httpPostRespone.onSuc (result);
                        }
                    } else {
                        // Unlike postDataByAJ, the real status is not passed on. Every non-200
                        // reply becomes 1.
                        _httpPostRespone.onFaile (HTTP_POST_STATUS_FAILED);
                    }
                } catch (ClientProtocolException e) {
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByData接口失败，e:", e.toString ());
                    _httpPostRespone.onFaile (HTTP_POST_STATUS_FAILED);
                } catch (IOException e) {
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByData接口失败， e:", e.toString ());
                    _httpPostRespone.onFaile (HTTP_POST_STATUS_FAILED);
                } catch (Exception e) {
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  postDataByData接口失败， e:", e.toString ());
                    _httpPostRespone.onFaile (HTTP_POST_STATUS_FAILED);
                }
            }
        }.start ();
    }

    //===============================================================================================
    private StringBuffer getRequestData (Map<String, String> params, String encode) {
        // Callers already reject a null map. This check guards direct calls.
        if (null == params) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  getRequestData接口失败，null == params");
            return null;
        }

        if (null == encode || encode.isEmpty ()) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  getRequestData接口失败，null == encode");
            return null;
        }

        // Builds "k1=v1&k2=v2" in map iteration order, so the pair order follows the Map
        // implementation passed in.
        StringBuffer stringBuffer = new StringBuffer ();
        try {
            // Keys and values are URL encoded. For example, {a:"x y"} becomes "a=x+y". A null value
            // makes URLEncoder throw, and null is returned.
            for (Map.Entry<String, String> entry : params.entrySet ()) {
                stringBuffer.append (URLEncoder.encode (entry.getKey (), encode)).append ("=").append (URLEncoder.encode (entry.getValue (), encode)).append ("&");
            }
            // Drops the trailing "&": "a=1&b=2&" becomes "a=1&b=2". An empty map leaves length 0,
            // so deleteCharAt(-1) throws and the catch returns null.
            stringBuffer.deleteCharAt (stringBuffer.length () - 1);
        } catch (Exception e) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  getRequestData接口失败，异常e：", e.toString ());
            e.printStackTrace ();
            return null;
        }
        // Returned only when every pair encoded without error.
        return stringBuffer;
    }

    /**
     * Returns "" rather than null for a null stream, unlike inputStreamToString in the GET
     * manager, and null when a read fails.
     */
    private String dealResponseResult (InputStream inputStream) {
        String resultData = "";
        if (null == inputStream) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  dealResponseResult接口失败,inputStream == null");
            return resultData;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream ();
        // Reads in 1024-byte chunks. A 1500-byte body arrives as 1024 bytes, then 476.
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read (data)) != -1) {
                // Only the first len bytes are written, because the last read usually fills only
                // part of the buffer.
                byteArrayOutputStream.write (data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace ();
            ChuckLogMgr.getInstance ().logError ("调用CKHttpPostMgr  dealResponseResult接口失败,异常：", e.toString ());
            return null;
        }
        // The bytes are decoded with the platform default charset.
        resultData = new String (byteArrayOutputStream.toByteArray ());
        return resultData;
    }

    //===============================================================================================

    private static CKHttpPostMgr _m_mInstance = new CKHttpPostMgr ();

    /**
     * 1 marks a failure after the request started. -1 marks rejected arguments.
     */
    private static final int HTTP_POST_STATUS_FAILED = 1;
    private static final int HTTP_POST_PARAM_ERROR = -1;
}
