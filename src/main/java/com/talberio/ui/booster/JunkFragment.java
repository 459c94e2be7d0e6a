/*
 * Runs the junk scan screen. During layout setup it builds one JunkSummary over a fresh FileTree,
 * gives its store to the list adapter, and gives the same summary to a JunkScanTask that starts at
 * once. Each periodic onRefresh summarizes the store into the size labels and redraws the list.
 * Once the task reports stopRequested, the ripple stops and cleaning is enabled. The clean button
 * first stops the scan; a later tap hands the summary to the "DOING" fragment.
 */
package com.talberio.ui.booster;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.adapter.JunkAdapter;
import com.talberio.clean.JunkSummary;
import com.talberio.data.FileTree;
import com.talberio.data.FormattedSizeInfo;
import com.talberio.data.SizeSummary;
import com.talberio.task.JunkScanTask;
import com.talberio.task.base.BaseAsyncTask;
import com.talberio.ui.HomeActy;
import com.talberio.ui.base.PeriodicRefreshFragment;
import com.talberio.view.other.RippleBg;

public class JunkFragment extends PeriodicRefreshFragment {
    private JunkScanTask cleanTask;
    private JunkSummary summary;
    private ListView itemList;
    private JunkAdapter itemAdapter;
    private RippleBg rippleBg;
    private LinearLayout cleanButton;
    private TextView checkLen, checkUnit, checkTip, scanLen, cleanText;
    /**
     * Becomes true only in onRefresh, after the scan task reports stopRequested. onClick checks it
     * to decide whether a tap on the clean button stops the scan or starts cleaning.
     */
    private boolean allowClean = false;

    @Override
    protected void setPageLayout(String former, int savedId) {
        super.setPageLayout("Junk", R.layout.frag_junk);
        findRootTextResource(R.id.tv_header_title, R.string.junkclean);
        findRootClickable(R.id.lay_back);
        findRootClickable(R.id.lay_header_opt);
        findRootImageResource(R.id.iv_header_opt, R.mipmap.i_ignorelist);
        findRootTextResource(R.id.tv_header_opt, R.string.ignorelist);

        rippleBg = (RippleBg) findRootChild(R.id.ripple_bg);
        rippleBg.startRipple();
        checkLen = (TextView) findRootChild(R.id.tv_checkLen);
        checkUnit = (TextView) findRootChild(R.id.tv_checkUnit);
        checkTip = (TextView) findRootChild(R.id.tv_checkTip);
        scanLen = (TextView) findRootChild(R.id.tv_scanLen);

        cleanButton = (LinearLayout) findRootClickable(R.id.lay_to_clean);
        cleanText = (TextView) findRootChild(R.id.tv_to_clean);

        // The summary is shared: the scan task fills it, the adapter reads summary.store, and the
        // "DOING" fragment later receives the same object. Replacing it here means rewiring all
        // three.
        summary = new JunkSummary(hostActivity, new FileTree());
        itemList = (ListView) findRootChild(R.id.lv);
        itemAdapter = new JunkAdapter(hostActivity, summary.store, this);
        itemList.setAdapter(itemAdapter);

        cleanTask = new JunkScanTask(hostActivity, summary);
        // The scan starts as soon as the views exist, so early refreshes read a partly filled
        // store.
        BaseAsyncTask.executeTask(cleanTask, new Object[0]);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        SizeSummary sizeSummary = summary.store.summarize();
        FormattedSizeInfo formattedSize = sizeSummary.format(1);
        checkLen.setText(formattedSize.checkedValue);
        checkUnit.setText(formattedSize.checkedUnit);
        scanLen.setText(getStringSafe(R.string.total) + formattedSize.sizeValue + formattedSize.sizeUnit);
        // Until the scan stops, the button keeps the plain colour background and allowClean stays
        // false. Afterwards the button text joins the checked value and unit, so "12.5" and "MB"
        // fill the format as "12.5MB".
        if (cleanTask.stopRequested) {
            visible = true;
            rippleBg.stopRipple();
            allowClean = true;
            cleanText.setText(String.format(getStringSafe(R.string.clean_format), formattedSize.checkedValue + formattedSize.checkedUnit));
            cleanButton.setBackgroundResource(R.drawable.lay_trans_lidrak_s);
        } else {
            cleanButton.setBackgroundResource(R.color.hui0);
        }

        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Cancels the scan before the base teardown, so it is not left working for a destroyed
        // screen.
        BaseAsyncTask.cancelTask(cleanTask);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                startActivity(new Intent(hostActivity, HomeActy.class));
                hostActivity.finish();
                break;
            case R.id.lay_header_opt:
                startActivity(new Intent(hostActivity, IgnoresActy.class));
                hostActivity.finish();
                break;
            case R.id.lay_to_clean:
                // A first tap while scanning calls stopAndCancel. The button only switches to
                // cleaning on a later refresh that sees stopRequested; after that, a tap passes
                // the shared summary to the "DOING" fragment.
                if (allowClean) {
                    hostActivity.findFragment("DOING").handleEvent(summary);
                } else {
                    cleanTask.stopAndCancel();
                }
                break;
        }
    }
}
