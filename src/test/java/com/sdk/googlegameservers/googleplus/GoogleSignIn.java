package com.sdk.googlegameservers.googleplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.log.googlegameservices.SDKLogMgrByGoogleGameServers;
import com.tool.googlegameservices.SDKFastDoubleClickByGGSMgr;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: a host activity signed in to Google through the wrapper's login, as in a fresh process. */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /** A fresh process (no Google wrapper, log manager or click yet) signs in through the confirmed sign-in screen. */
    public static Activity signedInHost() {
        // Clearing these three singletons makes the sign-in behave as in a new process, with no
        // client or recent click time left from an earlier test. The field names must match the
        // classes exactly, or ReflectionHelpers throws.
        ReflectionHelpers.setStaticField(SDKGoogleGameServersByGooglePlus.class, "_m_instance", null);
        ReflectionHelpers.setStaticField(SDKLogMgrByGoogleGameServers.class, "_m_instance", null);
        ReflectionHelpers.setStaticField(SDKFastDoubleClickByGGSMgr.class, "_m_cInstance", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKGoogleGameServersByGooglePlus google = SDKGoogleGameServersByGooglePlus.getInstance();
        google.onCreate(host, null);
        google.onStart();
        google.login(host, false, new _ISDKLoginByGoogleCallBack() {
            public void onSuc(String appId, JSONObject login) {
            }

            public void onFail() {
            }
        });
        // Answers the sign-in screen that login started, using its own request code and RESULT_OK.
        // This throws if login started no screen.
        google.onActivityResult(host, shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
        return host;
    }
}
