/*
 * Installs two apps on the shadow package manager, with only one of them among the running
 * processes. It then gives checkAppIsRunning a semicolon-separated list of labels and records what
 * its callback hears. The check answers on a thread of its own, so each check joins the threads
 * that appeared during the call before reading the result.
 */
package com.ck.lib.tool.checkprocess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The running-app check reports the first listed app that runs, to its callback. */
@RunWith(RobolectricTestRunner.class)
public class CKCheckProcessMgrTest {

    private Activity activity;

    @Before
    public void otherAppsOnTheDevice() {
        // getInstance takes the activity, so the cached instance is cleared to bind each test to
        // its own activity.
        ReflectionHelpers.setStaticField(CKCheckProcessMgr.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RunningAppProcessInfo> running = new ArrayList<>();
        // Each row is package, label and a marker; an empty marker means installed but not
        // running, so Maps is installed and only Chat Plus runs.
        for (String[] a : new String[][] {{"com.example.maps", "Maps", ""}, {"com.example.chat", "Chat Plus", "run"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = a[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = a[0];
            info.applicationInfo.processName = a[0];
            info.applicationInfo.nonLocalizedLabel = a[1];
            shadowOf(activity.getPackageManager()).installPackage(info);
            if (!a[2].isEmpty()) {
                // Only the running app gets a process, with pid 1000 and no package list.
                running.add(new RunningAppProcessInfo(a[0], 1000, null));
            }
        }
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    /** Runs a check, waits for its worker thread and returns what the callback heard. */
    private List<String> check(String labels) throws InterruptedException {
        final List<String> heard = new ArrayList<>();
        // The threads alive before the call are noted, so that afterwards only the threads the
        // check started are joined.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        CKCheckProcessMgr.getInstance(activity).checkAppIsRunning(labels, new _ICKCheckProcessCallBack() {
            public void running(String appName) {
                heard.add(appName);
            }

            public void onFail() {
                heard.add("fail");
            }
        });
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                // Joining waits up to 5 seconds a thread, and it also makes the callback's writes
                // to heard visible to this thread.
                t.join(5000);
            }
        }
        return heard;
    }

    @Test
    public void firstRunningAppOfTheListIsReported() throws InterruptedException {
        // "Chat" finds the app labelled "Chat Plus", and the callback gets the full label; Maps is
        // listed first but does not run.
        assertEquals(List.of("Chat Plus"), check("Maps;Chat"));
    }

    @Test
    public void noRunningMatchReportsNothing() throws InterruptedException {
        // Neither the callback for a running app nor onFail is called when nothing listed runs.
        assertEquals(List.of(), check("Maps;Weather"));
    }

    @Test
    public void aListOfOnlySeparatorsFails() throws InterruptedException {
        // A list with no label in it is what brings onFail.
        assertEquals(List.of("fail"), check(";;"));
    }
}
