/*
 * Builds a full-screen popup whose list holds app-lock settings rows and shows it at once from the
 * constructor. The adapter reads mode to decide how many rows to show. Row 0 carries a toggle for
 * the "anti_peeping" preference. Row 1 opens the pattern setup screen and row 2 opens an email
 * dialog, each after closing this popup.
 */
package com.talberio.view.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.ui.base.BaseActivity;
import com.talberio.ui.base.BasePopup;
import com.talberio.ui.base.PrefStore;
import com.talberio.ui.other.GuestLockSetActy;

/**
 * App lock settings. Mode 0 (app lock list): hide the drawn path, change the pattern, recovery email.
 * Mode 1 (unlock screen, pattern not drawn yet): only hide the drawn path.
 */
public class LockSettingsDialog extends BasePopup {
    /**
     * The array order is the row order: position 0 hides the path, 1 changes the pattern, 2 sets
     * the recovery email.
     */
    private final int[] titles = {R.string.hide_pattern_path, R.string.change_pattern, R.string.recovery_email};
    private BaseActivity activity;
    /**
     * 0 shows all three rows; any other value shows only the first.
     */
    private int mode;

    public LockSettingsDialog(BaseActivity activity, int mode) {
        super(activity, R.layout.dlg_theme_frequency_lang);
        this.activity = activity;
        this.mode = mode;
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(R.string.settings);
        ((ListView) contentView.findViewById(R.id.lv)).setAdapter(new LockSettingsAdapter());
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setOutsideTouchable(false);
        // The mask colour fills the whole screen behind the content because the popup matches the
        // parent in both directions.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.mask)));
        setAnimationStyle(R.style.pop_anim_bottom_style);
        showAtGravity(Gravity.CENTER);
    }

    private class LockSettingsAdapter extends BaseAdapter {
        public int getCount() {
            return mode == 0 ? titles.length : 1;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused; each row gets
            // fresh listeners bound to its own position.
            View view = inflater.inflate(R.layout.item_settings, null);
            view.findViewById(R.id.v_top).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_name)).setText(titles[position]);
            TextView infoText = (TextView) view.findViewById(R.id.tv_info);
            ToggleButton checkBox = (ToggleButton) view.findViewById(R.id.tbtn_check);
            // Only row 0 shows the toggle, but every row reads and wires it.
            checkBox.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // Checked when the stored int is exactly 1; a missing value defaults to 0, which is
            // unchecked.
            checkBox.setChecked(PrefStore.instance.getInt("anti_peeping", 0) == 1);
            // Only row 2 shows the saved email; the other rows get null text.
            infoText.setText(position == 2 ? PrefStore.instance.getString("email") : null);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefStore.instance.toggleFlag("anti_peeping");
                }
            });
            view.findViewById(R.id.lay_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row-0 tap does nothing here, because its toggle button handles the change
                    // itself.
                    if (position == 0) return;
                    // The popup closes before the next screen or dialog opens.
                    dismissSafely();
                    if (position == 1) {
                        activity.startActivity(new Intent(activity, GuestLockSetActy.class));
                    } else {
                        new EmailDialog(activity);
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
