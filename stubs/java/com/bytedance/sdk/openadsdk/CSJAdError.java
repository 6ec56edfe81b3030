package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK, which is not rebuilt here. It starts, and every ad load answers through
 * its listener that no ad is available, so the app's own fallbacks run.
 */
public class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
