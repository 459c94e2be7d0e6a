// Stand-in for an unidentified SDK under shortened names (a() gets its instance, a(Context) starts it;
// not served): does nothing.
package com.a.a.b;

import android.content.Context;

public class g {
    private static final g instance = new g();

    public static g a() {
        return instance;
    }

    public void a(Context context) {
    }
}
