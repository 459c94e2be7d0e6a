/*
 * A full-screen popup with an icon, a title, HTML content and up to two buttons. Callers build it,
 * call bind with a TipListener and TipData, and then show it. Any click on yes or no calls the
 * matching listener method and then dismisses the popup.
 */
package com.talberio.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.clean.IconCache;
import com.talberio.ui.base.BasePopup;

public class TipDialog extends BasePopup {
    /**
     * These lookups run after the BasePopup constructor, because field initializers follow
     * super(), so contentView must already be inflated there.
     */
    private ImageView icoView = (ImageView) contentView.findViewById(R.id.iv_ico);
    private TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
    private TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
    private TextView noButton = (TextView) contentView.findViewById(R.id.tv_no);
    private TextView yesButton = (TextView) contentView.findViewById(R.id.tv_yes);
    private TipListener listener;

    public interface TipListener {
        void onYes();

        void onNo();
    }

    /**
     * iconRes wins over iconPackage when it is non-zero; a null noText or yesText hides that
     * button.
     */
    public static class TipData {
        public int iconRes;
        public String iconPackage, title, content, noText, yesText;

        public TipData(int iconRes, String iconPackage, String title, String content, String noText, String yesText) {
            this.iconRes = iconRes;
            this.iconPackage = iconPackage;
            this.title = title;
            this.content = content;
            this.noText = noText;
            this.yesText = yesText;
        }
    }

    public TipDialog(Activity context) {
        super(context, R.layout.dlg_tip);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        // -1 is MATCH_PARENT, so the popup covers the whole window.
        setWidth(-1);
        setHeight(-1);
        setContentView(contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.daMask)));
        setAnimationStyle(R.style.pop_anim_bottom_style);
    }

    // may come after the show: fills the views in place; a null button text hides that button
    public void bind(TipListener tipListener, TipData data) {
        // The listener is stored here, so a yes or no click before bind has no listener to call.
        listener = tipListener;
        if (data.iconRes != 0) {
            icoView.setImageResource(data.iconRes);
        } else {
            IconCache.load(icoView, data.iconPackage, true);
        }
        titleText.setText(data.title);
        // The content is parsed as HTML, so callers can pass markup such as <br>.
        contentText.setText(Html.fromHtml(data.content));
        setButton(noButton, data.noText);
        setButton(yesButton, data.yesText);
    }

    private void setButton(TextView button, String text) {
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                listener.onYes();
                break;
            case R.id.tv_no:
                listener.onNo();
                break;
        }
        // The popup closes after every click it handles, once the listener has run.
        dismissSafely();
    }
}
