/*
 * Checks that CKSplashImageMgr opens CKSplashImageActivity showing the default ck_splash_image
 * drawable or a given bitmap, and that the screen finishes itself on a timer. Robolectric does not
 * run a started activity on its own, so openedScreen builds the started screen from its intent.
 */
package com.ck.lib.tool.splashimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ck.sdklib.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash screen shows ck_splash_image (or the given bitmap) and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class CKSplashImageMgrTest {

    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the splash screen that the game started, as the system would. */
    private Activity openedScreen() {
        // Runs anything the manager posted, so that the start intent has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(CKSplashImageActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CKSplashImageActivity.class, started).setup().get();
    }

    @Test
    public void showsTheSplashImageAndClosesAfterItsTime() {
        CKSplashImageMgr.getInstance().splashImage(game);
        Activity splash = openedScreen();
        ImageView image = splash.findViewById(R.id.imageview);
        assertEquals(R.drawable.ck_splash_image, shadowOf(image.getDrawable()).getCreatedFromResId());

        // idleFor moves the looper clock forward. The screen is still open at 1400 ms and
        // finishing by 1500 ms, so the close falls after 1400 ms and no later than 1500 ms from
        // setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsAGivenBitmap() {
        // A 7 × 3 bitmap has unequal sides, so the asserts would catch a swapped width and height
        // as well as the default image shown instead.
        CKSplashImageMgr.getInstance().splashImage(game, Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888));
        ImageView image = openedScreen().findViewById(R.id.imageview);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(3, shown.getHeight());
    }
}
