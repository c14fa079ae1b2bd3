/*
 * Checks that, after a Facebook sign-in, the un-app-friends request hands the success callback the
 * friend names held in a system property, formatted as Graph JSON. Setup puts the names in the
 * property and starts the wrapper on a fresh host. Teardown clears the property so no later test
 * sees these names. Each callback appends to one list, so the single assertion also proves that
 * exactly one callback ran.
 */
package com.sdk.facebook.unappfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.sdk.login.facebook.FacebookSignIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invitable friends of the signed-in Facebook account, from the Graph stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDKFacebookByUnAppFriendsTest {

    private Activity host;

    @Before
    public void initFacebook() {
        // Comma-separated names. Judging by the expected JSON, each name becomes one entry whose
        // id is "fb_" plus the name with spaces turned into underscores, so "Ann Lee" gives
        // fb_Ann_Lee.
        System.setProperty(GraphRequest.FRIENDS_PROPERTY, "Ann Lee,Bob");
        host = FacebookSignIn.host();
    }

    @After
    public void clear() {
        System.clearProperty(GraphRequest.FRIENDS_PROPERTY);
    }

    @Test
    public void friendsAreTheGraphsAnswer() {
        final List<String> answers = new ArrayList<>();
        FacebookSignIn.signIn(host);
        SDKFacebookByUnAppFriends.getInstance().getUnAppFriends(new _SDKFacebookUnAppFriendsCallBack() {
            public void onSuc(FacebookUnAppFriendsData data) {
                answers.add(data.unAppFriendsJson());
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        // Runs any work queued on the main looper, so a callback posted there has reached answers
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing the whole list also fails if onFail ran or if onSuc ran twice.
        assertEquals(List.of("{\"data\":[{\"id\":\"fb_Ann_Lee\",\"name\":\"Ann Lee\"},{\"id\":\"fb_Bob\",\"name\":\"Bob\"}]}"), answers);
    }
}
