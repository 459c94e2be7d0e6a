/*
 * Collects image files from the top level of each volume, sorts them newest first and groups them
 * by comparing small gray thumbnails. Only groups of at least two are reported, each file under
 * the date label of the group's newest photo.
 */
package com.talberio.task;

import android.content.Context;

import com.talberio.data.CategoryNode;
import com.talberio.data.FileTree2;
import com.talberio.util.BitmapUtils;
import com.talberio.util.StorageUtils;
import com.talberio.clean.DirScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** groups of look-alike image files (small gray thumbnails compared), only groups of two or more */
public class SimilarPhotoScanTask extends ImageScanTask {

    public SimilarPhotoScanTask(Context ctx, FileTree2 tree) {
        super(ctx, tree);
    }

    @Override
    protected Void runInBackground(Object... args) {
        final List<File> photos = new ArrayList<File>();
        List<String> paths = StorageUtils.listVolumePaths();
        for (int j = 0; j < paths.size(); j++) {
            scanner.scanTopLevel(paths.get(j), new DirScanner.FileListener() {
                @Override
                public void onFile(File file, int stype) {
                    if (isImage(file)) {
                        photos.add(file);
                    }
                }
            });
        }
        // newest first
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        // each photo joins the first group whose first photo looks like it
        List<int[]> keys = new ArrayList<int[]>();
        List<List<File>> groups = new ArrayList<List<File>>();
        for (int i = 0; i < photos.size() && !isCancelled(); i++) {
            // Each photo is turned into a gray pixel array, with 8 passed as the size, and
            // compared against the first photo of each group in turn.
            int[] pixels = BitmapUtils.toGrayPixels(photos.get(i).getPath(), 8);
            int g = 0;
            // A photo joins a group only when the score is at most an eighth of the pixel count;
            // for a 64-value array, a score above 8 moves on to the next group.
            while (g < keys.size() && BitmapUtils.compareHistograms(keys.get(g), pixels, 12, 12) > pixels.length / 8) {
                g++;
            }
            // No group matched, so this photo starts a new group and its pixels become that
            // group's key.
            if (g == keys.size()) {
                keys.add(pixels);
                groups.add(new ArrayList<File>());
            }
            groups.get(g).add(photos.get(i));
        }

        for (int g = 0; g < groups.size(); g++) {
            List<File> group = groups.get(g);
            if (group.size() >= 2) {
                // Photos are sorted newest first, so the label is the day of the group's newest
                // photo.
                String label = dayLabel(group.get(0).lastModified());
                for (File file : group) {
                    CategoryNode cacheNode = newNode(file);
                    // timestamp holds the group index here, not a time.
                    cacheNode.timestamp = g;
                    reportProgress(1, 0, cacheNode, label);
                }
            }
        }
        stop();
        return null;
    }
}
