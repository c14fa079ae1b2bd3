package com.sdk.facebook.loginuserinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.sdk.login.facebook.SDKLoginByFacebook;
import com.sdk.login.facebook._ISDKLoginByFacebookCallBack;
import com.sdk.login.facebook._ISDKLoginInitByFacebookCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the signed-in Facebook user's info, from the Graph stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDKFacebookByLoginUserInfoTest {

    private final List<String> answers = new ArrayList<>();
    private final _SDKFacebookLoginUserInfoCallBack callBack = new _SDKFacebookLoginUserInfoCallBack() {
        public void onSuc(FacebookLoginUserInfo userInfo) {
            answers.add(userInfo.id() + " " + userInfo.Name());
        }

        public void onFail() {
            answers.add("fail");
        }
    };

    private Activity host;

    @Before
    public void initFacebook() {
        AccessToken.setCurrentAccessToken(null); // a fresh process has signed in nobody
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKLoginByFacebook.getInstance().init(host, false, new _ISDKLoginInitByFacebookCallBack() {
            public void onSuc() {
            }

            public void onFail() {
            }
        });
    }

    /** Signs in through the Facebook login and its confirmed sign-in screen. */
    private void signIn() {
        SDKLoginByFacebook.getInstance().login(host, false, new _ISDKLoginByFacebookCallBack() {
            public void onSuc(String appId, JSONObject login) {
            }

            public void onFail() {
            }
        });
        SDKLoginByFacebook.getInstance().onActivityResult(shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void userInfoIsTheSignedInAccounts() {
        signIn();
        SDKFacebookByLoginUserInfo.getInstance().getLoginUserInfo(callBack);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fb_fbplayer fbplayer"), answers);
    }

    @Test
    public void userInfoFailsWhenNobodyIsSignedIn() {
        SDKFacebookByLoginUserInfo.getInstance().getLoginUserInfo(callBack);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail"), answers);
    }
}
