/*
 * Hosts the deep boost screen, which has start, doing and result pages under a header bar. The
 * first page is chosen from the static time of the last boost. Back goes through NavUtil.goHome
 * with no explicit finish here, while the header option opens IgnoresActy and finishes this
 * activity.
 */
package com.talberio.ui.booster;

import android.content.Intent;
import android.view.View;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.service.AppLockService;
import com.talberio.ui.base.FragmentHolder;
import com.talberio.ui.base.MultiFragmentBase;
import com.talberio.util.NavUtil;

public class DeepBoostActy extends MultiFragmentBase {
    public static long lastBoostTime = 0;

    public static boolean recentlyBoosted = false;

    @Override
    protected void setContentPage(String currentPage, int layout) {
        // Three keys are registered, but this method requests only RESULT and START; DOING is
        // never requested here.
        fragmentHolders.put("START", new FragmentHolder(DeepBoostFrag.class));
        fragmentHolders.put("DOING", new FragmentHolder(DeepBoostDoingFrag.class));
        fragmentHolders.put("RESULT", new FragmentHolder(DeepBoostResultFrag.class));
        super.setContentPage(null, R.layout.activity_header_frame);
        findTextWithResource(R.id.tv_header_title, R.string.deepboost);
        findClickableView(R.id.lay_back);
        findClickableView(R.id.lay_header_opt);
        findImageWithResource(R.id.iv_header_opt, R.mipmap.i_ignorelist);
        findTextWithResource(R.id.tv_header_opt, R.string.ignorelist);

        findFragment("RESULT");
        // a boost finished within the last 15 seconds goes straight to the result page
        recentlyBoosted = (System.currentTimeMillis() - lastBoostTime) < 15000;
        // This uses the same 15000 ms window as CpuCoolActy. While lastBoostTime is still 0, the
        // difference is the whole clock value, so START is requested.
        if(!recentlyBoosted){
            findFragment("START");
        }

        // This runs on every call, whichever page was chosen, and passes the system settings
        // package name to AppLockService.
        AppLockService.allowPackage("com.android.settings");
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.lay_back:
                NavUtil.goHome(this);
                break;

            case R.id.lay_header_opt:
                startActivity(new Intent(this, IgnoresActy.class));
                finish();
                break;
        }
    }
}
