package com.talberio.task;

import android.content.Context;

import com.talberio.clean.FileRemover;
import com.talberio.clean.JunkSummary;
import com.talberio.data.FileNode;
import com.talberio.task.base.CountingTask;
import com.talberio.util.ProcessKiller;
import com.talberio.util.StorageCleaner;

import java.util.List;

public class JunkCleanTask extends CountingTask {
    public int boostedCount = 0;
    private JunkSummary summary;
    private boolean cachesFreed = false;

    public JunkCleanTask(Context context, JunkSummary summary) {
        super(context);
        this.summary = summary;
        freedBytes = cleanNodes(summary.store.getRoots(), false);
    }

    /**
     * Sums the checked items under the nodes; with clean set, also deletes the files and folders,
     * frees the app caches and stops the apps, adding each cleaned size to totalBytes.
     */
    private long cleanNodes(List<FileNode> nodes, boolean clean) {
        long bytes = 0;
        for (FileNode node : nodes) {
            if (node.getPath() == null) {
                if (node.getChildren() != null) {
                    bytes += cleanNodes(node.getChildren(), clean);
                }
            } else if (node.getExpandState() == 1) {
                bytes += node.getSize();
                if (clean) {
                    if (node.getFlag() == 2120 || node.getFlag() == 2130) {
                        ProcessKiller.killNodeTree(context, node);
                        boostedCount++;
                    } else if (node.getFlag() == 2140 || node.getFlag() == 2150) {
                        if (!cachesFreed) {
                            StorageCleaner.freeStorage(context);
                            cachesFreed = true;
                        }
                    } else {
                        FileRemover.delete(node.getPath());
                        fileCount++;
                    }
                    totalBytes += node.getSize();
                }
            }
        }
        return bytes;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        cleanNodes(summary.store.getRoots(), true);
        return null;
    }

    // stopped on the UI thread, so a refresh that sees the stop also sees the whole cleaned size
    @Override
    protected void onPostExecute(Object result) {
        stop();
    }
}
