/*
 * Scripts a session against the game's activity. run prepares the simulated device and launches
 * TalviLinActivity. It then turns each script line into a host event or a reflective method call,
 * and calls settle after each one. settle repeats rounds, at most 100: run the main looper, print
 * new output, let answer respond to what the app started, and wait on worker threads, until a
 * round finds nothing to do. answer takes started activities, results for the game and services
 * off the Robolectric shadows, feeds them to launch, grant and runService, and removes finishing
 * screens. The screens list is a back stack shared by these methods, with the game at index 0 and
 * the visible screen last; logIndex, toastIndex and seen make print report each item once.
 */
package com.talvilin.google.masterasnov;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.vending.billing.PlayStoreService;
import com.android.vending.billing.PlayStoreStandIn;
import com.talvilin.crystal.utils.TalvilinCheckProcess;

import java.io.File;
import java.lang.management.ManagementFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): plays the host's part around TalviLinActivity under Robolectric. It reads
 * the call file named by the system property "calls", one call a line:
 * "<public TalviLinActivity method> [argument]", or a host event: "push <text>", "wait <seconds>",
 * "back", or the Unity game's direct call "TalvilinCheckProcess.checkAppIsRunning <labels>". As the host it grants the permissions the app requests, confirms the sign-in screens
 * that the sign-in stand-ins start, runs the app's own started services and screens, and leaves
 * billing as the stand-in answered. After each line it prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TalvilinHost.PhoneActivityManager.class)
public class TalvilinHost {

    /** The device's ActivityManager hands each caller a new list of the running processes, as a phone does. */
    @Implements(ActivityManager.class)
    public static class PhoneActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<RunningAppProcessInfo> getRunningAppProcesses() {
            List<RunningAppProcessInfo> running = super.getRunningAppProcesses();
            // Copying means a caller that edits or sorts its list leaves the shadow's list and
            // later callers' lists unchanged; a null list passes through as null.
            return running == null ? null : new ArrayList<>(running);
        }
    }

    private Application app;
    /**
     * Back stack of live screens: index 0 is the launched game activity, which call and answer
     * treat as the game, and the last entry is the screen on top.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Threads alive when the host was built, plus worker threads settle has seen finish; settle
     * waits only on other threads.
     */
    private final Set<Thread> hostThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
    /**
     * Dialogs and notifications already printed, so print reports each only once.
     */
    private final Set<Object> seen = new HashSet<>();
    /**
     * Position in ShadowLog's list up to which print has printed; toastIndex does the same for
     * shown toasts.
     */
    private int logIndex = 0;
    private int toastIndex = 0;
    /**
     * Start id for each service start, counting up from 1.
     */
    private int serviceId = 0;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true);
        // External storage is mounted, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Memory and the space of the folder behind external storage are this machine's, as a phone reports its own.
        com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = os.getTotalMemorySize();
        memory.availMem = os.getFreeMemorySize();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File storage = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(storage, blocks(storage.getTotalSpace()), blocks(storage.getFreeSpace()), blocks(storage.getUsableSpace()));
        // The device's Play Store answers the billing bind with its (unpaid) stand-in.
        Intent bind = new Intent(PlayStoreService.ACTION_BIND).setPackage(PlayStoreService.PLAY_STORE_PACKAGE);
        // Binding with this intent yields the shared PlayStoreStandIn, the same instance its
        // static test methods act on.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayStoreService.PLAY_STORE_PACKAGE, PlayStoreService.class.getName()), PlayStoreStandIn.getInstance(app));
        // The whole script is read before launch; if the "calls" property is unset,
        // Paths.get(null) throws and the run ends before anything starts.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8);

        out("> (launch) TalviLinActivity");
        // setup takes the activity through create, start and resume; being added first, it sits at
        // index 0 for the whole run.
        ActivityController<TalviLinActivity> main = Robolectric.buildActivity(TalviLinActivity.class).setup();
        screens.add(main);
        // Settling before the first line answers whatever the launch itself started, such as
        // permission requests or services.
        settle();

        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out("> " + line);
            // Splits at the first space only: "push hello world" gives name "push" and arg "hello
            // world"; a line without a space gives a null arg.
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String arg = space < 0 ? null : line.substring(space + 1);
            try {
                switch (name) {
                    case "push":
                        // The receive intent names GCMIntentService explicitly, so runService,
                        // which ignores intents outside the app's package, will run it.
                        runService(new Intent("com.google.android.c2dm.intent.RECEIVE")
                                .setClassName(app, GCMIntentService.class.getName()).putExtra("msg", arg == null ? "" : arg));
                        break;
                    case "wait":
                        // Both clocks move: the looper's (alarms, delayed tasks) and the real one.
                        long millis = (long) (Double.parseDouble(arg) * 1000);
                        // The real sleep gives worker threads time; idleFor then advances the
                        // looper's clock by the same amount and runs what falls due.
                        Thread.sleep(millis);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
                        break;
                    case "back":
                        if (screens.isEmpty()) {
                            out("  error: no screen shows");
                            break;
                        }
                        Activity top = screens.get(screens.size() - 1).get();
                        // A down then an up event, as a key press; whether the screen closes is up
                        // to the activity, and answer notices it through isFinishing.
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    case "TalvilinCheckProcess.checkAppIsRunning":
                        // Called directly, as the game does, so no screen is needed; a missing
                        // argument becomes the empty string.
                        TalvilinCheckProcess.getInstance().checkAppIsRunning(arg == null ? "" : arg);
                        break;
                    default:
                        call(name, arg);
                }
            } catch (Exception e) {
                // A method invoked by reflection has its own exception wrapped in
                // InvocationTargetException, so the cause is printed to show what the app threw;
                // the script then goes on with the next line.
                out("  error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            settle();
        }
        out("> (end)");
    }

    /** Calls the public TalviLinActivity method as the Unity game would, and prints its return value. */
    private void call(String name, String arg) throws Exception {
        // Once the game has finished and answer has removed it, index 0 is empty or holds another
        // screen.
        if (screens.isEmpty() || !(screens.get(0).get() instanceof TalviLinActivity)) {
            out("  error: the game has exited");
            return;
        }
        Activity game = screens.get(0).get();
        for (Method m : TalviLinActivity.class.getMethods()) {
            // getMethods also lists inherited public methods, such as Activity's, and only those
            // declared by TalviLinActivity itself may be called; among overloads, whichever
            // getMethods lists first is taken.
            if (!m.getName().equals(name) || m.getDeclaringClass() != TalviLinActivity.class) {
                continue;
            }
            Object[] args = new Object[m.getParameterCount()];
            // Only a single parameter receives the argument: an int parameter gets it parsed
            // ("setLevel 3" gives 3), any other gets the text; a method without parameters ignores
            // it.
            if (args.length == 1) {
                String text = arg == null ? "" : arg;
                args[0] = m.getParameterTypes()[0] == int.class ? (Object) Integer.parseInt(text.trim()) : text;
            }
            Object result = m.invoke(game, args);
            if (m.getReturnType() != void.class) {
                // A null result prints as "null".
                out("  returns: " + result);
            }
            return;
        }
        out("  error: TalviLinActivity has no public method " + name);
    }

    /** Lets the main looper and the app's worker threads settle, answering as the host meanwhile. */
    private void settle() throws InterruptedException {
        // The round limit keeps a task that keeps posting more work from hanging the host.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            print();
            boolean acted = answer();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Unnamed threads get default names starting with "Thread-". Each one is waited on
                // for up to 100 ms, and a finished one joins hostThreads so it is not waited on
                // again. Either way the round counts as having acted, so one more round follows.
                if (!hostThreads.contains(t) && t.getName().startsWith("Thread-") && t.isAlive()) {
                    t.join(100);
                    if (!t.isAlive()) {
                        hostThreads.add(t);
                    }
                    acted = true;
                }
            }
            // Stops only when answer and the threads did nothing and the looper has no task due
            // now.
            if (!acted && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
        }
        // Prints what the last round's answers and finished threads produced.
        print();
    }

    /** The host's answers: permissions, sign-in screens, started screens and services, closed screens. */
    private boolean answer() {
        boolean acted = false;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            // Permission requests are not printed here, since grant prints them.
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                out("  screen started: " + describe(started));
            }
            ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
            // Only activities of the app's own package are built and shown; any other started
            // screen is only printed.
            if (info != null && info.activityInfo != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                launch(info.activityInfo.name, started);
            }
            acted = true;
        }
        // Screens for a result are started by the game's activity, which gets the answer.
        if (!screens.isEmpty()) {
            Activity game = screens.get(0).get();
            ShadowActivity shadow = shadowOf(game);
            ShadowActivity.IntentForResult forResult;
            while ((forResult = shadow.getNextStartedActivityForResult()) != null) {
                String action = String.valueOf(forResult.intent.getAction());
                if (action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
                    grant(game, forResult);
                    acted = true;
                } else if (action.endsWith(".SIGN_IN")) {
                    out("  sign-in screen " + action + " -> confirmed");
                    // Delivers RESULT_OK with an empty intent to the game's onActivityResult.
                    shadow.receiveResult(forResult.intent, Activity.RESULT_OK, new Intent());
                    acted = true;
                }
            }
        }
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            out("  service started: " + describe(started));
            runService(started);
            acted = true;
        }
        // Walking from the top down means removing index i does not shift the entries still to
        // visit.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (c.get().isFinishing()) {
                out("  screen closed: " + c.get().getClass().getName());
                screens.remove(i);
                c.pause().stop().destroy();
                // Only when the removed screen was on top does the new top come back. For example,
                // with screens [game, login], login finishing at i=1 leaves size 1, so the game is
                // restarted and resumed. If the game at i=0 finishes under login, size 1 differs
                // from 0 and login stays as it is.
                if (i == screens.size() && !screens.isEmpty()) {
                    screens.get(screens.size() - 1).restart().resume();
                }
                acted = true;
            }
        }
        return acted;
    }

    /** Answers the system's permission screen: every permission asked for is granted. */
    private void grant(Activity activity, ShadowActivity.IntentForResult request) {
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        out("  permission request: " + String.join(", ", names) + " -> granted");
        // Grants every requested permission to the application, so later permission checks see
        // them held.
        shadowOf(app).grantPermissions(names);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        // Activity routes a result whose "who" string starts with "@android:requestPermissions:"
        // to onRequestPermissionsResult instead of onActivityResult; the method is hidden, hence
        // reflection.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, result),
                ClassParameter.from(String.class, "host"));
    }

    @SuppressWarnings("unchecked")
    private void launch(String className, Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
            // The covered screen is paused and stopped first, as it is when a new screen opens
            // over it; answer resumes it once the new one closes.
            screens.get(screens.size() - 1).pause().stop();
            // Built with the starting intent, so the new screen's getIntent sees its extras.
            screens.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            out("  error: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        // Only explicit intents naming a component of the app's package are run; implicit ones and
        // those for other packages are dropped without output.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            return;
        }
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each start builds a new service instance, running onCreate and then onStartCommand
            // with flags 0 and the next start id.
            Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceId);
        } catch (ClassNotFoundException e) {
            out("  error: " + e);
        }
    }

    /** Prints what the user and Unity saw since the last line: logs, dialogs, toasts, notifications. */
    private void print() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logIndex < logs.size(); logIndex++) {
            ShadowLog.LogItem item = logs.get(logIndex);
            // Messages sent to Unity are logged under the tag "Unity" and start with
            // "UnitySendMessage"; they get their own prefix.
            if ("Unity".equals(item.tag) && item.msg.startsWith("UnitySendMessage")) {
                out("  unity: " + item.msg);
            } else {
                // Android log priorities run from 2 (verbose) to 7 (assert), so type 4 prints as
                // 'I'; types 0 and 1 give '?', and anything above 7 is clamped to 'A'.
                out("  log " + "??VDIWEA".charAt(Math.min(item.type, 7)) + "/" + item.tag + ": " + item.msg);
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns true only the first time, so each dialog is handled once; dialogs that
            // are not AlertDialogs are marked seen but never printed.
            if (seen.add(dialog) && dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = Shadow.extract(dialog);
                out("  dialog: title=" + shadow.getTitle() + " message=" + shadow.getMessage());
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastIndex < toasts.size(); toastIndex++) {
            // The toast's text is read from the shadow's "text" field by reflection.
            out("  toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastIndex)), "text"));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // getAllNotifications lists every posted notification on each call; seen keeps repeats
            // from printing.
            if (seen.add(n)) {
                Bundle extras = n.extras;
                out("  notification: title=" + extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " text=" + extras.getCharSequence(Notification.EXTRA_TEXT)
                        + " opens=" + (n.contentIntent == null ? null : describe(shadowOf(n.contentIntent).getSavedIntent())));
            }
        }
    }

    /** ShadowStatFs counts in blocks of its own size. */
    private static int blocks(long bytes) {
        // Division truncates, and a count beyond Integer.MAX_VALUE is clamped to it, since
        // registerStats takes int counts; with a block size of 4096, 10000 bytes would give 2
        // blocks.
        return (int) Math.min(bytes / ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE);
    }

    private static String describe(Intent intent) {
        // The component's class name is preferred over the action; when both are null,
        // String.valueOf makes the text "null".
        String what = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
        Bundle extras = intent.getExtras();
        StringBuilder sb = new StringBuilder(String.valueOf(what));
        if (intent.getData() != null) {
            sb.append(" data=").append(intent.getData());
        }
        if (extras != null && !extras.isEmpty()) {
            sb.append(" extras={");
            for (String key : extras.keySet()) {
                sb.append(key).append('=').append(extras.get(key)).append(' ');
            }
            // Replaces the space after the last entry, so "extras={msg=hi " becomes
            // "extras={msg=hi}".
            sb.setCharAt(sb.length() - 1, '}');
        }
        return sb.toString();
    }

    private static void out(String line) {
        System.out.println(line);
    }
}
