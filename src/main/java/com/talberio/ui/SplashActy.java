package com.talberio.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.a.a.a.c;

import com.baidu.mobstat.StatService;
import com.clean.phone.boost.android.junk.cleaner.R;
import com.talberio.bg.ServiceP1;
import com.talberio.bg.ServiceP4;
import com.talberio.bg.ServiceP7;
import com.talberio.ui.base.AppInitializer;
import com.talberio.ui.base.BaseActivity;
import com.talberio.ui.base.PrefStore;
import com.talberio.ui.base.RuntimeConfig;
import com.talberio.ui.other.H5Acty;
import com.talberio.util.Logger;
import com.talberio.view.dialog.LanguageDialog;
import com.talberio.view.dialog.ThemeDialog;

// ==================================================
// 启动页
// ==================================================

public class SplashActy extends BaseActivity {
	/** 版本提示文字 */
	private TextView verTipText;
	/** 版本提示条件框 */
	private LinearLayout conditionBox;
	/** 版本提示布局 */
	private LinearLayout verTipLayout;
	/** 启动布局 */
	private LinearLayout startLayout;
	/** 隐私保护政策布局 */
	private LinearLayout privacyLayout;
	/** 隐私保护政策文本 */
	private TextView privacyText;
	/** 使用条约文本 */
	private TextView termsText;
	/** 团队名字字体 */
	private TextView teamNameText;

	/** 显示启动信息 */
	private final int MSG_SHOW_INFO = 1;
	/** 打开主Activity */
	private final int MSG_OPEN_MAIN = 2;

	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_INFO:
				AppInitializer.initAll(getApplicationContext());
				// 显示条件框
				conditionBox.setVisibility(View.VISIBLE);
				// 版本号消息显示
				verTipText.setText(getString(R.string.ver) + RuntimeConfig.downloadPath);
				// 检测是否同意使用条约
				if (PrefStore.instance.readInt("agree_term_of_use") == 1) {
					uiHandler.sendEmptyMessageDelayed(MSG_OPEN_MAIN, 1500);
					// 隐藏启动布局
					startLayout.setVisibility(View.GONE);
					// 隐藏条约布局
					privacyLayout.setVisibility(View.GONE);
					// 显示版本提示
					verTipLayout.setVisibility(View.VISIBLE);
				} else {
					// 隐藏版本提示
					verTipLayout.setVisibility(View.GONE);
					// 设置事件
					startLayout.setOnClickListener(SplashActy.this);
				}
				// 检测是否自启动
				Intent intent = getIntent();
				if (intent != null && intent.getBooleanExtra("AUTOSTART", false)) {
					// 自启动时退出
					finish();
				}
				break;
			case MSG_OPEN_MAIN:
				openMainActivity();
				break;
			}
		}
	};

	private void openMainActivity() {
		Logger.log("CLEAN:OpenMain...");
		// 启动服务
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			startService(new Intent(this, ServiceP7.class));
		} else if (Build.VERSION.SDK_INT > 19){
			startService(new Intent(this, ServiceP1.class));
		} else {
			startService(new Intent(this, ServiceP4.class));
		}
		// 打开首页
		startActivity(new Intent(this, HomeActy.class));
		// 启动统计
		StatService.start(this);
		// 关闭启动页面
		finish();
	}

	@Override
	protected void setContentPage(String title, int layoutId) {
		AppInitializer.initConfig(getApplicationContext());
		// 设置了主题
		setTheme(ThemeDialog.getThemeStyle(PrefStore.instance.getInt("theme_index", -1)));
		// 设置默认语言
		LanguageDialog.setLocale(this, LanguageDialog.locales.get(PrefStore.instance.getString("lang")));
		c.a(this, new com.c.a.a_2());
		super.setContentPage("Splash", R.layout.activity_splash);
		// 获取控件
		privacyText = (TextView) findClickableView(R.id.tv_privacy_policy);
		privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		conditionBox = (LinearLayout) findViewOf(R.id.lay_condtion_box);
		startLayout = (LinearLayout) findViewOf(R.id.lay_start);
		verTipLayout = (LinearLayout) findViewOf(R.id.lay_ver_tip);
		verTipText = (TextView) findViewOf(R.id.tv_ver_tip);
		privacyLayout = (LinearLayout) findViewOf(R.id.lay_privacy_policy);
		termsText = (TextView) findClickableView(R.id.tv_terms_of_use);
		termsText.setPaintFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// 团队名字
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			teamNameText = (TextView) findViewOf(R.id.tv_team_name);
			teamNameText.setText(info.metaData.getString("TEAM_NAME"));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_start:
			// 记录同意使用条约
			PrefStore.instance.putInt("agree_term_of_use", 1);
			openMainActivity();
			break;
		case R.id.tv_privacy_policy:
			Intent i = new Intent(this, H5Acty.class);
			i.putExtra("TITLE", getString(R.string.privacy_policy));
			i.putExtra("URL", "file:///android_asset/privacy_policy.htm");
			startActivity(i);
			break;
		case R.id.tv_terms_of_use:
			i = new Intent(this, H5Acty.class);
			i.putExtra("TITLE", getString(R.string.terms_of_use));
			i.putExtra("URL", "file:///android_asset/terms_of_use.htm");
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 发送显示启动信息
		uiHandler.sendEmptyMessage(MSG_SHOW_INFO);
	}
}
