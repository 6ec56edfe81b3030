package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK, which is not rebuilt here. It starts, and every ad load answers through
 * its listener that no ad is available, so the app's own fallbacks run.
 */
public class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
