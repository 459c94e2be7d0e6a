package com.talberio.ui.base;

import android.app.Activity;
import android.view.WindowManager;

public class WindowHelper
{
    // keeps the screen on while the page is shown
    public static void setup(Activity activity)
    {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
