/*
 * Signs in through FacebookSignIn on a fresh host, then logs out. It checks that the logout
 * callback reports success exactly once, that the wrapper no longer counts as logged in, and that
 * the stored user id is cleared.
 */
package com.sdk.login.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Facebook logout of the account that the login signed in. */
@RunWith(RobolectricTestRunner.class)
public class SDKLoginByFacebookTest {

    @Test
    public void logoutSignsTheAccountOut() {
        final List<String> answers = new ArrayList<>();
        Activity host = FacebookSignIn.host();
        FacebookSignIn.signIn(host);
        SDKLoginByFacebook facebook = SDKLoginByFacebook.getInstance();
        // Precondition: this proves the sign-in worked, so the assertFalse after logout is
        // meaningful.
        assertTrue(facebook.getIsLogin());

        facebook.logout(host, new _ISDKLogoutByFacebookCallBack() {
            public void onSuc() {
                answers.add("logged out");
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        // Runs queued main-thread work, so a logout callback posted there has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logged out"), answers);
        assertFalse(facebook.getIsLogin());
        // The cleared id must be the empty string; a null id would fail this equality.
        assertEquals("", facebook.getFacebookUserId());
    }
}
