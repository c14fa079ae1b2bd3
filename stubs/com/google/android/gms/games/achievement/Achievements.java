// Stand-in for Google Play Games' Achievements (the real SDK cannot be had here): unlocking achievements and the screen that lists them.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface Achievements {

    interface UpdateAchievementResult {
        Status getStatus();
    }

    PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id);

    Intent getAchievementsIntent(GoogleApiClient client);
}
