package com.sdk.googlegameservers.googleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.log.googlegameservices.SDKLogMgrByGoogleGameServers;
import com.tool.googlegameservices.SDKFastDoubleClickByGGSMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 22: Google logout of the account that the login signed in. */
@RunWith(RobolectricTestRunner.class)
public class SDKGoogleGameServersByGooglePlusTest {

    private Activity host;
    private GoogleApiClient client;

    /** A fresh process (no Google wrapper, log manager or click yet) signs in through the Google login's confirmed sign-in screen. */
    @Before
    public void signIn() {
        ReflectionHelpers.setStaticField(SDKGoogleGameServersByGooglePlus.class, "_m_instance", null);
        ReflectionHelpers.setStaticField(SDKLogMgrByGoogleGameServers.class, "_m_instance", null);
        ReflectionHelpers.setStaticField(SDKFastDoubleClickByGGSMgr.class, "_m_cInstance", null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKGoogleGameServersByGooglePlus google = SDKGoogleGameServersByGooglePlus.getInstance();
        google.onCreate(host, null);
        google.onStart();
        google.login(host, false, new _ISDKLoginByGoogleCallBack() {
            public void onSuc(String appId, JSONObject login) {
            }

            public void onFail() {
            }
        });
        google.onActivityResult(host, shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
        client = google.getGoogleApiClient();
    }

    @Test
    public void logoutSignsTheAccountOut() {
        final List<String> answers = new ArrayList<>();
        assertTrue(client.isConnected());
        SDKGoogleGameServersByGooglePlus.getInstance().logout(host, new _ISDKLogoutByGoogleCallBack() {
            public void onSuc() {
                answers.add("logged out");
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logged out"), answers);
        assertFalse("the next connect needs the sign-in screen again", client.isConnected());
    }
}
