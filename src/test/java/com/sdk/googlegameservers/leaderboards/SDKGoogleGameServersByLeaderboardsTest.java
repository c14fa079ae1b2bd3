/*
 * Submits score 1200 to leaderboard lb_arena on the signed-in Google client, then shows that
 * leaderboard. It checks that the started screen carries the leaderboard id and the score, and
 * that the wrapper logged a successful submit. Before each test, GoogleSignIn signs in on a fresh
 * process, and the client is read from the wrapper afterwards.
 */
package com.sdk.googlegameservers.leaderboards;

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

/** A score submitted to a Google leaderboard and the leaderboard shown, for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class SDKGoogleGameServersByLeaderboardsTest {

    private Activity host;
    private GoogleApiClient client;

    @Before
    public void signIn() {
        host = GoogleSignIn.signedInHost();
        client = SDKGoogleGameServersByGooglePlus.getInstance().getGoogleApiClient();
    }

    @Test
    public void submittedScoreIsShown() {
        // The submit has to come first, because the screen started below is expected to carry this
        // score as its best score.
        SDKGoogleGameServersByLeaderboards.getInstance().submitScore(client, 1200, "lb_arena");
        SDKGoogleGameServersByLeaderboards.getInstance().showLeaderboards(client, host, "lb_arena");
        ShadowActivity.IntentForResult screen = shadowOf(host).getNextStartedActivityForResult();
        // Pins the request code of the leaderboard screen.
        assertEquals(9004, screen.requestCode);
        assertEquals("lb_arena", screen.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        // The default of 0 means a missing extra reads as 0 and fails against 1200 instead of
        // throwing.
        assertEquals(1200, screen.intent.getLongExtra(Games.EXTRA_BEST_SCORE, 0));
        // The wrapper's submit log line must end in result code 0.
        assertTrue(ShadowLog.getLogsForTag("GoogleGameServersLog").stream()
                .anyMatch(item -> item.msg.equals("调用SDKGoogleGameServersByLeaderboards 提交排行榜分数接口 (0表示成功) 回调：0")));
    }
}
