/*
 * Unlocks an achievement on the signed-in Google client, then checks two things: showing
 * achievements starts the achievements screen with that id among its unlocked ids, and the wrapper
 * logged the unlock. GoogleSignIn resets the singletons and signs in afresh before each test. The
 * client is read from the Google wrapper only after that sign-in, so the test holds the client the
 * login connected.
 */
package com.sdk.googlegameservers.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.sdk.googlegameservers.googleplus.GoogleSignIn;
import com.sdk.googlegameservers.googleplus.SDKGoogleGameServersByGooglePlus;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Google achievements unlocked and shown for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class SDKGoogleGameServersByAchievementsTest {

    private Activity host;
    private GoogleApiClient client;

    @Before
    public void signIn() {
        host = GoogleSignIn.signedInHost();
        client = SDKGoogleGameServersByGooglePlus.getInstance().getGoogleApiClient();
    }

    @Test
    public void unlockedAchievementIsShown() {
        // The screen's extra is expected to carry this id, so the unlock has to happen before the
        // show call.
        SDKGoogleGameServersByAchievements.getInstance().unlockImmediate(client, "ach_first_win");
        SDKGoogleGameServersByAchievements.getInstance().showAchievements(client, host);
        // Takes the first activity that the host started for a result, which here is the
        // achievements screen.
        ShadowActivity.IntentForResult screen = shadowOf(host).getNextStartedActivityForResult();
        // Pins the exact request code that the screen was started with.
        assertEquals(9003, screen.requestCode);
        assertEquals(List.of("ach_first_win"), screen.intent.getStringArrayListExtra(Games.EXTRA_UNLOCKED_ACHIEVEMENT_IDS));
        // The wrapper's unlock log line must end in result code 0.
        assertTrue(ShadowLog.getLogsForTag("GoogleGameServersLog").stream()
                .anyMatch(item -> item.msg.equals("调用SDKGoogleGameServersByAchievements 解锁成就接口 (0表示成功) 回调：0")));
    }
}
