package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.vending.billing.PlayStoreService;
import com.android.vending.billing.PlayStoreStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 1: launch -> permission check -> on grant the SDK init -> Unity gets OnSDKInitFinishCallBack("0"). */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** The device's Play Store answers the billing bind, as on a phone. */
    @Before
    public void playStore() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(PlayStoreService.ACTION_BIND).setPackage(PlayStoreService.PLAY_STORE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayStoreService.PLAY_STORE_PACKAGE, PlayStoreService.class.getName()), PlayStoreStandIn.getInstance(app));
    }

    /** Launches the game and answers each permission screen it opens with the given result. */
    private static void launchAnswering(int answer) {
        TalviLinActivity activity = Robolectric.buildActivity(TalviLinActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> asked = new ArrayList<>();
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            asked.addAll(Arrays.asList(names));
            int[] results = new int[names.length];
            Arrays.fill(results, answer);
            if (answer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(activity.getApplication()).grantPermissions(names);
            }
            Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                    ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, request.requestCode),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data),
                    ClassParameter.from(String.class, "test"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the game asks for external storage: " + asked, asked.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage(")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void grantedPermissionsInitialiseTheSdkAndTellUnity() {
        launchAnswering(PackageManager.PERMISSION_GRANTED);
        assertTrue(unityMessages().toString(), unityMessages().contains("UnitySendMessage(Main Camera, OnSDKInitFinishCallBack, 0)"));
    }

    @Test
    public void refusedPermissionsLeaveTheSdkUninitialised() {
        launchAnswering(PackageManager.PERMISSION_DENIED);
        assertEquals(new ArrayList<String>(), unityMessages());
    }
}
