// Stand-in for Google Play Games' Games (the real SDK cannot be had here): achievements and leaderboards kept in memory per client, each call logged with tag "GoogleGames".
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Achievements and best scores live only in weak in-memory maps keyed by client, so they vanish
 * with the client or the process, unlike the real service, which keeps them per player on Google's
 * servers.
 */
public final class Games {

    private static final String TAG = "GoogleGames";

    /** Action of the achievements screen; extra EXTRA_UNLOCKED_ACHIEVEMENT_IDS lists the unlocked ids. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";
    /** Action of a leaderboard screen; extras EXTRA_LEADERBOARD_ID and, once a score was submitted, EXTRA_BEST_SCORE. */
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.stub.SHOW_LEADERBOARD";
    public static final String EXTRA_UNLOCKED_ACHIEVEMENT_IDS = "unlocked_achievement_ids";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_BEST_SCORE = "best_score";

    public static final Api<Void> API = new Api<>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Achievements Achievements = new AchievementsImpl();
    public static final Leaderboards Leaderboards = new LeaderboardsImpl();

    // What each client unlocked and submitted (in memory, as long as the client lives).
    private static final Map<GoogleApiClient, Set<String>> unlocked = new WeakHashMap<>();
    private static final Map<GoogleApiClient, Map<String, Long>> bestScores = new WeakHashMap<>();

    private Games() {
    }

    private static Status statusFor(GoogleApiClient client) {
        return new Status(client.isConnected() ? 0 : ConnectionResult.SIGN_IN_REQUIRED);
    }

    private static void requireConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private static final class AchievementsImpl implements Achievements {

        @Override
        public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
            Log.i(TAG, "unlockImmediate(" + id + ")");
            Status status = statusFor(client);
            if (status.getStatusCode() == 0) {
                synchronized (Games.class) {
                    unlocked.computeIfAbsent(client, c -> new LinkedHashSet<>()).add(id);
                }
            }
            UpdateAchievementResult result = () -> status;
            // The callback runs at once, inside setResultCallback on the caller's thread; the real
            // PendingResult delivers it later through the client's looper.
            return callback -> callback.onResult(result);
        }

        @Override
        public Intent getAchievementsIntent(GoogleApiClient client) {
            Log.i(TAG, "getAchievementsIntent()");
            requireConnected(client);
            ArrayList<String> ids;
            synchronized (Games.class) {
                Set<String> set = unlocked.get(client);
                ids = set == null ? new ArrayList<>() : new ArrayList<>(set);
            }
            return new Intent(ACTION_SHOW_ACHIEVEMENTS).putStringArrayListExtra(EXTRA_UNLOCKED_ACHIEVEMENT_IDS, ids);
        }
    }

    private static final class LeaderboardsImpl implements Leaderboards {

        @Override
        public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
            Log.i(TAG, "submitScoreImmediate(" + leaderboardId + ", " + score + ")");
            Status status = statusFor(client);
            if (status.getStatusCode() == 0) {
                synchronized (Games.class) {
                    // The larger score always wins, even where a real leaderboard ranks lower
                    // scores as better.
                    bestScores.computeIfAbsent(client, c -> new HashMap<>()).merge(leaderboardId, score, Math::max);
                }
            }
            SubmitScoreResult result = () -> status;
            return callback -> callback.onResult(result);
        }

        @Override
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Log.i(TAG, "getLeaderboardIntent(" + leaderboardId + ")");
            requireConnected(client);
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            Long best;
            synchronized (Games.class) {
                Map<String, Long> scores = bestScores.get(client);
                best = scores == null ? null : scores.get(leaderboardId);
            }
            if (best != null) {
                intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
            }
            return intent;
        }
    }
}
