/*
 * A base FragmentActivity that applies the saved theme and locale before its views are built, and
 * offers typed view lookups that also set text, images, visibility, backgrounds or click handling.
 * onCreate records the theme index and language code it applied. onResume compares them with the
 * current preferences and calls restartActivity when either differs; otherwise it reports the
 * start of the page named through setContentPage. onPause reports the end of that page, and the
 * resumed flag follows the resume and pause calls.
 */
package com.talberio.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.d.b.b_2;
import com.talberio.App;
import com.talberio.util.ThemeUtil;
import com.talberio.view.dialog.LanguageDialog;
import com.talberio.view.dialog.ThemeDialog;

public abstract class BaseActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener
{
    protected String pageName = null;
    protected boolean resumed = false;
    protected LayoutInflater inflater;
    private int themeIndex = -1;
    private String languageCode;
    private boolean initialized = false;

    /**
     * Each find helper casts to the caller's T without a check, so a wrong type fails with
     * ClassCastException at the call site. For a missing id, findViewById gives null, and helpers
     * that then call a method on the view throw NullPointerException.
     */
    protected <T extends View> T findViewWithVisibility(int resId, int visibility)
    {
        View view = findViewById(resId);
        view.setVisibility(visibility);
        return (T) view;
    }

    protected <T extends TextView> T findTextWithSpan(int resId, Spanned span)
    {
        TextView view = (TextView) findViewById(resId);
        view.setText(span);
        return (T) view;
    }

    protected <T extends TextView> T findTextWithString(int resId, String str)
    {
        TextView view = (TextView) findViewById(resId);
        view.setText(str);
        return (T) view;
    }

    /**
     * In this class it returns null for every tag.
     */
    public BaseFragment findFragment(String tag)
    {
        return null;
    }

    /**
     * onPause and onResume report page start and end only when the name set here is non-null.
     */
    protected void setContentPage(String pageName, int layoutId)
    {
        this.pageName = pageName;
        setContentView(layoutId);
    }

    protected <T extends TextView> T findTextWithResource(int resId, int value)
    {
        TextView view = (TextView) findViewById(resId);
        view.setText(value);
        return (T) view;
    }

    protected <T extends ImageView> T findImageWithResource(int resId, int value)
    {
        ImageView view = (ImageView) findViewById(resId);
        view.setImageResource(value);
        return (T) view;
    }

    protected <T extends View> T findViewOf(int resId)
    {
        View view = findViewById(resId);
        return (T) view;
    }

    /**
     * Any exception from setting the background is swallowed, including a missing view, in which
     * case the helper returns null.
     */
    protected <T extends View> T findViewWithBackground(int resId, int value)
    {
        View view = findViewById(resId);
        try { view.setBackgroundResource(value);} catch (Exception e) {}
        return (T) view;
    }

    /**
     * Clicks go to this activity's onClick, which does nothing in this class.
     */
    protected <T extends View> T findClickableView(int resId)
    {
        View view = findViewById(resId);
        view.setOnClickListener(this);
        return (T) view;
    }

    /**
     * The activity relaunches with its own intent. The no-animation flag and the zero transitions
     * around finish stop the swap from showing an animation.
     */
    public void restartActivity()
    {
        Intent intent = getIntent();

        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme and locale are applied before super.onCreate so that the window and resources
        // created there use them.
        AppInitializer.initConfig(getApplicationContext());
        AppInitializer.initAll(getApplicationContext());
        // This index is the baseline that onResume compares against, or -1 when no preference is
        // stored.
        setTheme(ThemeDialog.getThemeStyle(themeIndex = PrefStore.instance.getInt("theme_index", -1)));

        // 初始化语言
        languageCode = PrefStore.instance.getString("lang");
        if (languageCode != null) LanguageDialog.setLocale(this, LanguageDialog.locales.get(languageCode));

        super.onCreate(savedInstanceState);

        if (!initialized)
        {
            initialized = true;
            this.inflater = this.getLayoutInflater();
            setContentPage(null, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        this.resumed = false;

        if (pageName != null) {
            b_2.b(pageName);
            b_2.a(this);
            StatService.onPageEnd(this, pageName);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception from restoring state is swallowed, so a failure there does not stop the
        // activity from continuing.
        try {super.onRestoreInstanceState(savedInstanceState);} catch (Exception e) {}
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        this.resumed = true;
        // The counter goes up in onResume and down in onStop.
        App.foregroundCount++;

        int cfgIndex = PrefStore.instance.readInt("theme_index");

        // For example, if onCreate read 2 and the user picks 3 on another screen, coming back here
        // sees 3, stores it, resets theme colors and restarts, so onCreate applies the new theme;
        // page-start reporting is skipped on this branch.
        if (themeIndex != cfgIndex)
        {
            themeIndex = cfgIndex;

            ThemeUtil.resetThemeColor();
            restartActivity();
        }
        else
        {
            if (pageName != null) {
                b_2.a(pageName);
                b_2.b(this);
                StatService.onPageStart(this, pageName);
            }

            // 检测语言
            String cfgLang = PrefStore.instance.getString("lang");
            // A null stored language never causes a restart. A restart happens only when the
            // stored code differs from the one read in onCreate.
            if (cfgLang != null && !cfgLang.equals(languageCode))
                restartActivity();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        App.foregroundCount--;
    }
}
