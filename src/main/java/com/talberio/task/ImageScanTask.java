/*
 * Walks each storage volume with a DirScanner and reports every image file as a CategoryNode of
 * kind 10 with its size, a file count of one and its day's date label. onProgressUpdate adds each
 * reported node to the FileTree2 under that label. The subclasses replace runInBackground and
 * reuse isImage, newNode and dayLabel.
 */
package com.talberio.task;

import android.content.Context;

import com.talberio.clean.DirScanner;
import com.talberio.clean.FileTypeTable;
import com.talberio.data.CategoryNode;
import com.talberio.data.FileTree2;
import com.talberio.task.base.SimpleTask;
import com.talberio.util.FileExtUtil;
import com.talberio.util.StorageUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/** image files on the volumes, grouped by day */
public class ImageScanTask extends SimpleTask {

    /**
     * Shared with the subclasses; SimilarPhotoScanTask walks the volumes with it too.
     */
    protected DirScanner scanner = new DirScanner(this, 12);
    private FileTree2 fileTree;


    public ImageScanTask(Context ctx, FileTree2 tree) {
        super(ctx);
        fileTree = tree;
    }

    protected Void runInBackground(Object... args) {
        TaskExecutor.createExecutor();
        List<String> paths = StorageUtils.listVolumePaths();
        for (int j = 0; j < paths.size(); j++) {
            String path = paths.get(j);
            scanner.scanRoot(path, new DirScanner.FileListener() {
                @Override
                public void onFile(File file, int stype) {
                    if (isImage(file)) {
                        CategoryNode cacheNode = newNode(file);
                        cacheNode.setDay(file.lastModified());
                        // The label is built from timestamp after setDay, so the node and its
                        // group share the same day value.
                        reportProgress(1, 0, cacheNode, dayLabel(cacheNode.timestamp));
                    }
                }
            });
        }
        TaskExecutor.stopTask(this);
        return null;
    }

    protected boolean isImage(File file) {
        return file.isFile() && file.exists() && FileTypeTable.imageExtensions.contains(FileExtUtil.getExtension(file.getName().toLowerCase()));
    }

    protected CategoryNode newNode(File file) {
        CategoryNode cacheNode = new CategoryNode(file.getName(), file.getPath(), file.length());
        cacheNode.kind = 10;
        cacheNode.stats.fileCount = 1;
        return cacheNode;
    }

    /**
     * Formats with the default locale's date style, so all files from one day share a label and
     * therefore a group.
     */
    protected String dayLabel(long time) {
        return DateFormat.getDateInstance().format(new Date(time));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }


    // values: 1, 0, node, group label
    @Override
    protected synchronized void onProgressUpdate(Object... values) {
        // Only four-value updates carry a node and a label, and the method is synchronized so that
        // tree inserts do not interleave.
        if (values.length == 4) {
            fileTree.addNode((CategoryNode) values[2], (String) values[3]);
        }
        super.onProgressUpdate(values);
    }
}
