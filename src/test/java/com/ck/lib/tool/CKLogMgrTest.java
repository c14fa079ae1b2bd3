/*
 * Starts the game activity with or without a debug folder on mounted storage, then checks
 * CKLogMgr's debug flag, the text it read from debug.txt and whether any verbose line was logged
 * under the "cksdklib" tag.
 */
package com.ck.lib.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.ck.lib.tool.file.CKFileMgr;
import com.talvilin.google.masterasnov.TalviLinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The game's start turns debug logging on when <storage>/talvilin/debug exists, and reads its debug.txt. */
@RunWith(RobolectricTestRunner.class)
public class CKLogMgrTest {

    @Before
    @After
    public void freshProcess() {
        // The singleton holds the debug flag, so it is cleared before and after each test and
        // every start decides the flag afresh.
        ReflectionHelpers.setStaticField(CKLogMgr.class, "_m_cInstance", null);
    }

    /** Whether the SDK wrote a verbose (debug) line while the game started. */
    private static boolean debugLines() {
        // Only verbose entries count as debug lines, whatever else the tag logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cksdklib")) {
            if (item.type == Log.VERBOSE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDebugFolderTurnsDebugLoggingOnAtTheStart() {
        // Storage has to be mounted before the write and before the start's check of the folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String debug = Environment.getExternalStorageDirectory() + "/talvilin/debug";
        // Writing debug.txt into the folder also puts the folder itself on storage for the start
        // to find.
        CKFileMgr.getInstance().writeFileToSDCard(debug + "/debug.txt", "server=test");

        // setup() takes the game activity through its start, which is where the check of the
        // folder happens.
        Robolectric.buildActivity(TalviLinActivity.class).setup();
        assertTrue(CKLogMgr.getInstance().getIsDebug());
        assertEquals("server=test", CKLogMgr.getInstance().getDebugFileStr());
        assertTrue(debugLines());
    }

    @Test
    public void withoutTheDebugFolderTheStartLogsNoDebugLines() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(TalviLinActivity.class).setup();
        assertFalse(CKLogMgr.getInstance().getIsDebug());
        assertFalse(debugLines());
    }
}
