/*
 * Confirms adding a file node to the ignore list and, on yes, detaches the node from the tree and
 * corrects the totals.
 */
package com.talberio.view.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.data.FileNode;
import com.talberio.data.WhiteListManager;

public class RemoveDialogs {

    public interface ResultCallback {
        void onResult(boolean ok);
    }

    /** Asks to add the node to the ignore list; on yes it is also taken out of its group and the totals. */
    public static void showRemoveConfirm(final Activity activity, final FileNode node, final int type, final ResultCallback callback) {
        // For types 2100 and 2110 the entry is keyed by file path; any other type is keyed by the
        // node's label.
        final boolean isFile = type == 2100 || type == 2110;
        final String key = isFile ? node.getPath() : node.getLabel();
        String msg = String.format(activity.getString(R.string.name_format)
                        + "<br>" + activity.getString(isFile ? R.string.path_format : R.string.pkg_format),
                node.getName(),
                key);
        TipDialog.TipData tipData = new TipDialog.TipData(R.mipmap.i_warn, null,
                activity.getString(R.string.ignorelist_add),
                msg,
                activity.getString(R.string.no),
                activity.getString(R.string.ok));
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.bind(new TipDialog.TipListener() {
            @Override
            public void onYes() {
                WhiteListManager.addWhite(node.getName(), key, type);
                long size = node.getSize();
                // An expand state of 1 counts as checked, which decides whether the selection
                // totals also shrink.
                boolean checked = node.getExpandState() == 1;
                // The node must have a parent, or this line throws; after it, the node is out of
                // its parent's child list.
                node.getParent().getChildren().remove(node);
                // Every ancestor up to the root loses the node's size. For example, a checked node
                // of 500 bytes takes 500 off each ancestor's size and checked size and 1 off its
                // selected count.
                for (FileNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
                    parent.addSize(-size);
                    if (checked) {
                        parent.addCheckedSize(-size);
                        parent.addSelectedCount(-1);
                    }
                }
                callback.onResult(true);
            }

            @Override
            public void onNo() {
                callback.onResult(false);
            }
        }, tipData);
        tipDialog.showAtGravity(Gravity.CENTER);
    }
}
