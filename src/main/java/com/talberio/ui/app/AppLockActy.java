/*
 * Hosts one app-lock fragment in a pager screen and gates entry to it: with no stored lock of at
 * least four characters it sends the user to set one, and unless the lock was passed within the
 * last 15 seconds it sends them to the unlock screen. Once admitted, it starts a task over the
 * shared usage-stats list and forwards each data-change event to its fragments. On resume it
 * restarts itself if the last event found no usage data, or on the first resume schedules an email
 * prompt.
 */
package com.talberio.ui.app;

import android.app.usage.UsageStats;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.task.UsageStatsUpdateTask;
import com.talberio.task.base.BaseAsyncTask;
import com.talberio.ui.base.DataChangeListener;
import com.talberio.ui.base.PagerBaseActivity;
import com.talberio.ui.base.PrefStore;
import com.talberio.ui.other.GuestLockSetActy;
import com.talberio.view.dialog.EmailDialog;
import com.talberio.view.dialog.LockSettingsDialog;

import java.util.ArrayList;
import java.util.List;

public class AppLockActy extends PagerBaseActivity implements DataChangeListener {
    /**
     * Static, so it outlives this activity; at 0 the 15-second check always redirects to the
     * unlock screen.
     */
    public static long lastUnlockTime = 0;
    /**
     * Static, so the email prompt is considered only on the first resume in the process.
     */
    private static boolean firstResume = true;

    /**
     * Handed to the update task; if it is still empty when an event arrives, the screen is marked
     * for a restart.
     */
    public List<UsageStats> usageStats = new ArrayList<>();
    private AppLockFrag lockFragment;
    private UsageStatsUpdateTask loadTask;
    private boolean needsRefresh = false;

    @Override
    public void onDataChanged(int event, Object data) {
        for (int i = 0; i < fragments.size(); i++) {
            // The cast holds because setContentPage adds only AppLockFrag instances.
            AppLockFrag fragment = (AppLockFrag) fragments.get(i);
            fragment.onDataChanged(event, data);
        }

        // Recomputed on every event, so a later event with data clears an earlier restart request.
        needsRefresh = usageStats.size() == 0;
    }

    @Override
    protected void setContentPage(String pageName, int pageLayout) {
        fragments.add(lockFragment = new AppLockFrag());

        super.setContentPage(null, R.layout.activity_header_pager);

        if (PrefStore.instance.getString("applock") == null || PrefStore.instance.getString("applock").trim().length() < 4) {
            // Finishing before starting keeps this screen off the back stack; the return skips the
            // rest of the setup.
            finish();
            startActivity(new Intent(this, GuestLockSetActy.class));
            return;
        }

        // Ask for the pattern again unless it was entered within the last 15 seconds
        if(System.currentTimeMillis() - lastUnlockTime > 15 * 1000) {
            // Example: unlocked 10 s ago gives 10000 ms, not over 15000, so setup continues; 20 s
            // ago redirects here.
            finish();
            Intent i = new Intent(this, AppUnLockActy.class);
            i.putExtra("FROM", "APP_LOCK");
            startActivity(i);
            return;
        }

        viewPager.setOffscreenPageLimit(1);

        selectPage(0);
        findTextWithResource(R.id.tv_header_title, R.string.applock);
        findImageWithResource(R.id.iv_header_opt, R.mipmap.i_settings);
        findTextWithResource(R.id.tv_header_opt, R.string.settings);

        findClickableView(R.id.lay_back);
        findClickableView(R.id.lay_header_opt);
        findViewWithBackground(R.id.v_shawdow_down, R.mipmap.i_shadow_down);

        // The activity is passed as both context and listener, so events come back through
        // onDataChanged.
        BaseAsyncTask.executeTask(loadTask = new UsageStatsUpdateTask(this, this, usageStats), new Object[0]);
    }

    @Override
    public void selectPage(int index) {
        super.selectPage(index);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs after the 500 ms delay set in onResume.
            new EmailDialog(AppLockActy.this);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_header_opt:
                new LockSettingsDialog(this, 0);
                break;
            case R.id.lay_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The refresh flag takes effect only on Lollipop and later, and is cleared before the
        // restart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && needsRefresh) {
            needsRefresh = false;
            restartActivity();
        } else if(firstResume) {
            firstResume = false;

            // The prompt is queued only when no email is stored.
            if(PrefStore.instance.getString("email") == null) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }
}
