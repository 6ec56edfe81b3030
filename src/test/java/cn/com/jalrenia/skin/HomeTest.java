/*
 * Robolectric tests of the Home screen and its three permission switches: accessibility, overlay
 * and usage stats. Each test starts Home with launchToHome. The first two run without granted
 * permissions and expect every switch tag to read "off" and each feature card to toast
 * permission_error. The third grants everything first and expects each card to start its own
 * screen. Started intents are read from the activity shadow's queue of next started activities.
 */
package cn.com.jalrenia.skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import cn.com.jalrenia.skin.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home and the three permissions. */
public class HomeTest extends AppTestCase {

    /**
     * String.valueOf turns a missing tag into "null", so a view without a tag fails the string
     * comparison rather than throwing.
     */
    private static String tag(Home home, int id) {
        return String.valueOf(home.findViewById(id).getTag());
    }

    @Test
    public void withoutPermissionsSwitchesAreOffAndCardsRefuse() {
        Home home = launchToHome();
        assertEquals("off", tag(home, R.id.home_toggle_accessibility));
        assertEquals("off", tag(home, R.id.home_toggle_overlay));
        assertEquals("off", tag(home, R.id.home_toggle_usage_stats));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_overlay_ll).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_usage_stats_ll).getVisibility());
        // The toast is reset for each card, so a message left by the previous card cannot satisfy
        // the check for the next one.
        for (int card : new int[]{R.id.home_press_cv, R.id.home_skin_cv, R.id.home_statusbar_cv}) {
            ShadowToast.reset();
            home.findViewById(card).performClick();
            assertEquals(home.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity takes the intent off the queue, so null here means this click
            // started nothing at all.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void eachSwitchExplainsThenOpensItsSettingsPage() {
        Home home = launchToHome();
        ImageView accessibility = home.findViewById(R.id.home_toggle_accessibility);
        accessibility.performClick();
        // The tag flips to "on" as soon as the switch is tapped, before the explanation dialog is
        // answered.
        assertEquals("on", accessibility.getTag());
        tapInDialog(latestDialog(), "允许");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // the dismissed dialog puts the switch back to the real state
        assertEquals("off", accessibility.getTag());

        home.findViewById(R.id.home_toggle_overlay).performClick();
        tapInDialog(latestDialog(), "允许");
        Intent overlay = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay request names this package through a package: data URI rather than opening
        // the general overlay list.
        assertEquals("package:cn.com.jalrenia.skin", overlay.getDataString());

        // this phone has no usage-access page
        home.findViewById(R.id.home_toggle_usage_stats).performClick();
        tapInDialog(latestDialog(), "允许");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.usage_stats_no_support), ShadowToast.getTextOfLatestToast());

        // Registering a resolvable settings activity for ACTION_USAGE_ACCESS_SETTINGS makes the
        // same tap that just toasted usage_stats_no_support now open the page, so Home checks
        // resolution before starting it.
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), page);
        home.findViewById(R.id.home_toggle_usage_stats).performClick();
        tapInDialog(latestDialog(), "允许");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void withAllPermissionsCardsOpenTheirScreens() {
        grantAllPermissions();
        Home home = launchToHome();
        assertEquals("on", tag(home, R.id.home_toggle_accessibility));
        assertEquals("on", tag(home, R.id.home_toggle_overlay));
        assertEquals("on", tag(home, R.id.home_toggle_usage_stats));
        // With every permission granted, the overlay row and the usage-stats line are GONE, while
        // all three tags read "on".
        assertEquals(View.GONE, home.findViewById(R.id.home_overlay_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_usage_stats_line).getVisibility());

        tapOpen(home, R.id.home_press_cv, HomePress.class);
        tapOpen(home, R.id.home_skin_cv, HomeSkin.class);
        tapOpen(home, R.id.home_statusbar_cv, HomeStatusBar.class);
    }

    @Test
    public void settingsHelpAndActivationEntriesOpenTheirScreens() {
        Home home = launchToHome();
        tapOpen(home, R.id.home_setting, GameSetting.class);
        // Help receives the Q&A address through the help_url extra of its starting intent.
        assertEquals(Constant.HELP_URL_QA, tapOpen(home, R.id.home_help, Help.class).getIntent().getStringExtra("help_url"));
        tapOpen(home, R.id.home_activation_ll, Activation.class);
    }
}
