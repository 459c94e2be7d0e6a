// Stand-in for the crash-reporting SDK's entry point (Fabric.with(Context, Kit...), shortened names;
// not served): does nothing.
package b.a.a.a;

import android.content.Context;

public class c {
    public static void a(Context context, Object... kits) {
    }
}
