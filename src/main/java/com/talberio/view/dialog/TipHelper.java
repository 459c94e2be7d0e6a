package com.talberio.view.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.talberio.util.IntentUtils;

public class TipHelper {
    // in-app image preview; its option button opens the file with another app
    public static void showMessage(final Activity activity, final String path) {
        new ImagePreviewDialog(activity).showImage(new ImagePreviewDialog.OptionListener() {
            @Override
            public void onOptionClick() {
                IntentUtils.openFile(activity, path);
            }
        }, path).showAtGravity(Gravity.CENTER);
    }
}
