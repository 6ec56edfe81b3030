/*
 * Static accessors for three entries in the app's default SharedPreferences: the press layout as a
 * JSON string, and two on/off switches. Every getter reads the preferences again on each call.
 * Every setter writes with apply(), which updates the in-memory copy at once and writes to disk in
 * the background.
 */
package cn.com.jalrenia.skin.service;

import android.content.Context;
import android.preference.PreferenceManager;

public class SPManager {
    public static final String GSON_PRESS = "GSON_PRESS";
    public static final String STATUSBAR_OPEN = "STATUSBAR_OPEN";
    public static final String PRESS_OPEN = "PRESS_OPEN";

    public static String getGsonPress(Context context) {
        // Returns an empty string if nothing was ever saved. Gson parses an empty string to null,
        // and genPress then uses a default Press.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GSON_PRESS, "");
    }

    public static void setGsonPress(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GSON_PRESS, value).apply();
    }

    public static boolean getStatusBarOpen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(STATUSBAR_OPEN, false);
    }

    public static void setStatusBarOpen(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(STATUSBAR_OPEN, value).apply();
    }

    public static boolean getPressOpen(Context context) {
        // Defaults to false, so press indicators stay hidden until setPressOpen(true) is called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PRESS_OPEN, false);
    }

    public static void setPressOpen(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PRESS_OPEN, value).apply();
    }
}
