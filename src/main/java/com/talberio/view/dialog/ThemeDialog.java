/*
 * Shows a full-screen list of five numbered themes, each name drawn in its theme's main colour.
 * Tapping a row saves its index under "theme_index", closes the popup and restarts the activity so
 * the new theme applies. getThemeStyle maps a saved index to its style resource.
 */
package com.talberio.view.dialog;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.ui.base.BaseActivity;
import com.talberio.ui.base.BasePopup;
import com.talberio.ui.base.PrefStore;

/**
 * Theme picker: stores "theme_index"; the screens restart in the new theme.
 */
public class ThemeDialog extends BasePopup {
    /**
     * The position in this array is the saved theme index.
     */
    private static final int[] themes = {R.style.theme_0, R.style.theme_1, R.style.theme_2,
            R.style.theme_3, R.style.theme_4};

    // -1 (nothing chosen yet) gives the first theme
    public static int getThemeStyle(int index) {
        // Only -1 through 4 are valid; -1 maps to the first theme, and 5 or more runs past the
        // array.
        return themes[index < 0 ? 0 : index];
    }

    public ThemeDialog(final BaseActivity activity) {
        super(activity, R.layout.dlg_theme_frequency_lang);
        final String[] names = new String[themes.length];
        final int[] colors = new int[themes.length];
        for (int i = 0; i < themes.length; i++) {
            names[i] = activity.getString(R.string.theme_settings) + " " + (i + 1);
            // Reads each style's main attribute; if a style lacks it, the default 0 gives a
            // transparent colour.
            TypedArray styleSet = activity.obtainStyledAttributes(themes[i], new int[]{R.attr.main});
            colors[i] = styleSet.getColor(0, 0);
            // Each TypedArray is recycled straight after its colour is read, since it is only used
            // once.
            styleSet.recycle();
        }
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(R.string.theme_settings);
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_frequency, R.id.tv_name, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass builds or reuses the row and sets its text, so only the colour
                // must be set each time, because a reused row keeps its old colour.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.tv_name)).setTextColor(colors[position]);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preference is written before the restart, so the restarted activity reads
                // the new index.
                PrefStore.instance.putInt("theme_index", position);
                dismissSafely();
                activity.restartActivity();
            }
        });
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.mask)));
        setAnimationStyle(R.style.pop_anim_bottom_style);
        showAtGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
    }
}
