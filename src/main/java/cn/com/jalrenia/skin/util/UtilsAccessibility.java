/*
 * Each method asks the system about one permission or settings page and returns a boolean. Nothing
 * is cached, so every call reflects the current state.
 */
package cn.com.jalrenia.skin.util;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.jalrenia.skin.service.SkinAccessibilityService;

/**
 * The three permissions the skins need, read from the system.
 */
public class UtilsAccessibility {

    /**
     * True when SkinAccessibilityService is among the enabled services in the secure settings.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        // The service list can still be present while accessibility is switched off, so the master
        // flag is checked first.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting can be absent, which reads as null.
        if (services == null) {
            return false;
        }
        ComponentName service = new ComponentName(context, SkinAccessibilityService.class);
        // The setting is a colon-separated list of flattened component names. unflattenFromString
        // accepts both the full package/class form and the short form with a leading dot, so
        // either matches.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String name : splitter) {
            // Comparing ComponentName objects rather than raw strings keeps one service's name
            // from matching as a prefix of another's.
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkoverlay(Context context) {
        // Settings.canDrawOverlays exists from API 23 on.
        return Settings.canDrawOverlays(context);
    }

    public static boolean isUsageStats(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing SecurityException. MODE_DEFAULT, the
        // state before the user decides, counts as not granted here.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True when the usage-access settings page can be opened on this phone.
     */
    public static boolean isNoOption(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Some phones have no usage-access page, so callers can check this before starting that
        // intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
