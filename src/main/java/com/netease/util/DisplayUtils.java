package com.netease.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp/px conversions. The forms with a boolean scale a size given for the
 * 320x480 dp base screen to this screen first, across (true) or down (false).
 */
public class DisplayUtils {
    private static final int BASE_WIDTH_DP = 320;
    private static final int BASE_HEIGHT_DP = 480;

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp, boolean horizontal) {
        return dpToPx(context, scaleToScreen(context, dp, horizontal));
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** dp on the base screen to dp on this one, by the screen's width (horizontal) or height. */
    public static int scaleToScreen(Context context, int dp, boolean horizontal) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int px = horizontal ? dm.widthPixels : dm.heightPixels;
        return Math.round(dp * px / dm.density / (horizontal ? BASE_WIDTH_DP : BASE_HEIGHT_DP));
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** "width*height" in pixels, as the server takes it. */
    public static String getResolution(Context context) {
        int[] size = getScreenSize(context);
        return size[0] + "*" + size[1];
    }
}
