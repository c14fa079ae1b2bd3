/*
 * Forwards a host Activity's lifecycle events and payment requests to SDKGoogleWalletLib and logs
 * each call. The host calls init once with a debug flag, then uses pay to start a purchase on the
 * UI thread. It calls finishPay with the signed purchase data to consume the product. checkPay and
 * getShowPrice pass their callbacks straight to the library. This class keeps no payment state of
 * its own beyond the singleton; purchase state lives in the library.
 */
package com.sdk.pay.googlewallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.log.googlewallet.SDKLogMgrByGoogleWallet;
import com.sdk.pay.googlewallet.lib.SDKGoogleWalletLib;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * GoogleWallet payment entry.
 */

public class SDKPayByGoogleWallet {

    /**
     * Created when the class loads, so getInstance normally returns this same instance.
     */
    private static SDKPayByGoogleWallet _m_cInstance = new SDKPayByGoogleWallet();


    public static SDKPayByGoogleWallet getInstance() {
        if (_m_cInstance == null) {
            _m_cInstance = new SDKPayByGoogleWallet();
        }

        return _m_cInstance;
    }

    public void onCreate(Activity _activity , Bundle savedInstanceState) {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onCreate");
        SDKGoogleWalletLib.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onStart");
        SDKGoogleWalletLib.getInstance().onStart();
    }

    public void onRestart() {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onRestart");
        // A restart is forwarded to the library as onStart.
        SDKGoogleWalletLib.getInstance().onStart();
    }

    public void onResume() {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onResume");
        SDKGoogleWalletLib.getInstance().onResume();
    }

    public void onPause() {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onPause");
        SDKGoogleWalletLib.getInstance().onPause();
    }

    public void onStop() {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onStop");
        SDKGoogleWalletLib.getInstance().onStop();
    }

    /**
     * onNewIntent, onDestroy and onRequestPermissionsResult only log and are not forwarded to the
     * library.
     */
    public void onNewIntent(Intent intent) {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onNewIntent");
    }

    public void onDestroy() {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onActivityResult");
        SDKGoogleWalletLib.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults){
        SDKLogMgrByGoogleWallet.getInstance().log("调用SDKPayByGoogleWallet ", "onRequestPermissionsResult");
    }


    public void init(final Activity _activity , boolean _isDebug) {
        SDKLogMgrByGoogleWallet.getInstance().setIsDebug(_isDebug);
        SDKLogMgrByGoogleWallet.getInstance().log("调用GoogleWallet 支付 初始化接口");
        // Both init callbacks are empty, so the init outcome never reaches the caller, and pay
        // does not check whether init succeeded.
        SDKGoogleWalletLib.getInstance().init(_activity, new _ISDKPayInitByGoogleWalletCallBack() {
            @Override
            public void onSuc() {

            }
            @Override
            public void onFail() {

            }
        });
    }

    public void pay(final Activity _activity , final String _orderId , final String _sdkProductID , final String _sdkMoneyNum , final _ISDKPayByGoogleWalletCallBack _callback) {
        if(null == _callback) {
            SDKLogMgrByGoogleWallet.getInstance().logError("调用GoogleWallet 支付接口失败  null == _callback");
            return;
        }

        // _sdkMoneyNum is not checked and may reach buy as null; failure is reported with a null
        // product id because the product id itself may be the missing value.
        if(null == _activity|| null == _orderId || null == _sdkProductID) {
            SDKLogMgrByGoogleWallet.getInstance().logError("调用GoogleWallet 支付接口失败 null == _activity || null == _orderId  || null == _sdkProductID");
            _callback.onFail(null);
            return;
        }

        //在UI线程发起购买
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The caller's callback goes to the library, which reports the purchase result
                // through it.
                SDKGoogleWalletLib.getInstance().buy(_sdkProductID,_orderId,_sdkMoneyNum,_callback);
            }
        };
        _activity.runOnUiThread(run);
    }

    /**
     * Checks the Google inventory for purchases.
     */
    public void checkPay(_ISDKPayByGoogleWalletCallBack _callBack) {
        SDKLogMgrByGoogleWallet.getInstance().log("调用Google检查库存接口");

        if(null == _callBack) {
            SDKLogMgrByGoogleWallet.getInstance().logError("调用Google检查库存接口失败 null== _callback return");
            return;
        }

        // Passes the callback through unchanged; results come only from the library.
        SDKGoogleWalletLib.getInstance().checkPay(_callBack);
    }

    /**
     * Consumes the purchased Google product to finish the payment.
     */
    public void finishPay(String _signedData, String _signatureData, _ISDKPayFinishPayByGoogleWalletCallBack _callback) {
        SDKLogMgrByGoogleWallet.getInstance().log("调用Google完成支付消费商品接口");

        if(null == _callback) {
            SDKLogMgrByGoogleWallet.getInstance().logError("调用Google完成支付消费商品接口失败 null== _callback return");
            return;
        }

        if(null == _signedData || null == _signatureData) {
            SDKLogMgrByGoogleWallet.getInstance().logError("调用Google完成支付消费商品接口失败 null == _signedData|| null == _signatureData return");
            _callback.onFail();
            return;
        }

        // Get product id and purchase token
        String purchaseToken = null;
        String productID = null;
        try {
            // For example, _signedData {"productId":"gem_100","purchaseToken":"abc"} gives
            // productID "gem_100" and purchaseToken "abc". A missing key throws JSONException and
            // leads to onFail. _signatureData is only null-checked and is not passed on.
            JSONObject purchaseJson = new JSONObject(_signedData);
            purchaseToken = purchaseJson.getString("purchaseToken");
            productID = purchaseJson.getString("productId");
        } catch (JSONException e) {
            e.printStackTrace();
            SDKLogMgrByGoogleWallet.getInstance().logError("PHP Google充值验证回调 数据异常: " + e.toString());
            _callback.onFail();
            return;
        }

        SDKGoogleWalletLib.getInstance().finishPay(productID,purchaseToken,_callback);
    }

    /**
     * Gets the display price of a product.
     */
    public void getShowPrice(String _sdkProductId ,_ISDKPayGetSDKShowPriceCallBack _callback) {
        // No null checks are made here; both arguments reach the library as given.
        SDKGoogleWalletLib.getInstance().getShowPrice(_sdkProductId,_callback);
    }
}
