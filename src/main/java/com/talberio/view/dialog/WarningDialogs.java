/*
 * Shows a centred warning popup whose only button says OK; tapping it just closes the popup.
 */
package com.talberio.view.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.clean.phone.boost.android.junk.cleaner.R;

public class WarningDialogs {

    // a message (HTML) with a single OK button
    public static void showWarning(Activity activity, String title, String html) {
        TipDialog tipDialog = new TipDialog(activity);
        // OK fills the no slot and the yes text is null, so only one button shows.
        TipDialog.TipData tipData = new TipDialog.TipData(R.mipmap.i_warn, null, title, html,
                activity.getString(R.string.ok), null);
        // Both callbacks are empty because the popup dismisses itself after the click.
        tipDialog.bind(new TipDialog.TipListener() {
            @Override
            public void onYes() {
            }

            @Override
            public void onNo() {
            }
        }, tipData);
        tipDialog.showAtGravity(Gravity.CENTER);
    }
}
