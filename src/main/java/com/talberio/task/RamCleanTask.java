/*
 * Stops each checked app under the roots of the RAM tree, meaning each child whose expand state is
 * 1, and adds its size to totalBytes and one to boostedCount.
 */
package com.talberio.task;

import android.content.Context;

import com.talberio.data.FileNode;
import com.talberio.data.FileTree;
import com.talberio.task.base.CountingTask;
import com.talberio.util.ProcessKiller;

public class RamCleanTask extends CountingTask {
    public int boostedCount = 0;
    private FileTree ramInfo;

    public RamCleanTask(Context context, FileTree ramInfo) {
        super(context);
        this.ramInfo = ramInfo;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        for (FileNode root : ramInfo.getRoots()) {
            // Only the roots' direct children are examined.
            for (FileNode app : root.getChildren()) {
                if (app.getExpandState() == 1) {
                    ProcessKiller.killNodeTree(context, app);
                    totalBytes += app.getSize();
                    boostedCount++;
                }
            }
        }
        return null;
    }

    // stopped on the UI thread, so a refresh that sees the stop also sees the whole cleaned size
    @Override
    protected void onPostExecute(Object result) {
        stop();
    }
}
