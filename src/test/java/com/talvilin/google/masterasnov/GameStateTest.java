/*
 * Drives TalviLinActivity's game-state calls directly and checks the static config fields they
 * change and the lines they log. It also checks that the callbacks Java sends upward reach Unity
 * as UnitySendMessage lines on Main Camera. @Before resets the static fields these tests read,
 * because a new activity does not clear them.
 */
package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystal.configuration.TalvilinGoogleConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game-state calls and the Java-to-Unity forwarders. */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

    private TalviLinActivity game;

    @Before
    public void launch() {
        TalviLinConfig.Game_Is_RegistrationEvent = false;
        TalvilinGoogleConfig.Game_Account = "";
        TalvilinGoogleConfig.Game_UserID = "";
        game = GameDevice.launch();
    }

    @Test
    public void gameStateCallsTrackTheRoleAndTheFirstEntryAfterEachLogin() {
        // The registration flag is set by creating a role and cleared by a login or a relogin,
        // including a relogin that comes after a role was created.
        assertEquals(2, game.processSDKVersionUpdate());
        game.processEnterCreationRole();
        assertTrue(TalviLinConfig.Game_Is_RegistrationEvent);
        game.processSDKLogin();
        assertFalse(TalviLinConfig.Game_Is_RegistrationEvent);
        game.processEnterCreationRole();
        game.processSDKReLogin(1);
        assertFalse(TalviLinConfig.Game_Is_RegistrationEvent);

        // Entry messages have seven fields; the account is the first and the user ID the third, so
        // acc1001_1_7_... gives acc1001/7. A second entry without a return to the login screen
        // keeps the first account.
        game.processEnterGame("acc1001_1_7_Server7_1_3_0");
        game.processEnterGame("acc2002_1_8_Server8_1_3_0");
        assertEquals("acc1001/7", TalvilinGoogleConfig.Game_Account + "/" + TalvilinGoogleConfig.Game_UserID);
        game.processGameRetureLoginScreen();
        // After the return to the login screen the next entry counts as the first again, giving
        // acc2002/8.
        game.processEnterGame("acc2002_1_8_Server8_1_3_0");
        assertEquals("acc2002/8", TalvilinGoogleConfig.Game_Account + "/" + TalvilinGoogleConfig.Game_UserID);

        game.processUserLevelUp(12);
        game.setPlatformPayOrderID("order42");
        // The user-center queries answer zero items and an empty string.
        assertEquals(0, game.getSDKUserCenterAmount());
        assertEquals("", game.getSDKUserCenterCententForIndex(0));
        assertTrue(GameDevice.logs("talvilin").containsAll(List.of("processUserLevelUp(level) level=12",
                "setPlatformPayOrderID(payMSG) payMSG=order42")));
    }

    @Test
    public void entryMessageWithoutSevenFieldsOrEmptySetsNoAccount() {
        // Six fields, one short, is logged as an error, and the empty message is logged as null;
        // neither sets an account.
        game.processEnterGame("acc1001_1_7_Server7_1_3");
        game.processGameRetureLoginScreen();
        game.processEnterGame("");
        assertEquals("", TalvilinGoogleConfig.Game_Account + TalvilinGoogleConfig.Game_UserID);
        assertTrue(GameDevice.logs("talvilin").containsAll(List.of("processEnterGame( accountMSG) accountMSG is error",
                "processEnterGame( accountMSG) accountMSG is null")));
    }

    @Test
    public void forwardersReachUnity() {
        // Clears the launch-time messages so the list holds only the four sent here; callbacks
        // without an argument send an empty message.
        ShadowLog.clear();
        game.OnLoginCallBack("acc1001");
        game.OnLogoutCallBack();
        game.showMessage("Loading 50%");
        game.OnSDKVersionUpdateFinishCallBack();
        assertEquals(List.of("UnitySendMessage(Main Camera, OnLoginCallBack, acc1001)",
                "UnitySendMessage(Main Camera, OnLogoutCallBack, )",
                "UnitySendMessage(Main Camera, showMessage, Loading 50%)",
                "UnitySendMessage(Main Camera, OnSDKVersionUpdateFinishCallBack, )"), GameDevice.unity());
    }
}
