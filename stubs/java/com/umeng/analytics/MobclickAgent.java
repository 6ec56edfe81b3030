package com.umeng.analytics;

/**
 * Stand-in for the analytics SDK, which is not rebuilt here: it takes the calls and sends nothing.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
