/*
 * Converts between px and dp using the display metrics of the context's resources; nothing is
 * cached, so a rotation shows up on the next call.
 */
package cn.com.jalrenia.skin.util;

import android.content.Context;

/**
 * Screen sizes for the splash ad slot, in px and dp.
 */
public class UIUtil {

    public static float getScreenWidthDp(Context context) {
        // Width in dp is px divided by density, unrounded: 1080 px at density 3 gives 360.0.
        return getScreenWidthInPx(context) / context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float px) {
        // Adds 0.5 to round to the nearest dp: 100 px at density 3 is 33.33, plus 0.5 is 33.83,
        // which truncates to 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
