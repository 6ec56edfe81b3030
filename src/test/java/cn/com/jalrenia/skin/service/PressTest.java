/*
 * Checks the key-press feature. HomePress edits a Press object that is stored as JSON through
 * SPManager, and SkinAccessibilityService reads it to slide key images in its press_view on volume
 * keys and screen on/off. The settings test switches the feature on and off, picks sides and drags
 * a seek bar, then reopens the screen to see the values restored. The service tests feed key
 * events and screen broadcasts and measure each image's translation and top margin, idling the
 * main looper after each one so the slide can finish.
 */
package cn.com.jalrenia.skin.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.com.jalrenia.skin.AppTestCase;
import cn.com.jalrenia.skin.Home;
import cn.com.jalrenia.skin.HomePress;
import cn.com.jalrenia.skin.R;
import cn.com.jalrenia.skin.model.Press;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** Key-press settings and the key-press overlay. */
public class PressTest extends AppTestCase {

    /**
     * Idles 600 ms after opening, so setup that the screen posts or animates is done before the
     * checks read it.
     */
    private HomePress openPress(Home home) {
        HomePress press = tapOpen(home, R.id.home_press_cv, HomePress.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return press;
    }

    /**
     * Parses the stored JSON on every call, so checks see what was saved, not what the screen
     * shows.
     */
    private Press stored() {
        return new Gson().fromJson(SPManager.getGsonPress(app), Press.class);
    }

    /**
     * Key images are placed by their top margin; the cast requires a RelativeLayout parent.
     */
    private static int top(View view) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Test
    public void pressSettingsAreStoredAndRestored() {
        grantAllPermissions();
        Home home = launchToHome();
        HomePress press = openPress(home);
        // While off, the preview is hidden, the seek bars are disabled and the volume card is
        // dimmed.
        assertEquals(View.INVISIBLE, press.findViewById(R.id.home_press_preview_rl).getVisibility());
        assertFalse(press.findViewById(R.id.home_press_volume_pluse_sb).isEnabled());
        assertEquals(0.3f, press.findViewById(R.id.home_press_volume_cv).getAlpha(), 0.001);

        press.findViewById(R.id.home_press_toggle).performClick();
        assertTrue(SPManager.getPressOpen(app));
        assertEquals(View.VISIBLE, press.findViewById(R.id.home_press_preview_rl).getVisibility());
        assertTrue(press.findViewById(R.id.home_press_power_rb_left).isEnabled());
        // Defaults on first switch-on: volume up at 300, volume down at 600, volume on the left
        // and power on the right.
        assertEquals(300, top(press.findViewById(R.id.home_press_preview_volume_left_1)));
        assertEquals(600, top(press.findViewById(R.id.home_press_preview_volume_right_2)));
        assertTrue(((RadioButton) press.findViewById(R.id.home_press_volume_rb_left)).isChecked());
        assertTrue(((RadioButton) press.findViewById(R.id.home_press_power_rb_right)).isChecked());

        // Each edit is saved at once: choosing the right side stores 1, the power bar's progress
        // becomes powerY, and saving powerY keeps the earlier side choice.
        press.findViewById(R.id.home_press_volume_rb_right).performClick();
        assertEquals(1, stored().getVolumePosition());
        SeekBar powerBar = press.findViewById(R.id.home_press_power_sb);
        drag(powerBar, 0.4f);
        int powerY = powerBar.getProgress();
        assertTrue(powerY > 0 && powerY < 300);
        assertEquals(powerY, stored().getPowerY());
        assertEquals(1, stored().getVolumePosition());

        // Switching off keeps the stored values.
        press.findViewById(R.id.home_press_toggle).performClick();
        assertFalse(SPManager.getPressOpen(app));
        assertFalse(powerBar.isEnabled());
        assertEquals(powerY, stored().getPowerY());

        press.finish();
        press = openPress(home);
        // After reopening and switching on, the power bar, the preview power image's margin and
        // the right-side radio button all come back from storage.
        press.findViewById(R.id.home_press_toggle).performClick();
        assertEquals(powerY, ((SeekBar) press.findViewById(R.id.home_press_power_sb)).getProgress());
        assertEquals(powerY, top(press.findViewById(R.id.home_press_preview_power_left)));
        assertTrue(((RadioButton) press.findViewById(R.id.home_press_volume_rb_right)).isChecked());
    }

    /**
     * This connect also idles after connecting, so press_view is attached and laid out; the width
     * check below needs that.
     */
    private SkinAccessibilityService connect() {
        ServiceController<SkinAccessibilityService> controller = Robolectric.buildService(SkinAccessibilityService.class).create();
        controller.get().onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * 600 ms covers the slide animation after each key event.
     */
    private static void key(SkinAccessibilityService service, int action, int code) {
        service.onKeyEvent(new KeyEvent(action, code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void connectedServiceAnimatesTheKeysOnTheStoredSide() {
        SPManager.setPressOpen(app, true);
        SkinAccessibilityService service = connect();
        assertTrue(service.press_view.isAttachedToWindow());

        ImageView volumeUpLeft = service.press_view.findViewById(R.id.press_view_volume_left_1);
        int width = volumeUpLeft.getWidth();
        assertTrue(width > 0);
        key(service, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // On the left, volume up slides right by its own width while held and back to 0 on
        // release; its top margin stays at the volume-up Y of 300.
        assertEquals(width, volumeUpLeft.getTranslationX(), 0.5);
        assertEquals(300, top(volumeUpLeft));
        key(service, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, volumeUpLeft.getTranslationX(), 0.5);

        // power defaults to the right side: it slides leftwards on screen off, back 300 ms after screen on
        ImageView powerRight = service.press_view.findViewById(R.id.press_view_power_right);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(-width, powerRight.getTranslationX(), 0.5);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // At 200 ms after screen on, the 300 ms delay has not run out, so power is still moved;
        // the further 700 ms covers the delay and the slide back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(-width, powerRight.getTranslationX(), 0.5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(0, powerRight.getTranslationX(), 0.5);

        // an edit stored meanwhile applies at the next key; any position but 0 is the right side
        Press press = new Press();
        press.setVolumePosition(2);
        press.setPowerPosition(0);
        // Volume position 2 puts volume on the right, so volume down slides left by its width at
        // the new Y of 900; power position 0 makes screen off slide the left power image
        // rightwards.
        press.setVolumeMinusY(900);
        SPManager.setGsonPress(app, new Gson().toJson(press));
        ImageView volumeDownRight = service.press_view.findViewById(R.id.press_view_volume_right_2);
        key(service, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(-width, volumeDownRight.getTranslationX(), 0.5);
        assertEquals(900, top(volumeDownRight));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(width, service.press_view.findViewById(R.id.press_view_power_left).getTranslationX(), 0.5);

        // Destroying the service must unregister its screen on/off receiver.
        service.onDestroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    @Test
    public void withTheDisplayOffNothingMoves() {
        // The press feature was never switched on here, so a key press leaves the image where it
        // is.
        SkinAccessibilityService service = connect();
        key(service, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, service.press_view.findViewById(R.id.press_view_volume_left_1).getTranslationX(), 0.5);
    }

    @Test
    public void pressDefaultsWhenNothingIsStored() {
        // With nothing stored, the JSON is an empty string and Gson returns null, so readers need
        // their own fallback. Partial JSON keeps the Press field defaults (volume left 0, power
        // right 1, Y values 300 and 600), and a field it names, here powerY, overrides its
        // default.
        assertEquals("", SPManager.getGsonPress(app));
        assertNull(new Gson().fromJson(SPManager.getGsonPress(app), Press.class));
        Press press = new Gson().fromJson("{\"powerY\":50}", Press.class);
        assertEquals(0, press.getVolumePosition());
        assertEquals(1, press.getPowerPosition());
        assertEquals(300, press.getVolumePluseY());
        assertEquals(600, press.getVolumeMinusY());
        assertEquals(50, press.getPowerY());
    }
}
