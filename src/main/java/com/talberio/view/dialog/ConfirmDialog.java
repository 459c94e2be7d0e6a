/*
 * Shows a yes/no prompt with a check row as a window added straight to the WindowManager, so it
 * works from a Context that is not an activity. The constructor inflates the layout and wires the
 * three clickable views. bind stores the listener, fills the texts and adds the window. onClick
 * reports check changes while staying open, and yes or no removes the window before calling the
 * listener.
 */
package com.talberio.view.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;

// A yes/no prompt with a check row. It is raised from receivers with the application context, so it is a
// window overlay like DeepBoostOverlay; bind() shows it.
public class ConfirmDialog implements View.OnClickListener {
    public interface ConfirmDialogListener {
        void onCancel();

        void onCheckChanged(boolean checked);

        void onConfirm();
    }

    /**
     * Carries the five texts that bind writes into the layout.
     */
    public static class ConfirmDialogParams {
        public String title;
        public String content;
        public String checkText;
        public String noText;
        public String yesText;

        public ConfirmDialogParams(String iconPackage, String title, String content, String checkText, String noText, String yesText) {
            // iconPackage: an app whose icon heads the prompt; no caller passes one
            this.title = title;
            this.content = content;
            this.checkText = checkText;
            this.noText = noText;
            this.yesText = yesText;
        }
    }

    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private View rootView;
    private ImageView checkIcon;
    private ConfirmDialogListener listener;
    /**
     * Tracks the check row; it flips on every tap and is reported through onCheckChanged.
     */
    private boolean checked = false;

    public ConfirmDialog(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full width and content height, centred, with the area behind dimmed to half strength.
        layoutParams = new LayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags = LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        // A toast-type window can be added without an activity token, which is why the application
        // context is enough.
        layoutParams.type = LayoutParams.TYPE_TOAST;
        // Inflated with no parent, so the window's size and placement come only from layoutParams.
        rootView = LayoutInflater.from(context).inflate(R.layout.dlg_confirm, null);
        checkIcon = (ImageView) rootView.findViewById(R.id.iv_check);
        rootView.findViewById(R.id.lay_check).setOnClickListener(this);
        rootView.findViewById(R.id.tv_no).setOnClickListener(this);
        rootView.findViewById(R.id.tv_yes).setOnClickListener(this);
    }

    /**
     * bind both fills and shows the overlay, so it must come before any tap, since onClick calls
     * the stored listener.
     */
    public void bind(ConfirmDialogListener listener, ConfirmDialogParams params) {
        this.listener = listener;
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(params.title);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(params.content);
        ((TextView) rootView.findViewById(R.id.tv_check)).setText(params.checkText);
        ((TextView) rootView.findViewById(R.id.tv_no)).setText(params.noText);
        ((TextView) rootView.findViewById(R.id.tv_yes)).setText(params.yesText);
        // The icon is reset to unchecked on every bind.
        checkIcon.setImageResource(R.mipmap.i_checked_un);
        // If addView throws, for example because this view is already attached, the error is only
        // logged and the texts set above still apply.
        try {
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismiss() {
        try {
            // Removing a view that is not attached throws; the exception is ignored, so calling
            // this twice does nothing.
            windowManager.removeView(rootView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check:
                checked = !checked;
                checkIcon.setImageResource(checked ? R.mipmap.i_checked_all : R.mipmap.i_checked_un);
                listener.onCheckChanged(checked);
                break;
            case R.id.tv_no:
                // Both buttons remove the overlay before calling the listener, so the callback
                // runs with the prompt already gone.
                dismiss();
                listener.onCancel();
                break;
            case R.id.tv_yes:
                dismiss();
                listener.onConfirm();
                break;
        }
    }
}
