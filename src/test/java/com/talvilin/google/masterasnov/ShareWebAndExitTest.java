/*
 * Covers three paths from the game to the outside. Share requests sent through getSDKConfig carry
 * fields separated by @launchShare@, and the share dialog's message shows whether a link or a
 * photo went out. Web pages open in CKOpenURLByWebView or TalvilinOpenURL; while such a page is
 * alive, processExitGame leaves the game open. Once the page is destroyed, exit finishes the game.
 */
package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.ck.lib.main.CKMain;
import com.ck.lib.tool.openurl.CKOpenURLByWebView;
import com.talvilin.crystal.utils.TalvilinOpenURL;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Facebook share, the in-app web pages, exit. */
@RunWith(RobolectricTestRunner.class)
public class ShareWebAndExitTest {

    private TalviLinActivity game;

    @Before
    public void launch() {
        game = GameDevice.launch();
    }

    private static String sharedMessage() {
        // The share UI shows as an AlertDialog, so its message is read from the latest one.
        return String.valueOf(((ShadowAlertDialog) Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).getMessage());
    }

    @Test
    public void shareSendsTheGivenPageUrlOrTheLocalPhoto() throws Exception {
        // Query 29 with a title, a description, an empty third field and the page URL; the dialog
        // reports the URL as the shared link.
        game.getSDKConfig("29_Raid won@launchShare@Join my guild@launchShare@@launchShare@https://example.com/guild_7");
        GameDevice.settle();
        assertEquals("Share link: https://example.com/guild_7", sharedMessage());

        // Writes a real 40×30 PNG to the cache so that the photo share can decode it; query 19
        // passes its path as the third field.
        File shot = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        game.getSDKConfig("19_Raid won@launchShare@Join my guild@launchShare@" + shot.getPath());
        GameDevice.settle();
        assertEquals("Share photo", sharedMessage());
        // The share log shows one photo whose bitmap kept the 40×30 size, so the file was decoded
        // and not only referenced.
        assertTrue(GameDevice.logs("FacebookShare").toString(), GameDevice.logs("FacebookShare").contains("show(photo, photos=1, bitmap=40x30)"));
    }

    @Test
    public void webPageKeepsTheGameOpenUntilItIsClosedThenExitReachesTheSdkExit() {
        game.getSDKConfig("6_https://example.com/news_page?id=3");
        GameDevice.settle();
        // Query 6 starts the web-view activity with the address in the URL extra.
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(CKOpenURLByWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/news_page?id=3", opened.getStringExtra("URL"));
        // The page is built from the intent the game started, so the URL it loads comes from that
        // extra.
        ActivityController<CKOpenURLByWebView> page = Robolectric.buildActivity(CKOpenURLByWebView.class, opened).setup();
        WebView view = page.get().findViewById(page.get().getResources().getIdentifier("webView", "id", game.getPackageName()));
        assertEquals("https://example.com/news_page?id=3", shadowOf(view).getLastLoadedUrl());

        // While the page is alive, the exit call must not finish the game.
        game.processExitGame();
        assertFalse("the game stays while the page shows", game.isFinishing());

        // Back finishes the page. The page is then destroyed, and only after that does exit finish
        // the game.
        page.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        game.processExitGame();
        assertTrue(game.isFinishing());
        // The launched game is torn down through GameDevice's controller before the log is checked
        // for the SDK exit.
        GameDevice.game.pause().stop().destroy();
        assertTrue(GameDevice.logs("talvilin").contains("processExitSDK()"));
    }

    @Test
    public void webPageOpenedBeforeTheLibraryHasItsGameClosesOnBack() {
        // Clears the library's reference to the game activity, so back on the page must still
        // finish it with no game held.
        ReflectionHelpers.setField(CKMain.getInstance(), "_m_aMainActivity", null);
        CKOpenURLByWebView page = Robolectric.buildActivity(CKOpenURLByWebView.class).setup().get();
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void secondWebScreenShowsItsLayoutAndKeepsTheGameOpen() {
        // Built with no intent, so no URL is given; the layout must still contain a WebView.
        ActivityController<TalvilinOpenURL> page = Robolectric.buildActivity(TalvilinOpenURL.class).setup();
        assertTrue(page.get().findViewById(page.get().getResources().getIdentifier("webView", "id", game.getPackageName())) instanceof WebView);
        game.processExitGame();
        assertFalse(game.isFinishing());
        page.pause().stop().destroy();
        game.processExitGame();
        assertTrue(game.isFinishing());
    }
}
