/*
 * Runs an HTTP GET on a new background thread and hands the whole response body to an
 * _ICKHttpGetCallBack as a string. httpGet checks its arguments on the caller's thread and reports
 * a bad URL at once. After that, the connection, the status check and the body read all run on the
 * worker thread. inputStreamToString turns the body into text. Results arrive through onSuc, and
 * failures through onFaile with code -1 for bad arguments or 1 for every network, status or read
 * failure. All callbacks from the worker thread fire off the caller's thread.
 */
package com.ck.lib.tool.httpget;

import com.ck.lib.tool.ChuckLogMgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * http get工具
 * 此工具直接返回string，不提供response接口
 */
public class CKHttpGetMgr {

    /**
     * The static field is already created when the class loads, so this normally returns that same
     * object without building a new one.
     */
    public static CKHttpGetMgr getInstance () {
        if (null == _m_cInstance) {
            _m_cInstance = new CKHttpGetMgr ();
        }
        return _m_cInstance;
    }

    /**
     * Returns at once. With a null callback it only logs, since there is nobody to notify. An
     * empty URL gets onFaile(-1) synchronously on the calling thread.
     */
    public void httpGet (String _url, final _ICKHttpGetCallBack _callBack) {
        if (null == _callBack) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpGetMgr httpGet接口失败，null == _callBack");
            return;
        }

        if (null == _url || _url.isEmpty ()) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpGetMgr httpGet接口失败，null == _url || _url.isEmpty ()");
            _callBack.onFaile (HTTP_GET_PARAM_ERROR);
            return;
        }

        // Each call starts its own thread, so concurrent requests do not share a connection or any
        // state.
        new Thread () {
            @Override
            public void run () {
                try {
                    //2:根据地址创建URL对象
                    URL url = new URL (_url);

                    //3:开启连接
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection ();

                    //4:设置相关属性
                    //设置连接超时
                    urlConnection.setConnectTimeout (1000 * 10);
                    //设置从连接中读取数据的超时
                    urlConnection.setReadTimeout (1000 * 10);
                    //设置请求方式
                    urlConnection.setRequestMethod ("GET");

                    //获取返回码
                    int code = urlConnection.getResponseCode ();
                    //判断状态码
                    if (HttpURLConnection.HTTP_OK == code) {
                        //6:获取流数据
                        InputStream is = urlConnection.getInputStream ();
                        //将字节流转换为字符串
                        String info = inputStreamToString (is);
                        // A read error partway through the body (null) is a failure.
                        if (null == info) {
                            _callBack.onFaile (HTTP_GET_STATUS_FAILED);
                            return;
                        }
                        ChuckLogMgr.getInstance ().log ("调用CKHttpGetMgr httpGet接口，http get 请求成功");

                        _callBack.onSuc (info);
                    } else {
                        // Any status other than 200, such as 404 or 500, is reported as code 1, so
                        // the caller cannot see the real HTTP status.
                        _callBack.onFaile (HTTP_GET_STATUS_FAILED);
                    }
                } catch (MalformedURLException e) {
                    // MalformedURLException and ProtocolException are subclasses of IOException,
                    // so they must be caught before it. All three branches end in the same
                    // onFaile(1).
                    e.printStackTrace ();
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpGetMgr httpGet接口失败，http get请求异常：", e.toString ());
                    _callBack.onFaile (HTTP_GET_STATUS_FAILED);
                } catch (ProtocolException e) {
                    e.printStackTrace ();
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpGetMgr httpGet接口失败，http get请求异常：", e.toString ());
                    _callBack.onFaile (HTTP_GET_STATUS_FAILED);
                } catch (IOException e) {
                    e.printStackTrace ();
                    ChuckLogMgr.getInstance ().logError ("调用CKHttpGetMgr httpGet接口失败，http get请求异常：", e.toString ());
                    _callBack.onFaile (HTTP_GET_STATUS_FAILED);
                }
            }
        }.start ();
    }

    /**
     * 将一个字节流转换成字符串，流为null或读取异常时返回null
     */
    public String inputStreamToString (InputStream is) {
        // null when the stream is null or a read fails, otherwise the decoded buffer.
        String result = "";
        // A null stream gives null, which httpGet treats as a failure.
        if (null == is) {
            ChuckLogMgr.getInstance ().logError ("调用CKHttpGetMgr inputStreamToString接口失败，null == is");
            return null;
        }

        // 在读取的过程中，将读取到的字节存储到缓存中，最后一次性的取出并转换成字符串
        //1：在内存中创建一个字节输出流，这个流不和任何设备关联
        ByteArrayOutputStream baos = new ByteArrayOutputStream ();
        //2：定义变量，保存读取到的字节数据
        int temp = -1;
        //3：读取数据
        try {
            // Reads one byte per call; an IOException stops the loop and null is returned.
            while ((temp = is.read ()) != -1) {
                //保存到缓存
                baos.write (temp);
            }
        } catch (IOException e) {
            // A read error discards any bytes already buffered instead of returning a partial
            // body.
            e.printStackTrace ();
            ChuckLogMgr.getInstance ().logError ("调用CKHttpGetMgr inputStreamToString接口失败，异常：", e.toString ());
            return null;
        }

        //4:返回读取到的字符流数据
        result = baos.toString ();

        // baos.toString() decodes the buffered bytes with the platform default charset, not a
        // charset taken from the response.
        return result;
    }

    //===============================================================================================

    private static CKHttpGetMgr _m_cInstance = new CKHttpGetMgr ();

    /**
     * 1 marks any failure after the request started. -1 marks rejected arguments.
     */
    private static final int HTTP_GET_STATUS_FAILED = 1;
    private static final int HTTP_GET_PARAM_ERROR = -1;
}
