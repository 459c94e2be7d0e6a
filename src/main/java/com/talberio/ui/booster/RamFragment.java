/*
 * Runs the RAM scan screen. A single FileNode, selection, is the only root of ramInfo, and it is
 * shared by the list adapter and a RamScanTask started during layout setup. Each refresh
 * summarizes ramInfo into the size labels and a three-state select-all icon; once the scan stops,
 * it also sets the clean button text and a deep-boost tip. Cleaning either loads NodeRegistry and
 * shows a DeepBoostOverlay when the accessibility service is on, or hands ramInfo to the "DOING"
 * fragment. A broadcast receiver created in setPageLayout and unregistered in onDestroy shows the
 * overlay when the authorization broadcast arrives.
 */
package com.talberio.ui.booster;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.adapter.RamAdapter;
import com.talberio.data.FileNode;
import com.talberio.data.FileTree;
import com.talberio.data.FormattedSizeInfo;
import com.talberio.data.NodeRegistry;
import com.talberio.data.SizeSummary;
import com.talberio.service.assist.KillAccessibilityService;
import com.talberio.service.util.AccessibilityUtil;
import com.talberio.task.RamScanTask;
import com.talberio.task.base.BaseAsyncTask;
import com.talberio.ui.HomeActy;
import com.talberio.ui.base.PeriodicRefreshFragment;
import com.talberio.view.dialog.AccessTipDialogs;
import com.talberio.view.dialog.DeepBoostOverlay;
import com.talberio.view.dialog.TipDialog;
import com.talberio.view.other.RippleBg;

import java.util.Random;

public class RamFragment extends PeriodicRefreshFragment {
    private RamScanTask scanTask;
    private FileTree ramInfo = new FileTree();
    private FileNode selection = new FileNode();

    private RippleBg rippleBg;
    private ImageView checkIcon;
    private ListView appList;

    private LinearLayout cleanButton;
    private TextView checkLen, checkUnit, checkTip, scanLen, deepBoostTip, cleanText;
    private ImageView checkIcon2;
    private RamAdapter adapter;

    private AccessibilityAuthReceiver receiver;

    /**
     * -1 means not yet chosen. The value is set once, on the first refresh after the scan stops,
     * so the tip keeps the same number on later refreshes.
     */
    private int deepBoostCount = -1;

    @Override
    protected void setPageLayout(String former, int savedId) {
        // Must happen before the scan starts, so that summarize on ramInfo covers the nodes the
        // scan adds under selection.
        ramInfo.getRoots().add(selection.withChildren());

        super.setPageLayout("Ram", R.layout.frag_ram);
        findRootTextResource(R.id.tv_header_title, R.string.ramboost);
        findRootClickable(R.id.lay_back);
        findRootClickable(R.id.lay_header_opt);
        findRootClickable(R.id.lay_deepboost);
        deepBoostTip = (TextView) findRootChild(R.id.tv_deep_boost_tip);
        checkIcon = findRootImageResource(R.id.iv_header_opt, R.mipmap.i_ignorelist);
        findRootTextResource(R.id.tv_header_opt, R.string.ignorelist);

        rippleBg = (RippleBg) findRootChild(R.id.ripple_bg);
        rippleBg.startRipple();
        checkLen = (TextView) findRootChild(R.id.tv_checkLen);
        checkUnit = (TextView) findRootChild(R.id.tv_checkUnit);
        checkTip = (TextView) findRootChild(R.id.tv_checkTip);
        scanLen = (TextView) findRootChild(R.id.tv_scanLen);

        cleanButton = (LinearLayout) findRootChild(R.id.lay_to_clean);
        cleanButton.setOnClickListener(this);
        cleanText = (TextView) findRootChild(R.id.tv_to_clean);

        checkIcon2 = (ImageView) findRootChild(R.id.iv_check);
        findRootClickable(R.id.lay_check);

        appList = (ListView) findRootChild(R.id.lv);
        adapter = new RamAdapter(this, hostActivity, selection);
        appList.setAdapter(adapter);

        receiver = new AccessibilityAuthReceiver(hostActivity);

        scanTask = new RamScanTask(hostActivity, selection);
        BaseAsyncTask.executeTask(scanTask, new Object[0]);
    }

    @Override
    public void onRefresh() {
        SizeSummary summary = ramInfo.summarize();
        FormattedSizeInfo formattedSize = summary.format(1);
        checkLen.setText(formattedSize.checkedValue);
        checkUnit.setText(formattedSize.checkedUnit);
        scanLen.setText(getStringSafe(R.string.total) + formattedSize.sizeValue + formattedSize.sizeUnit);
        // The icon follows the checked share. Checked 0 shows unchecked; checked 200 of total 500
        // shows partial; checked equal to total shows all.
        if (summary.checkedSize > 0) {
            if (summary.totalSize > summary.checkedSize) {
                checkIcon2.setImageResource(R.mipmap.i_checked_some);
            } else {
                checkIcon2.setImageResource(R.mipmap.i_checked_all);
            }
        } else {
            checkIcon2.setImageResource(R.mipmap.i_checked_un);
        }

        // Here paused doubles as the scan-finished flag that onClick tests for the clean button.
        if (scanTask.stopRequested) {
            paused = true;
            rippleBg.stopRipple();
            // The checked count is stored statically in NodeRegistry, and the clean tap reads it
            // as its gate.
            NodeRegistry.labelCount = summary.checkedCount;
            cleanText.setText(String.format(getStringSafe(R.string.clean_format), NodeRegistry.labelCount));
            cleanButton.setBackgroundResource(R.drawable.lay_trans_lidrak_s);

            if (deepBoostCount == -1) {
                // Picks a number from 0 to count-1, and raises 0 to 1 when there are nodes. Count
                // 5 gives 1 to 4; count 0 gives 0.
                deepBoostCount = summary.count > 0 ? new Random().nextInt(summary.count) : 0;
                if (summary.count > 0 && deepBoostCount <= 0)
                    deepBoostCount = 1;
            }
            deepBoostTip.setVisibility(View.VISIBLE);
            deepBoostTip.setText(Html.fromHtml(String.format(hostActivity.getString(R.string.deepboost_tip_format), deepBoostCount)));
        } else {
            cleanButton.setBackgroundResource(R.color.hui0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        BaseAsyncTask.cancelTask(scanTask);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The failure is caught and logged so destroy still reaches the base
            // class.
            hostActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            case R.id.lay_deepboost:
                startActivity(new Intent(hostActivity, DeepBoostActy.class));
                hostActivity.finish();
                break;

            case R.id.lay_to_clean:
                // Before the scan stops, a tap only calls stopAndCancel. Afterwards a tap cleans
                // if at least one item was checked, and does nothing when none was.
                if (paused) {
                    if (NodeRegistry.labelCount > 0) {
                        // From API 16, the selection's children are loaded into NodeRegistry and
                        // indexed before the accessibility check, so the overlay has them. Older
                        // versions go straight to the "DOING" fragment with ramInfo.
                        if (Build.VERSION.SDK_INT >= 16) {
                            NodeRegistry.setNodes(selection.getChildren());
                            NodeRegistry.indexLabels();
                            if (AccessibilityUtil.isServiceEnabled(hostActivity, KillAccessibilityService
                                    .class.getCanonicalName())) {
                                DeepBoostOverlay deepBoostOverlay = new DeepBoostOverlay(hostActivity);
                                deepBoostOverlay.show();
                            } else {
                                // Without the service enabled, the user chooses: yes opens the
                                // accessibility settings, and no falls back to the plain cleaning
                                // fragment with ramInfo.
                                AccessTipDialogs.showAccessTip(hostActivity, new TipDialog.TipListener() {
                                    @Override
                                    public void onYes() {
                                        AccessibilityUtil.openSettings(hostActivity);
                                    }

                                    @Override
                                    public void onNo() {
                                        hostActivity.findFragment("DOING").handleEvent(ramInfo);
                                    }
                                });
                            }
                        } else {
                            hostActivity.findFragment("DOING").handleEvent(ramInfo);
                        }
                    }
                } else {
                    scanTask.stopAndCancel();
                }
                break;
            case R.id.lay_check:
                // Switches the selection between 0 and 1 depending on whether getExpandState
                // reports 1. It then refreshes at once, so the icon, totals and list update
                // without waiting for the timer.
                selection.setSelected(selection.getExpandState() == 1 ? 0 : 1);
                onRefresh();
                break;
        }
    }

    /**
     * Registers itself on construction, so creating it is enough to start listening. Each matching
     * broadcast shows a new DeepBoostOverlay.
     */
    private class AccessibilityAuthReceiver extends BroadcastReceiver {

        public AccessibilityAuthReceiver(Activity context) {
            register(context);
        }

        public void register(Activity context) {
            IntentFilter filter = new IntentFilter("com.clean.accessibility.auth");
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.clean.accessibility.auth":
                    DeepBoostOverlay deepBoostOverlay = new DeepBoostOverlay(hostActivity);
                    deepBoostOverlay.show();
                    break;
            }
        }
    }
}
