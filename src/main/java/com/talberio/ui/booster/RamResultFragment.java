/*
 * Fills the shared result page for RAM boosting from static RamActy state. setPageLayout sets the
 * header and labels, swapping to a done message when recentlyCleaned is set. setPageVisible writes
 * the freed size and adds list entries when the page turns visible.
 */
package com.talberio.ui.booster;

import android.util.TypedValue;
import android.view.View;

import com.clean.phone.boost.android.junk.cleaner.R;

public class RamResultFragment extends ResultFragment {
    @Override
    protected void setPageLayout(String formerFrag, int layoutId) {
        // A fixed tag is passed up instead of formerFrag.
        super.setPageLayout("Ram-Result", layoutId);
        findRootTextResource(R.id.tv_header_title, R.string.ramboost);
        if (RamActy.recentlyCleaned) {
            cleanLen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cleanLen.setText(R.string.boost_done);
            cleanUnitTipLayout.setVisibility(View.GONE);
            cleanedTip.setText(R.string.boost_done);
            cleanedLenUnit.setVisibility(View.GONE);
        } else {
            cleanTip.setText(R.string.boostable);
            cleanedTip.setText(R.string.boosted);
        }
    }

    @Override
    protected void setPageVisible(boolean isVisible) {
        super.setPageVisible(isVisible);
        if (isVisible) {
            // Size text is skipped after a recent boost, since the unit views were hidden and the
            // number view shows the done message.
            if (!RamActy.recentlyCleaned) {
                cleanLen.setText(RamActy.sizeUnits[0]);
                cleanUnit.setText(RamActy.sizeUnits[1]);
                cleanedLenUnit.setText(RamActy.sizeUnits[0] + " " + RamActy.sizeUnits[1]);
            }
            resultAdapter.addDeepBoost(RamActy.ramCount);
            playEntrance();
        }
    }
}
