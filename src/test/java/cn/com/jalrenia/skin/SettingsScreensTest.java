/*
 * Tests the screens reached from Home: the settings list with its documents and feedback form, the
 * Help web view, and the Activation page. Each test opens its screen with tapOpen from Home or a
 * parent screen and drives it through clicks, shadow state and direct callbacks. The resolvable
 * helper registers a fake settings activity, so screens that check whether an intent resolves
 * before starting it take their other branch. System services such as connectivity, power and the
 * web view are controlled through their Robolectric shadows.
 */
package cn.com.jalrenia.skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.jalrenia.skin.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

/** Settings and documents, feedback, help, activation. */
public class SettingsScreensTest extends AppTestCase {

    /**
     * Reads a TextView's text as a String and assumes the id refers to a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Adds a resolve entry for the intent, so the package manager reports an activity that can
     * handle it.
     */
    private static void resolvable(Context context, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Page";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void eachSettingsRowOpensItsDocument() {
        GameSetting setting = tapOpen(launchToHome(), R.id.home_setting, GameSetting.class);
        // rows and titles are parallel arrays matched by index, and each row must open
        // GameSettingDetail with the title at the same index.
        int[] rows = {R.id.setting_yonghuxieyi, R.id.setting_yingsi, R.id.setting_about, R.id.setting_list_personal_info, R.id.setting_list_sdk_info};
        String[] titles = {"用户协议", "隐私政策", "关于我们", "个人信息收集清单", "第三方SDK共享清单"};
        for (int i = 0; i < rows.length; i++) {
            GameSettingDetail detail = tapOpen(setting, rows[i], GameSettingDetail.class);
            assertEquals(titles[i], text(detail, R.id.setting_title));
            String body = text(detail, R.id.yingsi_html);
            // Each document body must mention 应用皮肤 and must not contain the sequence $$$$$$$.
            assertTrue(body, body.contains("应用皮肤"));
            assertFalse(body.contains("$$$$$$$"));
            if (rows[i] == R.id.setting_about) {
                // Only the about page is checked for the version line "版本：V1.0 official".
                assertTrue(body, body.contains("版本：V1.0 official"));
            }
        }
        tapOpen(setting, R.id.setting_feedback, Feedback.class);
    }

    @Test
    public void feedbackChecksNetworkThenContentThenPhone() {
        GameSetting setting = tapOpen(launchToHome(), R.id.home_setting, GameSetting.class);
        Feedback feedback = tapOpen(setting, R.id.setting_feedback, Feedback.class);
        View commit = feedback.findViewById(R.id.feedback_commit);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after a disconnected network is
        // simulated.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();

        // A null active network makes the first check fail, so feedback_error shows the network
        // message before any field is examined.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        commit.performClick();
        assertEquals("无法连接网络，请检查网络。", text(feedback, R.id.feedback_error));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Each click reports only the first failing check, in order: network, then empty content,
        // then empty phone.
        commit.performClick();
        assertEquals("意见内容不能为空", text(feedback, R.id.feedback_error));
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("皮肤很好看");
        commit.performClick();
        assertEquals("联系手机不能为空", text(feedback, R.id.feedback_error));
        ((EditText) feedback.findViewById(R.id.feedback_phone)).setText("13800000000");
        commit.performClick();
        // With a network, content and phone all present, the same error view shows the success
        // text.
        assertEquals("您的宝贵意见提交成功，我们已经接收到！", text(feedback, R.id.feedback_error));
    }

    @Test
    public void helpLoadsTheUrlShowsProgressAndBackWalksHistory() {
        Help help = tapOpen(launchToHome(), R.id.home_help, Help.class);
        WebView web = help.findViewById(R.id.help_webview);
        ShadowWebView shadowWeb = shadowOf(web);
        // Without another help_url, Help loads the Q&A address.
        assertEquals(Constant.HELP_URL_QA, shadowWeb.getLastLoadedUrl());

        View progress = help.findViewById(R.id.help_progressBar);
        // Progress below 100 shows the bar with that value, for example 40; reaching 100 hides it.
        shadowWeb.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) progress).getProgress());
        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Back steps through web history while canGoBack is true and finishes the activity only
        // when there is no history left.
        shadowWeb.setCanGoBack(true);
        help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(help.isFinishing());
        shadowWeb.setCanGoBack(false);
        help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(help.isFinishing());
    }

    @Test
    public void activationBatteryAutoStartAndHelpLinks() {
        Activation activation = tapOpen(launchToHome(), R.id.home_activation_ll, Activation.class);

        // While the app is not exempt, the battery button asks for an exemption for this package
        // through a package: URI.
        activation.findViewById(R.id.activation_ignore_battery_btn).performClick();
        Intent request = shadowOf(activation).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:cn.com.jalrenia.skin", request.getDataString());

        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Once exempt, the button opens the optimization list only if that settings page resolves;
        // otherwise it starts nothing.
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        activation.findViewById(R.id.activation_ignore_battery_btn).performClick();
        assertNull("this phone has no optimisation list", shadowOf(activation).getNextStartedActivity());
        resolvable(app, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        activation.findViewById(R.id.activation_ignore_battery_btn).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activation).getNextStartedActivity().getAction());

        activation.findViewById(R.id.activation_autostart_btn).performClick();
        // Under the default manufacturer, the autostart button falls back to this app's details
        // settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activation).getNextStartedActivity().getAction());
        // With the manufacturer set to Xiaomi and the MIUI autostart component resolvable, that
        // component is started instead.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        resolvable(app, new Intent().setComponent(miui));
        activation.findViewById(R.id.activation_autostart_btn).performClick();
        assertEquals(miui, shadowOf(activation).getNextStartedActivity().getComponent());

        // Each help link opens Help with the URL at the same index as its help_url extra.
        int[] links = {R.id.activation_help_autostart, R.id.activation_help_lockapp, R.id.activation_help_battery};
        String[] urls = {Constant.HELP_URL_ACTIVATION_AUTOSTART, Constant.HELP_URL_ACTIVATION_LOCKAPP, Constant.HELP_URL_ACTIVATION_BATTERY};
        for (int i = 0; i < links.length; i++) {
            assertEquals(urls[i], tapOpen(activation, links[i], Help.class).getIntent().getStringExtra("help_url"));
        }
    }
}
