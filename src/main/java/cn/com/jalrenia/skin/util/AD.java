/*
 * Loads and shows two kinds of ads through the ad SDK, a full-screen video and a rewarded video,
 * and keeps each in static fields shared by the whole app. Each load method first checks the ad
 * switch and VIP value read from preferences (the full-screen path also skips two named channels),
 * then asks the SDK for an ad and stores it when it arrives. The matching ready flag becomes true
 * only when the SDK reports the ad cached. Each show method plays the stored ad only when both the
 * ad and its flag are set and then clears them, otherwise it shows a toast and starts a new load.
 * Closing a shown ad starts the next load.
 */
package cn.com.jalrenia.skin.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class AD {
    /**
     * Set true on the first download-progress callback of the reward ad's app download, and back
     * to false when that download goes idle; the next field does the same for the full-screen ad.
     */
    public static boolean mHasShowDownloadActive = false;
    public static boolean fullVideo_mHasShowDownloadActive = false;
    /**
     * Holds the latest loaded ad until a show call plays it and sets it back to null.
     */
    public static TTRewardVideoAd rewardVideo;
    public static TTFullScreenVideoAd fullVideo;
    /**
     * True only between the SDK's cached callback and the next show or newly arrived ad, and both
     * show methods require it before playing.
     */
    public static boolean rewardVideoIsLoad;
    public static boolean fullVideoIsLoad;

    public static void genAD(Context context) {
        genBanner(context);
    }

    public static void loadFullVideoAd(Context self) {
        //广告总开关
        String ad = T.getSP(self, "AD", "ad", "true");
        String is_vip = T.getSP(self, "IS_VIP", "is_vip", "false");
        String channel = T.getChannel(self);
        // While a cached ad is waiting, fullVideoIsLoad is true and a repeated call returns here,
        // so the waiting ad is not replaced.
        if (ad.equals("false") || is_vip.equals("true") || channel.equals("honor") || channel.equals("xiaomi") || fullVideoIsLoad == true) {
            return;
        }
        TTAdSdk.getAdManager().createAdNative(self).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(Constant.TT_FULLVIDEO_SID)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("TAG1", "全屏视频加载失败：" + message);
            }

            @Override
            public void onFullScreenVideoCached() {
                // Only this callback marks the ad as ready, and showFullVideoAd refuses to play
                // until it has run.
                AD.fullVideoIsLoad = true;
                Log.i("TAG1", "全屏视频加载成功");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                AD.fullVideo = fullScreenVideoAd;
                // Resetting the flag ties the ready state to this new ad, which becomes showable
                // only after its own cached callback.
                fullVideoIsLoad = false;
                AD.fullVideo.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {}

                    @Override
                    public void onAdVideoBarClick() {}

                    @Override
                    public void onAdClose() {
                        // Closing the ad starts the next load, and because showFullVideoAd has
                        // already cleared fullVideo and the flag, the guard lets that load
                        // proceed.
                        AD.loadFullVideoAd(self);
                    }

                    @Override
                    public void onVideoComplete() {}

                    @Override
                    public void onSkippedVideo() {}
                });
                fullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        fullVideo_mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!fullVideo_mHasShowDownloadActive) {
                            fullVideo_mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {}

                    @Override
                    public void onInstalled(String fileName, String appName) {}
                });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {}
        });
    }

    public static void showFullVideoAd(Context context) {
        //广告总开关
        String ad = T.getSP(context, "AD", "ad", "true");
        String is_vip = T.getSP(context, "IS_VIP", "is_vip", "false");
        String channel = T.getChannel(context);
        // The same gates as loading, without the ready-flag check.
        if (ad.equals("false") || is_vip.equals("true") || channel.equals("honor") || channel.equals("xiaomi")){
            return;
        }
        if (fullVideo != null && fullVideoIsLoad) {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            fullVideo.showFullScreenVideoAd((Activity) context);
            // Clearing both right after showing keeps a shown ad from being shown twice, and later
            // calls take the reload branch until the next ad is cached.
            fullVideo = null;
            fullVideoIsLoad = false;
        } else {
            // When no ad is ready the user gets a toast and a load starts, so a later call can
            // find a cached ad.
            Toast.makeText(context, "插屏广告填充不足，再点击一次就会好了。", Toast.LENGTH_LONG).show();
            loadFullVideoAd(context);
        }
    }

    public static void genBanner(Context context) {}

    public static void loadRewardVideo(Context self) {
        //广告总开关
        String ad = T.getSP(self, "AD", "ad", "true");
        String is_vip = T.getSP(self, "IS_VIP", "is_vip", "false");
        // Unlike the full-screen path this one has no channel check, so it runs on every channel.
        if (ad.equals("false") || is_vip.equals("true") || rewardVideoIsLoad == true) {
            return;
        }
        TTAdSdk.getAdManager().createAdNative(self).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(Constant.TT_REWARDVIDEO_SID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("island")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("TAG1", "激励视频加载失败：" + message);
            }

            @Override
            public void onRewardVideoCached() {
                // Marks the reward ad ready for showRewardVideo, mirroring the full-screen path.
                AD.rewardVideoIsLoad = true;
                Log.i("TAG1", "激励视频加载成功");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {}

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                // Cleared on arrival so the new ad waits for its own cached callback before it can
                // be shown.
                rewardVideoIsLoad = false;
                AD.rewardVideo = rewardVideoAd;
                AD.rewardVideo.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {}

                    @Override
                    public void onAdVideoBarClick() {}

                    @Override
                    public void onAdClose() {
                        // Reloads after closing; showRewardVideo has already cleared the ad and
                        // its flag, so the load guard lets it through.
                        AD.loadRewardVideo(self);
                    }

                    @Override
                    public void onVideoComplete() {}

                    @Override
                    public void onVideoError() {}

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if (rewardVerify) {
                            Toast.makeText(self,"恭喜获得奖励，解锁成功。",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {}

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {}
                });
                AD.rewardVideo.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Reset when the download goes idle so the next active callback sets it
                        // again.
                        AD.mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!AD.mHasShowDownloadActive) {
                            AD.mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }
        });
    }

    public static void showRewardVideo(Context context) {
        //广告总开关
        String ad = T.getSP(context, "AD", "ad", "true");
        String is_vip = T.getSP(context, "IS_VIP", "is_vip", "false");
        if (ad.equals("false") || is_vip.equals("true")){
            return;
        }
        if (rewardVideo != null && rewardVideoIsLoad) {
            // As with the full-screen ad, the context must be an Activity, and the scene name is
            // passed to the SDK together with the custom scene type.
            rewardVideo.showRewardVideoAd((Activity) context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES,"scenes_test");
            rewardVideo = null;
            rewardVideoIsLoad = false;
        } else {
            Toast.makeText(context, "激励视频广告填充不足，再点击一次就会好了。", Toast.LENGTH_LONG).show();
            loadRewardVideo(context);
        }
    }
}
