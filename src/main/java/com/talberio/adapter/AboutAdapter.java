/*
 * Backs the about list with four fixed rows whose string resources also serve as their identities:
 * each row shows its title, and a tap picks its action by that resource id. The two document rows
 * open H5Acty on a bundled asset page, rate us starts RateusActy, and share hands formatted text
 * to IntentUtils.shareText.
 */
package com.talberio.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.ui.base.BaseActivity;
import com.talberio.ui.base.RuntimeConfig;
import com.talberio.ui.other.H5Acty;
import com.talberio.ui.other.RateusActy;
import com.talberio.util.IntentUtils;

/**
 * About page rows: privacy policy, terms of use, rate us, share.
 */
public class AboutAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * These ids set both the row order and the action keys, so a new row needs an entry here and a
     * case in the click switch, or taps on it do nothing.
     */
    private final int[] titles = {R.string.privacy_policy, R.string.terms_of_use, R.string.rate_us, R.string.share};

    public AboutAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void openPage(int titleRes, String page) {
        Intent i = new Intent(activity, H5Acty.class);
        i.putExtra("TITLE", activity.getString(titleRes));
        i.putExtra("URL", "file:///android_asset/" + page);
        activity.startActivity(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then recycled, so hiding the icon and the top divider
            // here covers every reuse.
            convertView = inflater.inflate(R.layout.item_more, null);
            convertView.findViewById(R.id.iv_ico).setVisibility(View.GONE);
            convertView.findViewById(R.id.v_top).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(titles[position]);
        // The listener is set again on every bind, because a recycled row would otherwise keep the
        // action of the position it showed before.
        convertView.findViewById(R.id.lay_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (titles[position]) {
                    case R.string.privacy_policy:
                        openPage(R.string.privacy_policy, "privacy_policy.htm");
                        break;
                    case R.string.terms_of_use:
                        openPage(R.string.terms_of_use, "terms_of_use.htm");
                        break;
                    case R.string.rate_us:
                        activity.startActivity(new Intent(activity, RateusActy.class));
                        break;
                    case R.string.share:
                        IntentUtils.shareText(activity, activity.getString(R.string.share),
                                activity.getString(R.string.share_format, RuntimeConfig.rootPath, RuntimeConfig.tempPath));
                        break;
                }
            }
        });
        return convertView;
    }
}
