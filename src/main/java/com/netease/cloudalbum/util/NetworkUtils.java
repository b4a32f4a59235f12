package com.netease.cloudalbum.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.netease.util.StringUtils;

/**
 * The connected network: its type, its name and, on Wi-Fi, the SSID shown to the user.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /** ConnectivityManager.TYPE_* of the connected network, -1 when offline. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? -1 : info.getType();
    }

    /** "WIFI", "MOBILE"...; "" when offline. */
    public static String getActiveNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    /** The Wi-Fi network's SSID, the type name of another network, "" when offline. */
    public static String getNetworkDescription(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi = wm == null ? null : wm.getConnectionInfo();
            if (wifi != null && StringUtils.isNotEmpty(wifi.getSSID())) {
                return wifi.getSSID().replace("\"", "");
            }
        }
        return info.getTypeName();
    }

    /** True for the description of no network. */
    public static boolean isNoNetwork(String description) {
        return StringUtils.isEmpty(description);
    }

    /** True when the named network, the connected one, is Wi-Fi. */
    public static boolean isWifiNetwork(Context context, String name) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
}
