package com.sdk.login.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 22: Facebook logout of the account that the login signed in. */
@RunWith(RobolectricTestRunner.class)
public class SDKLoginByFacebookTest {

    @Test
    public void logoutSignsTheAccountOut() {
        final List<String> answers = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKLoginByFacebook facebook = SDKLoginByFacebook.getInstance();
        facebook.init(host, false, new _ISDKLoginInitByFacebookCallBack() {
            public void onSuc() {
            }

            public void onFail() {
            }
        });
        facebook.login(host, false, new _ISDKLoginByFacebookCallBack() {
            public void onSuc(String appId, JSONObject login) {
            }

            public void onFail() {
            }
        });
        facebook.onActivityResult(shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
        assertTrue(facebook.getIsLogin());

        facebook.logout(host, new _ISDKLogoutByFacebookCallBack() {
            public void onSuc() {
                answers.add("logged out");
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logged out"), answers);
        assertFalse(facebook.getIsLogin());
        assertEquals("", facebook.getFacebookUserId());
    }
}
