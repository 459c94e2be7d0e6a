/*
 * Groups extensions by how a file is opened. The in-app set is the image set itself, not a copy,
 * and the launchable set is filled once, at class load, with the audio and video extensions.
 */
package com.talberio.config;

import com.talberio.clean.FileTypeTable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FileTypes {
    // previewed in the app
    public static final Set<String> inAppExtensions = FileTypeTable.imageExtensions;
    // opened with a player
    public static final Set<String> launchableExtensions = new HashSet<String>();
    // opened with another app
    public static final Set<String> externalExtensions = new HashSet<String>(Arrays.asList("zip", "tar", "apk", "pdf", "ppt", "txt"));

    static {
        launchableExtensions.addAll(FileTypeTable.audioExtensions);
        launchableExtensions.addAll(FileTypeTable.videoExtensions);
    }
}
