/*
 * Adds a toggleable check row to TipDialog. Callers bind an AlertDialogListener, which is adapted
 * to TipListener, and may call showCheck to reveal the row. Reading the public checked field after
 * confirm or cancel gives the user's choice.
 */
package com.talberio.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;

/** TipDialog with a check row */
public class AlertDialog extends TipDialog {
    public boolean checked = false;
    /**
     * Field initializers run after the TipDialog constructor returns, so contentView is already
     * inflated here.
     */
    private View checkLayout = contentView.findViewById(R.id.lay_check);
    private ImageView checkIcon = (ImageView) contentView.findViewById(R.id.iv_check);
    private TextView checkText = (TextView) contentView.findViewById(R.id.tv_check);
    /**
     * Stays 0 until showCheck sets it; it is the image shown while checked.
     */
    private int checkedIconRes;

    public interface AlertDialogListener {
        void onCancel();

        void onConfirm();
    }

    public static class AlertDialogParams extends TipData {
        public AlertDialogParams(int iconRes, String iconPackage, String title, String content, String cancelText, String confirmText) {
            super(iconRes, iconPackage, title, content, cancelText, confirmText);
        }
    }

    public AlertDialog(Activity context) {
        super(context);
        // TipDialog already listens on its buttons; this adds the check row so its taps reach
        // onClick below.
        checkLayout.setOnClickListener(this);
    }

    public void bind(final AlertDialogListener alertListener, AlertDialogParams params) {
        // Yes maps to onConfirm and no to onCancel; TipDialog dismisses itself after either one.
        bind(new TipListener() {
            @Override
            public void onYes() {
                alertListener.onConfirm();
            }

            @Override
            public void onNo() {
                alertListener.onCancel();
            }
        }, params);
    }

    public void showCheck(String text, int checkedIconRes, boolean isChecked) {
        this.checkedIconRes = checkedIconRes;
        checked = isChecked;
        checkText.setText(text);
        checkIcon.setImageResource(checked ? checkedIconRes : R.mipmap.i_checked_un);
        checkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Check-row taps only flip the state and icon and leave the dialog open; every other click
        // goes to TipDialog, which notifies the listener and dismisses.
        if (v.getId() == R.id.lay_check) {
            checked = !checked;
            checkIcon.setImageResource(checked ? checkedIconRes : R.mipmap.i_checked_un);
        } else {
            super.onClick(v);
        }
    }
}
