/*
 * Scans every storage volume for video files and feeds each one into a FileTree2 while the
 * background task runs. doInBackground runs scanJunk, which walks each volume root with a
 * DirScanner and turns every existing file with a video extension into a CategoryNode. Each node
 * goes out through reportProgress, and onProgressUpdate adds it to the tree under the label of its
 * size bucket. When all roots are walked, the task stops itself through TaskExecutor.
 */
package com.talberio.task;

import android.content.Context;

import com.talberio.clean.DirScanner;
import com.talberio.clean.FileTypeTable;
import com.talberio.data.CategoryNode;
import com.talberio.data.FileTree2;
import com.talberio.data.SizeBucketer;
import com.talberio.task.base.SimpleTask;
import com.talberio.util.FileExtUtil;
import com.talberio.util.StorageUtils;

import java.io.File;
import java.util.List;

public class VideoScanTask extends SimpleTask {
  /**
   * Receives each found node in onProgressUpdate, grouped under a size-bucket label.
   */
  private FileTree2 resultAdapter;
  private DirScanner fileWalker = new DirScanner(this,12);

  public VideoScanTask(Context context, FileTree2 adapter) {
    super(context);
    resultAdapter = adapter;
  }

  protected Void scanJunk(Object ... params) {
    TaskExecutor.createExecutor();
    List<String> roots = StorageUtils.listVolumePaths();
    for (int i = 0; i < roots.size(); i ++) {
      String path = roots.get(i);
      fileWalker.scanRoot(
        path,
        new DirScanner.FileListener() {
          @Override
          public void onFile(File file, int depth) {
            // The isFile check drops directories and the exists check drops entries that vanish
            // mid-walk, so file.length() below reads a real size.
            if ((file.isFile()) && (file.exists())) {
              // The name is lowercased before its extension is taken, so "CLIP.MP4" and "clip.mp4"
              // give the same key.
              String extName = FileExtUtil.getExtension(file.getName().toLowerCase());
              if (FileTypeTable.videoExtensions.contains(extName)) {
                CategoryNode item = new CategoryNode(file.getName(), file.getPath(), file.length());
                item.kind = FileTypeTable.extensionTypeCodes.get(extName);
                item.stats.fileCount = 1;
                // The timestamp field holds the size bucket index, not a time; onProgressUpdate
                // turns that index back into a label.
                item.timestamp = new SizeBucketer().sizeBucket(file.length());
                item.kind = FileTypeTable.extensionTypeCodes.get(extName);
                reportProgress(1, 0, item);
              }
            }
          }
        }
      );
    }
    TaskExecutor.stopTask(this);
    return null;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return scanJunk(params);
  }

  @Override
  protected synchronized void onProgressUpdate(Object[] progress) {
    // Acts only on three-value arrays and takes the third value as the node, so other progress
    // updates pass straight to the superclass.
    if (progress.length == 3) {
      CategoryNode item = (CategoryNode)progress[2];
      resultAdapter.addNode(item, SizeBucketer.sizeLabels.get(Integer.valueOf((int)item.timestamp)));
    }
    super.onProgressUpdate(progress);
  }
}
