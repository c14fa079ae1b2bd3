/*
 * Wraps one GoogleApiClient, set up for the Google+ profile and Games APIs, and turns its
 * connection events into a success or failure on a caller-supplied login callback. The host
 * activity must forward its lifecycle calls. onCreate builds the client on the UI thread, onStart
 * and onStop connect and disconnect it, and onActivityResult resumes after a resolution screen.
 * login stores the callback and then either reuses a live connection, starts resolving the last
 * stored connection error, or signs out and reconnects. The listeners route a successful connect
 * into getProfileInformation, which reports the person id. Two shared flags, _m_bIsClickSignIn and
 * _m_bIsIntentInProgress, decide whether a connection failure opens a resolution screen or is
 * reported as a failed login.
 */
package com.sdk.googlegameservers.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.log.googlegameservices.SDKLogMgrByGoogleGameServers;
import com.tool.googlegameservices.SDKFastDoubleClickByGGSMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google登录接口类
 *
 */
public class SDKGoogleGameServersByGooglePlus {

    /**
     * Set only by onCreate with a non-null activity. It is used to show the Play services error
     * dialog and to launch the resolution activity.
     */
    private Activity _m_activity = null;
    /**
     * Assigned inside the Runnable that onCreate posts to the UI thread, so it stays null until
     * that Runnable has run. Most methods here check it for null first.
     */
    private GoogleApiClient _m_googleApiClient;
    /**
     * Holds the last failure, stored by the failure listener only while no resolution is running.
     * resolveSignInError reads it to launch the resolution activity.
     */
    private ConnectionResult _m_connectionResult;
    /**
     * True from the launch of a resolution activity until onActivityResult with RC_SIGN_IN, or a
     * failed send, resets it. While it is true, further connection failures go to _loginFail
     * instead of starting a second resolution.
     */
    private boolean _m_bIsIntentInProgress;
    /**
     * Marks a user-initiated sign-in. login and signInWithGplus set it, while onConnected and a
     * non-OK resolution result clear it. The failure listener starts a resolution only while it is
     * true.
     */
    private boolean _m_bIsClickSignIn;
    /**
     * Request code for startResolutionForResult. onActivityResult only reconnects for results that
     * carry this code.
     */
    private static final int RC_SIGN_IN = 0;
    private static final int PROFILE_PIC_SIZE = 400;
    /**
     * Pending login callback. login sets it, and _loginSuccess or _loginFail clear it after
     * reporting, so events with no login waiting are only logged.
     */
    private _ISDKLoginByGoogleCallBack _m_cLoginCallBack = null;

    private static SDKGoogleGameServersByGooglePlus _m_instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards. The
     * constructor is public, so other instances can still be created directly.
     */
    public static SDKGoogleGameServersByGooglePlus getInstance() {
        if (_m_instance == null) {
            _m_instance = new SDKGoogleGameServersByGooglePlus();
        }
        return _m_instance;
    }

    /**
     * 构造函数
     */
    public SDKGoogleGameServersByGooglePlus() {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus 构造函数方法");
    }

    /**
     * Must run before onStart. It only stores the activity and posts the client build, so onStart
     * skips connecting if the Runnable has not run yet.
     */
    public void onCreate(Activity _activity, Bundle savedInstanceState) {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus onCreate接口");

        if (null == _activity) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByGooglePlus onCreate接口失败，null == _activity ");
            return;
        }

        _m_activity = _activity;

        // 初始化一个ConnectionCallbacks对象，连接账号
        GoogleApiClient.ConnectionCallbacks connectedListener = new GoogleApiClient.ConnectionCallbacks() {
            // Reconnects the same client at once. The outcome comes back through onConnected or
            // onConnectionFailed.
            @Override
            public void onConnectionSuspended(int i) {
                SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus onCreate接口ConnectionCallbacks onConnectionSuspended回调 连接暂停");
                if (null != _m_googleApiClient) {
                    SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.connect ()");
                    _m_googleApiClient.connect();
                }
            }

            @Override
            public void onConnected(Bundle bundle) {
                SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus onCreate接口ConnectionCallbacks onConnected回调 连接成功");
                // Clearing the click flag means a later failure, such as after a suspension, is
                // reported rather than resolved, unless login sets the flag again.
                _m_bIsClickSignIn = false;

                if (_m_googleApiClient.isConnecting()) {
                    SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.isConnecting ()");
                } else {
                    SDKLogMgrByGoogleGameServers.getInstance().log("!_m_googleApiClient.isConnecting ()");
                }
                // Every successful connect reads the profile, including ones started by onStart or
                // a sign-out. If no login is pending, _loginSuccess only logs.
                getProfileInformation();
            }
        };

        //// 注册连接失败要做的事
        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult _result) {
                if (null == _result) {
                    SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus onCreate接口OnConnectionFailedListener onConnectionFailed回调 result==null");
                    _loginFail();
                } else {

                    SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus onCreate接口OnConnectionFailedListener onConnectionFailed回调 result.getErrorCode ()= " + _result.getErrorCode());
                    SDKLogMgrByGoogleGameServers.getInstance().log("1");
                    // With no resolution, the Play services error dialog is shown and the login
                    // fails at once. If _m_activity is null, control falls to the else branch,
                    // where resolveSignInError fails on the missing activity.
                    if (!_result.hasResolution() && null != _m_activity) // 当错误没有解决方案时
                    {
                        SDKLogMgrByGoogleGameServers.getInstance().log("2");
                        GooglePlayServicesUtil.getErrorDialog(_result.getErrorCode(), _m_activity, 0).show();
                        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus onCreate接口OnConnectionFailedListener onConnectionFailed回调 !result.hasResolution () && null != _m_activity  ");
                        _loginFail();
                        SDKLogMgrByGoogleGameServers.getInstance().log("3");
                    } else {
                        SDKLogMgrByGoogleGameServers.getInstance().log("4");
                        //尝试解决当前错误
                        if (!_m_bIsIntentInProgress) {
                            SDKLogMgrByGoogleGameServers.getInstance().log("5");
                            // Stored only when no resolution is running, so the result currently
                            // being resolved is not replaced.
                            _m_connectionResult = _result;
                            // Only a user-initiated sign-in opens the resolution screen. A failed
                            // automatic connect from onStart falls through to _loginFail below.
                            if (_m_bIsClickSignIn) {
                                SDKLogMgrByGoogleGameServers.getInstance().log("6");
                                // 解决登陆错误
                                resolveSignInError();
                                return;
                            }
                        }
                        SDKLogMgrByGoogleGameServers.getInstance().log("7");
                        // Reached when a resolution is already in progress or no sign-in was
                        // clicked.
                        _loginFail();
                    }
                }
            }
        };

        // The listeners read the instance fields when they fire, so they always act on the client
        // built here.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(_activity);

                if (null != builder) {
                    //连接回调
                    builder.addConnectionCallbacks(connectedListener);
                    //链接失败回调
                    builder.addOnConnectionFailedListener(connectionFailedListener);
                    // 添加访问Google＋API选项
                    builder.addApi(Plus.API, Plus.PlusOptions.builder().build());
                    // Profile and login scopes for Plus, plus the games scope below. All of them
                    // are requested on the same client.
                    builder.addScope(Plus.SCOPE_PLUS_PROFILE);
                    builder.addScope(Plus.SCOPE_PLUS_LOGIN);

                    builder.addApi(Games.API);
                    builder.addScope(Games.SCOPE_GAMES);

                    // Only builds the client. Connecting is left to onStart, onActivityResult, the
                    // listeners and the sign-in methods.
                    _m_googleApiClient = builder.build();

                }
            }
        });


    }

    /**
     * Connects each time the activity starts. If onCreate's build has not run yet, nothing happens
     * here.
     */
    public void onStart() {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onStart");
        if (null != _m_googleApiClient) {
            SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.connect ()");
            _m_googleApiClient.connect();
        }
    }

    public void onRestart() {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onRestart");
    }

    public void onResume() {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onResume");
    }

    public void onPause() {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onPause");
    }

    public void onStop() {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onStop");
        if (null != _m_googleApiClient) {
            SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.disconnect ()");
            // Only an already connected client is disconnected; one that is still connecting is
            // left alone.
            if (_m_googleApiClient.isConnected())  //断开连接
            {
                _m_googleApiClient.disconnect();
            }
        }
    }

    public void onDestroy() {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onDestroy");
    }

    public void onActivityResult(Activity _activity, int _requestCode, int _responseCode, Intent _intent) {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onActivityResult");
        if (_requestCode == RC_SIGN_IN) {
            SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onActivityResult requestCode == RC_SIGN_IN");
            // A cancelled resolution clears the click flag. For example, if the user backs out,
            // the flag becomes false, the reconnect below fails, the failure listener reaches
            // _loginFail, and the callback gets onFail instead of a new resolution screen.
            if (_responseCode != Activity.RESULT_OK) {
                SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onActivityResult requestCode == RC_SIGN_IN responseCode != Activity.RESULT_OK");
                _m_bIsClickSignIn = false;

            } else {
                SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onActivityResult requestCode == RC_SIGN_IN responseCode != Activity.RESULT_OK");

            }
            // Reset before reconnecting so the next failure may start a new resolution.
            _m_bIsIntentInProgress = false;
            // No second connect is started while one is already running. The result arrives
            // through the listeners either way.
            if (!_m_googleApiClient.isConnecting()) {
                SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.connect ()");
                _m_googleApiClient.connect();//重新登录
            }
        }else{
            SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onActivityResult requestCode != RC_SIGN_IN");
        }
    }


    /**
     * 权限申请后回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onRequestPermissionsResult");
    }

    public void onNewIntent(Intent _intent) {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus ", "onNewIntent");
    }

    /**
     * Launches the system resolution activity for the stored failure, and its result returns
     * through onActivityResult with RC_SIGN_IN. It does nothing when the stored result has no
     * resolution.
     */
    private void resolveSignInError() {
        SDKLogMgrByGoogleGameServers.getInstance().log("调用解决登录错误接口");


        if (null == _m_activity || null == _m_googleApiClient) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用解决登录错误接口失败 null == _m_connectionResult || null == _m_activity || null == _mGoogleApiClient");
            _loginFail();
            return;
        }

        if (null == _m_connectionResult) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用解决登录错误接口失败 null == _m_connectionResult");
            _loginFail();
            return;
        }

        if (_m_connectionResult.hasResolution()) {
            try {
                // Set before launching so a failure callback that arrives meanwhile does not start
                // a second resolution.
                _m_bIsIntentInProgress = true;
                _m_connectionResult.startResolutionForResult(_m_activity, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // A failed send falls back to reconnecting, which hands a fresh ConnectionResult
                // to the failure listener.
                _m_bIsIntentInProgress = false;
                SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.connect ()");
                _m_googleApiClient.connect();//重新登录
            }
        }
    }

    /**
     * 获取google 登录用户信息
     */
    private void getProfileInformation() {

        // Takes the connected client's current Plus person and passes only its id, as uid with an
        // empty token. Any exception, such as reading from a client that is not connected, becomes
        // a login failure.
        SDKLogMgrByGoogleGameServers.getInstance().log("调用获取Google登录用户信息接口");
        if (null == _m_googleApiClient) {
            SDKLogMgrByGoogleGameServers.getInstance().log("调用获取Google登录用户信息失败 null == _mGoogleApiClient");
            _loginFail();
            return;
        }
        try {
            if (Plus.PeopleApi.getCurrentPerson(_m_googleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(_m_googleApiClient);
                if (null == currentPerson) {
                    SDKLogMgrByGoogleGameServers.getInstance().log("调用获取Google登录用户信息失败 null == currentPerson");
                } else {
                    SDKLogMgrByGoogleGameServers.getInstance().log("获取Google登录用户信息 currentPerson:", currentPerson.toString());

                    String personId = currentPerson.getId();

                    _loginSuccess(personId, "");
                }
            } else {
                SDKLogMgrByGoogleGameServers.getInstance().logError("调用获取Google登录用户信息接口 Person information is null");
                _loginFail();
            }


        } catch (Exception e) {
            e.printStackTrace();
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用获取Google登录用户信息接口异常 e:", e.toString());
            _loginFail();
        }
    }

    /**
     * 登录google
     */
    private void signInWithGplus(boolean _isAutoLogin) {
        // Auto login on a live connection reads the profile directly. Otherwise, if no connect is
        // running, it marks a click and tries to resolve the stored failure. While a connect is
        // running it does nothing, and the listeners deliver the result.
        SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus signInWithGplus接口 登录 ");

        if (null == _m_googleApiClient) {
            SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus signInWithGplus接口失败  null == _m_googleApiClient");
            _loginFail();
        } else if (_isAutoLogin && _m_googleApiClient.isConnected()) {
            SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus signInWithGplus接口 登录 _m_googleApiClient.isConnected ()");
            getProfileInformation();
        } else if (!_m_googleApiClient.isConnecting()) {
            SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus signInWithGplus接口 登录 !_m_googleApiClient.isConnecting () ");
            _m_bIsClickSignIn = true;
            resolveSignInError();
        }
    }

    /**
     * 注销google
     */
    private void signOutFromGplus() {
        // Clears the default account, then disconnects and reconnects. The reconnect's outcome
        // goes through the same listeners and reaches the pending login callback if there is one.
        SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus signOutFromGplus接口 注销 ");

        if (null == _m_googleApiClient) {
            SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus signOutFromGplus接口失败  null == _m_googleApiClient");
        } else if (_m_googleApiClient.isConnected()) {
            SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus signInWithGplus接口 登录 _m_googleApiClient.isConnecting () ");
            Plus.AccountApi.clearDefaultAccount(_m_googleApiClient);
            SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.disconnect ()");
            _m_googleApiClient.disconnect();
            SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.connect ()");
            _m_googleApiClient.connect();
        }
    }

    /**
     * 撤销google
     */
    private void revokeGplusAccess() {
        // The revoke runs asynchronously, and reconnecting happens only in its result callback,
        // after the revoke has finished.
        SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus revokeGplusAccess接口  撤销 ");

        if (null == _m_googleApiClient) {
            SDKLogMgrByGoogleGameServers.getInstance().log("调用 SDKGoogleGameServersByGooglePlus revokeGplusAccess接口失败  null == _m_googleApiClient");
        } else if (_m_googleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(_m_googleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(_m_googleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            SDKLogMgrByGoogleGameServers.getInstance().log("_m_googleApiClient.connect ()");
                            _m_googleApiClient.connect();
                        }
                    });

        }
    }

    /**
     * Shared client for other callers. It may be null before onCreate's posted build has run.
     */
    public GoogleApiClient getGoogleApiClient(){
        return _m_googleApiClient;
    }

    // 初始化接口
    public void init(Activity _activity, boolean _isDebug, _ISDKLoginInitByGoogleCallBack _callback) {
        // Debug mode is applied even when the callback is null. Success is reported immediately,
        // since no client work happens here.
        SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByGooglePlus init接口");
        SDKLogMgrByGoogleGameServers.getInstance().setIsDebug(_isDebug);
        if (null == _callback) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByGooglePlus init接口失败 null == _callback return");
            return;
        }

        if (null != _callback)
            _callback.onSuc();
    }

    /**
     * 登录
     *  @param _activity    当前引用的activity
     *
     * @param _callBack 登录结果的回调函数
     */
    public void login(Activity _activity, final boolean _isAuto, _ISDKLoginByGoogleCallBack _callBack) {


        // A call that the double-click check rejects with the 1500 threshold returns without
        // calling the callback at all.
        if (SDKFastDoubleClickByGGSMgr.getInstance().isFastDoubleClick(1500)) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByGooglePlus login接口失败 SDKFastDoubleClickByGGSMgr.getInstance ().isFastDoubleClick ( 1500 ) 快速点击");
            return;
        }

        if (_callBack == null) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByGooglePlus login接口失败  CallBack == null");
            return;
        }

        if (null == _activity) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByGooglePlus login接口失败 null == _activity return");
            _callBack.onFail();
            return;
        }



        // Stored before the Runnable is posted, so a connection event that fires before it runs
        // can already complete this login.
        _m_cLoginCallBack = _callBack;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 登录或者注册逻辑控制
                // 如果按下登录
                _m_bIsClickSignIn = true;
                // Auto login reuses a live connection. A manual login on a connected client signs
                // out and reconnects instead, and onConnected then reports success to the stored
                // callback.
                if (_isAuto) {
                    signInWithGplus(true);
                } else {
                    // 如果已经连接
                    if (_m_googleApiClient.isConnected()) {
                        // 点击登出按钮
                        signOutFromGplus();
                    } else {
                        // 点击登录按钮
                        signInWithGplus(false);
                    }
                }
            }
        });
    }

    /**
     * 注销
     *
     * @param _activity 当前应用的activity
     * @param _callBack 注销结果的回调函数
     */
    public void logout(Activity _activity, final _ISDKLogoutByGoogleCallBack _callBack) {

        if (null == _callBack) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用Google注销账号接口失败 callback == null");
            return;
        }

        if (null == _activity) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用Google注销接口失败 null == _activity return");
            _callBack.onFail();
            return;
        }

        // onSuc fires as soon as signOutFromGplus returns, whether or not a client existed or a
        // disconnect happened.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signOutFromGplus();
                _callBack.onSuc();
            }
        });

    }

    /**
     * 登录成功接口
     */
    private void _loginSuccess(String _uid, String _accessToken) {
        // With no pending login, success is only logged.
        if (_m_cLoginCallBack == null) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用Google登录成功接口失败");
            return;
        }
        SDKLogMgrByGoogleGameServers.getInstance().log("Google SDK登录成功 uid=", _uid, " token=", _accessToken);

        JSONObject loginJson = new JSONObject();

        try {
            loginJson.put("id", _uid);

            // With the empty literal passed by getProfileInformation, the token falls back to the
            // uid; for example, id "123" gives {"id":"123","token":"123"}.
            loginJson.put("token", _accessToken != "" ? _accessToken : _uid);
            // The configured app id is passed as the message, alongside the JSON.
            _m_cLoginCallBack.onSuc(SDKLoginConfigByGoogle.GOOGLEAPPID_GOOGLEKEYSTORE, loginJson);

            // Cleared so a later reconnect, such as after a suspension, does not report a second
            // success to the same caller.
            _m_cLoginCallBack = null;
        } catch (JSONException e) {

            e.printStackTrace();
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用Google登录成功接口失败 异常：", e.toString());
            _m_cLoginCallBack.onFail();
            return;
        }


    }

    /**
     * 登录失败接口
     */
    private void _loginFail() {
        // A failure with no pending login is only logged.
        if (_m_cLoginCallBack == null) {
            SDKLogMgrByGoogleGameServers.getInstance().logError("调用Google登录失败回调 失败 callback == null");
            return;
        }

        _m_cLoginCallBack.onFail();
        // Cleared after reporting, so later failures without a new login call only log.
        _m_cLoginCallBack = null;
    }




}
