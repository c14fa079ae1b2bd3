/*
 * Exercises CKFileMgr on mounted external storage: it writes, reads, copies, renames, sizes and
 * deletes files and folders. It also reads an asset through a context whose resources come from a
 * zip, and reads manifest meta-data set on the shadow package. The last tests handle the main OBB
 * file in the app's OBB folder. mountStorage gives every test a fresh storage folder, so files
 * from one test never reach another.
 */
package com.ck.lib.tool.file;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Files on external storage, an asset, manifest meta-data, the OBB expansion file. */
@RunWith(RobolectricTestRunner.class)
public class CKFileMgrTest {

    private final CKFileMgr files = CKFileMgr.getInstance();
    private Application app;
    private String sd;

    @Before
    public void mountStorage() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the storage volume that holds the app's OBB folder, new for each test
        ReflectionHelpers.setStaticField(ShadowEnvironment.class, "tmpExternalFilesDirBase", null);
        // Adds the storage volume again after the reset, and sd becomes its path for the test.
        ShadowEnvironment.addExternalDir("sdcard");
        sd = Environment.getExternalStorageDirectory().getPath();
    }

    /** Writes a zip with the given entry and text to file. */
    private static void zip(File file, String entry, String text) throws IOException {
        // The parent is created first because the OBB folder does not exist until a test writes
        // into it.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(UTF_8));
            out.closeEntry();
        }
    }

    private static String read(InputStream in) throws IOException {
        // The stream is closed after reading, including the one readyFileForOBBFile returns.
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), UTF_8);
        }
    }

    private File mainObb() {
        // Follows the main.<version>.<package>.obb naming, with version 1.
        return new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb");
    }

    /** Whether this process still holds the file open (Linux lists its open files in /proc/self/fd). */
    private static boolean isOpen(String path) {
        // Each entry under /proc/self/fd links to a file this process has open, so a match means
        // some stream on that path was left open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(new File(path).toPath())) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
                // not a file of ours
            }
        }
        return false;
    }

    @Test
    public void filesAreWrittenReadCopiedRenamedSizedAndDeleted() {
        String dir = sd + "/talvilin/save";
        assertTrue(files.writeFileToSDCard(dir + "/a.txt", "a longer first text"));
        // The second text is shorter than the first, so reading it back unchanged shows the write
        // replaced the file instead of leaving the old tail.
        assertTrue(files.writeFileToSDCard(dir + "/a.txt", "level=7;名字"));
        assertEquals("level=7;名字", files.readFileForSDCard(dir + "/a.txt"));
        // The size is in UTF-8 bytes: 8 for "level=7;" plus 3 for each of the two Chinese
        // characters, 14 in all.
        assertEquals("level=7;名字".getBytes(UTF_8).length, files.getFileSize(dir + "/a.txt"));
        assertFalse(isOpen(dir + "/a.txt"));

        files.saveFileByCopy(dir + "/a.txt", dir + "/b.txt");
        assertFalse(isOpen(dir + "/b.txt"));
        // The copy is renamed, and the old name must be gone while the text survives under the new
        // one.
        files.renameFile(dir + "/b.txt", dir + "/c.txt");
        assertFalse(files.isExists(dir + "/b.txt"));
        assertEquals("level=7;名字", files.readFileForSDCard(dir + "/c.txt"));

        // Given a file with false, deleteFileAndDir removes the file.
        files.deleteFileAndDir(dir + "/a.txt", false);
        assertFalse(files.isExists(dir + "/a.txt"));
    }

    @Test
    public void foldersAreCopiedWholeAndEmptiedKeepingTheirFolders() throws IOException {
        files.writeFileToSDCard(sd + "/from/top.txt", "top");
        files.writeFileToSDCard(sd + "/from/sub/inner.txt", "inner");
        // Copying the folder also copies its subfolder and that subfolder's file.
        files.copyFileByAllFile(sd + "/from", sd + "/to");
        assertEquals("top", files.readFileForSDCard(sd + "/to/top.txt"));
        assertEquals("inner", files.readFileForSDCard(sd + "/to/sub/inner.txt"));

        // With false, a folder that still holds files is left alone.
        files.deleteFileAndDir(sd + "/to", false);
        assertTrue("a folder with files stays", files.isExists(sd + "/to/top.txt"));
        // With true, the files are deleted through every subfolder, but the folders stay.
        files.deleteFileAndDir(sd + "/to", true);
        assertFalse(files.isExists(sd + "/to/top.txt"));
        assertFalse(files.isExists(sd + "/to/sub/inner.txt"));
        assertTrue(new File(sd + "/to/sub").isDirectory());
        // The emptied subfolder is removed by a call with false.
        files.deleteFileAndDir(sd + "/to/sub", false);
        assertFalse("an empty folder goes", files.isExists(sd + "/to/sub"));

        // Copying a folder that does not exist throws FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> files.copyFileByAllFile(sd + "/missing", sd + "/to"));
    }

    @Test
    public void readsAnAssetAndTheManifestMetaData() throws IOException {
        // an asset package holding assets/notice.txt, as the game's apk would
        File apk = new File(app.getCacheDir(), "assets.apk");
        zip(apk, "assets/notice.txt", "Server closes at 02:00");
        // The asset manager reads the zip as an asset package, so notice.txt is found under
        // assets/.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        // Overriding only getResources lets readFileForAssets see the zip's assets while
        // everything else comes from the application.
        Context game = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        assertEquals("Server closes at 02:00", files.readFileForAssets(game, "notice.txt"));
        // A missing asset gives an empty string, not an exception or null.
        assertEquals("", files.readFileForAssets(game, "missing.txt"));

        Bundle meta = new Bundle();
        meta.putString("ck_channel", "google");
        meta.putInt("ck_game_id", 1207);
        // The meta-data is put on the package info Robolectric holds for this app, which is where
        // the manager reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("google", files.readFileForAndroidManifest(app, "ck_channel", false));
        // An int value is read with true and comes back as the text "1207".
        assertEquals("1207", files.readFileForAndroidManifest(app, "ck_game_id", true));
    }

    @Test
    public void theObbPathAndItsFilesComeFromTheMainExpansionFile() throws IOException {
        zip(mainObb(), "assets/level1.json", "{\"enemies\":3}");

        // The path is a jar URL pointing at the assets folder inside the OBB file.
        assertEquals("jar:file://" + mainObb().getPath() + "!/assets/", files.GetOBBFilePath(app));
        assertEquals("{\"enemies\":3}", read(files.readyFileForOBBFile(app, "assets/level1.json")));
        // Copies the entry out of the OBB file to a file on storage.
        files.copyFilesForOBB(app, "assets/level1.json", sd + "/level1.json");
        assertEquals("{\"enemies\":3}", files.readFileForSDCard(sd + "/level1.json"));
    }

    @Test
    public void withoutTheObbFileOrEntryNothingIsReadOrCopied() throws IOException {
        // With no OBB file, the path is empty, the read gives null and the copy writes nothing.
        assertEquals("", files.GetOBBFilePath(app));
        assertNull(files.readyFileForOBBFile(app, "assets/level1.json"));
        files.copyFilesForOBB(app, "assets/level1.json", sd + "/level1.json");
        assertFalse(new File(sd + "/level1.json").exists());

        zip(mainObb(), "assets/level1.json", "{}");
        // The OBB file exists now, but a missing entry still gives null and no copy.
        assertNull(files.readyFileForOBBFile(app, "assets/level2.json"));
        files.copyFilesForOBB(app, "assets/level2.json", sd + "/level2.json");
        assertFalse(new File(sd + "/level2.json").exists());
        // Reading a file that does not exist gives an empty string.
        assertEquals("", files.readFileForSDCard(sd + "/level2.json"));
    }
}
