/*
 * Checks CKPermissionsMgr.checkPermission for two kinds of permission. Dangerous ones are asked
 * for through the system permission screen. System ones, such as overlay and write settings, send
 * the user to a settings screen by way of a tip dialog. The Game activity forwards onRestart and
 * onRequestPermissionsResult to CKMain, which is how the library learns that the user came back
 * from settings or answered a permission screen. The helpers act as the user:
 * answerPermissionScreens answers each recorded request, click presses a dialog button, and
 * backFromSettings leaves and restarts the activity. Each callback appends to results, so both
 * order and count are asserted.
 */
package com.ck.lib.tool.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.ck.lib.main.CKMain;
import com.ck.sdklib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The permission check and its dialogs, for dangerous and system permissions. */
@RunWith(RobolectricTestRunner.class)
public class CKPermissionsMgrTest {

    /**
     * The two storage permissions, used as the dangerous list in most tests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] NONE = {};

    /** A game's activity, joined to the CK library as a game joins it. */
    public static class Game extends Activity {
        @Override
        protected void onRestart() {
            super.onRestart();
            CKMain.getInstance().onRestart();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            CKMain.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private ActivityController<Game> controller;
    private Game game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
        CKMain.getInstance().onCreate(game, null);
    }

    @After
    public void freshProcess() {
        // Clears both singletons after each test so that the next test starts with new managers.
        ReflectionHelpers.setStaticField(CKPermissionsDangerMgr.class, "_m_instance", null);
        ReflectionHelpers.setStaticField(CKPermissionsSystemMgr.class, "_m_instance", null);
    }

    private void check(String[] permissions, String[] systemPermissions) {
        // The fourth argument is true in every check here; the callback records onSuc or onFail in
        // results.
        CKPermissionsMgr.getInstance().checkPermission(game, permissions, systemPermissions, true, new _ICKPermissionsCallBack() {
            public void onSuc() {
                results.add("onSuc");
            }

            public void onFail() {
                results.add("onFail");
            }
        });
        // Idling runs whatever the manager posted, so its request or dialog is in place when check
        // returns.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user answers each system permission screen with answer; gives the permissions asked, in order. */
    private List<String> answerPermissionScreens(int answer) {
        List<String> asked = new ArrayList<>();
        ShadowActivity.IntentForResult request;
        // Drains every recorded request, including any made while an earlier one was being
        // answered, and collects the names asked for in order.
        while ((request = shadowOf(game).getNextStartedActivityForResult()) != null) {
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            asked.addAll(Arrays.asList(names));
            int[] answers = new int[names.length];
            Arrays.fill(answers, answer);
            // Only a grant updates the shadow application, so later permission checks see the
            // permissions as held; a denial leaves them not held.
            if (answer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(game.getApplication()).grantPermissions(names);
            }
            Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers);
            // Calls the hidden dispatchActivityResult with the "@android:requestPermissions:"
            // prefix, which Activity routes to onRequestPermissionsResult, as when the user closes
            // the real permission screen.
            ReflectionHelpers.callInstanceMethod(Activity.class, game, "dispatchActivityResult",
                    ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, request.requestCode),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data),
                    ClassParameter.from(String.class, "test"));
            idle();
        }
        return asked;
    }

    /** The latest dialog, checked for its message, then its button clicked. */
    private void click(int message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message is compared with the string resource, so the right dialog is identified
        // before its button is pressed.
        assertEquals(game.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    private void assertOpened(String action) {
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(action, opened.getAction());
        // The settings screen must open for this app's own package, given as a package: URI.
        assertEquals("package:" + game.getPackageName(), opened.getDataString());
    }

    /** The user leaves the settings screen and comes back to the game. */
    private void backFromSettings() {
        // Takes the activity through leaving and coming back, so that Game.onRestart reaches
        // CKMain.
        controller.pause().stop().restart().resume();
        idle();
    }

    @Test
    public void grantedDangerousPermissionsSucceed() {
        check(STORAGE, NONE);
        assertEquals(Arrays.asList(STORAGE), answerPermissionScreens(PackageManager.PERMISSION_GRANTED));
        assertEquals(Arrays.asList("onSuc"), results);
    }

    @Test
    public void anEmptyDangerousListSucceedsToItsOwnCallback() {
        check(STORAGE, NONE);
        answerPermissionScreens(PackageManager.PERMISSION_GRANTED);
        // Calls the dangerous-permission manager directly with an empty list. Its own callback has
        // run by the time of the assert without the looper being idled, and it comes after the
        // first check's onSuc.
        CKPermissionsDangerMgr.getInstance().checkPermission(game, NONE, true, new _ICKPermissionsDangerCallBack() {
            public void onSuc() {
                results.add("own onSuc");
            }

            public void onFail() {
                results.add("own onFail");
            }
        });
        assertEquals(Arrays.asList("onSuc", "own onSuc"), results);
    }

    @Test
    public void aRefusedDangerousPermissionFailsAndItsDialogOpensTheAppSettings() {
        check(STORAGE, NONE);
        // Denying makes the check report onFail, and a dialog then offers the app's details
        // settings.
        answerPermissionScreens(PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList("onFail"), results);
        click(R.string.cklib_permissions_denied_tip, AlertDialog.BUTTON_POSITIVE);
        assertOpened(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    @Test
    public void aSystemPermissionAllowedInItsSettingsSucceedsOnReturn() {
        check(STORAGE, new String[] {Manifest.permission.SYSTEM_ALERT_WINDOW});
        // A listed system permission brings up its tip dialog, and confirming the dialog opens the
        // overlay settings. Nothing is reported while the user is in settings.
        click(R.string.cklib_syspermissions_tip, AlertDialog.BUTTON_POSITIVE);
        assertOpened(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        assertEquals(new ArrayList<String>(), results);

        // The overlay is allowed and storage granted while the user is away, so the check passes
        // on return without any permission screen being answered.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        backFromSettings();
        assertEquals(Arrays.asList("onSuc"), results);
    }

    @Test
    public void aSystemPermissionStillRefusedOnReturnOffersSettingsAndQuit() {
        // Marks WRITE_SETTINGS as errored for this app, so it is still refused when the user comes
        // back.
        AppOpsManager appOps = (AppOpsManager) game.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), game.getPackageName(), AppOpsManager.MODE_ERRORED);
        check(NONE, new String[] {Manifest.permission.WRITE_SETTINGS});
        click(R.string.cklib_syspermissions_tip, AlertDialog.BUTTON_POSITIVE);
        assertOpened(Settings.ACTION_MANAGE_WRITE_SETTINGS);

        backFromSettings();
        // On return, a second dialog offers Settings and Quit. Choosing Quit finishes the game,
        // and no callback runs.
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.cklib_setting), denied.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(game.getString(R.string.cklib_quit), denied.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(R.string.cklib_syspermissions_denied_tip, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
        assertEquals(new ArrayList<String>(), results);
    }
}
