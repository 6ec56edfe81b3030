package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which is not rebuilt here: it takes the calls and sends nothing.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
