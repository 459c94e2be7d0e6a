/*
 * Replaces the volume walk with a MediaStore query for jpeg and png images ordered by
 * date_modified. Each row whose file still exists is reported the same way as in the base scan.
 */
package com.talberio.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.talberio.data.CategoryNode;
import com.talberio.data.FileTree2;

import java.io.File;

/** MediaStore photos (jpeg/png), grouped by day */
public class PhotoScanTask extends ImageScanTask {

    public PhotoScanTask(Context ctx, FileTree2 tree) {
        super(ctx, tree);
    }

    @Override
    protected Void runInBackground(Object... args) {
        String[] galleryParams = new String[]{"image/jpeg", "image/png"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "mime_type=? or mime_type=?", galleryParams, "date_modified");
        if (cursor != null) {
            // Cancellation is checked on each row, so a cancelled scan ends early but still closes
            // the cursor and stops.
            while (cursor.moveToNext() && !isCancelled()) {
                // The _data column holds the file path, and rows whose file was deleted are
                // skipped.
                File file = new File(cursor.getString(cursor.getColumnIndex("_data")));
                if (file.exists() && file.isFile()) {
                    CategoryNode cacheNode = newNode(file);
                    cacheNode.setDay(file.lastModified());
                    reportProgress(1, 0, cacheNode, dayLabel(cacheNode.timestamp));
                }
            }
            cursor.close();
        }
        stop();
        return null;
    }
}
