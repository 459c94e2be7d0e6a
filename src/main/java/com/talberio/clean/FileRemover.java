package com.talberio.clean;

import java.io.File;

/**
 * Deletes a file, or a folder with everything in it
 */
public class FileRemover {
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
