/*
 * Tests the splash consent flow. On a first launch SplashActivity shows a consent dialog, and only
 * "同意使用" stores the consent flag, initializes Parse with its local datastore and moves on to Home.
 * "暂不使用" finishes the splash without storing anything, so the dialog appears again on the next
 * launch. Consent is read straight from the IS_AGREE_YINGSI preferences, and Parse's state is read
 * reflectively.
 */
package cn.com.jalrenia.skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.parse.Parse;

import org.junit.Test;

import java.lang.reflect.Method;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Launch and consent. */
public class LaunchTest extends AppTestCase {

    /**
     * Returns null while nothing is stored, which is how a declined or fresh install is told apart
     * from the stored "true".
     */
    private String consent() {
        return app.getSharedPreferences("IS_AGREE_YINGSI", Context.MODE_PRIVATE).getString("is_agree_yingsi", null);
    }

    private static boolean parseInitialized() {
        try {
            // isInitialized is reached through setAccessible and invoked with a null receiver, as
            // a static method.
            Method initialized = Parse.class.getDeclaredMethod("isInitialized");
            initialized.setAccessible(true);
            return (Boolean) initialized.invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an AssertionError, so the test fails instead of
            // reading a wrong state.
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstLaunchAgreeStoresConsentStartsSdksAndOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = latestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "用户协议和隐私政策"));
        assertNotNull(find(dialog.getWindow().getDecorView(), "暂不使用"));
        // SDK setup waits for consent: Parse must still be uninitialized while the dialog is
        // showing.
        assertFalse(parseInitialized());

        tapInDialog(dialog, "同意使用");
        assertFalse(dialog.isShowing());
        assertEquals("true", consent());
        assertTrue(parseInitialized());
        assertTrue(Parse.isLocalDatastoreEnabled());
        // the settings server is down and the ad stand-in has no splash ad: Home opens all the same
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        open(splash, Home.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentLinksOpenTheirDocuments() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = latestDialog().findViewById(R.id.dialog_yingsi_txt);
        Spanned content = (Spanned) text.getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        // The consent text must carry exactly two clickable spans: index 0 opens the user
        // agreement and index 1 the privacy policy.
        assertEquals(2, links.length);

        links[0].onClick(text);
        GameSettingDetail agreement = open(splash, GameSettingDetail.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.setting_title)).getText().toString());
        String body = ((TextView) agreement.findViewById(R.id.yingsi_html)).getText().toString();
        assertTrue(body.startsWith("应用皮肤用户协议"));
        // The agreement body must not contain the sequence $$$$$$$ anywhere in its shown text.
        assertFalse(body.contains("$$$$$$$"));

        links[1].onClick(text);
        GameSettingDetail privacy = open(splash, GameSettingDetail.class);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.setting_title)).getText().toString());
    }

    @Test
    public void notNowClosesAndAsksAgainNextLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tapInDialog(latestDialog(), "暂不使用");
        assertTrue(splash.isFinishing());
        assertNull(consent());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Clearing the recorded dialog ensures the one found next comes from the second launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterLaunchSkipsTheDialogAndReachesHome() {
        launchToHome();
        // No dialog recorded means this launch path reached Home without asking for consent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
