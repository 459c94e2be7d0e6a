// Stand-in for an analytics SDK's page/session counter (Umeng MobclickAgent, shortened names; not
// served): a(String) onPageStart, b(String) onPageEnd, a(Context) onPause, b(Context) onResume. Does nothing.
package com.d.b;

import android.content.Context;

public class b_2 {
    public static void a(String pageName) {
    }

    public static void b(String pageName) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
