/*
 * Binds the FileItem list that DirListTask fills to browser rows, with each row driven by its
 * flags value. The flags pick the icon from FileTypeTable; 2 marks a folder, 3 the parent entry,
 * and any other value a file. Folder and parent rows call FileBrowserFrag.browseTo with the path
 * and the flag, and file rows open FileInfoDialog.
 */
package com.talberio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.clean.FileTypeTable;
import com.talberio.data.FileItem;
import com.talberio.ui.base.BaseActivity;
import com.talberio.ui.file.FileBrowserFrag;
import com.talberio.util.SizeFormatter;
import com.talberio.view.dialog.FileInfoDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the file browser: a folder or the parent entry opens it, a file shows its info
 */
public class FileListAdapter extends BaseAdapter {

	private FileBrowserFrag frag;
	private BaseActivity activity;
	private List<FileItem> items;
	private LayoutInflater inflater;

	public FileListAdapter(FileBrowserFrag browserFrag, BaseActivity theActivity, List<FileItem> fileItems) {
		frag = browserFrag;
		activity = theActivity;
		items = fileItems;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cv = convertView;
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_wall_1, null);
			// The label box and the check mark belong to other uses of this layout, so they are
			// hidden once per inflated row.
			cv.findViewById(R.id.lay_labelbox).setVisibility(View.GONE);
			cv.findViewById(R.id.iv_check_item).setVisibility(View.GONE);
		}
		final FileItem item = items.get(position);
		// Folders and the parent entry show no size, and the parent entry also shows no date.
		boolean isFile = item.getFlags() != 2 && item.getFlags() != 3;

		((ImageView) cv.findViewById(R.id.iv_ico)).setImageResource(FileTypeTable.typeIconResources.get(item.getFlags()));
		((TextView) cv.findViewById(R.id.tv_name)).setText(item.getName());
		((TextView) cv.findViewById(R.id.tv_info_sub)).setText(item.getFlags() == 3 ? "" : DateFormat.getDateInstance().format(new Date(item.getTimestamp())));
		((TextView) cv.findViewById(R.id.tv_info_count)).setText(isFile ? SizeFormatter.formatSize(item.getSize(), 1) : "");

		// The item is captured on each bind, so a recycled row's listener acts on the entry it
		// shows now.
		cv.findViewById(R.id.lay_itembox).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getFlags() == 2 || item.getFlags() == 3) {
					frag.browseTo(item.getPath(), item.getFlags());
				} else {
					FileInfoDialog.showFileInfoDialog(activity, item.getName(), item.getPath());
				}
			}
		});
		return cv;
	}
}
