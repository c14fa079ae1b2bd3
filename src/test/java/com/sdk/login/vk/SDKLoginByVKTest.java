/*
 * Two checks on the VK wrapper, both read through the "VKSdk" log tag. The first calls the
 * application start hook and expects exactly one initialize line, naming the game's package. The
 * second signs in through a confirmed login screen and logs out. It then asks for an auto login
 * and expects no new callback but the login screen opening again, so logout has to drop whatever
 * an auto login would reuse.
 */
package com.sdk.login.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** VK start at the application's start, and logout of the account that the login signed in. */
@RunWith(RobolectricTestRunner.class)
public class SDKLoginByVKTest {

    /**
     * Keeps only the message text, in logging order. The list is rebuilt on every call, so it
     * shows the logs up to that moment.
     */
    private static List<String> vkLogs() {
        return ShadowLog.getLogsForTag("VKSdk").stream().map(item -> item.msg).toList();
    }

    @Test
    public void applicationOnCreateInitialisesVK() {
        // Drops earlier log lines, so the equality below sees only what this call logged, and just
        // once.
        ShadowLog.clear();
        SDKLoginByVK.getInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        assertEquals(List.of("initialize(com.talvilin.google.masterasnov)"), vkLogs());
    }

    @Test
    public void logoutSignsTheAccountOut() {
        final List<String> answers = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKLoginByVK vk = SDKLoginByVK.getInstance();
        // Starts the wrapper with no init callback; the test only needs init to have run before
        // login.
        vk.init(host, false, null);
        vk.login(host, false, new _ISDKLoginByVKCallBack() {
            public void onSuc(String appId, JSONObject login) {
            }

            public void onFail() {
            }
        });
        // Answers the login screen with RESULT_OK. The request code comes from the started
        // activity, so it matches whatever code login used.
        vk.onActivityResult(host, shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());

        vk.logout(host, new _ISDKLogoutByVKCallBack() {
            public void onSuc() {
                answers.add("logged out");
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logged out"), answers);
        // The last VKSdk line names the signed-in account, vk_ plus vkplayer; reading vkLogs()
        // twice is fine since it rebuilds the same list.
        assertEquals("logout(vk_vkplayer)", vkLogs().get(vkLogs().size() - 1));

        // true asks for an auto login, which should have nothing to reuse after the logout above.
        vk.login(host, true, new _ISDKLoginByVKCallBack() {
            public void onSuc(String appId, JSONObject login) {
                answers.add("auto login");
            }

            public void onFail() {
                answers.add("fail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // answers is unchanged, so the auto login called neither onSuc nor onFail.
        assertEquals(List.of("logged out"), answers);
        assertNotNull("the login screen opens", shadowOf(host).getNextStartedActivityForResult());
    }
}
