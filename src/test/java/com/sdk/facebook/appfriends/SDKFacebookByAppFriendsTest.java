/*
 * Checks that SDKFacebookByAppFriends reads the signed-in account's app friends through
 * GraphRequest, with FacebookSignIn setting up the session. A system property supplies the friend
 * names the Graph request answers with. The result arrives on the main looper, so friends() idles
 * it before returning what the callback collected.
 */
package com.sdk.facebook.appfriends;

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

/** The app friends of the signed-in Facebook account, from the Graph stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDKFacebookByAppFriendsTest {

    private Activity host;

    @Before
    public void initFacebook() {
        // The names are comma-separated. Each comes back with an id made of "fb_" and the name
        // with spaces replaced, so "Ann Lee" becomes fb_Ann_Lee.
        System.setProperty(GraphRequest.FRIENDS_PROPERTY, "Ann Lee,Bob");
        host = FacebookSignIn.host();
    }

    @After
    public void clear() {
        // Cleared so that the names do not reach other tests in the same JVM.
        System.clearProperty(GraphRequest.FRIENDS_PROPERTY);
    }

    @Test
    public void friendsAreTheGraphsAnswer() {
        FacebookSignIn.signIn(host);
        assertEquals(List.of("{\"data\":[{\"id\":\"fb_Ann_Lee\",\"name\":\"Ann Lee\"},{\"id\":\"fb_Bob\",\"name\":\"Bob\"}]}"), friends());
    }

    @Test
    public void aFailedRequestFails() {
        // A revoked sign-in makes the request fail, so onFail runs.
        FacebookSignIn.signInRevoked();
        assertEquals(List.of("fail"), friends());
    }

    private List<String> friends() {
        final List<String> answers = new ArrayList<>();
        SDKFacebookByAppFriends.getInstance().getAppFriends(new _SDKFacebookAppFriendsCallBack() {
            public void onSuc(FacebookAppFriendsData data) {
                answers.add(data.appFriendsJson());
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }
}
