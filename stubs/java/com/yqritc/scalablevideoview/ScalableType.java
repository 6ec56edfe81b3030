package com.yqritc.scalablevideoview;

/**
 * Part of the replacement for the android-scalablevideoview library (see ScalableVideoView).
 * CENTER_CROP fills the view and crops the video's overflow.
 */
public enum ScalableType {
    CENTER_CROP
}
