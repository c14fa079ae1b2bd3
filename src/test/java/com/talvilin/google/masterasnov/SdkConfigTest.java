/*
 * Sends getSDKConfig queries, each a number optionally followed by '_' and an argument, and checks
 * the answers against figures set up on the shadow device and against the SDK's settings. Flag
 * queries answer with an empty string and report their value to Unity instead. The device ID query
 * is checked across a simulated restart: freshProcess() clears the static singletons, so the ID
 * must come back from shared preferences.
 */
package com.talvilin.google.masterasnov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.ck.lib.tool.localsave.CKLocalSaveMgr;
import com.ck.lib.tool.openudid.CKOpenUDIDServiceConnecion;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** GetSDKConfig's queries, answered from the device and the SDK's settings. */
@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

    private TalviLinActivity game;

    @Before
    public void launch() {
        freshProcess();
        game = GameDevice.launch();
    }

    /** Clears the device-ID singletons that a new process would not have. */
    private static void freshProcess() {
        // Private static fields are set to null by reflection so the next call builds them again,
        // as in a new process.
        ReflectionHelpers.setStaticField(CKLocalSaveMgr.class, "_m_cInstance", null);
        ReflectionHelpers.setStaticField(CKOpenUDIDServiceConnecion.class, "_m_sOpenUDID", null);
    }

    @Test
    public void queriesAnswerTheDevicesFiguresAndTheSdkSettings() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536 and 4096 times 2^20 bytes; queries 21 and 22 answer the byte count divided by 2^20,
        // giving 1536 and 4096.
        memory.availMem = 1536L << 20;
        memory.totalMem = 4096L << 20;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Total, free and available block counts for external storage. Query 50 uses the 51200
        // available blocks: 51200 × 4096 bytes = 209715200 bytes = 200 × 2^20.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 60000, 51200);
        ShadowBuild.setModel("Pixel 7a");

        assertEquals("1536", game.getSDKConfig("21"));
        assertEquals("4096", game.getSDKConfig("22"));
        assertEquals("200", game.getSDKConfig("50")); // 51200 blocks of 4 KB
        assertEquals("Pixel 7a", game.getSDKConfig("35"));
        // Fixed answers from the SDK settings, checked as one list so that a mismatch shows all
        // six.
        assertEquals(List.of("1", "5000", "1", "", "", "0"), List.of(game.getSDKConfig("7"), game.getSDKConfig("8"),
                game.getSDKConfig("10"), game.getSDKConfig("11"), game.getSDKConfig("13"), game.getSDKConfig("14")));
        // Query 40 returns its argument unchanged.
        assertEquals("given text", game.getSDKConfig("40_given text"));
    }

    @Test
    public void flagQueriesAnswerThroughTheConfigCallBack() {
        ShadowLog.clear();
        // All four return an empty string directly. Each instead sends OnGetSDKConfigCallBack with
        // a message of the form index@callback@value, with indexes 0 to 3 in call order.
        assertEquals("", game.getSDKConfig("28") + game.getSDKConfig("30") + game.getSDKConfig("33") + game.getSDKConfig("37"));
        assertEquals(List.of("UnitySendMessage(Main Camera, OnGetSDKConfigCallBack, 0@callback@1)",
                "UnitySendMessage(Main Camera, OnGetSDKConfigCallBack, 1@callback@0)",
                "UnitySendMessage(Main Camera, OnGetSDKConfigCallBack, 2@callback@0)",
                "UnitySendMessage(Main Camera, OnGetSDKConfigCallBack, 3@callback@0)"), GameDevice.unity());
    }

    @Test
    public void deviceIdIsTheStoredOpenUdidOnEveryCallAndAfterARestart() {
        // The ID must equal the openudid value stored in shared preferences and stay the same on a
        // second call.
        String id = game.getSDKConfig("12");
        assertNotNull(id);
        assertEquals(storedOpenUdid(), id);
        assertEquals(id, game.getSDKConfig("12"));

        // Finishing the game and clearing the singletons leaves only the stored preference, so a
        // relaunch that returns the same ID shows the ID is read back from there.
        game.finish();
        freshProcess();
        assertEquals(id, GameDevice.launch().getSDKConfig("12"));
        assertEquals(id, storedOpenUdid());
    }

    private static String storedOpenUdid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).getString("openudid", null);
    }

    @Test
    public void unknownOrEmptyQueryAnswersNothing() {
        // An unknown query and an empty query both answer an empty string, and the empty one is
        // logged as null.
        assertEquals("", game.getSDKConfig("99"));
        assertEquals("", game.getSDKConfig(""));
        assertTrue(GameDevice.logs("talvilin").contains("getSDKConfig(msg) msg is null"));
    }
}
