/*
 * Fills the shared result page for junk cleaning from static JunkActy state. setPageLayout sets
 * the header and labels, swapping to a done message when recentlyCleaned is set. setPageVisible
 * writes the size text and adds list entries when the page turns visible.
 */
package com.talberio.ui.booster;

import android.util.TypedValue;
import android.view.View;

import com.clean.phone.boost.android.junk.cleaner.R;

public class JunkResultFragment extends ResultFragment {
    @Override
    protected void setPageLayout(String formerFrag, int layoutId) {
        // A fixed tag is passed up instead of formerFrag.
        super.setPageLayout("Junk-Result", layoutId);
        findRootTextResource(R.id.tv_header_title, R.string.junkclean);
        if (JunkActy.recentlyCleaned) {
            cleanLen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cleanLen.setText(R.string.clean_done);
            cleanUnitTipLayout.setVisibility(View.GONE);
            cleanedTip.setText(R.string.clean_done);
            cleanedLenUnit.setVisibility(View.GONE);
        } else {
            cleanTip.setText(R.string.cleanable);
            cleanedTip.setText(R.string.cleaned);
        }
    }

    @Override
    protected void setPageVisible(boolean isVisible) {
        super.setPageVisible(isVisible);
        if (isVisible) {
            if (!JunkActy.recentlyCleaned) {
                cleanLen.setText(JunkActy.sizeUnits[0]);
                cleanUnit.setText(JunkActy.sizeUnits[1]);
                // sizeUnits holds number then unit, so {"12.5","MB"} shows "12.5" and "MB" apart
                // and "12.5 MB" here.
                cleanedLenUnit.setText(JunkActy.sizeUnits[0] + " " + JunkActy.sizeUnits[1]);
            }
            resultAdapter.addDeepBoost(JunkActy.junkCount);
            playEntrance();
        }
    }
}
