/*
 * Runs junk cleaning and shows its progress. The "DOING" fragment receives a JunkSummary through
 * handleEvent and starts one JunkCleanTask. Each refresh turns the task's byte counters into a
 * percentage for the progress bar and a size label. The formatted size, start time and cleaned
 * count go into static JunkActy fields, so they outlive this fragment. When the task is missing,
 * stopped or near 100 percent, finishClean shows the rate dialog and asks the host for the
 * "RESULT" fragment.
 */
package com.talberio.ui.booster;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.clean.JunkSummary;
import com.talberio.task.JunkCleanTask;
import com.talberio.task.base.BaseAsyncTask;
import com.talberio.task.base.CountingTask;
import com.talberio.ui.base.PeriodicRefreshFragment;
import com.talberio.util.SizeFormatter;
import com.talberio.view.dialog.RateDialog;
import com.talberio.view.other.FinishProgress;

public class JunkProgressFragment extends PeriodicRefreshFragment {
    /**
     * Created at most once, by startCleanTask. Stays null until both the host activity and a
     * summary are present.
     */
    protected CountingTask cleanTask;
    private JunkSummary cleanParams;
    private FinishProgress progressBar;
    protected TextView cleanLen, cleanUnit, cleanTip;
    protected LinearLayout cleanCountLayout;
    protected ViewGroup adContainer;

    @Override
    protected void setPageLayout(String formerFrag, int bundleId) {
        refreshInterval = 80;
        super.setPageLayout("Junk-ing", R.layout.frag_junk_doing);
        // Records when cleaning was entered, as a static timestamp on JunkActy.
        JunkActy.lastJunkTime = System.currentTimeMillis();
        findRootTextResource(R.id.tv_header_title, R.string.junkclean);
        findRootClickable(R.id.lay_back);
        findRootClickable(R.id.lay_header_opt);
        findRootImageResource(R.id.iv_header_opt, R.mipmap.i_ignorelist);
        findRootTextResource(R.id.tv_header_opt, R.string.ignorelist);

        progressBar = (FinishProgress) rootView.findViewById(R.id.pbar_finish);
        progressBar.init();
        progressBar.setProgress(0.0F);
        cleanCountLayout = (LinearLayout) findRootChild(R.id.lay_clean_count);
        cleanLen = (TextView) findRootChild(R.id.tv_cleanLen);
        cleanUnit = (TextView) findRootChild(R.id.tv_cleanUnit);
        cleanTip = (TextView) findRootChild(R.id.tv_cleanTip);
        adContainer = (ViewGroup) findRootChild(R.id.lay_native_ad);
    }

    @Override
    public void handleEvent(Object... args) {
        // A null args array keeps any summary from an earlier call. Otherwise args[0] must be a
        // JunkSummary, or the cast throws.
        if (args != null) {
            cleanParams = (JunkSummary) args[0];
        }
        startCleanTask();
    }

    private void startCleanTask() {
        // Called from both handleEvent and onResume, since either may come first. Whichever call
        // finds a host, no existing task and a summary builds the task, and the null check keeps a
        // second one from starting.
        if (hostActivity != null && cleanTask == null && cleanParams != null) {
            cleanTask = new JunkCleanTask(hostActivity, cleanParams);
            BaseAsyncTask.executeTask(cleanTask, new Object[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startCleanTask();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        float progress = 0;
        if (cleanTask == null) {
            JunkActy.sizeUnits = new String[]{"0", "B"};
        } else {
            // Gives totalBytes as a percentage of freedBytes: 30 MB of 120 MB gives 25.0. With
            // freedBytes zero, the float division gives Infinity, or NaN when both are zero; only
            // Infinity passes the 99.99 check below.
            progress = (cleanTask.totalBytes * 100.0f / cleanTask.freedBytes);
            JunkActy.sizeUnits = SizeFormatter.splitSize(cleanTask.totalBytes, 1);
        }
        progressBar.setProgress(progress);
        cleanLen.setText(JunkActy.sizeUnits[0]);
        cleanUnit.setText(JunkActy.sizeUnits[1]);

        // A null task also finishes, so a refresh before any summary arrives ends the screen while
        // showing "0 B".
        if (cleanTask == null || cleanTask.stopRequested || progress >= 99.99F) {
            paused = true;
            finishClean();
        }
    }

    protected void finishClean() {
        // The cast holds because this class only ever assigns a JunkCleanTask to cleanTask.
        if (cleanTask != null) JunkActy.junkCount = ((JunkCleanTask) cleanTask).boostedCount;
        RateDialog.showRateDialog(hostActivity);
        progressBar.setVisibility(View.GONE);
        hostActivity.findFragment("RESULT");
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
