/*
 * Shows every node in the shared NodeRegistry.allNodes list as a process row with an icon, a name,
 * a size and a check mark. The node's expand state serves as its selected flag: 1 is checked and
 * anything else unchecked. Tapping the check area toggles the state and redraws the list, and each
 * row caches its child views in a holder kept as the view's tag.
 */
package com.talberio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.clean.IconCache;
import com.talberio.data.FileNode;
import com.talberio.data.NodeRegistry;
import com.talberio.ui.base.BaseActivity;
import com.talberio.util.SizeFormatter;

public class ProcessListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;

    public ProcessListAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return NodeRegistry.allNodes.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows get a fresh holder, and recycled rows bring back the holder that inflateView
        // stored in the tag.
        ProcessViewHolder holder = null;
        if (null == convertView) {
            holder = new ProcessViewHolder();
            convertView = holder.inflateView(R.layout.item_ram);
        } else
            holder = (ProcessViewHolder) convertView.getTag();

        final FileNode item = NodeRegistry.allNodes.get(position);
        IconCache.load(holder.icon, item.getLabel(), true);
        holder.nameView.setText(item.getName());
        holder.info1View.setText(SizeFormatter.formatSize(item.getSize(), 1));
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns 1 into 0 and any other value into 1, then notifyDataSetChanged rebinds the
                // rows so the icon follows the new state.
                item.setExpandState((item.getExpandState() == 1) ? 0 : 1);
                notifyDataSetChanged();
            }
        });
        // The icon is set in both branches because a recycled row may still show the other state.
        if (item.getExpandState() == 1)
            holder.optIcon.setImageResource(R.mipmap.i_checked_all);
        else
            holder.optIcon.setImageResource(R.mipmap.i_checked_un);

        return convertView;
    }

    private class ProcessViewHolder {
        LinearLayout checkLayout;
        ImageView icon, optIcon;
        TextView nameView, info1View;

        /**
         * Inflates the row and looks up its children once; setting the tag is what lets getView
         * recover this holder on reuse.
         */
        private View inflateView(int resId) {
            View view = inflater.inflate(resId, null);
            checkLayout = (LinearLayout) view.findViewById(R.id.lay_check);
            icon = (ImageView) view.findViewById(R.id.iv_ico);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            info1View = (TextView) view.findViewById(R.id.tv_info1);
            optIcon = (ImageView) view.findViewById(R.id.iv_opt);
            view.setTag(this);
            return view;
        }
    }
}
