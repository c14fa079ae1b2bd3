/*
 * Feeds statisticalInterface semicolon-separated messages whose first field is an event code, and
 * checks the resulting AppsFlyer and Google Analytics lines as well as the error lines for a wrong
 * field count. Each send settles, so the worker thread that reports the event has finished before
 * the logs are read. The last test reads TalvilinStatistical's private stored fields by reflection
 * to see that logout clears them.
 */
package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvilin.crystal.utils.TalvilinStatistical;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** StatisticalInterface("<code>;...") -> AppsFlyer, Google Analytics (MyApplication's tracker) and Facebook events. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Common start of every Google Analytics line: the tracker ID and the event hit type, followed
     * by the category and action.
     */
    private static final String GA = "send({&tid=UA-000000-0, &t=event, ";

    private TalviLinActivity game;

    @Before
    public void launch() {
        game = GameDevice.launch();
    }

    /** Sends one statistics message and waits for its worker thread. */
    private void send(String message) {
        game.statisticalInterface(message);
        GameDevice.settle();
    }

    private static List<String> sent() {
        List<String> events = GameDevice.logs("AppsFlyer");
        // logs() returns a new list, so the Analytics lines can be appended to it.
        events.addAll(GameDevice.logs("GoogleAnalytics"));
        return events;
    }

    @Test
    public void eventsCarryTheLevelRevenueAndProductGiven() {
        // Logged during launch, before any statistics message is sent.
        assertTrue(GameDevice.logs("FacebookAppEvents").contains("activateApp(TalviLinActivity, YOUR_FACEBOOK_APP_ID)"));
        // Code 9 with seven fields; the last field, 15, becomes the lv15 event and the Lv15
        // action.
        send("9;acc1001;7;Server7;r55;Hero;15");
        // Code 11: gems100 and 4.99 become the purchase revenue and the InAppPurchase action; code
        // 18 then becomes a view of gems500.
        send("11;gems100;4.99");
        send("18;gems500");
        List<String> events = sent();
        assertTrue(events.toString(), events.containsAll(Arrays.asList("trackEvent(lv15, null)",
                "trackEvent(purchase, {af_currency=USD, af_revenue=4.99})", "trackEvent(view, {ProductID=gems500})",
                GA + "&ec=RoleLevelUp, &ea=Lv15})", GA + "&ec=InAppPurchase, &ea=gems100})")));
    }

    @Test
    public void wrongFieldCountSendsNothingAndLogsTheError() {
        int before = sent().size();
        // Eight fields for code 9 and three for code 15 are both refused, so the event count does
        // not change.
        send("9;acc1001;7;Server7;r55;Hero;15;extra"); // exactly 7 fields
        send("15;acc1001;google"); // at least 4 fields
        assertEquals(before, sent().size());
        assertTrue(GameDevice.logs("talvilin").containsAll(Arrays.asList(
                "TalvilinStatistical statistical(msg) Statistical_RoleLevelUp msg length != 7",
                "TalvilinStatistical statistical(msg) Statistical_LoginSucceed msg length != 4")));
        // Five fields for code 15 passes and produces the Login event.
        send("15;acc1001;google;1;extra");
        assertTrue(sent().contains("trackEvent(Login, null)"));
    }

    @Test
    public void logoutClearsTheStoredFields() {
        TalvilinStatistical statistical = TalvilinStatistical.getInstance();
        // Code 8 with ten fields stores the account, among other fields; code 12 then sets all
        // five stored fields checked below to empty strings.
        send("8;acc1001;7;Server7;r55;Hero;15;part;100;2");
        assertEquals("acc1001", ReflectionHelpers.getField(statistical, "m_GameAccount"));
        send("12");
        for (String field : new String[] {"m_GameAccount", "m_GameServerID", "m_GameRoleID", "m_GameRoleLevel", "m_GameVip"}) {
            assertEquals(field, "", ReflectionHelpers.getField(statistical, field));
        }
    }
}
