/*
 * Requests the logged-in Facebook user's profile asynchronously and reports the result through a
 * callback. It does nothing without a callback, and it calls onFail directly when
 * SDKLoginByFacebook reports no login. The completed response's JSON becomes a
 * FacebookLoginUserInfo, which keeps only id and name out of the many fields requested.
 */
package com.sdk.facebook.loginuserinfo;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.log.facebook.SDKLogMgrByFacebook;
import com.sdk.login.facebook.SDKLoginByFacebook;

public class SDKFacebookByLoginUserInfo {

    private static SDKFacebookByLoginUserInfo _m_instance = new SDKFacebookByLoginUserInfo();

    public static SDKFacebookByLoginUserInfo getInstance() {
        if (_m_instance == null)
            _m_instance = new SDKFacebookByLoginUserInfo();

        return _m_instance;
    }

    /**
     * For a non-null callback, exactly one of onFail or onSuc is reached. The early onFail runs on
     * the caller's thread and the later ones run from the request callback.
     */
    public void getLoginUserInfo(final _SDKFacebookLoginUserInfoCallBack _callback) {
        SDKLogMgrByFacebook.getInstance().log("调用获取facebook登录的用户详细信息");
        if (_callback == null) {
            SDKLogMgrByFacebook.getInstance().logError("调用获取facebook登录的用户详细信息接口失败，null == _callback");
            return;
        }
        if (false == SDKLoginByFacebook.getInstance().getIsLogin()) {
            SDKLogMgrByFacebook.getInstance().logError("调用获取facebook登录的用户详细信息接口失败，当前还没有登录");
            _callback.onFail();
            return;
        }

        // Uses whichever access token is current at this moment. Fields beyond id and name stay in
        // the response JSON but are dropped when FacebookLoginUserInfo is built.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me?fields=name,id,email,locale,first_name,last_name,gender,timezone,picture.type(large){url}",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A failed request gives a null JSON object and calls onFail.
                        SDKLogMgrByFacebook.getInstance().log("调用获取facebook登录的用户详细信息完成：", response.toString());
                        if (null == response.getJSONObject()) {
                            _callback.onFail();
                            return;
                        }
                        _callback.onSuc(new FacebookLoginUserInfo(response.getJSONObject()));
                    }
                }
        );

        // Sends the request in the background and returns at once; onCompleted fires when the
        // response arrives.
        request.executeAsync();

    }

}
