/*
 * Each check compares fixed lowercase names with Build.MANUFACTURER or Build.BRAND, ignoring case;
 * the EMUI and MIUI checks each accept two names.
 */
package cn.com.jalrenia.skin.util;

import android.os.Build;

/**
 * Tells the phone maker's ROM from the device's build information.
 */
public class RomUtil {

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    private static boolean is(String maker) {
        // Calling equalsIgnoreCase on the literal gives false for a null build field instead of
        // throwing.
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
