/*
 * Lists the folder given as the first parameter into FileItem entries, hands the whole batch to
 * the shared output list in one progress update, then stops. A file's flags come from
 * FileTypeTable by its lowercase extension, with 2 for folders and 1 for unknown types.
 */
package com.talberio.task;

import android.content.Context;

import com.talberio.clean.FileTypeTable;
import com.talberio.data.FileItem;
import com.talberio.task.base.SimpleTask;
import com.talberio.ui.file.FileBrowserFrag;
import com.talberio.util.FileExtUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** lists one folder: the parent entry, folders, then files, by name */
public class DirListTask extends SimpleTask {
    private List<FileItem> entries;

    public DirListTask(Context ctx, FileBrowserFrag frag, List<FileItem> out) {
        super(ctx);
        entries = out;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        File folder = new File((String) params[0]);
        List<FileItem> items = new ArrayList<FileItem>();
        // flags 3: back to the parent of this folder (FileBrowserFrag.browseTo)
        if (folder.getParentFile() != null) {
            // The parent entry keeps this folder's own path, not the parent's, and a root folder
            // has no parent and gets no entry.
            items.add(new FileItem("..", folder.getPath(), 3));
        }
        // listFiles gives null when the folder cannot be read, which leaves a list holding only
        // the parent entry.
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Folders sort before files, then names compare ignoring case; for example
                    // docs, Music, a.txt, B.jpg.
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : files) {
                String ext = FileExtUtil.getExtension(file.getName().toLowerCase());
                int flags = file.isDirectory() ? 2 : FileTypeTable.extensionTypeCodes.containsKey(ext) ? FileTypeTable.extensionTypeCodes.get(ext) : 1;
                FileItem item = new FileItem(file.getName(), file.getPath(), flags);
                item.setSize(file.length());
                item.setTimestamp(file.lastModified());
                items.add(item);
            }
        }
        reportProgress(1, items);
        stop();
        return null;
    }

    // the adapter reads entries on the UI thread
    @Override
    protected void onProgressUpdate(Object... values) {
        // A cancelled listing adds nothing, so a browse that was replaced does not mix its entries
        // into the new folder's list.
        if (values.length == 2 && !isCancelled()) {
            entries.addAll((List<FileItem>) values[1]);
        }
        super.onProgressUpdate(values);
    }
}
