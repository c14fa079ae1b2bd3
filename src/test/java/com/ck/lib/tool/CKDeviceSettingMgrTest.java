/*
 * Runs the three device-setting calls on one activity, lets the main looper run, then reads the
 * window attributes and the clipboard to see their effect.
 */
package com.ck.lib.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Full screen, screen kept on, text copied to the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class CKDeviceSettingMgrTest {

    @Test
    public void setsFullScreenKeepsTheScreenOnAndCopies() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        CKDeviceSettingMgr.getInstance().setFullScreen(game);
        CKDeviceSettingMgr.getInstance().setDeviceKeepScreenOn(game);
        CKDeviceSettingMgr.getInstance().setDeviceCopyTab(game, "GIFT-2024-XYZ");
        // Idling runs any work the calls posted to the main thread, so the window and clipboard
        // are read only after it.
        shadowOf(Looper.getMainLooper()).idle();

        WindowManager.LayoutParams window = game.getWindow().getAttributes();
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Masking with the three immersive flags lets other UI flags be set too; only these three
        // must all be on.
        assertEquals(immersive, window.systemUiVisibility & immersive);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("GIFT-2024-XYZ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
