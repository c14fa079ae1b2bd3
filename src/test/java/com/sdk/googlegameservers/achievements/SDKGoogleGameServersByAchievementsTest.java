package com.sdk.googlegameservers.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.log.googlegameservices.SDKLogMgrByGoogleGameServers;
import com.sdk.googlegameservers.googleplus.SDKGoogleGameServersByGooglePlus;
import com.sdk.googlegameservers.googleplus._ISDKLoginByGoogleCallBack;
import com.tool.googlegameservices.SDKFastDoubleClickByGGSMgr;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Job 22: Google achievements unlocked and shown for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class SDKGoogleGameServersByAchievementsTest {

    private Activity host;
    private GoogleApiClient client;

    /** A fresh process (no Google wrapper, log manager or click yet) signs in through the Google login's confirmed sign-in screen. */
    @Before
    public void signIn() {
        ReflectionHelpers.setStaticField(SDKGoogleGameServersByGooglePlus.class, "_m_instance", null);
        ReflectionHelpers.setStaticField(SDKLogMgrByGoogleGameServers.class, "_m_instance", null);
        ReflectionHelpers.setStaticField(SDKFastDoubleClickByGGSMgr.class, "_m_cInstance", null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKGoogleGameServersByGooglePlus google = SDKGoogleGameServersByGooglePlus.getInstance();
        google.onCreate(host, null);
        google.onStart();
        google.login(host, false, new _ISDKLoginByGoogleCallBack() {
            public void onSuc(String appId, JSONObject login) {
            }

            public void onFail() {
            }
        });
        google.onActivityResult(host, shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
        client = google.getGoogleApiClient();
    }

    @Test
    public void unlockedAchievementIsShown() {
        SDKGoogleGameServersByAchievements.getInstance().unlockImmediate(client, "ach_first_win");
        SDKGoogleGameServersByAchievements.getInstance().showAchievements(client, host);
        ShadowActivity.IntentForResult screen = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9003, screen.requestCode);
        assertEquals(List.of("ach_first_win"), screen.intent.getStringArrayListExtra(Games.EXTRA_UNLOCKED_ACHIEVEMENT_IDS));
        assertTrue(ShadowLog.getLogsForTag("GoogleGameServersLog").stream()
                .anyMatch(item -> item.msg.equals("调用SDKGoogleGameServersByAchievements 解锁成就接口 (0表示成功) 回调：0")));
    }
}
