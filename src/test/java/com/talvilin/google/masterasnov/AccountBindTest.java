/*
 * Drives the game activity's getSDKConfig with "24_n" (bind) and "25_n" (switch), where n picks VK
 * (0), Facebook (1) or Google (2). It answers the sign-in screen each call starts, then checks the
 * account messages sent to Unity. The account that a screen signs in is taken from the system
 * properties in ACCOUNTS. Setup saves those properties, resets the logger, Google wrapper and
 * double-click singletons, and launches the game; teardown puts the properties back, so no test's
 * account leaks into another. A cancelled sign-in must send no account message and log a failure
 * line instead.
 */
package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.ck.lib.tool.CKLogMgr;
import com.sdk.googlegameservers.googleplus.SDKGoogleGameServersByGooglePlus;
import com.tool.googlegameservices.SDKFastDoubleClickByGGSMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Bind (getSDKConfig "24_n") and switch ("25_n") an account through VK, Facebook or Google sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {

    /**
     * System properties that set the account each platform's sign-in screen signs in. Changing one
     * between calls makes the switch sign in another account, for example "vkother" yields
     * vk_vkother.
     */
    private static final String[] ACCOUNTS = {"stubs.vk.account", "stubs.facebook.account", "stubs.google.account"};

    /**
     * Original values, null where a property was unset; restore() uses them to clear or reset each
     * one.
     */
    private final String[] saved = new String[ACCOUNTS.length];
    private TalviLinActivity game;

    @Before
    public void launch() {
        for (int i = 0; i < ACCOUNTS.length; i++) {
            saved[i] = System.getProperty(ACCOUNTS[i]);
        }
        // A fresh process on a device with the debug folder, so that the SDK layer logs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "talvilin/debug").mkdirs();
        // A fresh logger singleton picks up the debug folder just created, so the cklog lines
        // checked below are written.
        ReflectionHelpers.setStaticField(CKLogMgr.class, "_m_cInstance", null);
        ReflectionHelpers.setStaticField(SDKGoogleGameServersByGooglePlus.class, "_m_instance", null);
        // Resetting the double-click guard keeps an earlier test's last click from refusing this
        // test's first Google call.
        ReflectionHelpers.setStaticField(SDKFastDoubleClickByGGSMgr.class, "_m_cInstance", null);
        game = GameDevice.launch();
    }

    @After
    public void restore() {
        for (int i = 0; i < ACCOUNTS.length; i++) {
            if (saved[i] == null) {
                System.clearProperty(ACCOUNTS[i]);
            } else {
                System.setProperty(ACCOUNTS[i], saved[i]);
            }
        }
        // Clears the logger singleton again, so later tests do not start from this test's logger.
        ReflectionHelpers.setStaticField(CKLogMgr.class, "_m_cInstance", null);
    }

    /** Calls getSDKConfig, then answers the sign-in screen that it started (which must have action) with result. */
    private void signIn(String config, String action, int result) {
        // Bind and switch return an empty string at once; the account reaches Unity only later,
        // through a message.
        assertEquals("", game.getSDKConfig(config));
        // Lets the call run until it has started its sign-in screen.
        GameDevice.settle();
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        // The action identifies which platform's screen was opened, so a wrong platform index
        // fails here.
        assertEquals(action, screen.intent.getAction());
        // Delivers the result to the game activity as if the screen had finished with this code.
        shadowOf(game).receiveResult(screen.intent, result, new Intent());
        GameDevice.settle();
    }

    /** Time passes between the game's calls (the Google wrapper refuses a second call within 1.5 s). */
    private static void later() {
        // Zeroing the stored time makes the gap to now far larger than 1.5 s, so the next call is
        // accepted.
        ReflectionHelpers.setField(SDKFastDoubleClickByGGSMgr.getInstance(), "_m_lLastClickTime", 0L);
    }

    private static List<String> accountMessages() {
        List<String> messages = new ArrayList<>();
        for (String m : GameDevice.unity()) {
            // Keeps only bind and switch callbacks, dropping any other Unity messages, such as
            // those from launch.
            if (m.contains("AccountCallBack")) {
                messages.add(m);
            }
        }
        return messages;
    }

    @Test
    public void vkBindAndSwitchTellUnityTheSignedInAccount() {
        // Bind first with the default vk account; the switch then signs in vkother.
        signIn("24_0", "com.vk.sdk.stub.SIGN_IN", Activity.RESULT_OK);
        System.setProperty("stubs.vk.account", "vkother");
        signIn("25_0", "com.vk.sdk.stub.SIGN_IN", Activity.RESULT_OK);
        // The payload is the platform digit, then the id, user name, token and app id joined by
        // "OnLoginCallBack". Here the id is vk_ plus the account.
        assertEquals(List.of(
                "UnitySendMessage(Main Camera, onRUBindAccountCallBack, 0OnLoginCallBackvk_vkplayerOnLoginCallBackVKUserNameOnLoginCallBackVKTokenOnLoginCallBackYOUR_VK_APP_ID)",
                "UnitySendMessage(Main Camera, onRUSwitchAccountCallBack, 0OnLoginCallBackvk_vkotherOnLoginCallBackVKUserNameOnLoginCallBackVKTokenOnLoginCallBackYOUR_VK_APP_ID)"),
                accountMessages());
    }

    @Test
    public void facebookBindAndSwitchTellUnityTheSignedInAccount() {
        // Bind with the default Facebook account; the switch then signs in fbother.
        signIn("24_1", "com.facebook.stub.SIGN_IN", Activity.RESULT_OK);
        System.setProperty("stubs.facebook.account", "fbother");
        signIn("25_1", "com.facebook.stub.SIGN_IN", Activity.RESULT_OK);
        // The same layout with digit 1, where the id is fb_ plus the account.
        assertEquals(List.of(
                "UnitySendMessage(Main Camera, onRUBindAccountCallBack, 1OnLoginCallBackfb_fbplayerOnLoginCallBackfacebookUserNameOnLoginCallBackFacebookTokenOnLoginCallBackYOUR_FACEBOOK_APP_ID)",
                "UnitySendMessage(Main Camera, onRUSwitchAccountCallBack, 1OnLoginCallBackfb_fbotherOnLoginCallBackfacebookUserNameOnLoginCallBackFacebookTokenOnLoginCallBackYOUR_FACEBOOK_APP_ID)"),
                accountMessages());
    }

    @Test
    public void googleBindAndSwitchTellUnityTheSignedInAccount() {
        signIn("24_2", "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
        // Only the Google sequence needs this, because only that wrapper refuses a second call
        // within 1.5 s.
        later();
        System.setProperty("stubs.google.account", "gother");
        signIn("25_2", "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
        String appId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
        // The same layout with digit 2, where the id is gplus_ plus the account and the app id is
        // the Google client id.
        assertEquals(List.of(
                "UnitySendMessage(Main Camera, onRUBindAccountCallBack, 2OnLoginCallBackgplus_gplayerOnLoginCallBackGoogleUserNameOnLoginCallBackGoogleTokenOnLoginCallBack" + appId + ")",
                "UnitySendMessage(Main Camera, onRUSwitchAccountCallBack, 2OnLoginCallBackgplus_gotherOnLoginCallBackGoogleUserNameOnLoginCallBackGoogleTokenOnLoginCallBack" + appId + ")"),
                accountMessages());
    }

    @Test
    public void cancelledSignInSendsUnityNothingAndIsLogged() {
        // Bind with VK is cancelled; each of the three calls is a different platform and action,
        // yet all of them are cancelled.
        signIn("24_0", "com.vk.sdk.stub.SIGN_IN", Activity.RESULT_CANCELED);
        signIn("25_1", "com.facebook.stub.SIGN_IN", Activity.RESULT_CANCELED);
        // The Google account property is also emptied before its sign-in is cancelled.
        System.setProperty("stubs.google.account", "");
        signIn("24_2", "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_CANCELED);
        // No bind or switch message reaches Unity for any cancelled sign-in.
        assertEquals(new ArrayList<String>(), accountMessages());
        // Each failure has to appear among the cklog lines, one for VK bind, one for Facebook
        // switch and one for Google bind.
        List<String> logs = GameDevice.logs("cklog");
        assertTrue(logs.contains("chuck-----cklog-请求绑定vk账号，vk登录失败回调"));
        assertTrue(logs.contains("chuck-----cklog-请求切换Facebook账号，facebook登录失败回调"));
        assertTrue(logs.contains("chuck-----cklog-请求绑定Google账号，Google+登录失败回调"));
    }

    @Test
    public void bindWithoutAKnownPlatformSignsInNobody() {
        // A bare "24" with no platform part still returns an empty string.
        assertEquals("", game.getSDKConfig("24"));
        game.getSDKConfig("24_7");
        GameDevice.settle();
        // Neither "24" nor the unknown index 7 may start a screen. No screen was taken between the
        // two calls, so this one null check covers both.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(new ArrayList<String>(), accountMessages());
    }
}
