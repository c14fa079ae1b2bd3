// Stand-in for the APK expansion zip library's APKExpansionSupport (the library cannot be had here): opens the app's main/patch OBB files in Context.getObbDir().
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * When neither file exists this stub throws FileNotFoundException, while the library's method
 * returns null.
 */
public class APKExpansionSupport {
    /**
     * Opens main.<mainVersion>.<package>.obb and patch.<patchVersion>.<package>.obb from the app's
     * OBB folder (a version of 0 skips that file); entries of the patch file hide those of the
     * main file. Throws FileNotFoundException when none of the asked files exists.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        File obbDir = context.getObbDir();
        String packageName = context.getPackageName();
        File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        File patch = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");
        boolean hasMain = mainVersion > 0 && main.isFile();
        boolean hasPatch = patchVersion > 0 && patch.isFile();
        if (!hasMain && !hasPatch) {
            throw new FileNotFoundException("no expansion file: " + main.getPath());
        }
        ZipResourceFile result = new ZipResourceFile(hasMain ? main.getPath() : patch.getPath());
        if (hasMain && hasPatch) {
            result.addPatchFile(patch.getPath());
        }
        return result;
    }
}
