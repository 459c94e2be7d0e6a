/*
 * Reads the connection type, IP addresses, Wi-Fi link and traffic speed for display, and returns
 * the stored charging-screen setting as text. All methods are static, and getNetSpeedTexts keeps
 * the previous byte counters in static fields, so each call measures against the call before it.
 */
package com.talberio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talberio.ui.base.PrefStore;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Network readings for the phone info page and the tool notification,
 * and the charging-screen setting.
 */
public class LockUtil {
  /**
   * lastTx starts at -1 to mark that no reading has been taken yet, so the first speed call
   * reports zero.
   */
  private static long lastTx = -1, lastRx, lastTime;

  private static NetworkInfo activeNetwork(Context context) {
    return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
  }

  public static String getNetworkName(Context context) {
    NetworkInfo info = activeNetwork(context);
    if (info == null) return "N/A";
    // Mobile links show both type and subtype names; any other type shows only its type name.
    return info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getTypeName() + " " + info.getSubtypeName() : info.getTypeName();
  }

  public static String getNetworkStatus(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected() ? info.getTypeName() : "OFF";
  }

  /**
   * Lists every non-loopback address of every interface, IPv4 and IPv6 alike; an exception partway
   * through returns whatever was gathered so far.
   */
  public static List<String> getIpAddresses() {
    List<String> ips = new ArrayList<>();
    try {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
          if (!address.isLoopbackAddress()) ips.add(address.getHostAddress());
        }
      }
    } catch (Exception error) {
      error.printStackTrace();
    }
    return ips;
  }

  public static String getWifiInfo(Context context) {
    WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    // A network id of -1 means Wi-Fi is not associated, so "N/A" is returned instead of an empty
    // SSID.
    if (info == null || info.getNetworkId() == -1) return "N/A";
    return info.getSSID() + " " + info.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS;
  }

  // [upload, download] speed since the previous call
  public static String[] getNetSpeedTexts() {
    long tx = TrafficStats.getTotalTxBytes(), rx = TrafficStats.getTotalRxBytes(), now = System.currentTimeMillis();
    // The elapsed time is floored to whole seconds, with a minimum of 1, so calls less than a
    // second apart never divide by zero.
    long seconds = Math.max(1, (now - lastTime) / 1000);
    // Byte deltas below zero are clamped to 0, for example after the counters reset. For example,
    // 3,000,000 bytes sent over 2 s gives 1,500,000 bytes per second before formatting.
    String[] texts = new String[]{
        SizeFormatter.formatSize(lastTx < 0 ? 0 : Math.max(0, tx - lastTx) / seconds, 1) + "/s",
        SizeFormatter.formatSize(lastTx < 0 ? 0 : Math.max(0, rx - lastRx) / seconds, 1) + "/s"};
    // The counters are stored after the texts are built, so the next call measures only the
    // traffic since this one.
    lastTx = tx;
    lastRx = rx;
    lastTime = now;
    return texts;
  }

  // the charging-screen setting as text; "" keeps the charging screen shut
  public static String getLockValue(Context context) {
    // The stored int defaults to 0 when no value has been saved.
    return String.valueOf(PrefStore.instance.getInt("screen_lock", 0));
  }
}
