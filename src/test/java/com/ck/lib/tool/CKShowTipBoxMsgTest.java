/*
 * Shows a plain dialog, a titled dialog and a toast on one activity, letting the main looper run
 * after each so the shown item can be read from Robolectric's shadows.
 */
package com.ck.lib.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The tip box shows a dialog (with or without a title) and a toast. */
@RunWith(RobolectricTestRunner.class)
public class CKShowTipBoxMsgTest {

    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AlertDialog shown() {
        // Idling first runs any posted work, so the latest dialog is the one just shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsItsDialogsAndToast() {
        CKShowTipBoxMsg.getInstance().showMsg(game, "Server is busy");
        AlertDialog plain = shown();
        assertEquals("Server is busy", shadowOf(plain).getMessage().toString());
        // The positive button carries the platform's own OK text.
        assertEquals(game.getString(android.R.string.ok), plain.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        CKShowTipBoxMsg.getInstance().showMsg(game, "Google Play", "Item already owned");
        AlertDialog titled = shown();
        assertEquals("Google Play", shadowOf(titled).getTitle().toString());
        assertEquals("Item already owned", shadowOf(titled).getMessage().toString());

        CKShowTipBoxMsg.getInstance().showTip(game, "Saved");
        // The toast is read only after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
