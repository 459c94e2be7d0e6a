package com.talberio;

import android.app.Application;

import com.talberio.ui.base.AppInitializer;
import com.talberio.util.StorageUtils;

public class App extends Application {
    /** Activities resumed and not yet stopped (BaseActivity counts them) */
    public static int foregroundCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        StorageUtils.init(this);
        // Receivers and services started in a cold process need the preferences and stores too
        AppInitializer.initConfig(this);
        AppInitializer.initAll(this);
    }
}
