/*
 * Schedules local notifications through pushLocalNotification, advances the main looper's clock to
 * make them fire, then reads the posted notifications from the shadow NotificationManager. The
 * JSON carries the delay in seconds, the text, an ID that becomes the notification's tag and so
 * decides replacement, and the activity to open. Alarms are set to fire on their own in @Before,
 * so idling the looper is enough to deliver them.
 */
package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** PushLocalNotification(json) -> a notification Time seconds later that opens ActivityName. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private TalviLinActivity game;
    private NotificationManager notifications;

    @Before
    public void launch() {
        ShadowAlarmManager.setAutoSchedule(true);
        game = GameDevice.launch();
        notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String json(int seconds, String message, String id) {
        // Keys and values are single-quoted, which org.json accepts. The message and ID are
        // inserted unescaped, so they must not contain quotes.
        return "{'Time':" + seconds + ",'Message':'" + message + "','ID':'" + id
                + "','ActivityName':'com.talvilin.google.masterasnov.TalviLinActivity','UserID':'1001','ServerID':'7'}";
    }

    private static void wait(int seconds) {
        // Advances the main looper's clock by that many seconds and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The texts of the notifications showing, as "tag:text". */
    private List<String> showing() {
        List<String> texts = new ArrayList<>();
        for (StatusBarNotification n : shadowOf(notifications).getActiveNotifications()) {
            // The tag is the ID field, so two entries with the same tag cannot both appear.
            texts.add(n.getTag() + ":" + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    @Test
    public void notificationShowsAfterItsTimeAndOpensTheActivity() {
        game.pushLocalNotification(json(5, "Your energy is full", "energy"));
        // Nothing is posted at once; the notification waits its five seconds.
        assertEquals(0, shadowOf(notifications).size());
        wait(5);
        // Looked up by the tag energy and notification id 0.
        Notification n = shadowOf(notifications).getNotification("energy", 0);
        assertEquals("Your energy is full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(game.getString(com.ck.sdklib.R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TalviLinActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aLaterNotificationWithTheSameIdReplacesIt() {
        // Timeline: at 5 s only chest fires, because the 10 s energy entry replaced the 5 s one
        // before it fired. At 10 s energy full joins it. A new 1 s energy entry then replaces the
        // one showing, so the count stays 2.
        game.pushLocalNotification(json(5, "Energy half", "energy"));
        game.pushLocalNotification(json(10, "Energy full", "energy"));
        game.pushLocalNotification(json(5, "Chest ready", "chest"));
        wait(5);
        assertEquals(List.of("chest:Chest ready"), showing());
        wait(5);
        assertEquals(2, showing().size());
        assertTrue(showing().contains("energy:Energy full"));
        game.pushLocalNotification(json(1, "Energy again", "energy"));
        wait(1);
        assertEquals(2, showing().size());
        assertTrue(showing().contains("energy:Energy again"));
    }

    @Test
    public void malformedJsonLogsTheError() {
        // Cut off in the middle of the object, so parsing fails; nothing is scheduled and the log
        // quotes the whole input.
        String bad = "{'Time':5,'Message'";
        game.pushLocalNotification(bad);
        wait(5);
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(GameDevice.logs("talvilin").contains("pushLocalNotification(content) content is error: " + bad));
    }
}
