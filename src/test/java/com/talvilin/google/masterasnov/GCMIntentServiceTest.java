/*
 * Checks push messaging in two steps. The registration intent the game starts at launch is handed
 * to GCMIntentService, after which getSDKConfig query 5 must return that intent's registration_id.
 * Receive intents with a msg extra are then delivered the same way and must post a notification
 * titled with the app name that opens TalviLinActivity; an empty msg must post nothing.
 */
package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talvilin.crystal.configuration.TalvilinGoogleConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GCM registration gives the RegId (query 5); a pushed msg -> a notification that opens the game. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private TalviLinActivity game;
    private NotificationManager notifications;

    @Before
    public void launch() {
        game = GameDevice.launch();
        notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs the intent in GCMIntentService as the OS does with a started service. */
    private static void deliver(Intent intent) {
        // create() followed by startCommand with flags 0 and start ID 1 runs onCreate and
        // onStartCommand once, as for a single started request.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    private static Intent push(String msg) {
        // Builds a receive intent that carries the pushed text in its msg extra.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg);
    }

    @Test
    public void registrationGivesTheRegIdAndAPushShowsItsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(GameDevice.logs("GCMRegistrar").contains("register(" + TalvilinGoogleConfig.Sender_ID + ")"));
        // The intent the game started at launch; it already carries the registration_id that query
        // 5 must return once the service has handled it.
        Intent registration = shadowOf(app).getNextStartedService();
        deliver(registration);
        String regId = game.getSDKConfig("5");
        assertNotNull(regId);
        assertEquals(registration.getStringExtra("registration_id"), regId);

        deliver(push("Double rewards this weekend"));
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        // The notification checked is the first one posted; it is titled with the app name and
        // carries the pushed text.
        assertEquals(game.getString(com.ck.sdklib.R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Double rewards this weekend", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(TalviLinActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anEmptyPushPostsNothing() {
        deliver(push(""));
        assertEquals(0, shadowOf(notifications).size());
    }
}
