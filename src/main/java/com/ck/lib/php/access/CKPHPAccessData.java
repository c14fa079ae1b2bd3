/*
 * Builds the JSON request body for login-related PHP calls. It combines the operation type, a
 * CKPHPLoginPostData configuration, the UDID and device details into one object. The result is
 * returned as a closed JSONStringer, or null when an argument is invalid or serialization fails,
 * so callers must check for null.
 */
package com.ck.lib.php.access;

import android.app.Activity;

import com.ck.lib.ckenum.PHPEnumLoginOperationType;
import com.ck.lib.tool.CKDeviceInfoMgr;
import com.ck.lib.tool.ChuckLogMgr;
import com.ck.lib.tool.openudid.CKOpenUDIDMgr;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 与php打交到的流程控制
 */
public final class CKPHPAccessData {

    // region 变量字段
    /**
     * 单例
     */
    private static CKPHPAccessData _m_cInstance = new CKPHPAccessData();
    // endregion

    // region 初始化
    public static CKPHPAccessData getInstance() {
        // The field is initialized at class load, so this branch acts only as a fallback if it is
        // null.
        if (null == _m_cInstance) {
            _m_cInstance = new CKPHPAccessData();
        }
        return _m_cInstance;
    }
    // endregion

    // region 外部调用接口
    //访问php  获取post数据  json
    public JSONStringer getPHPPostData(
            Activity _activity,
            PHPEnumLoginOperationType _oprationType,
            CKPHPLoginPostData _loginPostData, String _bindGameUID
    ) {
        //判断是否为真 操作类型
        if (null == _oprationType || null == _activity) {
            // A missing operation type or Activity yields null before any JSON is built.
            ChuckLogMgr.getInstance().logError("调用CKPHPAccessData getPHPPostData()接口失败，null == _oprationType || null == _activity  ");
            return null;
        }
        //判断是否为真 登录参数
        if (null == _loginPostData || null == _loginPostData.getSDKAdform() || true == _loginPostData.getSDKAdform().isEmpty()) {
            // The SDK ad-from identifier must be non-null and non-empty; otherwise null is
            // returned, even if every other field is present.
            ChuckLogMgr.getInstance().logError("调用CKPHPAccessData getPHPPostData()接口失败，_loginPostData == null || _loginPostData.getSDKAdform () == null 注意没有配置渠道后台的标识");
            return null;
        }
        JSONStringer tempJSONData = new JSONStringer();
        //序列化 json数据
        try {
            tempJSONData.object();


            tempJSONData.key("operation");
            // The operation is sent as its enum ordinal, so bind goes out as 3; reordering
            // PHPEnumLoginOperationType changes what the server receives.
            tempJSONData.value(_oprationType.ordinal());
            tempJSONData.key("carrier");
            tempJSONData.value(_loginPostData.getCarrier());
            tempJSONData.key("platform");
            tempJSONData.value(_loginPostData.getPlatformID());
            tempJSONData.key("adfrom");
            tempJSONData.value(_loginPostData.getAdfrom1());
            tempJSONData.key("adfrom2");
            tempJSONData.value(_loginPostData.getAdfrom2());

            tempJSONData.key("gameid");
            tempJSONData.value(_loginPostData.getGameID());
            tempJSONData.key("adid");

            // The "adid" and "udid" keys both receive the same value from getUDID.
            tempJSONData.value(CKOpenUDIDMgr.getInstance().getUDID(_activity));
            tempJSONData.key("udid");

            tempJSONData.value(CKOpenUDIDMgr.getInstance().getUDID(_activity));
            tempJSONData.key("os");

            tempJSONData.value(CKDeviceInfoMgr.getInstance().getDeviceAndroidSDKVersion());
            tempJSONData.key("device");

            tempJSONData.value(CKDeviceInfoMgr.getInstance().getDeviceModel());
            tempJSONData.key("mac");

            tempJSONData.value(CKDeviceInfoMgr.getInstance().getMacAddress());
            tempJSONData.key("ip");
            // The ip field is always sent as an empty string.
            tempJSONData.value("");

            tempJSONData.key("sdkadfrom");
            tempJSONData.value(_loginPostData.getSDKAdform());
            //游客绑定游戏
            if ((null != _bindGameUID) && (false == _bindGameUID.isEmpty())) {
                //需要绑定
                if (PHPEnumLoginOperationType.bind == _oprationType) {
                    // "guestuid" is added only when the UID is non-empty and the operation is
                    // bind; for example, unbind with a UID leaves the key out.
                    ChuckLogMgr.getInstance().logError("SSS级，注意检查游客绑定功能传给PHP的参数，该日志只是提醒作用");
                    tempJSONData.key("guestuid");
                    tempJSONData.value(_bindGameUID);
                }
            }


            // The object must be closed here, or toString on the stringer would not give complete
            // JSON.
            tempJSONData.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the partly built stringer is dropped and null is returned
            // instead.
            tempJSONData = null;
            ChuckLogMgr.getInstance().logError("调用CKPHPAccessData getPHPPostData()接口失败，json数据异常 e:",
                    e.toString());
        }


        //返回数据
        return tempJSONData;
    }


    // endregion
}
