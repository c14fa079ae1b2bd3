/*
 * Checks that each SaveLog call adds one dated line to the log file on external storage. A file
 * over 2 MB is begun again, and nothing is written when storage is removed.
 */
package com.ck.lib.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** CKSaveLog appends a dated line a call to TalvilinGameLog/TalvilinLogFile.log. */
@RunWith(RobolectricTestRunner.class)
public class CKSaveLogTest {

    /**
     * A date, three spaces, a time and a tab, e.g. "2023-01-05   14:03:09" followed by a tab, in
     * front of each message.
     */
    private static final String DATE = "\\d{4}-\\d\\d-\\d\\d   \\d\\d:\\d\\d:\\d\\d\t";

    @After
    public void freshProcess() {
        // Both the instance and the cached log path are reset, so the next test works out the path
        // again from the storage state.
        ReflectionHelpers.setStaticField(CKSaveLog.class, "instance", null);
        ReflectionHelpers.setStaticField(CKSaveLog.class, "TalvilinLogFilePath", "");
    }

    private static File logFile() {
        return new File(Environment.getExternalStorageDirectory(), "TalvilinGameLog/TalvilinLogFile.log");
    }

    private static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void eachCallAppendsADatedLine() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CKSaveLog.GetInstance().SaveLog("login ok");
        CKSaveLog.GetInstance().SaveLog("pay 4.99");
        String log = text(logFile());
        // The whole file must match: each entry begins with a newline, and there is no newline
        // after the last one.
        assertTrue(log, log.matches("\n" + DATE + "login ok\n" + DATE + "pay 4.99"));
    }

    @Test
    public void aLogOver2MBStartsAgainAndNoStorageWritesNone() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logFile().getParentFile().mkdirs();
        try (RandomAccessFile big = new RandomAccessFile(logFile(), "rw")) {
            // The file becomes one byte over 2 * 1024 * 1024 = 2097152 bytes.
            big.setLength(2 * 1024 * 1024 + 1);
        }
        CKSaveLog.GetInstance().SaveLog("fresh");
        String log = text(logFile());
        // Only the new line may remain, so none of the 2097153 bytes before it are kept.
        assertTrue(log, log.matches("\n" + DATE + "fresh"));

        // Resetting here makes the next SaveLog look at the storage state again, which is now
        // removed.
        freshProcess();
        logFile().delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CKSaveLog.GetInstance().SaveLog("lost");
        assertFalse(logFile().exists());
    }
}
