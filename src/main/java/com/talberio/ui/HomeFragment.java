package com.talberio.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.ui.app.AppMgerActy;
import com.talberio.ui.base.BaseFragment;
import com.talberio.ui.base.PagerBaseActivity;
import com.talberio.ui.booster.CpuCoolActy;
import com.talberio.ui.booster.JunkActy;
import com.talberio.ui.booster.RamActy;
import com.talberio.ui.booster.VirusesActy;
import com.talberio.view.progress.ArcProgress;
import com.talberio.view.status.ToolNotifier;

// ==================================================
// 首页主要信息
// ==================================================

public class HomeFragment extends BaseFragment {
	/** CPU和电池进度条 */
	private ArcProgress cpuBatteryArc;
	/** 内存进度条 */
	private ArcProgress ramArc;
	/** 存储进度条 */
	private ArcProgress sdArc;

	/** 刷新页面Handler */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (visible) {
				refreshStats();
				refreshHandler.sendEmptyMessageDelayed(0, 4500);
			}
		}
	};

	/**
	 * 刷新状态
	 */
	private void refreshStats() {
		if (cpuBatteryArc == null) {
			return;
		}
		// 设置cpu一电池进度条温度
		if ("\u2103".equals(ToolNotifier.tempUnit)) {
			cpuBatteryArc.setMax(60);
		} else {
			cpuBatteryArc.setMax(140);
		}
		if (ToolNotifier.cpuTemp <= 0) {
			cpuBatteryArc.setProgress(ToolNotifier.displayBatteryTemp);
			cpuBatteryArc.setTipText(getStringSafe(R.string.battery));
		} else {
			cpuBatteryArc.setProgress(ToolNotifier.displayCpuTemp);
			cpuBatteryArc.setTipText(getStringSafe(R.string.cpu));
		}
		cpuBatteryArc.setSuffixText(" " + ToolNotifier.tempUnit);
		// 设置内存进度条
		ramArc.setProgress(ToolNotifier.ramPercent);
		ramArc.setTipText(ToolNotifier.ramInfo.getUsed() + " / " + ToolNotifier.ramInfo.getTotal());
		// 设置存储进度条
		sdArc.setProgress(ToolNotifier.storagePercent);
		sdArc.setTipText(ToolNotifier.storageInfo.getUsed() + " / " + ToolNotifier.storageInfo.getTotal());
	}

	@Override
	protected void setPageLayout(String url, int layoutId) {
		super.setPageLayout("Home", R.layout.frag_home);
		findRootText(R.id.tv_app_name, getStringSafe(R.string.app_name).toUpperCase());
		// 获取基本控件
		ramArc = (ArcProgress) findRootClickable(R.id.progress_ram);
		cpuBatteryArc = (ArcProgress) findRootClickable(R.id.progress_cpu_battery);
		sdArc = (ArcProgress) findRootClickable(R.id.progress_sd);
		findRootClickable(R.id.lay_title);
		findRootClickable(R.id.lay_storage);
		findRootClickable(R.id.lay_junk_clean);
		findRootClickable(R.id.lay_ram_boost);
		findRootClickable(R.id.lay_app_manager);
		findRootClickable(R.id.lay_viruses);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新状态
		refreshStats();
		refreshHandler.removeMessages(0);
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	protected void setPageVisible(boolean visible) {
		super.setPageVisible(visible);
		// the refresh loop stops while the page is hidden: restart it when shown again
		if (visible) {
			refreshHandler.removeMessages(0);
			refreshHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void handleEvent(Object... params) {
		startActivity((Intent) params[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_title:
			((HomeActy) hostActivity).closeMenu();
			break;
		case R.id.lay_storage:
		case R.id.progress_sd:
			((PagerBaseActivity) hostActivity).selectPage(1);
			break;
		case R.id.progress_cpu_battery:
			handleEvent(new Intent(hostActivity, CpuCoolActy.class));
			break;
		case R.id.progress_ram:
		case R.id.lay_ram_boost:
			handleEvent(new Intent(hostActivity, RamActy.class));
			break;
		case R.id.lay_junk_clean:
			handleEvent(new Intent(hostActivity, JunkActy.class));
			break;
		case R.id.lay_app_manager:
			handleEvent(new Intent(hostActivity, AppMgerActy.class));
			break;
		case R.id.lay_viruses:
			handleEvent(new Intent(hostActivity, VirusesActy.class));
			break;
		}
	}
}
