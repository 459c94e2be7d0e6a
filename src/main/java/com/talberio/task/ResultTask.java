package com.talberio.task;

import android.content.Context;

import com.talberio.task.base.SimpleTask;
import com.talberio.ui.booster.DeepBoostActy;
import com.talberio.view.status.ToolNotifier;

/** Records the end of a deep boost and refreshes the device stats. */
public class ResultTask extends SimpleTask {
    public ResultTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        DeepBoostActy.lastBoostTime = System.currentTimeMillis();
        ToolNotifier.refreshStats(context);
        stop();
        return null;
    }
}
