package com.sdk.facebook.unappfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.sdk.login.facebook.SDKLoginByFacebook;
import com.sdk.login.facebook._ISDKLoginByFacebookCallBack;
import com.sdk.login.facebook._ISDKLoginInitByFacebookCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the invitable friends of the signed-in Facebook account, from the Graph stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDKFacebookByUnAppFriendsTest {

    private Activity host;

    @Before
    public void initFacebook() {
        System.setProperty(GraphRequest.FRIENDS_PROPERTY, "Ann Lee,Bob");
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

    @After
    public void clear() {
        System.clearProperty(GraphRequest.FRIENDS_PROPERTY);
    }

    @Test
    public void friendsAreTheGraphsAnswer() {
        final List<String> answers = new ArrayList<>();
        signIn();
        SDKFacebookByUnAppFriends.getInstance().getUnAppFriends(new _SDKFacebookUnAppFriendsCallBack() {
            public void onSuc(FacebookUnAppFriendsData data) {
                answers.add(data.unAppFriendsJson());
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("{\"data\":[{\"id\":\"fb_Ann_Lee\",\"name\":\"Ann Lee\"},{\"id\":\"fb_Bob\",\"name\":\"Bob\"}]}"), answers);
    }
}
