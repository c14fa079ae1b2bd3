/*
 * Registers CKSystemUIMgr's listener on the decor view, then shows the bars and dispatches the
 * change the way the system does. It checks whether the listener set the hiding flags again, and
 * the static switch isOpenUiSet decides whether it does.
 */
package com.ck.lib.tool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Once registered, the navigation bar is hidden again whenever the system shows it. */
@RunWith(RobolectricTestRunner.class)
public class CKSystemUIMgrTest {

    /**
     * The exact flags the listener must leave on the decor view; the assertion compares with ==,
     * so any extra or missing flag fails.
     */
    private static final int HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private View decor;

    @Before
    public void startGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        decor = game.getWindow().getDecorView();
        // The listener is registered on the decor view of each test's new activity.
        CKSystemUIMgr.getInstance().registUiChangeListen(game);
    }

    @After
    public void freshProcess() {
        ReflectionHelpers.setStaticField(CKSystemUIMgr.class, "instance", null);
        // isOpenUiSet is static, so a test that turns it off would otherwise leave it off for
        // later tests.
        CKSystemUIMgr.isOpenUiSet = true;
    }

    /** The system shows the bars again (as after a touch) and tells the listener. */
    private void barsShown() {
        // The flags are set to visible before the dispatch, so whatever the decor holds afterwards
        // was written by the listener.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Test
    public void hidesTheNavigationWhenTheBarsShow() {
        barsShown();
        assertEquals(HIDDEN, decor.getSystemUiVisibility());
    }

    @Test
    public void leavesTheBarsWhenSwitchedOff() {
        CKSystemUIMgr.isOpenUiSet = false;
        barsShown();
        // With the switch off, the listener leaves the visible flags as they are.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
    }
}
