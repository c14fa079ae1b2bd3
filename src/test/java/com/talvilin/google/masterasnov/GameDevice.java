/*
 * Shared setup for the Robolectric tests. launch() builds TalviLinActivity in a state like a fresh
 * process, binds the Play billing service intent to PlayStoreStandIn, and answers each permission
 * request the game makes. settle() runs the main looper and joins the app's new worker threads
 * until both are quiet, and unity() and logs() read back what the game wrote to ShadowLog. The
 * thread set that launch() fills and settle() extends is shared state: only threads first seen
 * after launch are ever joined.
 */
package com.talvilin.google.masterasnov;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.vending.billing.PlayStoreService;
import com.android.vending.billing.PlayStoreStandIn;
import com.talvilin.crystal.configuration.TalviLinConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test helper: the device around the game (Play Store, permission screens) and a settled looper. */
final class GameDevice {

    /**
     * Threads already seen. A thread is joined at most once, on the round it first appears, and
     * threads present before launch are never joined.
     */
    private static final Set<Thread> known = new HashSet<>();

    /** The last launched game, to drive its lifecycle. */
    static ActivityController<TalviLinActivity> game;

    private GameDevice() {
    }

    /** Launches the game as a fresh process would, answering each permission screen with answer. */
    static TalviLinActivity launch(int answer) {
        // Static and process-wide values survive between tests in one JVM, so they are put back to
        // a first-launch state before the activity is built.
        System.clearProperty("RegId");
        TalviLinConfig.Game_Is_First_Time_Enter_Game = true;
        TalviLinConfig.Game_Is_EnterWeb = false;
        PlayStoreStandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(PlayStoreService.ACTION_BIND).setPackage(PlayStoreService.PLAY_STORE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayStoreService.PLAY_STORE_PACKAGE, PlayStoreService.class.getName()), PlayStoreStandIn.getInstance(app));
        // The snapshot is taken before setup so that settle() later joins only threads the game
        // starts.
        known.addAll(Thread.getAllStackTraces().keySet());
        game = Robolectric.buildActivity(TalviLinActivity.class).setup();
        TalviLinActivity activity = game.get();
        settle();
        ShadowActivity.IntentForResult request;
        // The game may ask for permissions more than once; each request is answered until none is
        // left, with a settle after each so that a follow-up request can appear.
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            Arrays.fill(results, answer);
            // Only a granted answer also updates the app's permission state, so later permission
            // checks agree with the result sent.
            if (answer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app).grantPermissions(names);
            }
            Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            // Routes the result the way the framework does for requestPermissions, so the
            // activity's onRequestPermissionsResult receives the names and results.
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                    ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, request.requestCode),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data),
                    ClassParameter.from(String.class, "test"));
            settle();
        }
        return activity;
    }

    static TalviLinActivity launch() {
        return launch(PackageManager.PERMISSION_GRANTED);
    }

    /** Runs the main looper and waits for the worker threads that the app started (unnamed, "Thread-N"). */
    static void settle() {
        // Capped at 50 rounds so that a thread which keeps starting others cannot hang a test;
        // after the last round it returns without error.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean waited = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // add() is true only for a thread not seen before, and unnamed threads get names
                // like Thread-3; that is how the app's workers are told apart from runtime
                // threads.
                if (known.add(t) && t.getName().startsWith("Thread-")) {
                    try {
                        // Waits up to 5 seconds per thread; a thread still running after that is
                        // not joined again.
                        t.join(5000);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    waited = true;
                }
            }
            // Stops only after a round that met no new worker and left the main looper idle,
            // because a joined thread may have posted more work.
            if (!waited && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /** The messages sent to Unity so far, as "UnitySendMessage(object, method, message)". */
    static List<String> unity() {
        List<String> messages = new ArrayList<>();
        // Only messages under the Unity tag that start with UnitySendMessage( are kept; other
        // Unity log lines are skipped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage(")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /** The messages of one log tag so far. */
    static List<String> logs(String tag) {
        // Returns a new list, so callers may add to it.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
