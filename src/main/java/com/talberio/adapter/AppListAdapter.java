/*
 * Shows the root's child apps with one lock toggle each. Each bind reads the toggle's state from
 * AppLockStore, and each tap writes it back. The label serves as the store key, and locking also
 * passes the name.
 */
package com.talberio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.clean.IconCache;
import com.talberio.data.AppLockStore;
import com.talberio.data.FileNode;
import com.talberio.ui.base.BaseActivity;

/**
 * App lock rows: the launcher apps, each with a lock toggle.
 */
public class AppListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private FileNode root;

    public AppListAdapter(BaseActivity activity, FileNode root) {
        inflater = LayoutInflater.from(activity);
        this.root = root;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Unlike the app manager rows, the check toggle stays visible here and acts as the
            // lock switch.
            convertView = inflater.inflate(R.layout.item_app, null);
        }
        final FileNode item = root.getChildren().get(position);
        IconCache.load((ImageView) convertView.findViewById(R.id.iv_ico), item.getLabel(), true);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_info)).setText(item.getLabel());
        ToggleButton lockButton = (ToggleButton) convertView.findViewById(R.id.tbtn_check);
        // The checked state comes from the store rather than from the row, so a recycled view
        // never carries over the previous app's toggle.
        lockButton.setChecked(AppLockStore.isLocked(item.getLabel()));
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already flipped the toggle, so isChecked gives the new state:
                // checked locks the package, and unchecked unlocks it by label alone.
                if (((ToggleButton) v).isChecked()) {
                    AppLockStore.lockPackage(item.getName(), item.getLabel());
                } else {
                    AppLockStore.unlockPackage(item.getLabel());
                }
            }
        });
        return convertView;
    }
}
