/*
 * Reads the secure settings to tell whether an accessibility service is on, and opens the system
 * accessibility screen.
 */
package com.talberio.service.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.talberio.util.NavUtil;

public class AccessibilityUtil {
    /** Whether the accessibility service of the given class name is switched on in the secure settings. */
    public static boolean isServiceEnabled(Context context, String serviceName) {
        try {
            // The global switch must be 1 before the list is read. The name then matches as a
            // substring of the enabled list, and any failure, such as an unset setting, gives
            // false.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1) {
                String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                return services != null && services.contains(serviceName);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NavUtil.startActivitySafely(context, intent);
    }
}
