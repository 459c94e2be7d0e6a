/*
 * Shows the result screen. setPageLayout binds the header actions, the cleaned-size labels, a list
 * backed by JunkResultAdapter, a scroll area and an ad container. playEntrance runs a one-time
 * entrance animation over those views, so setPageLayout must have run first. The back action
 * finishes the host; the header option opens the ignore list and then finishes the host.
 */
package com.talberio.ui.booster;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.adapter.JunkResultAdapter;
import com.talberio.ui.base.BaseFragment;
import com.talberio.util.DisplayUtils;
import com.talberio.view.other.FlipLayout;

public class ResultFragment extends BaseFragment {
    /**
     * True until the entrance has played once; after that, calls to playEntrance do nothing.
     */
    private boolean animated = true;
    protected FlipLayout flipLayout;
    protected LinearLayout cleanCountLayout, cleanUnitTipLayout;
    protected TextView cleanLen, cleanUnit, cleanTip, cleanedLenUnit, cleanedTip;
    protected ListView resultList;
    protected ScrollView nextScroll;
    protected JunkResultAdapter resultAdapter;
    protected ViewGroup adContainer;

    public void playEntrance() {
        if (animated) {
            animated = false;
            ObjectAnimator.ofFloat(cleanCountLayout, "alpha", 0f, 1f)
                    .setDuration(300)
                    .start();
            // Slides the scroll area up from screen height minus 130 dp. On a 1920 px screen at 3x
            // density it starts at 1530 px. It settles at 0 over 1800 ms, backing up first and
            // overshooting slightly on arrival.
            ObjectAnimator entranceAnimator = ObjectAnimator.ofFloat(nextScroll, "translationY", DisplayUtils.getScreenHeight(hostActivity) - DisplayUtils.dpToPx(130.0f), 0f);
            entranceAnimator.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
            entranceAnimator.setDuration(1800);
            entranceAnimator.start();
            flipLayout.flip(600, 0);
        }
    }

    @Override
    protected void setPageLayout(String formerFrag, int layoutId) {
        // Passes the caller's former fragment name through but ignores layoutId, always inflating
        // frag_result. Unlike the other screens, it sets no header title here.
        super.setPageLayout(formerFrag, R.layout.frag_result);
        findRootClickable(R.id.lay_back);
        findRootClickable(R.id.lay_header_opt);
        findRootImageResource(R.id.iv_header_opt, R.mipmap.i_ignorelist);
        findRootTextResource(R.id.tv_header_opt, R.string.ignorelist);

        flipLayout = (FlipLayout) findRootChild(R.id.flip_layout_clean_count);
        cleanCountLayout = (LinearLayout) findRootChild(R.id.lay_cleanableCount);
        cleanUnitTipLayout = (LinearLayout) findRootChild(R.id.lay_cleanableUnitTip);
        cleanLen = (TextView) findRootChild(R.id.tv_cleanableLen);
        cleanUnit = (TextView) findRootChild(R.id.tv_cleanableUnit);
        cleanTip = (TextView) findRootChild(R.id.tv_cleanableTip);
        cleanedLenUnit = (TextView) findRootChild(R.id.tv_cleanedLenUnit);
        cleanedTip = (TextView) findRootChild(R.id.tv_cleanedTip);

        resultList = (ListView) findRootChild(R.id.lv_result);
        nextScroll = (ScrollView) findRootChild(R.id.sv_next);
        resultAdapter = new JunkResultAdapter(hostActivity);
        resultList.setAdapter(resultAdapter);
        adContainer = (ViewGroup) findRootChild(R.id.lay_native_ad);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                hostActivity.finish();
                break;
            case R.id.lay_header_opt:
                startActivity(new Intent(hostActivity, IgnoresActy.class));
                hostActivity.finish();
                break;
        }
    }
}
