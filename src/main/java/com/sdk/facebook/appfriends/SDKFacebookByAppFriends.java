/*
 * Fetches the logged-in user's Facebook friend list through an asynchronous Graph API request and
 * hands the result to a callback. The caller must be logged in through SDKLoginByFacebook;
 * otherwise onFail runs at once on the calling thread. On completion the response JSON is wrapped
 * in FacebookAppFriendsData for onSuc.
 */
package com.sdk.facebook.appfriends;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.log.facebook.SDKLogMgrByFacebook;
import com.sdk.login.facebook.SDKLoginByFacebook;

public class SDKFacebookByAppFriends {

    private static SDKFacebookByAppFriends _m_instance = new SDKFacebookByAppFriends();

    public static SDKFacebookByAppFriends getInstance() {
        if (_m_instance == null)
            _m_instance = new SDKFacebookByAppFriends();

        return _m_instance;
    }

    /**
     * A null callback only logs, since there is nowhere to report failure. Otherwise onFail or
     * onSuc reports the outcome.
     */
    public void getAppFriends(final _SDKFacebookAppFriendsCallBack _callback) {
        SDKLogMgrByFacebook.getInstance().log("调用获取Facebook应用内好友数据接口");
        if (_callback == null) {
            SDKLogMgrByFacebook.getInstance().logError("调用获取Facebook应用内好友数据接口失败，_callback == null");
            return;
        }
        if (false == SDKLoginByFacebook.getInstance().getIsLogin()) {
            SDKLogMgrByFacebook.getInstance().logError("调用获取Facebook应用内好友数据接口失败，当前还没有登录");
            _callback.onFail();
            return;
        }

        // Asks for each friend's id, name and picture URL. The access token is read when this line
        // runs, after the login check.
        GraphRequest _friendsRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(), "/me/friends?fields=id,name,picture{url}", null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    // A failed request gives a null JSON object and calls onFail.
                    public void onCompleted(GraphResponse response) {
                        SDKLogMgrByFacebook.getInstance().log("获取Facebook应用内好友数据完成 ", response.toString());
                        if (null == response.getJSONObject()) {
                            _callback.onFail();
                            return;
                        }
                        _callback.onSuc(new FacebookAppFriendsData(response.getJSONObject()));
                    }
                }
        );
        // Returns immediately. onCompleted runs later, so callers cannot expect the callback
        // before this method returns.
        _friendsRequest.executeAsync();
    }

}
