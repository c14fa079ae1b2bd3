/*
 * Installs three apps labelled Maps, Mail and Chat Plus, of which only Mail and Chat Plus get
 * running processes. It then runs the running-app check with a semicolon-separated list of labels.
 * The check does its work on another thread, so the helper joins every thread that appeared during
 * the call and idles the main looper before reading the "Unity" log tag. One test shows that the
 * first listed name matching a running app is reported; the other shows that Unity gets nothing
 * when no name matches.
 */
package com.talvilin.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.talvilin.google.masterasnov.TalviLinActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The running-app check reports the first listed app that runs, to Unity. */
@RunWith(RobolectricTestRunner.class)
public class TalvilinCheckProcessTest {

    @Before
    public void otherAppsOnTheDevice() {
        // Clears the checker's singleton, so each test starts from a new one.
        ReflectionHelpers.setStaticField(TalvilinCheckProcess.class, "instance", null);
        Robolectric.buildActivity(TalviLinActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        List<RunningAppProcessInfo> running = new ArrayList<>();
        for (String[] a : new String[][] {{"com.example.maps", "Maps", ""}, {"com.example.mail", "Mail", "run"},
                {"com.example.chat", "Chat Plus", "run"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = a[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = a[0];
            info.applicationInfo.processName = a[0];
            info.applicationInfo.nonLocalizedLabel = a[1];
            shadowOf(app.getPackageManager()).installPackage(info);
            // A non-empty third column marks the app as running. Pids are 1000 plus the count so
            // far: Mail gets 1000 and Chat Plus 1001.
            if (!a[2].isEmpty()) {
                running.add(new RunningAppProcessInfo(a[0], 1000 + running.size(), null));
            }
        }
        // Only these processes are visible as running, so Maps is installed but counts as not
        // running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
        // Drops the logs from setup, so the tests see only what the check logs.
        ShadowLog.clear();
    }

    /** Runs a check and waits for its worker thread; returns what Unity was sent. */
    private static List<String> check(String labels) throws InterruptedException {
        // Snapshot of the live threads, so the threads the check starts can be told apart
        // afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        TalvilinCheckProcess.getInstance().checkAppIsRunning(labels);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                // The 5000 ms bound makes a stuck worker show up as a failed assertion rather than
                // a hung test.
                t.join(5000);
            }
        }
        // Runs main-thread work, so a Unity message posted there by the worker is logged before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent.add(item.msg);
        }
        return sent;
    }

    @Test
    public void firstRunningAppOfTheListReachesUnity() throws InterruptedException {
        // "Chat" matches the label "Chat Plus", and the full label is what gets reported. Mail is
        // also running but comes later in the list, and Maps is not running, so exactly one
        // message names Chat Plus.
        assertEquals(List.of("UnitySendMessage(Main Camera, OnCheckAppProcessCallBack, Chat Plus)"), check("Maps;Chat;Mail"));
    }

    @Test
    public void noRunningMatchReportsNothing() throws InterruptedException {
        assertEquals(List.of(), check("Maps;Weather"));
        // The second "talvilin" log line names Weather, the last label in the list.
        assertEquals("check appname=Weather", ShadowLog.getLogsForTag("talvilin").get(1).msg);
    }
}
