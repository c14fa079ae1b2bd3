/*
 * Wraps Facebook login as one shared instance that holds an init flag, a CallbackManager and the
 * most recently supplied login callback. init must run first: it sets the flag, reports success,
 * initializes the Facebook SDK and registers a FacebookCallback that routes every outcome to
 * _loginSuccess or _loginFail. login chooses auto or dialog login, and both paths store the
 * caller's callback to receive the later result. The host activity must forward onActivityResult
 * so that the CallbackManager can finish the flow. logout, getIsLogin and getFacebookUserId work
 * from the SDK's current access token.
 */
package com.sdk.login.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.log.facebook.SDKLogMgrByFacebook;
import com.sdk.ad.facebook.SDKADByFacebookAD;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

// Facebook登录Logic处理类
public final class SDKLoginByFacebook {

	// 登录回调接口
	private _ISDKLoginByFacebookCallBack _m_cLoginCallBack;

	/**
	 * Created in init and null until then; onActivityResult only touches it after checking
	 * _m_bIsInit.
	 */
	private CallbackManager _m_callbackManager;

	/**
	 * Set true by init only after both arguments pass; login, logout, _autoLogin, _login and
	 * _loginSuccess all refuse to proceed while it is false.
	 */
	private boolean _m_bIsInit = false;

	/**
	 * Created eagerly when the class loads.
	 */
	private static SDKLoginByFacebook _m_instance = new SDKLoginByFacebook();

	public static SDKLoginByFacebook getInstance() {

		if (_m_instance == null) {
			_m_instance = new SDKLoginByFacebook();
		}

		return _m_instance;
	}

	// 构造函数
	public SDKLoginByFacebook() {
		_m_bIsInit = false;
	}

	/**
	 * This hook and the others through onDestroy only log and change no state.
	 */
	public void onCreate(Activity _activity, Bundle savedInstanceState) {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onCreate");
	}

	public void onStart() {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onStart");
	}

	public void onRestart() {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onRestart");
	}

	public void onResume() {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onResume");
	}

	public void onPause() {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onPause");
	}

	public void onStop() {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onStop");
	}

	public void onDestroy() {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onDestroy");
	}

	/**
	 * Must be called from the host activity's onActivityResult; without it the CallbackManager
	 * never sees the login dialog's result and the registered FacebookCallback never fires.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ",
				"onActivityResult requestCode = " + requestCode);
		// 请求码1009不交给Facebook处理
		if ( requestCode != 1009 )
		{
			// Before init the manager is null, so results are logged and dropped instead of being
			// forwarded.
			if ( _m_bIsInit ) {
				_m_callbackManager.onActivityResult(requestCode, resultCode, data);
			}
			else
			{
				SDKLogMgrByFacebook.getInstance().log("判断Facebook还没有初始化 onActivityResult");
			}
		}

	}

	/**
	 * Like onNewIntent below, this hook only logs; permission results are not used here.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onRequestPermissionsResult");
	}

	public void onNewIntent(Intent intent) {
		SDKLogMgrByFacebook.getInstance().log("调用SDKLoginByFacebook ", "onNewIntent");
	}

	/**
	 * @return true Facebook	SDK初始化成功标志 false Facebook	SDK未初始化
	 */
	public boolean isInitSuc() {
		return _m_bIsInit;
	}

	/**
	 * 初始化Facebook
	 */
	public void init(final Activity _activity, boolean _isDebug, _ISDKLoginInitByFacebookCallBack _callback) {
		SDKLogMgrByFacebook.getInstance().setIsDebug(_isDebug);

		// With no callback there is nothing to report to, so the instance just stays
		// uninitialized.
		if (_callback == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook初始化接口失败 _callback==null");
			_m_bIsInit = false;
			return;
		}

		if (_activity == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook初始化接口失败 null==_activity return");
			_m_bIsInit = false;
			_callback.onFail();
			return;
		}

		// The flag is set and onSuc fires before the SDK and CallbackManager are set up below, so
		// the caller's success handler runs before they exist.
		_m_bIsInit = true;
		_callback.onSuc();

		SDKLogMgrByFacebook.getInstance().log("调用Facebook初始化接口");

		FacebookSdk.sdkInitialize(_activity);
		SDKADByFacebookAD.getInstance().eventActivateApp(_activity);

		// Each init call creates a fresh manager and registers another callback with the shared
		// LoginManager.
		_m_callbackManager = CallbackManager.Factory.create();

		// Every branch ends in _loginSuccess or _loginFail, which deliver to whichever callback
		// login stored most recently.
		LoginManager.getInstance().registerCallback(_m_callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult result) {

				SDKLogMgrByFacebook.getInstance().log("Facebook登录成功回调 result");

				// A null result or a null token counts as a failure instead of being passed on.
				if (result == null) {
					SDKLogMgrByFacebook.getInstance().log("Facebook登录成功回调 但是result == null 回调登录失败并return");
					_loginFail();
					return;
				}

				AccessToken accessToken = result.getAccessToken();
				if (accessToken == null) {
					SDKLogMgrByFacebook.getInstance()
							.log("Facebook登录成功回调 但是accessToken == null 回调登录失败并return");
					_loginFail();
					return;
				}

				SDKLogMgrByFacebook.getInstance().log("result.getAccessToken ().getUserId () = "
						+ accessToken.getUserId());

				// Only the user ID goes to the caller; the token itself stays with the Facebook
				// SDK.
				_loginSuccess(accessToken.getUserId());

			}

			@Override
			public void onError(FacebookException error) {
				SDKLogMgrByFacebook.getInstance().log("facebook sdk 登录失败 error=" + error.toString());
				_loginFail();
			}

			@Override
			public void onCancel() {
				SDKLogMgrByFacebook.getInstance().log("facebook sdk 取消登录");
				// Cancelling is reported through the same onFail as an error, so callers cannot
				// tell the two apart.
				_loginFail();
			}

		});
	}

	/**
	 * 登录Facebook
	 * 
	 * @param _activity
	 *            当前Activity
	 * @param _isAuto
	 *            true 自动登录 false 弹出登录框登录
	 * @param _callBack
	 *            登录回调接口
	 */
	public void login(final Activity _activity, boolean _isAuto, _ISDKLoginByFacebookCallBack _callBack) {
		// A null callback gives nowhere to report, so this returns silently; every later failure
		// calls onFail instead.
		if (_callBack == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook登录接口失败 _callBack == null");
			return;
		}

		if (_activity == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook登录接口失败 null == _activity return ");
			_callBack.onFail();
			return;
		}

		if (false == _m_bIsInit) {
			SDKLogMgrByFacebook.getInstance().logError("Facebook没有初始化");
			_callBack.onFail();
			return;
		}

		// _autoLogin and _login repeat these same checks before doing any work.
		if (_isAuto) {
			_autoLogin(_activity, _callBack);
		} else {
			_login(_activity, _callBack);
		}

	}

	/**
	 * 注销Facebook
	 * 
	 * @param _activity
	 *            当前Activity
	 * @param _callBack
	 *            注销回调接口
	 */
	public void logout(final Activity _activity, final _ISDKLogoutByFacebookCallBack _callBack) {

		if (_callBack == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook注销账号接口失败 CallBack == null");
			return;
		}

		if (_activity == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook注销账号接口失败 null == _activity return ");
			_callBack.onFail();
			return;
		}

		if (false == _m_bIsInit) {
			SDKLogMgrByFacebook.getInstance().logError("Facebook没有初始化");
			_callBack.onFail();
			return;
		}

		// LoginManager.logOut and onSuc both run on the UI thread, while the failure paths above
		// call onFail on the calling thread.
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDKLogMgrByFacebook.getInstance().log("调用Facebook注销账号接口");
				LoginManager.getInstance().logOut();
				_callBack.onSuc();
			}
		});

	}

	/**
	 * @return true 当前Facebook已经登录 false 当前Facebook未登录
	 */
	public boolean getIsLogin() {
		// Returns false both when no token exists and when the token has expired.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && !accessToken.isExpired();
	}

	/**
	 * 获取当前Facebook登录的用户信息
	 * 
	 * @param _activity
	 *            当前Activity
	 */
	public void getFacebookLoginUserInfo(final Activity _activity) {

		SDKLogMgrByFacebook.getInstance().log("调用获取当前Facebook登录的用户信息接口");

		if (getIsLogin() == false) {
			SDKLogMgrByFacebook.getInstance().log("调用获取当前Facebook登录的用户信息接口失败，当前Facebook还没登录");
			return;
		}

		// The response is only written to the log; the method returns before the request completes
		// and gives the caller nothing.
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						SDKLogMgrByFacebook.getInstance().log("获取当前Facebook登录的用户信息成功：", String.valueOf(object));
					}
				});
		request.executeAsync();

	}

	/**
	 * 获取FacebookUserID接口 如果Facebook没有登录 则返回 空串
	 * 
	 * @return String 获取到的FacebookUserID
	 */
	public String getFacebookUserId() {
		SDKLogMgrByFacebook.getInstance().log("调用获取FacebookUserID接口");

		// Returns an empty string rather than null when there is no login, which _autoLogin relies
		// on.
		if (getIsLogin() == false) {
			SDKLogMgrByFacebook.getInstance().log("调用获取FacebookUserID接口失败，Facebook还没有登录");
			return "";
		}

		AccessToken curAccessToken = AccessToken.getCurrentAccessToken();

		// The current token is read a second time here, so it is null-checked again rather than
		// relying on getIsLogin.
		if (curAccessToken == null) {
			SDKLogMgrByFacebook.getInstance().log("调用获取FacebookUserID接口失败，AccessToken.getCurrentAccessToken () == null");
			return "";
		}

		return curAccessToken.getUserId();

	}

	// ************************************内部接口****************************************
	// 自动Facebook登录接口
	private void _autoLogin(final Activity _activity, _ISDKLoginByFacebookCallBack _callBack) {

		SDKLogMgrByFacebook.getInstance().log("调用Facebook自动登录接口");

		if (_callBack == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook自动登录接口失败 _callBack == null");
			return;
		}

		if (_activity == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook自动登录接口失败 null == _activity return ");
			_callBack.onFail();
			return;
		}

		if (false == _m_bIsInit) {
			SDKLogMgrByFacebook.getInstance().logError("Facebook没有初始化");
			_callBack.onFail();
			return;
		}

		SDKLogMgrByFacebook.getInstance().log("调用Facebook 自动登录接口");

		// 本地保存的回调对象
		_m_cLoginCallBack = _callBack;

		String facebookUID = getFacebookUserId();

		// A valid cached token skips the dialog: with a stored user ID of "123", the caller's
		// onSuc receives the app ID and {"uid":"123"} straight away.
		if (null != facebookUID && false == facebookUID.isEmpty()) {
			SDKLogMgrByFacebook.getInstance().log("Facebook 判断本地有登录缓存数据");
			_loginSuccess(facebookUID);
			return;
		}

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDKLogMgrByFacebook.getInstance().log("判断本地没有登录缓存，打开Facebook登录界面登录");
				// Any existing session is cleared before requesting email and public_profile, so
				// the dialog starts a fresh login whose result comes back through the
				// FacebookCallback.
				LoginManager.getInstance().logOut();
				LoginManager.getInstance().logInWithReadPermissions(_activity,
						Arrays.asList("email", "public_profile"));
			}

		});
	}

	// Facebook登录接口
	private void _login(final Activity _activity, _ISDKLoginByFacebookCallBack _callBack) {

		SDKLogMgrByFacebook.getInstance().log("调用Facebook登录接口");

		if (_callBack == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook登录接口失败 _callBack == null");
			return;
		}

		if (_activity == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook登录接口失败 null == _activity return ");
			_callBack.onFail();
			return;
		}

		if (false == _m_bIsInit) {
			SDKLogMgrByFacebook.getInstance().logError("Facebook没有初始化");
			_callBack.onFail();
			return;
		}

		// 本地保存的回调对象
		_m_cLoginCallBack = _callBack;

		// Unlike _autoLogin, this ignores any cached token and always opens the dialog.
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				LoginManager.getInstance().logOut();
				LoginManager.getInstance().logInWithReadPermissions(_activity,
						Arrays.asList("email", "public_profile"));
			}

		});
	}

	// 登录成功回调
	private void _loginSuccess(String _facebookUID) {
		SDKLogMgrByFacebook.getInstance().log("调用Facebook登录成功接口：_facebookUID=" + _facebookUID);
		// Returns silently when login never stored a callback, for example when Facebook reports a
		// result without this class having started a login.
		if (_m_cLoginCallBack == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook登录成功回调接口失败 CallBack == null");
			return;
		}

		// Checked again because this method is also reached from the FacebookCallback, not only
		// from login.
		if (false == _m_bIsInit) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook登录成功回调接口失败，Facebook没有初始化");
			_m_cLoginCallBack.onFail();
			return;
		}

		SDKLogMgrByFacebook.getInstance().log("facebook sdk 登录成功回调 _facebookUID=", _facebookUID);

		// The success payload is a JSON object with a single uid field, sent together with the
		// configured Facebook app ID.
		JSONObject loginJson = new JSONObject();
		try {
			loginJson.put("uid", _facebookUID);

			_m_cLoginCallBack.onSuc(SDKLoginConfigByFacebook.FacebookAppID, loginJson);

		} catch (JSONException e) {
			e.printStackTrace();
			_m_cLoginCallBack.onFail();
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook登录成功回调接口失败，loginJson异常:", e.toString());
		}
	}

	// 登录失败回调
	private void _loginFail() {
		SDKLogMgrByFacebook.getInstance().log("调用Facebook登录失败接口");

		// With no stored callback, the failure is only logged.
		if (_m_cLoginCallBack == null) {
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook登录失败接口失败 callback==null");
			return;
		}

		// The stored callback is not cleared after use, so it remains the target of any later
		// result.
		_m_cLoginCallBack.onFail();
	}
}
