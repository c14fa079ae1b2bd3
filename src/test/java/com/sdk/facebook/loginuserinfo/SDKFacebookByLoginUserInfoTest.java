/*
 * Checks that SDKFacebookByLoginUserInfo reports the id and name of the signed-in Facebook
 * account. It also checks that the call fails when nobody is signed in or the sign-in was revoked.
 * Answers are collected by one shared callback and arrive once the main looper is idled.
 */
package com.sdk.facebook.loginuserinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import com.sdk.login.facebook.FacebookSignIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in Facebook user's info, from the Graph stand-in. */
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
        host = FacebookSignIn.host();
    }

    @Test
    public void userInfoIsTheSignedInAccounts() {
        FacebookSignIn.signIn(host);
        SDKFacebookByLoginUserInfo.getInstance().getLoginUserInfo(callBack);
        shadowOf(Looper.getMainLooper()).idle();
        // The signed-in account is named fbplayer, and its id is fb_fbplayer.
        assertEquals(List.of("fb_fbplayer fbplayer"), answers);
    }

    @Test
    public void userInfoFailsWhenNobodyIsSignedInOrTheRequestFails() {
        // The first call comes before any sign-in and the second after a revoked one; each ends in
        // onFail, in call order.
        SDKFacebookByLoginUserInfo.getInstance().getLoginUserInfo(callBack);
        FacebookSignIn.signInRevoked();
        SDKFacebookByLoginUserInfo.getInstance().getLoginUserInfo(callBack);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail", "fail"), answers);
    }
}
