/*
 * Opens the system uninstall screen for a package through an ACTION_DELETE intent with a
 * "package:" URI; any failure to start it is only logged.
 */
package com.talberio.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppUninstaller {
  // hands the package to the system uninstaller
  public static void uninstallApp(Activity activity, String packageName) {
    try {
      activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    } catch (Exception error) {
      error.printStackTrace();
    }
  }
}
