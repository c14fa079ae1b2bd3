package com.sdk.login.facebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Test helper: a host activity with the Facebook wrapper started as in a fresh process, and its sign-in. */
public final class FacebookSignIn {

    private FacebookSignIn() {
    }

    /** A fresh process (nobody signed in) with the Facebook wrapper started on a new activity. */
    public static Activity host() {
        // With no current token, nobody is signed in, whatever an earlier test left.
        AccessToken.setCurrentAccessToken(null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callbacks are empty because callers only need the wrapper started.
        SDKLoginByFacebook.getInstance().init(host, false, new _ISDKLoginInitByFacebookCallBack() {
            public void onSuc() {
            }

            public void onFail() {
            }
        });
        return host;
    }

    /** A signed-in token that the Graph finds expired (revoked on the server): the app's check passes, the request fails. */
    public static void signInRevoked() {
        AccessToken.setCurrentAccessToken(new AccessToken("fbplayer") {
            // isExpired answers false on the first call and true on every later one. The first
            // call must therefore be the app's own check, and the Graph request after it sees the
            // token as expired.
            private boolean checked;

            @Override
            public boolean isExpired() {
                boolean expired = checked;
                checked = true;
                return expired;
            }
        });
    }

    /** Signs in through the Facebook login and its confirmed sign-in screen. */
    public static void signIn(Activity host) {
        SDKLoginByFacebook.getInstance().login(host, false, new _ISDKLoginByFacebookCallBack() {
            public void onSuc(String appId, JSONObject login) {
            }

            public void onFail() {
            }
        });
        // Confirms the sign-in screen that login started. It throws NullPointerException if login
        // opened no screen.
        SDKLoginByFacebook.getInstance().onActivityResult(shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
    }
}
