/*
 * Keeps enabled in step with the screen: start seeds it from PowerManager and registers for the on
 * and off broadcasts. On screen-off it sends the act.clear action to AppLockService and starts
 * ScreenLockActy as a new task. When the clean_when_screen_off preference is 1, which is its
 * default, it also scans the running apps on a background task and stops the checked ones.
 */
package com.talberio.bg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.talberio.clean.RunningProcessScanner;
import com.talberio.data.FileNode;
import com.talberio.service.AppLockService;
import com.talberio.task.base.BaseAsyncTask;
import com.talberio.task.base.SimpleTask;
import com.talberio.ui.base.PrefStore;
import com.talberio.ui.other.ScreenLockActy;
import com.talberio.util.ProcessKiller;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the screen: enabled while it is on. At screen-off it re-locks the unlocked apps,
 * opens the charging screen and, when set, stops the running apps as RAM boost does.
 */
public class LockMonitor extends BroadcastReceiver {
    public boolean enabled = true;

    public void start(Context context) {
        // Seeding from the current state matters because the receiver only hears later changes, so
        // registering while the screen is off would otherwise leave enabled true.
        enabled = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any action other than screen-on, which here can only be screen-off, clears the flag and
        // goes on.
        enabled = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        if (enabled) return;

        context.startService(new Intent(context, AppLockService.class).setAction("act.clear"));
        // The new-task flag is needed because a receiver's context is not an activity.
        context.startActivity(new Intent(context, ScreenLockActy.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        if (PrefStore.instance.getInt("clean_when_screen_off", 1) == 1) {
            BaseAsyncTask.executeTask(new SimpleTask(context) {
                private List<FileNode> apps = new ArrayList<>();

                // the scanner reports each running app here, on this worker thread
                @Override
                public void reportProgress(int arg1, int arg2, Object node) {
                    apps.add((FileNode) node);
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    new RunningProcessScanner(context, this).scan();
                    for (FileNode app : apps) {
                        // Only apps reported with expand state 1 are stopped.
                        if (app.getExpandState() == 1) ProcessKiller.killNodeTree(context, app);
                    }
                    return null;
                }
            });
        }
    }
}
