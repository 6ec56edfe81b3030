/*
 * Stateless static helpers used across screens. Preferences are kept as one small file per
 * setting, named by the caller, and read and written here only as strings.
 */
package cn.com.jalrenia.skin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;

/**
 * Small helpers: channel, numbers and text, the named preference files, screen sizes, bitmaps.
 */
public class T {

    /**
     * The manifest's UMENG_CHANNEL meta-data, or "" when it cannot be read.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. getString with a default also
            // gives "" when the key is absent or not a string.
            return appInfo.metaData == null ? "" : appInfo.metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Trims first, so " 42 " gives 42. Because every exception is caught, null, empty or
     * non-numeric text, or a number outside int range, all give defaultValue.
     */
    public static int intValue(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Whitespace-only text counts as blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * String values in the SharedPreferences file of the given name.
     */
    public static String getSP(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putSP(Context context, String file, String key, String value) {
        // apply writes to disk in the background, but the new value is visible in memory to the
        // next getSP at once.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpTopx(Context context, int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The bitmap scaled to exactly w x h.
     */
    public static Bitmap zoomImage(Bitmap bitmap, int w, int h) {
        // Filtering is on for smoother scaling. The aspect ratio is not kept, so w and h must
        // carry it.
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static Date getNow() {
        return new Date();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
