/*
 * Lists the child nodes of one FileNode root as app rows, picks each row's second line by the tab
 * type, and opens the uninstall dialog on a tap. Flag 3 on a node marks an app already
 * uninstalled: its row shows that text and gets no click listener.
 */
package com.talberio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.clean.IconCache;
import com.talberio.data.FileNode;
import com.talberio.ui.base.BaseActivity;
import com.talberio.util.SizeFormatter;
import com.talberio.view.dialog.UninstallDialog;

import java.text.DateFormat;
import java.util.Date;

/**
 * App manager rows: one tab's apps; tapping a row asks to uninstall it.
 */
public class AppAdapter extends BaseAdapter {
    // the app whose uninstaller was started; flag 3 marks it as gone
    public static FileNode pendingItem;

    private BaseActivity activity;
    private LayoutInflater inflater;
    private FileNode root;
    /**
     * The tab type picks the info line: 1 is the date modified, 2 the label, 3 the last-used text,
     * and any other value the size.
     */
    private int type;

    public AppAdapter(BaseActivity activity, FileNode root, int type) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.root = root;
        this.type = type;
    }

    @Override
    public int getCount() {
        return root.getChildCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the second line for a node, and flag 3 wins over the tab type. For example, in type
     * 3 the created date and the rank fill last_used_format, and the default case formats the size
     * through SizeFormatter.
     */
    private String infoText(FileNode item) {
        if (item.getFlag() == 3) return activity.getString(R.string.uninstalled);
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        switch (type) {
            case 1:
                return format.format(new Date(item.getLastModified()));
            case 2:
                return item.getLabel();
            case 3:
                return activity.getString(R.string.last_used_format, format.format(new Date(item.getCreated())), item.getRank());
            default:
                return SizeFormatter.formatSize(item.getSize(), 1);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_app, null);
            // The check toggle is not used on this page, so it is hidden once, when the row is
            // first inflated.
            convertView.findViewById(R.id.tbtn_check).setVisibility(View.GONE);
        }
        final FileNode item = root.getChildren().get(position);
        IconCache.load((ImageView) convertView.findViewById(R.id.iv_ico), item.getLabel(), true);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_info)).setText(infoText(item));
        // A null listener on a recycled row clears the tap that an earlier app, still installed,
        // left on it.
        convertView.findViewById(R.id.lay_item).setOnClickListener(item.getFlag() == 3 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UninstallDialog.showUninstallDialog(activity, AppAdapter.this, item);
            }
        });
        return convertView;
    }
}
