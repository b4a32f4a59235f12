package com.netease.cloudalbum.util;

import android.content.Context;
import android.os.Build;

import com.netease.util.AlbumUtils;

public class ConfigUtils {

    /** One line on the phone and the app, for the crash report. */
    public static String getDeviceInfo(Context context) {
        return "model=" + Build.MODEL + " os=android/" + Build.VERSION.RELEASE
                + " version=" + AlbumUtils.getAppVersion(context);
    }
}
