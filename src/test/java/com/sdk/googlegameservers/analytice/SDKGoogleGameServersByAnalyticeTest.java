/*
 * Starts the analytics wrapper as the application's onCreate would, sends one event, and checks
 * the tracker's send log. In that log the category "battle" appears as &ec and the action "win" as
 * &ea.
 */
package com.sdk.googlegameservers.analytice;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A Google Analytics event through the tracker that the application's start makes. */
@RunWith(RobolectricTestRunner.class)
public class SDKGoogleGameServersByAnalyticeTest {

    @Test
    public void eventIsSentThroughTheTracker() {
        SDKGoogleGameServersByAnalytice.getInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        SDKGoogleGameServersByAnalytice.getInstance().analytice("battle", "win");
        // Matches the whole logged hit: &t=event is the hit type, and &tid is empty in this setup.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .anyMatch(item -> item.msg.equals("send({&tid=, &ate=1, &t=event, &ec=battle, &ea=win})")));
    }
}
