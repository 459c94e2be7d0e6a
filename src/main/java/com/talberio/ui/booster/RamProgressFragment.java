/*
 * Runs RAM cleaning behind a rocket animation. The "DOING" fragment gets a FileTree through
 * handleEvent, starts a RamCleanTask, and on each refresh stores the formatted freed size in
 * static RamActy fields. When the task reports stopRequested, a delayed message to the handler
 * dismisses the rocket and asks for the result screen. The delay is timed from the event, so the
 * animation lasts at least 1.8 seconds.
 */
package com.talberio.ui.booster;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.data.FileTree;
import com.talberio.task.RamCleanTask;
import com.talberio.task.base.BaseAsyncTask;
import com.talberio.task.base.CountingTask;
import com.talberio.ui.base.PeriodicRefreshFragment;
import com.talberio.util.SizeFormatter;
import com.talberio.view.other.FlyView;

public class RamProgressFragment extends PeriodicRefreshFragment {
    protected CountingTask cleanTask;
    private FileTree cleanParams;
    private long startTime;
    private FlyView rocketView;
    /**
     * Message 0 is the only one handled: it ends the animation and moves on to the result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    rocketView.dismiss();
                    showResult();
                    break;
            }
        }
    };

    @Override
    protected void setPageLayout(String formerFrag, int bundleId) {
        super.setPageLayout("Ram-ing", R.layout.frag_ram_doing);
        RamActy.lastRamTime = System.currentTimeMillis();
        findRootTextResource(R.id.tv_header_title, R.string.ramboost);
        findRootClickable(R.id.lay_back);
        findRootClickable(R.id.lay_header_opt);
        findRootImageResource(R.id.iv_header_opt, R.mipmap.i_ignorelist);
        findRootTextResource(R.id.tv_header_opt, R.string.ignorelist);
        rocketView = (FlyView) findRootChild(R.id.fly_rocket);
    }

    @Override
    public void handleEvent(Object... args) {
        if (args != null) {
            cleanParams = (FileTree) args[0];
        }
        // startTime is taken on every event. onRefresh measures the minimum animation time from
        // it.
        startTime = System.currentTimeMillis();
        startIfNeeded();
    }

    private void startIfNeeded() {
        // Called from handleEvent and onResume, and the null check keeps a second task from
        // starting. The task itself is only created once cleanParams is set.
        if (hostActivity != null && cleanTask == null) {
            rocketView.enter();
            startCleanTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startIfNeeded();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        RamActy.sizeUnits = SizeFormatter.splitSize(cleanTask.totalBytes, 1);
        if (cleanTask.stopRequested) {
            paused = true;
            // keep the rocket animation on screen for at least 1.8 seconds
            long timer = System.currentTimeMillis() - startTime;
            // If 600 ms have elapsed, the message posts with a 1200 ms delay; if 2500 ms have
            // elapsed, it posts at once.
            handler.sendEmptyMessageDelayed(0, timer > 1800 ? 0 : 1800 - timer);
        }
    }

    protected void startCleanTask() {
        if (cleanParams != null) {
            cleanTask = new RamCleanTask(hostActivity, cleanParams);
            BaseAsyncTask.executeTask(cleanTask, new Object[0]);
        }
    }

    protected void showResult() {
        // The cast holds because startCleanTask only creates a RamCleanTask. The boosted count
        // goes into a static RamActy field.
        RamActy.ramCount = ((RamCleanTask) cleanTask).boostedCount;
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
