// Stand-in for the APK expansion zip library's ZipResourceFile (the library cannot be had here): reads entries of one or more zip files with java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    /** Zip files in the order added; later ones hide entries of earlier ones. */
    private final List<File> files = new ArrayList<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    void addPatchFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        // Opening checks that the file exists and is a zip.
        new ZipFile(file).close();
        files.add(file);
    }

    /** The entry's content, or null when no file holds an entry of that name. */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (int i = files.size() - 1; i >= 0; i--) {
            final ZipFile zip = new ZipFile(files.get(i));
            ZipEntry entry = zip.getEntry(assetPath);
            if (entry == null || entry.isDirectory()) {
                zip.close();
                continue;
            }
            return new FilterInputStream(zip.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        zip.close();
                    }
                }
            };
        }
        return null;
    }
}
