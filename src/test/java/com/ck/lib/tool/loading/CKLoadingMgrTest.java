/*
 * Checks that CKLoadingMgr opens CKLoadingActivity for a result and that the screen finishes on
 * closeLoading, after a timeout, or on Back when allowed. Robolectric does not run a screen
 * started for a result, so openedScreen builds it from the recorded intent. The Game activity
 * plays the system's part in finishActivity by finishing the screen stored under that request
 * code. The two sides share the screens map and the closedBeforeOpen set, which covers a close
 * handled before the screen was built.
 */
package com.ck.lib.tool.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ck.lib.main.CKMain;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The loading overlay shows CKLoadingActivity and closes it on closeLoading or after its timeout. */
@RunWith(RobolectricTestRunner.class)
public class CKLoadingMgrTest {

    /**
     * A game's activity; finishActivity does the system's part: it finishes the screen started for
     * that request code, or that screen as soon as it opens when the close came first.
     */
    public static class Game extends Activity {
        /**
         * Screens now open, keyed by the request code they were started with.
         */
        final Map<Integer, Activity> screens = new HashMap<>();
        /**
         * Request codes whose close came while no screen was stored for them; openedScreen
         * finishes such a screen as soon as it is built.
         */
        final Set<Integer> closedBeforeOpen = new HashSet<>();

        @Override
        public void finishActivity(int requestCode) {
            // The lookup is posted to the main thread, so it takes effect only when the main
            // looper is idled.
            runOnUiThread(() -> {
                Activity screen = screens.remove(requestCode);
                if (screen != null) {
                    screen.finish();
                } else {
                    closedBeforeOpen.add(requestCode);
                }
            });
        }
    }

    private Game game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Game.class).setup().get();
        // CKMain gets the game activity before each test, as a game does when it starts.
        CKMain.getInstance().onCreate(game, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the loading screen that the game started, as the system would. */
    private Activity openedScreen() {
        // Idling first runs any start still waiting on the main looper, so the started intent has
        // been recorded before it is read.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(CKLoadingActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CKLoadingActivity.class, started.intent).setup().get();
        if (game.closedBeforeOpen.remove(started.requestCode)) {
            screen.finish();
        } else {
            game.screens.put(started.requestCode, screen);
        }
        return screen;
    }

    @Test
    public void showsTheLoadingScreenUntilCloseLoading() {
        CKLoadingMgr.getInstnce().showLoading(game, -1, false);
        Activity screen = openedScreen();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("ck_loadingactivity", layout instanceof FrameLayout && layout.getChildCount() == 0);
        assertFalse(screen.isFinishing());

        CKLoadingMgr.getInstnce().closeLoading(game);
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closesAfterItsTimeout() throws InterruptedException {
        CKLoadingMgr.getInstnce().showLoading(game, 50, false);
        Activity screen = openedScreen();
        // Waits in real time for up to 500 × 20 ms, about 10 s, and stops as soon as the screen is
        // finishing. The looper is idled after each sleep so that a close posted to the main
        // thread gets to run.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backClosesItOnlyWhenAllowed() {
        CKLoadingMgr.getInstnce().showLoading(game, -1, false);
        Activity kept = openedScreen();
        kept.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        kept.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(kept.isFinishing());

        // True as the last argument allows Back, so the same key press that left the first screen
        // open finishes this second one.
        CKLoadingMgr.getInstnce().showLoading(game, -1, true);
        Activity closable = openedScreen();
        closable.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        closable.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(closable.isFinishing());
    }
}
