/*
 * Hosts the CPU cooler screen: a header bar over one frame that shows either a start page or a
 * result page. The page is chosen from static fields, which every instance of the activity in the
 * process shares. Back returns to HomeActy and the header option opens IgnoresActy, and both
 * finish this activity.
 */
package com.talberio.ui.booster;

import android.content.Intent;
import android.view.View;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.ui.HomeActy;
import com.talberio.ui.base.FragmentHolder;
import com.talberio.ui.base.MultiFragmentBase;
import com.talberio.view.status.TipNotifier;

public class CpuCoolActy extends MultiFragmentBase{

    /**
     * Time in milliseconds of the last cooling. While it stays 0, the 15-second check below is
     * false, so the start page is shown.
     */
    public static long lastCoolTime = 0;
    public static int coolCount = 0;
    public static int startTemp = 0;
    public static int tempDrop = 0;


    public static boolean recentlyCooled = false;

    @Override
    protected void setContentPage(String currentPage, int layout) {
        // Both page keys are registered before the findFragment calls below look them up.
        fragmentHolders.put("START", new FragmentHolder(CpuCoolingFrag.class));
        fragmentHolders.put("RESULT", new FragmentHolder(CpuCoolResultFrag.class));
        super.setContentPage(null, R.layout.activity_header_frame);
        findTextWithResource(R.id.tv_header_title, R.string.cpucooler);
        findClickableView(R.id.lay_back);
        findClickableView(R.id.lay_header_opt);
        findImageWithResource(R.id.iv_header_opt, R.mipmap.i_ignorelist);
        findTextWithResource(R.id.tv_header_opt, R.string.ignorelist);

        findFragment("RESULT");
        // a cooling finished within the last 15 seconds goes straight to the result page
        recentlyCooled = (System.currentTimeMillis() - lastCoolTime) < 15000;
        // RESULT is always requested first, and START follows only when no recent cooling is seen.
        // For example, if now minus lastCoolTime is 20000 ms, the check is false and START is
        // requested.
        if(!recentlyCooled){
            findFragment("START");
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.lay_back:
                startActivity(new Intent(this, HomeActy.class));
                finish();
                break;

            case R.id.lay_header_opt:
                startActivity(new Intent(this, IgnoresActy.class));
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so tip notification 1 is cleared each time this screen comes
        // back to the front.
        TipNotifier.cancelTipNotification(this, 1);
    }
}
