/*
 * Connects the game's Unity-facing layer (TalviLinUnityAccess) to the Facebook, Google and VK
 * login SDKs, the Google Wallet pay SDK and Facebook sharing, all through one lazily created
 * shared instance. The host activity forwards its lifecycle and result events here, and each event
 * is passed on to every enabled login SDK and then to the pay SDK. processSDKInit starts the SDKs
 * and reports back to Unity through two step counters. After that, underscore-delimited messages
 * from the game drive game entry, payment and the numbered commands of getSDKConfig. Purchase data
 * reported by the pay SDK is cached in two fields so that a later consume command can finish the
 * purchase. SDK calls that open screens are posted to the UI thread, while purchase handling runs
 * on new worker threads.
 */
package com.talvilin.crystal.access;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ck.lib.tool.CKDeviceInfoMgr;
import com.ck.lib.tool.CKLogMgr;
import com.ck.lib.tool.openudid.CKOpenUDIDMgr;
import com.ck.lib.tool.openurl.CKOpenURLMgr;
import com.ck.lib.tool.stepcounter.CKStepCounterMgr;
import com.ck.lib.tool.stepcounter._ICKStepDoneCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystal.configuration.TalvilinGoogleConfig;
import com.talvilin.crystal.utils.TalviLinUtils;
import com.talvilin.crystal.utils.TalvilinStatistical;
import com.talvilin.google.masterasnov.TalviLinActivity;
import com.sdk.facebook.share.SDKFBShareInterface;
import com.sdk.googlegameservers.googleplus.SDKGoogleGameServersByGooglePlus;
import com.sdk.googlegameservers.googleplus._ISDKLoginByGoogleCallBack;
import com.sdk.googlegameservers.googleplus._ISDKLoginInitByGoogleCallBack;
import com.sdk.login.facebook.SDKLoginByFacebook;
import com.sdk.login.facebook._ISDKLoginByFacebookCallBack;
import com.sdk.login.facebook._ISDKLoginInitByFacebookCallBack;
import com.sdk.login.vk.SDKLoginByVK;
import com.sdk.login.vk._ISDKLoginByVKCallBack;
import com.sdk.login.vk._ISDKLoginInitByVKCallBack;
import com.sdk.pay.googlewallet.SDKPayByGoogleWallet;
import com.sdk.pay.googlewallet._ISDKPayByGoogleWalletCallBack;
import com.sdk.pay.googlewallet._ISDKPayFinishPayByGoogleWalletCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalviLinPlatformAccess {

    /**
     * Holds the single shared instance, created by getInstance on first use and never replaced or
     * cleared in this class.
     */
    private static TalviLinPlatformAccess instance = null;
    /**
     * Counts successful login-SDK init callbacks. A fresh counter is built by each processSDKInit
     * call, so a second call discards any counts gathered so far.
     */
    private CKStepCounterMgr _m_dInitSucStepCounter = null;
    /**
     * Counts failed login-SDK init callbacks. It is built with a step count of 1, so a single
     * failure completes it.
     */
    private CKStepCounterMgr _m_dInitFailStepCounter = null;

    /**
     * Written by the Google init callback: true on success, false on failure.
     */
    private boolean _m_bIsInitGoogleSuc = false;

    /**
     * These three flags gate the lifecycle forwards below, and nothing in this class changes them,
     * so with their initial true values every login SDK receives its forwards. processSDKInit and
     * getSDKConfig commands 24 and 25 call the SDKs without checking these flags.
     */
    private boolean _m_bOpenFacebookLogin = true; // 是否打开facebook登陆
    private boolean _m_bOpenGoogleLogin = true;   // 是否使用Goolge登录
    private boolean _m_bOpenVKLogin = true;       // 是否使用VK登录

    /**
     * Filled by googleWalletPaySuccess on a worker thread and read by getSDKConfig command 27.
     * While either value is empty, command 27 consumes nothing. The values are not cleared after
     * consumption, so repeating command 27 passes the same purchase data again.
     */
    private String _m_SignedData = "";            //signedData验证返回；
    private String _m_Signature = "";             //signature验证返回；

    /**
     * Creates the instance on the first call and returns that same object afterwards; there is no
     * locking around the null check.
     */
    public static TalviLinPlatformAccess getInstance() {
        if (instance == null) {
            instance = new TalviLinPlatformAccess();
        }
        return instance;
    }

    /**
     * ------------------------------------------------------------------------------
     * 平台类项目的程序声明周期方法，在平台类项目基类MeChanistActivity
     * 的内部同名函数中调用，该文件中只要更新当前平台初始化方法与平台子类方法关联即可
     * ------------------------------------------------------------------------------
     * ------------------------     平台生命周期函数      ----------------------------
     * ------------------------------------------------------------------------------
     */
    public void onCreate(Activity _activity, Bundle savedInstanceState) {
        // Every lifecycle method here keeps the same order: log, then Facebook, Google and VK
        // (each only when its flag is set), then the pay SDK unconditionally, so the pay SDK
        // always receives the event last. onCreate hands the activity and bundle it was given to
        // each SDK.
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onCreate");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onCreate(_activity, savedInstanceState);
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onCreate(_activity, savedInstanceState);
        }
        if (_m_bOpenVKLogin) {
            SDKLoginByVK.getInstance().onCreate(_activity, savedInstanceState);
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onCreate(_activity, savedInstanceState);
        //------------------
    }

    public void onStart() {
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onStart");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onStart();
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onStart();
        }
        if (_m_bOpenVKLogin) {
            SDKLoginByVK.getInstance().onStart();
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onStart();
        //------------------
    }

    public void onRestart() {
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onRestart");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onRestart();
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onRestart();
        }
        if (_m_bOpenVKLogin) {
            SDKLoginByVK.getInstance().onRestart();
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onRestart();
        //------------------

    }

    public void onResume() {
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onResume");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onResume();
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onResume();
        }
        if (_m_bOpenVKLogin) {
            SDKLoginByVK.getInstance().onResume();
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onResume();
        //------------------
    }

    public void onPause() {
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onPause");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onPause();
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onPause();
        }
        if (_m_bOpenVKLogin) {
            SDKLoginByVK.getInstance().onPause();
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onPause();
        //------------------
    }

    public void onStop() {
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onStop");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onStop();
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onStop();
        }
        if (_m_bOpenVKLogin) {
            SDKLoginByVK.getInstance().onStop();
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onStop();
        //------------------
    }

    public void onDestroy() {
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onDestroy");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onDestroy();
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onDestroy();
        }
        if (_m_bOpenVKLogin) {
            SDKLoginByVK.getInstance().onDestroy();
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onDestroy();
        //------------------

    }

    /**
     * The request and result codes and the intent are passed unchanged to each SDK; each SDK
     * decides whether a result belongs to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onActivityResult");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        if (_m_bOpenGoogleLogin) {
            // Google and VK also need an activity, which this method does not receive, so they are
            // given the main TalviLinActivity instance.
            SDKGoogleGameServersByGooglePlus.getInstance().onActivityResult(TalviLinActivity.getInstance(), requestCode, resultCode, data);
        }
        if (_m_bOpenVKLogin) {
            SDKLoginByVK.getInstance().onActivityResult(TalviLinActivity.getInstance(), requestCode, resultCode, data);
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onActivityResult(requestCode, resultCode, data);
        //------------------
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // VK is not forwarded permission results; only Facebook, Google and the pay SDK receive
        // them.
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onRequestPermissionsResult");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        //------------------

    }

    public void onNewIntent(Intent intent) {
        // As with permission results, VK is not given new intents.
        CKLogMgr.getInstance().log("调用SDKLoginMgr ", "onNewIntent");
        //--------------
        if (_m_bOpenFacebookLogin) {
            SDKLoginByFacebook.getInstance().onNewIntent(intent);
        }
        if (_m_bOpenGoogleLogin) {
            SDKGoogleGameServersByGooglePlus.getInstance().onNewIntent(intent);
        }
        //--------------
        SDKPayByGoogleWallet.getInstance().onNewIntent(intent);
        //------------------
    }


    /**
     * 程序初始化完成之后调用进行SDK的初始化
     * @param bundle 创建Activity的bundle
     */
    public void processSDKInit(final Bundle bundle) {
        TalviLinUtils.getInstance().printf("processSDKInit(final Bundle bundle)");
		/*
		 * TalviLinActivity.getInstance()为主Activity 
		 * CKLogMgr.getInstance().getIsDebug()为当前debug状态
		 */

        //-----------------------------------
        int stepCount = 3;
        // Needs three successful steps, one from each of the Facebook, Google and VK init
        // callbacks. Both counters must exist before the init calls below, because those callbacks
        // read these fields. Each callback adds one step to exactly one of the two counters.
        _m_dInitSucStepCounter = new CKStepCounterMgr(stepCount, new _ICKStepDoneCallBack() {

            @Override
            public void onDone() {
                CKLogMgr.getInstance().log("初始化成功回调");
                // Reports "0" to Unity. The failure counter below reports the same "0", so Unity
                // cannot tell from this value whether init succeeded.
                TalviLinUnityAccess.getInstance().OnSDKInitFinishCallBack("0");

            }
        });
        //-----------------------------------
        _m_dInitFailStepCounter = new CKStepCounterMgr(1, new _ICKStepDoneCallBack() {

            @Override
            public void onDone() {
                // This counter was built with a step count of 1, so the first failing login SDK
                // completes it without waiting for the other SDKs.
                CKLogMgr.getInstance().log("初始化失败回调");
                TalviLinUnityAccess.getInstance().OnSDKInitFinishCallBack("0");

            }
        });
        //-----------------------------------
        // 调用Facebook初始化
        SDKLoginByFacebook.getInstance().init(TalviLinActivity.getInstance(), CKLogMgr.getInstance().getIsDebug(), new _ISDKLoginInitByFacebookCallBack() {

            @Override
            public void onSuc() {
                _m_dInitSucStepCounter.addDoneStepCount();
            }

            @Override
            public void onFail() {
                _m_dInitFailStepCounter.addDoneStepCount();
            }
        });
        SDKGoogleGameServersByGooglePlus.getInstance().init(TalviLinActivity.getInstance(), CKLogMgr.getInstance().getIsDebug(), new _ISDKLoginInitByGoogleCallBack() {


            @Override
            public void onSuc() {
                _m_dInitSucStepCounter.addDoneStepCount();
                // Besides counting the step, this records Google's init outcome in
                // _m_bIsInitGoogleSuc.
                _m_bIsInitGoogleSuc = true;
            }

            @Override
            public void onFail() {
                _m_dInitFailStepCounter.addDoneStepCount();
                _m_bIsInitGoogleSuc = false;
            }
        });
        SDKLoginByVK.getInstance().init(TalviLinActivity.getInstance(), CKLogMgr.getInstance().getIsDebug(), new _ISDKLoginInitByVKCallBack() {
            @Override
            public void onSuc() {
                _m_dInitSucStepCounter.addDoneStepCount();
            }

            @Override
            public void onFail() {
                _m_dInitFailStepCounter.addDoneStepCount();
            }
        });
        // The pay SDK is initialised without a callback, so it never affects either counter or the
        // report to Unity.
        SDKPayByGoogleWallet.getInstance().init(TalviLinActivity.getInstance(), CKLogMgr.getInstance().getIsDebug());//google初始化
    }

    /**
     * 平台版本更新
     * 返回值：0是正在判断;1是必须更新 强制更新;  2是不必更新
     */
    public int processSDKVersionUpdate() {
        TalviLinUtils.getInstance().printf("processSDKVersionUpdate()");

        // Returns 2 ("no update needed") on every call, because the branch condition is the
        // constant true.
        int returnMSG = 2;

        if (true) {
            //不需要更新
            returnMSG = 2;
        } else {
            //需要更新
            returnMSG = 1;
            TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

        return returnMSG;
    }

    /**
     * 处理登录
     */
    public void processSDKLogin() {
        TalviLinUtils.getInstance().printf("processSDKLogin()");
        // Clearing the registration flag means processEnterGame treats this entry as a
        // non-registration entry unless processEnterCreationRole sets the flag again first.
        TalviLinConfig.Game_Is_RegistrationEvent = false;
        TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            }
        });

    }

    public void processSDKReLogin(final int isSwitch) {

        TalviLinUtils.getInstance().printf("processSDKReLogin()");
        // Clears the registration flag in the same way as processSDKLogin.
        TalviLinConfig.Game_Is_RegistrationEvent = false;

        TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * 游戏返回登录界面回调
     */
    public void processGameRetureLoginScreen() {
        // Re-arms the first-entry flag so that the next processEnterGame call is handled in full
        // again, and clears the registration flag.
        TalviLinConfig.Game_Is_RegistrationEvent = false;
        TalviLinConfig.Game_Is_First_Time_Enter_Game = true;
        TalviLinUtils.getInstance().printf("processGameRetureLoginScreen()");
    }

    /**
     * 进入角色创建回调
     */
    public void processEnterCreationRole() {
        // Marks that the player went through role creation. processEnterGame reads this flag on
        // its next handled call.
        TalviLinConfig.Game_Is_RegistrationEvent = true;
        TalviLinUtils.getInstance().printf("processEnterCreationRole()");
    }

    /**
     * 进入游戏回调
     *
     * @param accountMSG 参数 account_判断是否有角色_区id_区名_平台类型(0游客，1entities真实账号)_平台id0-99)_判断是否是sdi0(0,1)_平台渠道标示ParameterForlner
     */
    public void processEnterGame(String accountMSG) {
        // Only the first call after start-up, or after processGameRetureLoginScreen, gets past
        // this check. The flag is cleared before the message is validated, so a null or short
        // first message still uses up that first entry.
        if (TalviLinConfig.Game_Is_First_Time_Enter_Game) {
            TalviLinConfig.Game_Is_First_Time_Enter_Game = false;
        } else {
            return; // 只处理第一次调用
        }
        if (accountMSG == null || accountMSG.length() < 1) {
            TalviLinUtils.getInstance().DebugErrorLog("processEnterGame( accountMSG) accountMSG is null");
            return;
        }
        // The message needs at least 7 "_"-separated fields. Any field that itself contains "_"
        // shifts every later index.
        String[] accountArray = accountMSG.split("_");
        if (accountArray.length < 7) {
            TalviLinUtils.getInstance().DebugErrorLog("processEnterGame( accountMSG) accountMSG is error");
            return;
        }
        if (TalviLinConfig.Game_Is_RegistrationEvent) {
            if (accountArray[4].equals("1")) {
            }

        }

        // 游戏侧账号accountArray[0]
        TalvilinGoogleConfig.Game_Account = accountArray[0];
        // Stores field 0 as the game account and field 2 (the zone id in the documented format) as
        // Game_UserID. For example, "acc9_1_15_North_1_3_0" gives the account "acc9" and the user
        // id "15".
        TalvilinGoogleConfig.Game_UserID = accountArray[2];
        // Each handled entry also starts a background check for outstanding Google purchases,
        // whose results flow through googleWalletPaySuccess.
        checkUpGoogleWalletPay();

        TalviLinUtils.getInstance().printf("processEnterGame(msg) msg=" + accountMSG);

    }

    /**
     * 角色升级回调
     *
     * @param level 角色等级
     */
    public void processUserLevelUp(final int level) {
        // Only logs the new level; nothing is forwarded to any SDK.
        TalviLinUtils.getInstance().printf("processUserLevelUp(level) level=" + level);
    }

    /**
     * 平台用户中心数量
     */
    public int getSDKUserCenterAmount() {
        TalviLinUtils.getInstance().printf("getSDKUserCenterAmount()");
        // Reports zero user-centre entries.
        return 0;
    }

    /**
     * 获取平台用户中心内容
     *
     * @param index  平台自定义索引
     */
    public String getSDKUserCenterCententForIndex(int index) {
        String centent = "";
        // Because the amount is 0, only an index of 0 or below passes this bound. The switch has
        // only a default branch that logs, so the content returned is "" for every index.
        if (index <= getSDKUserCenterAmount()) {
            switch (index) {
                default:
                    TalviLinUtils.getInstance().printf("getSDKUserCenterCententForIndex(index) index=" + index + " return centent=" + centent);
                    break;
            }

        }

        return centent;
    }

    /**
     * 平台用户中心点击回调
     *
     * @param index 平台自定义索引
     */
    public void processSDKUserCenterForIndex(int index) {
        // Every index falls to the default branch, which only logs.
        switch (index) {
            default:
                TalviLinUtils.getInstance().printf("processSDKUserCenterForIndex(index) index=" + index);
                break;
        }

    }


    public void googleWalletPaySuccess(final String signedData, final String signature) {
        // The work runs on a new thread, so callers (the pay callback and checkUpGoogleWalletPay)
        // return at once, and Unity is notified later from this thread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Caches the purchase for getSDKConfig command 27 before any parsing, so the cache
                // is filled even if the parsing below throws.
                _m_SignedData = signedData;
                _m_Signature = signature;

                Gson gson = new Gson();
                // signedData must be a JSON object that Gson can read as a string-to-string map.
                // Its "developerPayload" entry is then taken as the game order id.
                HashMap map = gson.fromJson(signedData, new TypeToken<HashMap<String, String>>() {
                }.getType());

                String orderID = (String) map.get("developerPayload");
                TalviLinUtils.getInstance().printf("Google 充值成功回调,orderID=" + orderID + " signedData=" + signedData + " signature=" + signature);
                // Joins the order id, signed data and signature with "onGooglePayOrderIDCallBack"
                // as the separator. For example, order "G7", data "{..}" and signature "s" give
                // "G7onGooglePayOrderIDCallBack{..}onGooglePayOrderIDCallBacks".
                TalviLinUnityAccess.getInstance().onGooglePayOrderIDCallBack(orderID + "onGooglePayOrderIDCallBack" + signedData + "onGooglePayOrderIDCallBack" + signature);
            }
        }.start();
    }

    /**
     * 设置平台支付订单号
     *
     * @param payOrderID 平台支付订单号
     */
    public void setPlatformPayOrderID(final String payOrderID) {
        // Only logs the id; it is not stored in this class.
        TalviLinUtils.getInstance().printf("setPlatformPayOrderID(payMSG) payMSG=" + payOrderID);
    }

    /**
     * 是否开启平台支付界面
     *
     * @param payMSG 参数 account_判断是否有角色_区id_区名_平台类型(0游客，1entities真实账号)_平台id0-99)_判断是否是sdi0(0,1)_平台渠道标示ParameterForlner_支付RMB#_支付唯一id_商品描述
     * @return 1 平台调用 跳转支付界面
     */
    public int getIsOpenPlatformScreen(final String payMSG) {
        TalviLinUtils.getInstance().printf("getIsOpenPlatformScreen(payMSG) payMSG=" + payMSG);

        // Every call starts a background check for outstanding Google purchases before anything
        // else happens.
        checkUpGoogleWalletPay();
        //   是否有平台自定界面 .根据返回调用不同平台支付接口
        boolean isOpenPlatformScreen = false;
        // With isOpenPlatformScreen false, this returns 0 on every call, so the game uses its own
        // pay screen. The checks below run only if the flag is changed to true.
        if (!isOpenPlatformScreen) {
            // 使用自定义支付界面返回
            return 0;
        }

        if (payMSG == null || payMSG.length() < 1) {
            TalviLinUtils.getInstance().DebugErrorLog("getIsOpenPlatformScreen(payMSG) payMSG is null");
            return 0;
        }

        String[] payMSGArray = payMSG.split("_");
        if (payMSGArray.length < 7) {
            TalviLinUtils.getInstance().DebugErrorLog("getIsOpenPlatformScreen(payMSG) payMSG is error");
            return 0;
        }

        TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            }
        });

        //------------------------------------
        return 1;
    }

    /**
     * 平台支付
     *
     * @param payMSG 参数 account_判断是否有角色_区id_区名_平台类型(0游客，1entities真实账号)_平台id0-99)_判断是否是sdi0(0,1)_平台渠道标示ParameterForlner_支付RMB#_支付唯一id_商品描述
     */
    public void processPlatformPay(String payMSG) {
        TalviLinUtils.getInstance().printf("processPlatformPay(payMsg) payMsg=" + payMSG);
        // An empty or null message is logged and ignored.
        if (payMSG == null || payMSG.length() < 1) {
            TalviLinUtils.getInstance().DebugErrorLog("processPlatformPay(payMSG) payMSG is null");
            return;
        }

        final String[] payMSGArray = payMSG.split("_");
        // Requires at least 11 "_" fields. For example, "a_1_2_z_1_3_0_ch_6_99_gem" passes field 7
        // "ch", then field 10 "gem" (held in PayProductID), then field 9 "99" (held in
        // PayMoneyNum) to the pay SDK in that order.
        if (payMSGArray.length < 11) {
            TalviLinUtils.getInstance().DebugErrorLog("processPlatformPay(payMSG) payMSG is error");
            return;
        }
        // The pay call is made on the UI thread. The array is declared final so the runnable can
        // read it.
        TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // 调用计费接口
                String PayProductID = payMSGArray[10];
                String PayMoneyNum = payMSGArray[9];
                SDKPayByGoogleWallet.getInstance().pay(TalviLinActivity.getInstance(), payMSGArray[7], PayProductID, PayMoneyNum, new _ISDKPayByGoogleWalletCallBack() {
                    @Override
                    public void onSuc(String _purchaseData, String _signature, String _gameOrderID) {
                        CKLogMgr.getInstance().log("购买成功回调");
                        // A successful purchase goes to googleWalletPaySuccess, which caches it
                        // for consumption and reports the order id to Unity. A failure is only
                        // logged.
                        TalviLinPlatformAccess.this.googleWalletPaySuccess(_purchaseData, _signature);
                    }

                    @Override
                    public void onFail(String _result) {
                        CKLogMgr.getInstance().log("调用Google支付接口回调充值失败");
                    }
                });


            }
        });

    }

    public void processExitSDK() {
        // Requests a garbage collection, then ends the app's own process by its pid.
        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
        TalviLinUtils.getInstance().printf("processExitSDK()");
    }

    public void processExitGame() {
        // Finishes the main activity only when neither the config flag nor the URL manager reports
        // that a web page is open; otherwise the call does nothing.
        if (!TalviLinConfig.Game_Is_EnterWeb && !CKOpenURLMgr.getInstance().getIsEnterWeb()) {
            TalviLinActivity.getInstance().finish();
            TalviLinUtils.getInstance().printf("processExitGame()");
        }
    }

    public void statisticalInterface(String statisticalMSG) {
        // Forwards the message unchanged to TalvilinStatistical, then logs it.
        TalvilinStatistical.getInstance().statistical(statisticalMSG);
        TalviLinUtils.getInstance().printf("statisticalInterface(statisticalMSG) statisticalMSG=" + statisticalMSG);
    }


    /**
     * 获取平台特有配置,根据项目不同使用不同的代码处理逻辑
     *
     * @param content 配置类型及参数，以"_"分隔
     * @return 返回结果
     */
    public String getSDKConfig(String content) {
        // Commands that break out of the switch return returnMSG, which is "" unless the command
        // set it. Commands that return directly skip the final log.
        String returnMSG = "";
        if (content == null || content.length() < 1) {
            TalviLinUtils.getInstance().DebugErrorLog("getSDKConfig(msg) msg is null");
            return "";
        }
        TalviLinUtils.getInstance().printf("getSDKConfig content =" + content);
        // Field 0 selects the command and must be an integer; otherwise Integer.parseInt throws
        // NumberFormatException out of this method. The remaining fields are that command's
        // arguments.
        String[] contentArray = content.split("_");
        switch (Integer.parseInt(contentArray[0])) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: { //google+商品的 签名验证
                // Command 2 handles the game server's verification result on a new thread, and
                // getSDKConfig returns "" at once.
                new Thread() {
                    @Override
                    public void run() {
                        //验证成功后，对商品进行消费
                        if (contentArray[1].equals("1") || contentArray[1].equals("-1")) {  //1是购买成功，-1是已经购买 都可将商品消耗了
                            TalviLinUtils.getInstance().printf(" Google pay 服务端验证成功");
                            // The text after the first "signedData=" is cut at "signature=". For
                            // example, "2_1_signedData={x}signature=abc" yields signedData "{x}"
                            // and signature "abc". Both markers must be present, or the [1] index
                            // throws on this worker thread.
                            String GooglePayMSG = content.split("signedData=")[1];
                            final String signedData = GooglePayMSG.split("signature=")[0];
                            final String signature = GooglePayMSG.split("signature=")[1];
                            TalviLinUtils.getInstance().printf("游戏服务器回调 signedData=" + signedData);
                            TalviLinUtils.getInstance().printf("游戏服务器回调 signature=" + signature);
                            SDKPayByGoogleWallet.getInstance().finishPay(signedData, signature, new _ISDKPayFinishPayByGoogleWalletCallBack() {

                                @Override
                                public void onSuc(String _productId, String _moneyNum) {
                                    // Records a payment statistic as "11;product;amount", e.g.
                                    // "11;gem;99".
                                    CKLogMgr.getInstance().log("消费Google商品成功回调");

                                    //------------------ 付费统计
                                    TalvilinStatistical.getInstance().statistical(11 + ";" + _productId + ";" + _moneyNum);
                                }

                                @Override
                                public void onFail() {
                                    CKLogMgr.getInstance().log("消费Google商品失败回调");
                                }
                            });
                        } else {

                            // Any second field other than "1" or "-1" only shows a toast; nothing
                            // is consumed.
                            TalviLinUtils.getInstance().showToast("Google product consumeAsync failure");
                        }
                    }
                }.start();
                break;
            }
            case 3:

                break;

            case 4: {

                break;
            }
            case 5: { //获取注册id
                // Returns the "RegId" system property. System.getProperty gives null when that
                // property is unset, and the null is returned as is.
                returnMSG = System.getProperty("RegId");
                TalviLinUtils.getInstance().printf("regid return=" + returnMSG);
                break;
            }
            case 6: { //打开网页
                String url = "";
                if (contentArray.length > 1) { //网页全路径
                    url = contentArray[1];
                    for (int i = 2; i < contentArray.length; i++) {
                        url += "_";
                        url += contentArray[i];
                    }
                }
                CKOpenURLMgr.getInstance().openURLByWebView(TalviLinActivity.getInstance(), url);
                break;
            }
            case 7: {

                // Commands 7, 8, 10, 11, 13 and 14 return fixed strings directly and so skip the
                // final log.
                return "1";
            }
            case 8: {

                return "5000";
            }
            case 9: {

                break;
            }
            case 10: {

                return "1";
            }
            case 11: {

                return "";

            }
            case 12: { //获取唯一识别码
                // Returns the UDID that CKOpenUDIDMgr gives for the main activity.
                return CKOpenUDIDMgr.getInstance().getUDID(TalviLinActivity.getInstance());
            }
            case 13: {

                return "";
            }
            case 14: {

                return "0";
            }
            case 15: {
                break;
            }
            case 16: {
                break;
            }
            case 17: {
                break;
            }

            case 18: {

                break;
            }
            case 19: {
                //分享
                String ShareMSG = "";
                // Rejoins fields 1 onward with "_" as command 6 does, then splits on
                // "@launchShare@" into title, content and an optional image path.
                if (contentArray.length > 1) {
                    ShareMSG = contentArray[1];
                    for (int i = 2; i < contentArray.length; i++) {
                        ShareMSG += "_";
                        ShareMSG += contentArray[i];
                    }
                }
                String[] shareArry = ShareMSG.split("@launchShare@");
                // 参数1：分享标题
                // 参数2：分享内容
                // 参数3：可填空，填本地图片的路径，提供了图片路径则分享图片
                // 参数4：可填空，如果有网页对应的地址，就需要填写，没有就直接为空
                if (shareArry.length == 2) {
                    // Two parts share with an empty image path and URL. Any other count reads part
                    // 2, so a message with a single part throws ArrayIndexOutOfBoundsException.
                    // Unlike command 29, this shares on the calling thread and never passes a URL.
                    facebookShare(shareArry[0], shareArry[1], "", "");
                } else {
                    facebookShare(shareArry[0], shareArry[1], shareArry[2], "");
                }
                break;
            }
            case 20: {
                break;
            }

            // Commands 21, 22, 35 and 50 return, as their result, the strings given by
            // TalviLinUtils or CKDeviceInfoMgr.
            case 21: {
                // 可用内存
                returnMSG = TalviLinUtils.getInstance().getAvailMemory();

                break;
            }
            case 22: {
                // 总内存
                returnMSG = TalviLinUtils.getInstance().getTotalMemory();
                break;
            }

            case 23: {

                break;
            }
            // Command 24 binds an account, with field 1 choosing 0 for VK, 1 for Facebook or 2 for
            // Google; other numbers do nothing. Without field 1 it returns "" at once. The login
            // runs on the UI thread, so Unity gets the result asynchronously.
            case 24: {
                // 平台绑定账号
                if (contentArray.length < 2) {
                    return "";
                }
                TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        // Field 1 is parsed on the UI thread, so a non-numeric value throws there
                        // rather than inside getSDKConfig.
                        final int platformType = Integer.parseInt(contentArray[1]);
                        switch (Integer.parseInt(contentArray[1])) {
                            // 0：VK
                            case 0:
                                SDKLoginByVK.getInstance().login(TalviLinActivity.getInstance(), false, new _ISDKLoginByVKCallBack() {

                                    @Override
                                    public void onSuc(String _sdkAppId, JSONObject _loginJson) {
                                        // The reply to Unity is the type, the uid and the SDK app
                                        // id joined by fixed markers, with empty user-name and
                                        // token slots. For example, type 0, uid "42" and app id
                                        // "7" give
                                        // "0OnLoginCallBack42OnLoginCallBackVKUserNameOnLoginCallBackVKTokenOnLoginCallBack7".
                                        String uid ="";
                                        try {
                                            // VK's login JSON carries the id under "UID". If
                                            // reading it fails, uid stays "" and Unity is still
                                            // notified.
                                            uid = _loginJson.getString("UID");
                                        } catch (JSONException e) {
                                            CKLogMgr.getInstance().logError("vk登录成功回调 解析loginjson异常");
                                            e.printStackTrace();
                                        }
                                        // VK 登录成功
                                       TalviLinUnityAccess.getInstance().onRUBindAccountCallBack(   platformType+"OnLoginCallBack"+
                                                                                                     uid+"OnLoginCallBackVKUserName"+
                                                                                                     "OnLoginCallBackVKToken"+
                                                                                                     "OnLoginCallBack"+
                                                                                                     _sdkAppId);

                                    }

                                    @Override
                                    public void onFail() {
                                        CKLogMgr.getInstance().log("请求绑定vk账号，vk登录失败回调");
                                    }
                                });
                                break;
                            // 1：Facebook
                            case 1:
                                SDKLoginByFacebook.getInstance().login(TalviLinActivity.getInstance(), false, new _ISDKLoginByFacebookCallBack() {

                                    @Override
                                    public void onSuc(String _sdkAppId, JSONObject _loginJson) {
                                        // Facebook 登录成功
                                        String uid = "";
                                        try {
                                            // Facebook's login JSON uses the key "uid"; the reply
                                            // format matches the VK one, with Facebook markers.
                                            uid = _loginJson.getString("uid");
                                        } catch (JSONException e) {
                                            CKLogMgr.getInstance().logError("facebook登录成功回调 解析loginjson异常");
                                            e.printStackTrace();
                                        }
                                        TalviLinUnityAccess.getInstance().onRUBindAccountCallBack(   platformType+"OnLoginCallBack"+
                                                uid+"OnLoginCallBackfacebookUserName"+
                                                "OnLoginCallBackFacebookToken"+
                                                "OnLoginCallBack"+
                                                _sdkAppId);

                                    }

                                    @Override
                                    public void onFail() {
                                        CKLogMgr.getInstance().log("请求绑定Facebook账号，facebook登录失败回调");
                                    }
                                });

                                break;
                            // 2：Google
                            case 2:
                                SDKGoogleGameServersByGooglePlus.getInstance().login(TalviLinActivity.getInstance(), false, new _ISDKLoginByGoogleCallBack() {

                                    @Override
                                    public void onSuc(String _sdkAppId, JSONObject _loginJson) {
                                        String uid = "";
                                        try {
                                            // Google's login JSON uses the key "id"; the reply
                                            // format matches the other two.
                                            uid = _loginJson.getString("id");
                                        } catch (JSONException e) {
                                            CKLogMgr.getInstance().logError("Google登录成功回调 解析loginjson异常");
                                            e.printStackTrace();
                                        }
                                        // Google 登录成功
                                        TalviLinUnityAccess.getInstance().onRUBindAccountCallBack(   platformType+"OnLoginCallBack"+
                                                uid+"OnLoginCallBackGoogleUserName"+
                                                "OnLoginCallBackGoogleToken"+
                                                "OnLoginCallBack"+
                                                _sdkAppId);


                                    }

                                    @Override
                                    public void onFail() {
                                        CKLogMgr.getInstance().log("请求绑定Google账号，Google+登录失败回调");
                                    }
                                });

                                break;

                            default:
                                break;
                        }
                    }
                });
                break;
            }
            // Command 25 mirrors command 24, with the same platform numbers, JSON keys and reply
            // format, but it reports through onRUSwitchAccountCallBack.
            case 25: {
                // 平台切换账号
                if (contentArray.length < 2) {
                    return "";
                }
                TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        final int platformType = Integer.parseInt(contentArray[1]);
                        switch (Integer.parseInt(contentArray[1])) {
                            // 0：VK
                            case 0:
                                SDKLoginByVK.getInstance().login(TalviLinActivity.getInstance(), false, new _ISDKLoginByVKCallBack() {

                                    @Override
                                    public void onSuc(String _sdkAppId, JSONObject _loginJson) {
                                        String uid ="";
                                        try {
                                            uid = _loginJson.getString("UID");
                                        } catch (JSONException e) {
                                            CKLogMgr.getInstance().logError("vk登录成功回调 解析loginjson异常");
                                            e.printStackTrace();
                                        }
                                        // VK 登录成功
                                        TalviLinUnityAccess.getInstance().onRUSwitchAccountCallBack(   platformType+"OnLoginCallBack"+
                                                uid+"OnLoginCallBackVKUserName"+
                                                "OnLoginCallBackVKToken"+
                                                "OnLoginCallBack"+
                                                _sdkAppId);

                                    }

                                    @Override
                                    public void onFail() {
                                        CKLogMgr.getInstance().log("请求绑定vk账号，vk登录失败回调");
                                    }
                                });
                                break;
                            // 1：Facebook
                            case 1:
                                SDKLoginByFacebook.getInstance().login(TalviLinActivity.getInstance(), false, new _ISDKLoginByFacebookCallBack() {

                                    @Override
                                    public void onSuc(String _sdkAppId, JSONObject _loginJson) {
                                        String uid = "";
                                        try {
                                            uid = _loginJson.getString("uid");
                                        } catch (JSONException e) {
                                            CKLogMgr.getInstance().logError("facebook登录成功回调 解析loginjson异常");
                                            e.printStackTrace();
                                        }
                                        // Facebook 登录成功
                                        TalviLinUnityAccess.getInstance().onRUSwitchAccountCallBack(   platformType+"OnLoginCallBack"+
                                                uid+"OnLoginCallBackfacebookUserName"+
                                                "OnLoginCallBackFacebookToken"+
                                                "OnLoginCallBack"+
                                                _sdkAppId);


                                    }

                                    @Override
                                    public void onFail() {
                                        CKLogMgr.getInstance().log("请求切换Facebook账号，facebook登录失败回调");
                                    }
                                });

                                break;
                            // 2：Google
                            case 2:
                                SDKGoogleGameServersByGooglePlus.getInstance().login(TalviLinActivity.getInstance(), false, new _ISDKLoginByGoogleCallBack() {
                                    @Override
                                    public void onSuc(String _sdkAppId, JSONObject _loginJson) {
                                        String uid = "";
                                        try {
                                            uid = _loginJson.getString("id");
                                        } catch (JSONException e) {
                                            CKLogMgr.getInstance().logError("Google登录成功回调 解析loginjson异常");
                                            e.printStackTrace();
                                        }
                                        // Google 登录成功
                                        TalviLinUnityAccess.getInstance().onRUSwitchAccountCallBack(   platformType+"OnLoginCallBack"+
                                                uid+"OnLoginCallBackGoogleUserName"+
                                                "OnLoginCallBackGoogleToken"+
                                                "OnLoginCallBack"+
                                                _sdkAppId);

                                    }

                                    @Override
                                    public void onFail() {
                                        CKLogMgr.getInstance().log("请求切换Google账号，Google+登录失败回调");
                                    }
                                });

                                break;

                            default:
                                break;
                        }
                    }
                });

                break;
            }

            case 27: {
                // 消费商品接口
                CKLogMgr.getInstance().log("调用消费Google商品接口  27");
                // Command 27 consumes the purchase cached by googleWalletPaySuccess. When nothing
                // is cached, it only logs.
                if (_m_Signature != null && _m_SignedData != null && !_m_Signature.isEmpty()
                    && !_m_SignedData.isEmpty())
                {
                    SDKPayByGoogleWallet.getInstance().finishPay(_m_SignedData, _m_Signature, new _ISDKPayFinishPayByGoogleWalletCallBack() {

                        @Override
                        public void onSuc(String _productId, String _moneyNum) {
                            // Records the same "11;product;amount" statistic as command 2 does.
                            CKLogMgr.getInstance().log("消费商品成功回调");

                            //------------------ 付费统计
                            TalvilinStatistical.getInstance().statistical(11 + ";" + _productId + ";" + _moneyNum);
                        }

                        @Override
                        public void onFail() {
                            CKLogMgr.getInstance().log("消费商品失败回调");
                        }
                    });
                }
                break;
            }

            case 28: {
                int isHaveShare = 1;

                // Commands 28, 30, 33 and 37 answer through OnGetSDKConfigCallBack with an index,
                // "@callback@" and a fixed flag: "0@callback@1", "1@callback@0", "2@callback@0"
                // and "3@callback@0" respectively.
                TalviLinUnityAccess.getInstance().OnGetSDKConfigCallBack("0@callback@" + isHaveShare);
                break;
            }
            case 29: {
                //分享
                String ShareMSG = "";

                if (contentArray.length > 1) {
                    ShareMSG = contentArray[1];
                    for (int i = 2; i < contentArray.length; i++) {
                        ShareMSG += "_";
                        ShareMSG += contentArray[i];
                    }
                }

                // Uses the same rejoin and split as command 19, but missing parts default to "",
                // so any part count is accepted; part 3 becomes the share URL.
                final String[] shareArry = ShareMSG.split("@launchShare@");

                // Unlike command 19, sharing here is posted to the UI thread.
                TalviLinActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 参数1：分享标题
                        // 参数2：分享内容
                        // 参数3：可填空，填本地图片的路径，提供了图片路径则分享图片
                        // 参数4：可填空，如果有网页对应的地址，就需要填写，没有就直接为空

                        String shareTitle = "";  // 分享标题
                        String shareContent = ""; // 分享内容
                        String shareImagePath = "";//分享本地截图地址
                        String shareURL = "";    //分享的网页地址

                        if (shareArry.length > 0) {
                            shareTitle = shareArry[0];
                        }
                        if (shareArry.length > 1) {
                            shareContent = shareArry[1];
                        }
                        if (shareArry.length > 2) {
                            shareImagePath = shareArry[2];
                        }
                        if (shareArry.length > 3) {
                            shareURL = shareArry[3];
                        }

                        facebookShare(shareTitle, shareContent, shareImagePath, shareURL);

                    }
                });

                break;
            }

            case 30: {
                int isHaveWeRe = 0;

                TalviLinUnityAccess.getInstance().OnGetSDKConfigCallBack("1@callback@" + isHaveWeRe);
                break;
            }
            case 31: {
                break;
            }
            case 32: {
                break;
            }
            case 33: {
                // 是否录制
                int isRecording = 0;

                TalviLinUnityAccess.getInstance().OnGetSDKConfigCallBack("2@callback@" + isRecording);
                break;
            }

            case 34: {
                break;
            }
            case 35: {
                // 机型
                returnMSG = CKDeviceInfoMgr.getInstance().getDeviceModel();
                break;
            }
            case 37: {
                int isHaveYaYaVoice = 0;

                TalviLinUnityAccess.getInstance().OnGetSDKConfigCallBack("3@callback@" + isHaveYaYaVoice);
                break;
            }
            case 40: {
                if (contentArray.length > 1) {
                    // Passes field 1 and true to TalviLinUtils.a and returns its result; without
                    // field 1 the result stays "".
                    returnMSG = TalviLinUtils.getInstance().a(contentArray[1], true);
                }

                break;
            }
            case 44: {


                break;
            }
            case 47: {


                break;
            }
            case 50: {
                // 可用空间
                returnMSG = TalviLinUtils.getInstance().getSDAvailableSize();

                break;
            }


            default: {
                // Commands with no case here (such as 26 or 36) only log and return "".
                TalviLinUtils.getInstance().printf("google+ default 2");
                break;
            }
        }
        // Logs each command together with its result; commands that returned early do not reach
        // this line.
        TalviLinUtils.getInstance().printf("getSDKConfig(content) content=" + content + "   returnMSG = " + returnMSG);
        return returnMSG;
    }

    public void checkUpGoogleWalletPay() {

        // Runs the pay SDK's purchase check on a new thread. Each success it reports goes to
        // googleWalletPaySuccess, which starts another thread, caches the data and notifies Unity.
        new Thread() {
            @Override
            public void run() {
                SDKPayByGoogleWallet.getInstance().checkPay(new _ISDKPayByGoogleWalletCallBack() {
                    @Override
                    public void onSuc(String _purchaseData, String _signature, String _gameOrderID) {
                        CKLogMgr.getInstance().log("检查库存成功回调 _purchaseData：", _purchaseData, " _signature:", _signature, " _gameOrderID:", _gameOrderID);
                        TalviLinPlatformAccess.this.googleWalletPaySuccess(_purchaseData, _signature);
                    }

                    @Override
                    public void onFail(String _result) {
                        CKLogMgr.getInstance().log("检查库存失败回调");
                    }
                });
            }
        }.start();

    }

    /**
     * Called by command 19 on the calling thread and by command 29 on the UI thread.
     */
    private void facebookShare(String shareTitle, String shareContent, String shareImagePath, String shareURL) {
        CKLogMgr.getInstance().log("调用Facebook分享功能 shareTitle=", shareTitle, " shareContent=", shareContent, " shareImagePath=", shareImagePath, " shareURL=", shareURL);
        // shareImagePath must not be null. An empty path shares a link to shareURL; the title and
        // content are only logged.
        if (shareImagePath.equals("")) { //空字符串
            SDKFBShareInterface.getInstance().shareLinkContent(TalviLinActivity.getInstance(), shareURL);
        } else {
            SDKFBShareInterface.getInstance().shareImageByLocalImagePath(TalviLinActivity.getInstance(), shareImagePath);
        }

    }
}
