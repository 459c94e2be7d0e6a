/*
 * Scans the running apps and appends each reported node to the shared NodeRegistry.allNodes list.
 * The constructor empties that list first, so a new scan never adds to an old one.
 */
package com.talberio.task;

import android.content.Context;

import com.talberio.clean.RunningProcessScanner;
import com.talberio.data.FileNode;
import com.talberio.data.NodeRegistry;
import com.talberio.task.base.SimpleTask;

/** Lists the running apps into NodeRegistry for the deep boost. */
public class DeepBoostTask extends SimpleTask {
    public DeepBoostTask(Context context) {
        super(context);
        NodeRegistry.clearAll();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        new RunningProcessScanner(context, this).scan();
        stop();
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        // Only three-value updates carry a node, and it sits in the third slot.
        if (progress.length == 3) {
            NodeRegistry.allNodes.add((FileNode) progress[2]);
        }
        super.onProgressUpdate(progress);
    }
}
