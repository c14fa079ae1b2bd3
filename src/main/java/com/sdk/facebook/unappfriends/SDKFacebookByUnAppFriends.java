/*
 * Fetches the logged-in user's friends from the Graph API path /me/invitable_friends, asking for
 * id, name and picture url, and reports the result through the caller's callback. The checks run
 * in order: a null callback is only logged with no reply, and a missing login calls onFail at
 * once. Otherwise the request runs asynchronously with the current access token. When it
 * completes, onSuc or onFail fires from the Graph callback, not from within getUnAppFriends.
 */
package com.sdk.facebook.unappfriends;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.log.facebook.SDKLogMgrByFacebook;
import com.sdk.login.facebook.SDKLoginByFacebook;

public class SDKFacebookByUnAppFriends {

	// 静态
	private static SDKFacebookByUnAppFriends _m_instance = new SDKFacebookByUnAppFriends();

	public static SDKFacebookByUnAppFriends getInstance() {
		if (_m_instance == null) {
			_m_instance = new SDKFacebookByUnAppFriends();
		}
		return _m_instance;
	}

	// 方法 <接口> 获取未安装游戏的好友数据接口
	public void getUnAppFriends(final _SDKFacebookUnAppFriendsCallBack _callback) {
		SDKLogMgrByFacebook.getInstance().log("调用获取Facebook未安装应用的好友数据接口");

		if (null == _callback) {
			SDKLogMgrByFacebook.getInstance().logError("调用获取Facebook未安装应用的好友数据接口失败，_callback == null");
			return;
		}

		if (false == SDKLoginByFacebook.getInstance().getIsLogin()) {
			SDKLogMgrByFacebook.getInstance().logError("调用获取Facebook未安装应用的好友数据接口失败，当前还没有登录");
			// This is the only early failure the caller hears about; the null-callback case above
			// returns silently after logging.
			_callback.onFail();
			return;
		}

		// 获取朋友列表
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends?fields=id,name,picture{url}", null, HttpMethod.GET,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						SDKLogMgrByFacebook.getInstance().log("获取Facebook未安装应用的好友数据完成 ", response.toString());

						// 请求出错时没有数据
						if (null == response.getJSONObject()) {
							// A response without a JSON body counts as failure, and the caller
							// gets no error detail; the full response appears only in the log line
							// above.
							_callback.onFail();
							return;
						}

						FacebookUnAppFriendsData data = new FacebookUnAppFriendsData(response.getJSONObject());
						_callback.onSuc(data);
					}
				}).executeAsync();
	}
}
