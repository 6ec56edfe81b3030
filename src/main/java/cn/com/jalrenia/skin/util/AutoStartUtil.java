/*
 * Sends the user to a settings screen where this app can be allowed to start on its own.
 * autoStartPage picks a maker-specific activity using RomUtil's checks. startToAutoStartSetting
 * falls back to the system's app-details page when no page is known for this ROM or the package
 * manager cannot resolve it.
 */
package cn.com.jalrenia.skin.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class AutoStartUtil {

    /**
     * Opens the phone maker's auto-start page where one is known for this ROM, else the app's
     * details page.
     */
    public static void startToAutoStartSetting(Context context) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context passed in need not be an activity, and starting
        // an activity from a non-activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName page = autoStartPage();
        if (page != null) {
            intent.setComponent(page);
        }
        // When resolveActivity returns null, the maker's settings app or that activity is not on
        // this phone, and starting the intent would throw ActivityNotFoundException.
        if (page == null || context.getPackageManager().resolveActivity(intent, 0) == null) {
            // The replacement intent is built from scratch, so the maker component is dropped, and
            // it needs its own NEW_TASK flag.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The checks run in this order, so a device that matches two of them gets the first match's
     * page. It returns null when none match.
     */
    private static ComponentName autoStartPage() {
        if (RomUtil.isMiui()) {
            return new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (RomUtil.isEmui()) {
            return new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (RomUtil.isOppo()) {
            return new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (RomUtil.isVivo()) {
            return new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        }
        return null;
    }
}
