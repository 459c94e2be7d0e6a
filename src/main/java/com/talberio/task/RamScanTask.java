/*
 * Scans the running apps and inserts each reported node into the selection node by size, so the
 * caller's tree fills while the scan runs.
 */
package com.talberio.task;

import android.content.Context;

import com.talberio.clean.RunningProcessScanner;
import com.talberio.data.FileNode;
import com.talberio.task.base.SimpleTask;

public class RamScanTask extends SimpleTask {
    private FileNode selection;

    public RamScanTask(Context context, FileNode selection) {
        super(context);
        this.selection = selection;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        new RunningProcessScanner(context, this).scan();
        return null;
    }

    // stopped on the UI thread, after the finds reported before it are in the selection
    @Override
    protected void onPostExecute(Object result) {
        stop();
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        // Only three-value updates carry a node, in the third slot; other updates only reach the
        // base class.
        if (progress.length == 3) {
            selection.insertChildBySize((FileNode) progress[2]);
        }
        super.onProgressUpdate(progress);
    }
}
