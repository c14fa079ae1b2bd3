/*
 * Wraps VK login for an Android host: the host forwards its lifecycle calls here, and all of them
 * except onActivityResult only log. applicationOnCreate initializes the VK SDK, and init enables
 * this wrapper. Login stores the caller's callback in a shared field. A manual login opens VK's
 * login screen, and the result comes back through onActivityResult, which routes it to
 * _loginSuccess or _loginFail using that stored callback. Auto login reads the cached uid and
 * token and reports success at once when both are non-empty, otherwise it opens the login screen.
 * On success the uid and token are cached, and logout clears them.
 */
package com.sdk.login.vk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsaVex.vk.SDKLocalSaveMgrByVK;
import com.log.vk.SDKLogMgrByVK;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import org.json.JSONException;
import org.json.JSONObject;

public final class SDKLoginByVK
{
    /**
     * Keys for the cached uid and token of the last successful login; a missing or empty value
     * under either key means there is no cache.
     */
    private static final String VKLoginKeyUID = "SDKLoginByVKUID";//本地保存VK登录uid的key
    private static final String VKLoginKeyToken = "SDKLoginByVKToken";//本地保存VK登录token的key

    /**
     * Created when the class loads, so getInstance normally returns this same instance.
     */
    private static SDKLoginByVK _m_cInstance = new SDKLoginByVK();

    /**
     * Set to true by init and never reset here; login, logout, the internal login methods,
     * _loginSuccess and onActivityResult all refuse to proceed while it is false.
     */
    private boolean _m_bIsInit = false;//是否初始化
    /**
     * Shared between a login request and its later result: set by _login and _autoLogin, read by
     * _loginSuccess and _loginFail. A second login before the first result arrives replaces it, so
     * only the newer caller is answered.
     */
    private _ISDKLoginByVKCallBack _m_cLoginCallBack;//VK登录完成回调

    public static SDKLoginByVK getInstance() {
        if (_m_cInstance == null) {
            _m_cInstance = new SDKLoginByVK();
        }

        return _m_cInstance;
    }

    public SDKLoginByVK() {
        _m_bIsInit = false;
    }

    public void onCreate(Activity _activity , Bundle savedInstanceState) {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onCreate");
    }

    public void onStart() {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onStart");
    }

    public void onRestart() {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onRestart");
    }

    public void onResume() {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onResume");
    }

    public void onPause() {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onPause");
    }

    public void onStop() {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onStop");
    }

    public void onDestroy() {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onDestroy");
    }

    public void onActivityResult(final Activity _activity , int requestCode, int resultCode, Intent data) {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onActivityResult");
        // Before init, activity results are not passed to VKSdk, so no login callback fires for
        // them.
        if (_m_bIsInit) {
            //登录结果
            VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
                @Override
                public void onResult(VKAccessToken res) {
                    // 用户成功登录，这里可以通过res.accessToken拿到token
                    SDKLogMgrByVK.getInstance().log("onActivityResult VK登录成功回调");
                    // The VK user id and access token go to _loginSuccess, which caches both and
                    // reports only the uid.
                    String userID = res.userId;
                    String accessToken = res.accessToken;
                    _loginSuccess(_activity, userID, accessToken);
                }

                // A VK error reaches the caller as a bare onFail through the stored callback,
                // without the error details.
                @Override
                public void onError(VKError error) {
                    // 用户操作出错
                    _loginFail();
                }
            });
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults){
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onRequestPermissionsResult");
    }

    public void onNewIntent(Intent intent) {
        SDKLogMgrByVK.getInstance().log("调用SDKLoginByVK ", "onNewIntent");
    }

    /**
     * 调用VK应用启动函数
     * @param _context
     * 应用上下文
     */
    public void applicationOnCreate(Context _context) {
        if (null == _context) {
            SDKLogMgrByVK.getInstance().logError("调用VK Application onCreate接口失败 null == _context");
            return;
        }

        // Initializes the VK SDK itself; init does not do this, so the host needs both
        // applicationOnCreate and init before logging in.
        VKSdk.initialize(_context);
    }

    /**
     * 调用VK初始化函数
     */
    public void init(Activity _activity , boolean _isDebug , _ISDKLoginInitByVKCallBack _callback) {
        SDKLogMgrByVK.getInstance().setIsDebug(_isDebug);
        // Initialization cannot fail here: the callback's onSuc is called synchronously and onFail
        // is never called by this method.
        _m_bIsInit = true;

        if (_callback != null) {
            _callback.onSuc();
        }
    }

    /**
     * 调用VK登录
     * @param _isAuto
     * 是否是自动登录
     * @param _callBack
     */
    public void login(final Activity _activity , boolean _isAuto , final _ISDKLoginByVKCallBack _callBack) {
        // A null callback returns silently because there is nothing to report to; every later
        // check reports failure through the callback.
        if (_callBack == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK登录接口失败 callback==null");
            return;
        }

        if (_activity == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK登录接口失败 _activity==null");
            _callBack.onFail();
            return;
        }

        if (!_m_bIsInit) {
            SDKLogMgrByVK.getInstance().logError("VK没有初始化");
            _callBack.onFail();
            return;
        }

        //判断是否自动登录
        if (_isAuto) {
            // Auto mode can succeed synchronously from the cache without contacting VK; manual
            // mode always opens the login screen.
            _autoLogin(_activity, _callBack);
        } else {
            _login(_activity, _callBack);
        }
    }

    /**
     * 调用VK注销账号
     * @param _callBack
     */
    public void logout(final Activity _activity , final _ISDKLogoutByVKCallBack _callBack) {
        if (_callBack == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK注销接口失败 callback== null");
            return;
        }

        if (_activity == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK注销接口失败 _activity==null");
            _callBack.onFail();
            return;
        }

        if (!_m_bIsInit) {
            SDKLogMgrByVK.getInstance().logError("VK没有初始化");
            _callBack.onFail();
            return;
        }

        SDKLogMgrByVK.getInstance().log("调用VK注销账号接口");

        //调用VK注销接口
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Clears the SDK session and the locally cached uid and token, so a later
                // auto-login opens the login screen.
                VKSdk.logout();
                SDKLocalSaveMgrByVK.getInstance(_activity).setValue(VKLoginKeyUID, "");
                SDKLocalSaveMgrByVK.getInstance(_activity).setValue(VKLoginKeyToken, "");
                _callBack.onSuc();
            }
        };
        // runOnUiThread runs the task at once on the UI thread and otherwise posts it, so onSuc
        // may come before or after logout returns.
        _activity.runOnUiThread(run);
    }

    /**
     * 调用VK登录
     * @param _callBack
     */
    public void _login(final Activity _activity , final _ISDKLoginByVKCallBack _callBack) {
        if (_callBack == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK登录接口失败 callback==null");
            return;
        }

        if (_activity == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK登录接口失败 _activity==null");
            _callBack.onFail();
            return;
        }

        if (!_m_bIsInit) {
            SDKLogMgrByVK.getInstance().logError("VK没有初始化");
            _callBack.onFail();
            return;
        }

        SDKLogMgrByVK.getInstance().log("调用VK登录接口");

        // Saved before the screen opens, because the result arrives later through
        // onActivityResult; the host must forward that call for the callback to fire.
        _m_cLoginCallBack = _callBack;

        //在UI线程打开VK登录界面
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Requests the friends, wall, photos, messages and docs scopes.
                VKSdk.login(_activity , "friends" , "wall", "photos", "messages", "docs");
            }
        };
        _activity.runOnUiThread(run);
    }

    /**
     * 调用VK自动登录
     * @param _callBack
     */
    public void _autoLogin(final Activity _activity , final _ISDKLoginByVKCallBack _callBack) {
        if (_callBack == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK自动登录接口失败 callback == null");
            return;
        }

        if (_activity == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK自动登录接口失败 _activity==null");
            _callBack.onFail();
            return;
        }

        if (!_m_bIsInit) {
            SDKLogMgrByVK.getInstance().logError("VK没有初始化");
            _callBack.onFail();
            return;
        }

        SDKLogMgrByVK.getInstance().log("调用VK自动登录接口");

        _m_cLoginCallBack = _callBack;
        // For example, a cached uid "123" with an empty token counts as no cache and opens the
        // login screen.
        String uid = SDKLocalSaveMgrByVK.getInstance(_activity).getString(VKLoginKeyUID);
        String token = SDKLocalSaveMgrByVK.getInstance(_activity).getString(VKLoginKeyToken);

        //判断本地是否有认证信息
        if (uid == null || uid.isEmpty() || token == null || token.isEmpty()) {
            //在UI线程打开VK登录界面
            SDKLogMgrByVK.getInstance().log("判断本地没有登录缓存，打开登录界面登录");
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    VKSdk.login(_activity , "friends" , "wall", "photos", "messages", "docs");
                }
            };
            _activity.runOnUiThread(run);
        } else {
            SDKLogMgrByVK.getInstance().log("判断本地有登录缓存数据");
            // Cached values are reported as a success without being checked with VK; _loginSuccess
            // then writes the same values back to storage.
            _loginSuccess(_activity, uid, token);
        }
    }

    /**
     * VK登录成功回调
     * @param _uid
     * 登录用户uid
     * @param _accessToken
     * 登录用户token
     */
    private void _loginSuccess(Activity _activity , String _uid , String _accessToken) {
        if (_m_cLoginCallBack == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK登录成功回调接口失败 _m_cLoginCallBack == null");
            return;
        }

        if (_activity == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK登录成功接口失败 _activity==null");
            _m_cLoginCallBack.onFail();
            return;
        }

        if (!_m_bIsInit) {
            SDKLogMgrByVK.getInstance().logError("VK没有初始化");
            _m_cLoginCallBack.onFail();
            return;
        }

        SDKLogMgrByVK.getInstance().log("VK SDK登录成功 uid=", _uid);
        // Each success overwrites the cache, so the next auto login reuses the latest uid and
        // token.
        SDKLocalSaveMgrByVK.getInstance(_activity).setValue(VKLoginKeyUID, _uid);
        SDKLocalSaveMgrByVK.getInstance(_activity).setValue(VKLoginKeyToken, _accessToken);

        // The callback receives only the uid, wrapped as {"UID": uid}; the token stays in local
        // storage.
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("UID", _uid);

            // If building the JSON throws, the error is logged and neither onSuc nor onFail is
            // called.
            _m_cLoginCallBack.onSuc(SDKLoginConfigByVK.VKAppID, loginData);
        } catch (JSONException e) {
            SDKLogMgrByVK.getInstance().logError("调用VK登录成功接口失败 异常：", e.toString());
            e.printStackTrace();
        }
    }

    //VK登录失败回调
    private void _loginFail() {
        if (_m_cLoginCallBack == null) {
            SDKLogMgrByVK.getInstance().logError("调用VK登录失败回调接口失败 callback == null");
            return;
        }
        _m_cLoginCallBack.onFail();
    }
}
