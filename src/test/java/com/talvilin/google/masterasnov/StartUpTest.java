/*
 * Launches the game once with every permission granted and once with every one denied. On grant,
 * Unity gets OnSDKInitFinishCallBack with 0 and AppsFlyer logs a Launch event; on denial, Unity
 * gets no message at all.
 */
package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch -> permission check -> on grant the SDK init -> Unity gets OnSDKInitFinishCallBack("0"). */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void grantedPermissionsInitialiseTheSdkAndTellUnity() {
        GameDevice.launch(PackageManager.PERMISSION_GRANTED);
        assertTrue(GameDevice.unity().toString(), GameDevice.unity().contains("UnitySendMessage(Main Camera, OnSDKInitFinishCallBack, 0)"));
        assertTrue("statistics start", GameDevice.logs("AppsFlyer").contains("trackEvent(Launch, null)"));
    }

    @Test
    public void refusedPermissionsLeaveTheSdkUninitialised() {
        GameDevice.launch(PackageManager.PERMISSION_DENIED);
        // Compared with an empty list so that a failure prints any unexpected messages.
        assertEquals(new ArrayList<String>(), GameDevice.unity());
    }
}
