/*
 * Signs in through GoogleSignIn, logs out, and checks that the logout callback reports success
 * exactly once and that the API client ends up disconnected. The same client object, taken from
 * the wrapper after sign-in, is checked both before and after logout.
 */
package com.sdk.googlegameservers.googleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Google logout of the account that the login signed in. */
@RunWith(RobolectricTestRunner.class)
public class SDKGoogleGameServersByGooglePlusTest {

    private Activity host;
    private GoogleApiClient client;

    @Before
    public void signIn() {
        host = GoogleSignIn.signedInHost();
        client = SDKGoogleGameServersByGooglePlus.getInstance().getGoogleApiClient();
    }

    @Test
    public void logoutSignsTheAccountOut() {
        final List<String> answers = new ArrayList<>();
        // Precondition: if sign-in had not connected the client, the assertFalse at the end would
        // prove nothing.
        assertTrue(client.isConnected());
        SDKGoogleGameServersByGooglePlus.getInstance().logout(host, new _ISDKLogoutByGoogleCallBack() {
            public void onSuc() {
                answers.add("logged out");
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        // Runs queued main-thread work, so a logout callback posted there has run before answers
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A whole-list match also rules out onFail running, or onSuc running twice.
        assertEquals(List.of("logged out"), answers);
        assertFalse("the next connect needs the sign-in screen again", client.isConnected());
    }
}
