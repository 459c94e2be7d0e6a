/*
 * Shows a centred TipDialog with a warning icon and no/ok buttons, explaining that deep boost
 * needs the accessibility service; the caller's listener gets the answer.
 */
package com.talberio.view.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.clean.phone.boost.android.junk.cleaner.R;

public class AccessTipDialogs {

    /** Tells that the deep boost needs the accessibility service; yes opens the settings. */
    public static void showAccessTip(Activity activity, TipDialog.TipListener listener) {
        TipDialog tipDialog = new TipDialog(activity);
        // The icon resource is non-zero, so the null package is never used to load an icon.
        TipDialog.TipData tipData = new TipDialog.TipData(R.mipmap.i_warn, null,
                activity.getString(R.string.deepboost),
                activity.getString(R.string.access_tip),
                activity.getString(R.string.no),
                activity.getString(R.string.ok));
        tipDialog.bind(listener, tipData);
        tipDialog.showAtGravity(Gravity.CENTER);
    }
}
