/*
 * Wraps Google Play's in-app billing service (API version 3, "inapp" items) behind one shared
 * instance that a game drives. init binds to the Play Store billing service and marks the instance
 * ready once the binder arrives. buy, checkPay, finishPay and getShowPrice then all call through
 * that stored service and the stored activity. A purchase started by buy finishes only when the
 * host activity forwards onActivityResult, which hands the result to the callback saved by the
 * last buy. The amount given to buy is held until finishPay consumes a purchase and reports it,
 * and calls made before init has connected fail through their callbacks or return silently.
 */
package com.sdk.pay.googlewallet.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.log.googlewallet.SDKLogMgrByGoogleWallet;
import com.sdk.pay.googlewallet._ISDKPayByGoogleWalletCallBack;
import com.sdk.pay.googlewallet._ISDKPayFinishPayByGoogleWalletCallBack;
import com.sdk.pay.googlewallet._ISDKPayGetSDKShowPriceCallBack;
import com.sdk.pay.googlewallet._ISDKPayInitByGoogleWalletCallBack;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 谷歌钱包 支付对接
 */
public class SDKGoogleWalletLib {
    /**
     * Created eagerly, so the null check in getInstance only acts if this field is cleared; access
     * is not synchronized.
     */
    private static SDKGoogleWalletLib _m_instance = new SDKGoogleWalletLib ();
    /**
     * Callback of the most recent buy call, saved even when that call then fails early;
     * _onGooglePayCallBack reports to whatever is stored here, so a second buy before the first
     * result arrives takes over the first result.
     */
    private _ISDKPayByGoogleWalletCallBack _m_payCallBack = null;
    private Activity _m_activity;
    /**
     * Set true only in onServiceConnected, once the binder converts to a service; buy refuses to
     * run until then.
     */
    private boolean _m_isInit = false;  //当前 是否初始化成功
    private IInAppBillingService _m_inAppBillingService;
    /**
     * Amount from the latest buy that passed validation; reported and cleared by the next
     * successful finishPay.
     */
    private String _m_moneyNum = null;

    public static SDKGoogleWalletLib getInstance(){
        if(null == _m_instance) _m_instance = new SDKGoogleWalletLib ();
        return _m_instance;
    }

    /*
     * 初始化 接口
     */
    public void init(final Activity _activity, final _ISDKPayInitByGoogleWalletCallBack _callBack){
        SDKLogMgrByGoogleWallet.getInstance ().log("调用SDKGoogleWalletLib 初始化接口");
        // With no callback there is nothing to report to, so the call is dropped before any
        // binding.
        if(null == _callBack) {
            SDKLogMgrByGoogleWallet.getInstance ().logError("调用SDKGoogleWalletLib 初始化接口失败 _callback == null return");
            return;
        }
        if(null == _activity) {
            SDKLogMgrByGoogleWallet.getInstance ().logError("调用SDKGoogleWalletLib 初始化接口失败 _activity == null return ");
            _callBack.onFail();
            return;
        }
        // Kept for later calls: its package name goes into every billing request, and it launches
        // the purchase screen.
        _m_activity = _activity;
        // Both methods run after bindService has returned, so init reports success only later,
        // through _callBack.
        ServiceConnection mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected( ComponentName name) {
                SDKLogMgrByGoogleWallet.getInstance ().logError("SDKGoogleWalletLib 初始化回调 Google服务连接失败: " + name.toString());
                _callBack.onFail();
            }
            @Override
            public void onServiceConnected( ComponentName name,  IBinder service) {
                _m_inAppBillingService = IInAppBillingService.Stub.asInterface (service);
                if(null == _m_inAppBillingService) {
                    _callBack.onFail();
                }else{
                    _m_isInit = true;
                    _callBack.onSuc();
                }
                SDKLogMgrByGoogleWallet.getInstance ().log("SDKGoogleWalletLib 初始会回调 Google服务连接成功: " + name.toString());
            }
        };
        // The explicit action plus setPackage limits the bind to the Play Store app; newer Android
        // releases reject implicit service intents in bindService.
        Intent serviceIntent = new Intent ("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage ("com.android.vending");
        // BIND_AUTO_CREATE starts the billing service if it is not already running.
        _m_activity.bindService (serviceIntent, mServiceConn,Context.BIND_AUTO_CREATE);
    }

    /*
     * 充值 接口
     */
    public void buy(String _productID, String _gameOrderID, String _moneyNum, final _ISDKPayByGoogleWalletCallBack _callBack){
        SDKLogMgrByGoogleWallet.getInstance ().log("调用Google充值接口 商品ID："+_productID +" 游戏订单号："+_gameOrderID);
        if(null == _callBack) {
            SDKLogMgrByGoogleWallet.getInstance ().logError("调用Google充值接口失败 null == _callBack return");
            return;
        }
        // Saved before the init check, so even a failed buy replaces the callback that a pending
        // purchase result would reach.
        _m_payCallBack = _callBack;
        if(!_m_isInit){
            SDKLogMgrByGoogleWallet.getInstance ().log("调用Google充值接口失败 SDK还未初始化成功");
            _callBack.onFail (null);
            return;
        }

        // Empty IDs are rejected as well as nulls; _moneyNum is not checked and may be null.
        if(null == _m_activity || null == _productID || null == _gameOrderID || _productID.isEmpty () || _gameOrderID.isEmpty () || null == _m_inAppBillingService){
            SDKLogMgrByGoogleWallet.getInstance ().log("调用Google充值接口失败  null == _m_activity || null == _productID || null == _gameOrderID || _productID.isEmpty () || _gameOrderID.isEmpty () || null == _m_inAppBillingService");
            _callBack.onFail (null);
            return;
        }
        // Stored only after validation, so a rejected buy leaves the previous amount in place.
        _m_moneyNum = _moneyNum;
        Bundle buyIntentBundle = null;
        try {
            // The game order ID is sent as the developer payload, which checkPay and
            // _onGooglePayCallBack later read back from the purchase JSON as developerPayload.
            buyIntentBundle = _m_inAppBillingService.getBuyIntent (3, _m_activity.getPackageName (), _productID, "inapp", _gameOrderID);
        } catch (RemoteException e) {
            SDKLogMgrByGoogleWallet.getInstance ().log ("调用Google充值接口 调用失败 " + e.toString());
            e.printStackTrace ();
            _callBack.onFail (null);
        }
        if (null==buyIntentBundle) {
            SDKLogMgrByGoogleWallet.getInstance ().log ("调用Google充值接口失败 null == buyIntentBundle");
            _callBack.onFail (null);
            return;
        }
        // 0 is the billing API's OK code; any other code is passed to SDKGoogleWalletLibByResponse
        // along with a failure report.
        int buyResponse = buyIntentBundle.getInt ("RESPONSE_CODE");
        if (buyResponse == 0) {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable ("BUY_INTENT");
            if(null == pendingIntent){
                SDKLogMgrByGoogleWallet.getInstance ().log ("调用Google充值接口失败 null == pendingIntent");
                _callBack.onFail (null);
                return;
            }
            try {
                // Request code 1001 must match the value tested in _onGooglePayCallBack; the
                // purchase result arrives later through onActivityResult, not from this call.
                _m_activity.startIntentSenderForResult (pendingIntent.getIntentSender (), 1001, new Intent (), 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                SDKLogMgrByGoogleWallet.getInstance ().log ("调用Google充值接口 无法购买：" + e.toString ());
                e.printStackTrace ();
                _callBack.onFail (null);
                return;
            }
        } else {
            SDKGoogleWalletLibByResponse.getInstance ().showResponse (_m_activity,buyResponse);
            _callBack.onFail (null);
        }
    }

    /*
     * 核对 订单 接口
     */
    public void checkPay( final _ISDKPayByGoogleWalletCallBack _callback){
        SDKLogMgrByGoogleWallet.getInstance ().log("调用Google检查库存接口");
        // Unlike the other calls, a missing service here ends the call with no callback at all.
        if(null == _callback || null == _m_inAppBillingService) {
            SDKLogMgrByGoogleWallet.getInstance ().logError("调用Google检查库存接口失败 null== _callback  || null == _m_inAppBillingService return");
            return;
        }
        Bundle ownedItems = null;
        try {
            // A null continuation token asks for the first batch of owned items, and only that
            // batch is read.
            ownedItems = _m_inAppBillingService.getPurchases (3, _m_activity.getPackageName (), "inapp", null);
        } catch (RemoteException e) {
            SDKLogMgrByGoogleWallet.getInstance ().log("查询Google库存失败:" + e.toString ());
            e.printStackTrace ();
            _callback.onFail (null);
        }
        if (null == ownedItems){
            SDKLogMgrByGoogleWallet.getInstance ().logError("调用Google检查库存接口失败 null== ownedItems return");
            _callback.onFail (null);
            return;
        }

        int response = ownedItems.getInt ("RESPONSE_CODE");
        if (response == 0) {
            SDKLogMgrByGoogleWallet.getInstance ().log("查询Google库存成功");
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList ( "INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList ("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read in parallel by index, so signature i belongs to purchase i.
            // An empty list yields no callback, and each owned purchase yields its own onSuc.
            for(int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);

                String gameOrderID = "";
                // A purchase whose JSON cannot be parsed ends the loop with onFail, after earlier
                // purchases have already been passed to onSuc.
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    gameOrderID = jo.getString("developerPayload");
                } catch (JSONException e) {
                    e.printStackTrace ();
                    SDKLogMgrByGoogleWallet.getInstance ().log("查询Google库存异常："+e.toString ());
                    _callback.onFail (null);
                    return;
                }
                SDKLogMgrByGoogleWallet.getInstance ().log("查询库存成功 i=" + i + " purchaseData:" + purchaseData + " signature:" + signature + " gameOrderID:" + gameOrderID);
                // Purchases reported here stay owned until finishPay consumes them with their
                // token.
                _callback.onSuc (purchaseData,signature,gameOrderID);
            }
        }else{
            SDKLogMgrByGoogleWallet.getInstance ().log("查询Google库存失败 response=" + response);
            _callback.onFail (null);
        }
    }

    /*
     * 消耗 订单
     */
    public void finishPay(final String _productID,final String _token,  final _ISDKPayFinishPayByGoogleWalletCallBack _callBack){
        SDKLogMgrByGoogleWallet.getInstance ().log("PHP Google充值验证回调 消费Google订单 token=" + _token);
        if(null == _callBack) {
            SDKLogMgrByGoogleWallet.getInstance ().logError("调用Google消费接口失败 null == _callback return");
            return;
        }
        // A missing token or unbound service is reported as a failure, unlike a missing callback,
        // which returns silently.
        if(null == _token || null == _m_inAppBillingService) {
            SDKLogMgrByGoogleWallet.getInstance ().log("调用Google消费接口失败 _token == null || null == _m_inAppBillingService return");
            _callBack.onFail ();
            return;
        }
        try {
            // Blocking call that runs on the caller's thread.
            int ConsumeResponse = _m_inAppBillingService.consumePurchase (3, _m_activity.getPackageName (), _token);
            if (ConsumeResponse == 0) {
                SDKLogMgrByGoogleWallet.getInstance ().log("Google消费成功 _productID = " , _productID , "  _m_moneyNum=",_m_moneyNum);
                // _m_moneyNum comes from the last buy, not from this purchase; in a fresh session
                // with no buy yet, a purchase found by checkPay is reported with a null amount.
                _callBack.onSuc (_productID, _m_moneyNum);
                // Cleared so a later consume does not report the same amount again.
                _m_moneyNum = null;
            }
        } catch (RemoteException e) {
            SDKLogMgrByGoogleWallet.getInstance ().log("PHP Google充值验证回调 消费Google订单 失败 error:"+e.toString ());
            e.printStackTrace ();
            _callBack.onFail ();
        }

    }

    /*
     * 获取商品显示 价格 接口
     */
    public void getShowPrice(final String _sdkProductId, final _ISDKPayGetSDKShowPriceCallBack _callback){
        // Invalid arguments return with no callback; the checks inside the thread repeat these and
        // add the service and activity.
        if(null == _callback || null == _sdkProductId || _sdkProductId.isEmpty ()) return;
        // getSkuDetails blocks, so it runs on a new thread; onSuc and onFail are therefore called
        // on that thread, not the UI thread.
        Thread thread = new Thread (new Runnable () {
            @Override
            public void run() {
                SDKLogMgrByGoogleWallet.getInstance ().log("调用获取商品显示价格接口 _sdkProductId：",_sdkProductId);
                if(null == _sdkProductId || _sdkProductId.isEmpty () || null == _m_inAppBillingService || null == _m_activity){
                    SDKLogMgrByGoogleWallet.getInstance ().logError("调用获取商品显示价格接口失败  null == _sdkProductId || _sdkProductId.isEmpty () || null == _m_inAppBillingService || null == _m_activity");
                    _callback.onFail ();
                    return;
                }
                ArrayList<String> skuList = new  ArrayList<String> ();
                skuList.add(_sdkProductId);

                try{
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    // The query holds a single SKU, so at most one detail entry is expected.
                    Bundle skuDetails = _m_inAppBillingService.getSkuDetails (3, _m_activity.getPackageName (), "inapp", querySkus);
                    int response = skuDetails.getInt ("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList ("DETAILS_LIST");
                        // Only the first entry's price is reported, and the return leaves before
                        // onFail. A non-zero response, an empty list or a caught exception falls
                        // through to onFail.
                        Iterator<String> iterator = responseList.iterator();
                        while (iterator.hasNext()) {
                            String thisResponse = iterator.next();
                            JSONObject object = new JSONObject(thisResponse);
                            SDKLogMgrByGoogleWallet.getInstance ().log(object.toString ());
                            String price = object.getString("price");
                            _callback.onSuc (price);
                            return;
                        }
                    }
                }catch (RemoteException rex){
                    SDKLogMgrByGoogleWallet.getInstance ().logError("调用获取商品显示价格接口  异常"+rex.toString ());
                }catch (JSONException jex){
                    SDKLogMgrByGoogleWallet.getInstance ().logError("调用获取商品显示价格接口  异常"+jex.toString ());
                }
                _callback.onFail ();
            }
        });
        thread.start ();
    }

    private void _onGooglePayCallBack(int requestCode, int resultCode, Intent data){
        // Results with any other request code are ignored, so the host can forward all of its
        // activity results here.
        if (requestCode == 1001) {
            SDKLogMgrByGoogleWallet.getInstance ().log("Google 充值回调 onActivityResult");
            // data may be null when the purchase is cancelled
            String purchaseData = null != data ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
            String dataSignature = null != data ? data.getStringExtra("INAPP_DATA_SIGNATURE") : null;
            // Any result other than RESULT_OK, such as a cancelled purchase, is reported as
            // onFail(null).
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject purchaseJson = new JSONObject(purchaseData);
                    SDKLogMgrByGoogleWallet.getInstance ().log("Google 充值回调 onActivityResult json:" + purchaseJson.toString ());
                    // The developer payload is the game order ID that buy passed to getBuyIntent.
                    String gameOrderID = purchaseJson.getString("developerPayload");
                    if(null != _m_payCallBack)
                        _m_payCallBack.onSuc (purchaseJson.toString (), dataSignature,gameOrderID);
                } catch (JSONException e) {
                    SDKLogMgrByGoogleWallet.getInstance ().log("Google 充值回调 onActivityResult 异常："+e.toString());
                    e.printStackTrace ();
                    if(null != _m_payCallBack)
                        _m_payCallBack.onFail (null);
                }
            } else {
                SDKLogMgrByGoogleWallet.getInstance ().log("Google 充值回调 onActivityResult resultCode == " + resultCode);
                if(null != _m_payCallBack)
                    _m_payCallBack.onFail (null);
            }
        }
    }

    /**
     * The lifecycle hooks from here to onStop are empty; calling them has no effect.
     */
    public void onCreate(Bundle savedInstanceState){

    }

    public void onStart(){

    }

    public void onRestart(){

    }

    public void onResume(){

    }

    public void onPause(){

    }

    public void onStop(){

    }

    /**
     * The host activity must forward its own onActivityResult here, or a buy's outcome never
     * reaches its callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        _onGooglePayCallBack (requestCode,resultCode,data);
    }

}
