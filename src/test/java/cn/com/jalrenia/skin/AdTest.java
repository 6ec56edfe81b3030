/*
 * Checks when the app asks for full-screen and rewarded video ads and what the user sees when none
 * come back. An ad counts as requested when the app logs the failed load under tag TAG1, and a
 * toast tells the user. Full-screen ads are blocked by an AD flag set to false, by an IS_VIP flag
 * set to true, or by certain channels. Rewarded ads are blocked only by the AD flag.
 */
package cn.com.jalrenia.skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import cn.com.jalrenia.skin.util.AD;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Ads through the ad SDK stand-in, which never has an ad. */
public class AdTest extends AppTestCase {

    /**
     * The toasts shown after a failed load, which ask the user to tap again.
     */
    private static final String FULL_TOAST = "插屏广告填充不足，再点击一次就会好了。";
    private static final String REWARD_TOAST = "激励视频广告填充不足，再点击一次就会好了。";

    private void put(String file, String key, String value) {
        // commit writes synchronously, so the flag is settled before the next ad call reads it.
        app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private void channel(String channel) {
        // Edits the installed package's meta-data in place, so T.getChannel sees the new channel
        // on its next call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    /** Whether the ad SDK was asked: the app logs each failed load. */
    private static boolean asked(String log) {
        // Failed loads report back asynchronously, so the looper is idled for 50 ms before the log
        // is searched.
        idleFor(50);
        return ShadowLog.getLogsForTag("TAG1").stream().anyMatch(l -> l.msg.startsWith(log));
    }

    private static void reset() {
        // Clears both so each check sees only what its own call produced.
        ShadowToast.reset();
        ShadowLog.clear();
    }

    @Test
    public void openingTheEditorFindsNoAdToastsAndLoadsAgain() {
        installApp("com.example.notes", "Notes");
        grantAllPermissions();
        Home home = launchToHome();
        reset();
        // Opening the editor is enough to trigger a full-screen ad request.
        openEditor(home, "com.example.notes");
        assertEquals(FULL_TOAST, ShadowToast.getTextOfLatestToast());
        assertTrue(asked("全屏视频加载失败"));
    }

    @Test
    public void fullScreenAdIsGatedByFlagVipAndChannel() {
        Activity activity = launchToHome();
        String[][] gates = {{"AD", "ad", "false"}, {"IS_VIP", "is_vip", "true"}};
        for (String[] gate : gates) {
            reset();
            put(gate[0], gate[1], gate[2]);
            AD.showFullVideoAd(activity);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertFalse(asked("全屏视频加载失败"));
            // Clears the flag file so the next gate is tested on its own.
            app.getSharedPreferences(gate[0], Context.MODE_PRIVATE).edit().clear().commit();
        }
        // The flags are cleared by then, so only the channel can block the ad here.
        for (String noAds : new String[]{"honor", "xiaomi"}) {
            reset();
            channel(noAds);
            AD.showFullVideoAd(activity);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertFalse(asked("全屏视频加载失败"));
        }
    }

    @Test
    public void rewardAdIgnoresTheChannelButNotTheFlag() {
        Activity activity = launchToHome();
        reset();
        // This channel blocks full-screen ads, yet the rewarded ad is still requested.
        channel("honor");
        AD.showRewardVideo(activity);
        assertEquals(REWARD_TOAST, ShadowToast.getTextOfLatestToast());
        assertTrue(asked("激励视频加载失败"));

        reset();
        put("AD", "ad", "false");
        AD.showRewardVideo(activity);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(asked("激励视频加载失败"));
    }
}
