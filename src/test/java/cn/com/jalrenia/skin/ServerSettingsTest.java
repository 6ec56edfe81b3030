/*
 * Tests how Home and the splash screen apply the app.json answer from a local server. The channel
 * URL is stored in the CHANNEL preferences and an ad flag in AD, and a value above the installed
 * version shows an update dialog. answer builds the JSON and homeWith serves it, then clears
 * CHANNEL, starts Home and waits for the channel to reappear. Each test then reads the preferences
 * directly.
 */
package cn.com.jalrenia.skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Server settings and the update prompt (the manifest's channel asks APP_SERVER_URL). */
public class ServerSettingsTest extends AppTestCase {

    private String sp(String file, String key) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    private static String answer(String ad, String noadvalue, String value) {
        return "{\"channel\":\"http://localhost:8765/skin.apk\",\"ad\":\"" + ad + "\",\"noadvalue\":\"" + noadvalue
                + "\",\"value\":\"" + value + "\",\"versionName\":\"2.0\"}";
    }

    /** Opens Home with the server answering, and waits until Home's check has stored the channel. */
    private Home homeWith(String answer) throws Exception {
        serve("/app.json", answer);
        // Clearing CHANNEL first gives the wait below meaning: a channel left by an earlier call
        // would otherwise end it at once.
        app.getSharedPreferences("CHANNEL", Context.MODE_PRIVATE).edit().clear().commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idleUntil(() -> sp("CHANNEL", "channel") != null);
        idleFor(100);
        return home;
    }

    @Test
    public void adFlagFollowsTheServerRule() throws Exception {
        // the installed versionCode is 1
        homeWith(answer("true", "1", "1"));
        assertEquals("http://localhost:8765/skin.apk", sp("CHANNEL", "channel"));
        assertEquals("false", sp("AD", "ad"));
        homeWith(answer("true", "7", "1"));
        assertEquals("true", sp("AD", "ad"));
        // An ad of "off" stores "false", while an empty ad leaves the existing "kept" value
        // untouched.
        homeWith(answer("off", "7", "1"));
        assertEquals("false", sp("AD", "ad"));
        app.getSharedPreferences("AD", Context.MODE_PRIVATE).edit().putString("ad", "kept").commit();
        homeWith(answer("", "7", "1"));
        assertEquals("kept", sp("AD", "ad"));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndItsButtonsOpenWebAndMarket() throws Exception {
        // value "2" is above the installed versionCode 1, so the update dialog appears, and its
        // message ends with the versionName "2.0".
        homeWith(answer("true", "0", "2"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = latestDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_update_txt)).getText().toString();
        assertTrue(message, message.endsWith("2.0"));

        // Home.self is the running Home, from which both dialog buttons start their intents.
        Home home = (Home) Home.self;
        tapInDialog(dialog, "网页更新");
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost:8765/skin.apk", web.getDataString());

        tapInDialog(dialog, "市场更新");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=cn.com.jalrenia.skin", market.getDataString());
    }

    @Test
    public void equalVersionShowsNoDialogAndADownServerStoresNothing() throws Exception {
        // value "1" equals the installed version, so no update dialog is shown.
        homeWith(answer("true", "0", "1"));
        assertNull(ShadowDialog.getLatestDialog());

        app.getSharedPreferences("CHANNEL", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("AD", Context.MODE_PRIVATE).edit().clear().commit();
        // With the server gone, neither preference is written, so a failed request leaves the
        // cleared state as it was.
        tearDownParseAndServer();
        launchToHome();
        idleFor(300);
        assertNull(sp("CHANNEL", "channel"));
        assertNull(sp("AD", "ad"));
    }

    @Test
    public void aBuildWithoutAChannelKeyAsksTheDefaultServer() throws Exception {
        // Without the UMENG_CHANNEL meta-data, the check still fetches the served answer and
        // applies the same ad rule.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        homeWith(answer("true", "1", "1"));
        assertEquals("false", sp("AD", "ad"));
    }

    @Test
    public void splashAppliesTheSameAdRule() throws Exception {
        // The splash screen makes its own request and stores "false" for the same answer Home
        // would turn into "false".
        serve("/app.json", answer("true", "1", "1"));
        launchToHome();
        assertEquals("false", sp("AD", "ad"));
    }
}
