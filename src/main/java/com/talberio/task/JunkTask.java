/*
 * Runs the junk scan with itself as the reporter and counts every node found. Each three-value
 * update adds its size to processedBytes and one to processedCount before the base class passes
 * the update on.
 */
package com.talberio.task;

import android.content.Context;

import com.talberio.data.FileNode;
import com.talberio.task.base.ProgressTask;
import com.talberio.ui.base.ProgressListener;

/** Totals the junk the junk scan finds; the listener gets the bytes with event 2. */
public class JunkTask extends ProgressTask {
    public JunkTask(Context context, ProgressListener listener) {
        super(context, listener);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        JunkScanTask.scanJunk(context, this);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... params) {
        if (params.length == 3) {
            processedBytes += ((FileNode) params[2]).getSize();
            processedCount++;
        }
        super.onProgressUpdate(params);
    }
}
