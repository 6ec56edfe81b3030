/*
 * Drives the overlay services under Robolectric. Skins are made through the app's own screens.
 * SkinAccessibilityService is then told a window changed while fake usage stats name the front
 * app, and the test checks what the service put in Constant, which SkinOverlayService start or
 * stop it asked for, and the window that service adds. Requested services are not run on their
 * own, so started takes the next requested intent and builds the service from it. The status-bar
 * tests do the same for StatusBarOverlayService, following the toggle, the alpha seek bar and the
 * picture or video choice on HomeStatusBar.
 */
package cn.com.jalrenia.skin.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.com.jalrenia.skin.AppTestCase;
import cn.com.jalrenia.skin.Home;
import cn.com.jalrenia.skin.HomeStatusBar;
import cn.com.jalrenia.skin.R;
import cn.com.jalrenia.skin.SkinPreviewActivity;
import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.T;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The skin over the foreground app, and the status-bar skin. */
public class OverlayTest extends AppTestCase {

    /**
     * Package whose skin most tests make and bring to the front.
     */
    private static final String NOTES = "com.example.notes";
    private Home home;

    @Before
    public void openHome() {
        installApp(NOTES, "Notes");
        installApp("com.example.maps", "Maps");
        grantAllPermissions();
        home = launchToHome();
    }

    /**
     * Views added through the window manager, in the order they were added; overlay takes the last
     * one as the newest overlay window.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Adds a daily usage record for the package, last used just now. Adding windowChanges makes
     * later calls carry later times even within one millisecond: two calls in the same millisecond
     * get now - 100 and now - 99.
     */
    private void inFront(String packageName) {
        long now = System.currentTimeMillis();
        UsageStats stats = new UsageStats();
        stats.mPackageName = packageName;
        stats.mBeginTimeStamp = now - 5000;
        stats.mEndTimeStamp = now;
        stats.mLastTimeUsed = now - 100 + windowChanges++;
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    /**
     * Counts inFront calls so their last-used times differ; each test instance starts it at 0.
     */
    private int windowChanges;

    /**
     * Building the service does not connect it, so onServiceConnected is called by hand.
     */
    private static SkinAccessibilityService connect() {
        SkinAccessibilityService service = Robolectric.buildService(SkinAccessibilityService.class).create().get();
        service.onServiceConnected();
        return service;
    }

    /**
     * Sends a window-state change, then idles the main looper for 550 ms and a further 100 ms, so
     * work the service posts with a delay has time to run before the checks.
     */
    private static void windowChanged(SkinAccessibilityService service) {
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        idleFor(100);
    }

    /** Starts the service the app asked for, as Android does. */
    private <S extends android.app.Service> ServiceController<S> started(Class<S> type) {
        // getNextStartedService takes the intent off the record, so each call checks the next
        // requested start; tests clear the record first so an earlier start does not turn up here.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Delivers the start with start id 1; a later startCommand on the same controller, as in
        // the video test, passes 2.
        ServiceController<S> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private View overlay() {
        return windows().get(windows().size() - 1);
    }

    /**
     * Waits until the ImageView holds a BitmapDrawable, because the picture is set after loading;
     * a drawable of any other type fails the assert.
     */
    private static Bitmap shown(View window, int id) {
        ImageView view = window.findViewById(id);
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        assertTrue("nothing shown", view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void theForegroundAppsSkinIsShownAndStoppedWhenAnotherAppComesUp() throws Exception {
        makeSkin(home, NOTES, Color.RED);
        SkinAccessibilityService service = connect();
        shadowOf(app).clearStartedServices();
        inFront(NOTES);
        windowChanged(service);
        // A full-screen skin is style 0: it uses the _all picture and the skin's 0.3 alpha.
        assertTrue(Constant.path.endsWith(NOTES + "_all.jpg"));
        assertEquals(0, Constant.style);
        assertEquals(0.3f, Constant.alpha, 0.001);
        ServiceController<SkinOverlayService> overlay = started(SkinOverlayService.class);
        View window = overlay();
        // Style 0 shows the full-screen region at that alpha and hides the top strip, and the
        // bitmap shown is as wide as the screen.
        assertEquals(View.VISIBLE, window.findViewById(R.id.skin_view_rl_all).getVisibility());
        assertEquals(View.INVISIBLE, window.findViewById(R.id.skin_view_rl_top).getVisibility());
        assertEquals(0.3f, window.findViewById(R.id.skin_view_rl_all).getAlpha(), 0.001);
        assertEquals(T.getScreenWidth(app), shown(window, R.id.skin_view_bg_all).getWidth());

        // A second window change with the same front app must not ask for the overlay again.
        windowChanged(service);
        assertNull("the same app asks nothing again", shadowOf(app).getNextStartedService());

        // Another app in front clears path and alpha and asks to stop the overlay; destroying that
        // service must remove its window.
        inFront("com.example.maps");
        windowChanged(service);
        assertEquals("", Constant.path);
        assertEquals(0f, Constant.alpha, 0);
        assertEquals(SkinOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        overlay.destroy();
        assertFalse(windows().contains(window));
    }

    @Test
    public void aDisabledSkinIsNotShown() throws Exception {
        SkinPreviewActivity editor = makeSkin(home, NOTES, Color.RED);
        Skin skin = editor.cur_skin;
        // Status -1 turns the skin off. Waiting on the Answer makes sure the update is stored
        // before the service reads it.
        skin.setStatus(-1);
        skin.setUpdateTime(T.getNow());
        SkinDbServiceTest.Answer answer = new SkinDbServiceTest.Answer();
        SkinDbService.updateSkin(skin, answer);
        answer.await();
        SkinAccessibilityService service = connect();
        // A stale path shows that the service clears it for a disabled skin, rather than only
        // leaving it unset.
        Constant.path = "stale";
        inFront(NOTES);
        windowChanged(service);
        assertEquals("", Constant.path);
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stripsAreCutThroughTheirMasks() throws Exception {
        SkinPreviewActivity editor = openEditor(home, NOTES);
        // Style 2 is the top strip alone.
        editor.findViewById(R.id.skin_preview_style_2).performClick();
        pick(editor, R.id.skin_preview_addupdate_top, "content://media/external/images/media/5");
        crop(editor, Color.RED);
        idleUntil(() -> editor.cur_skin != null);
        SkinAccessibilityService service = connect();
        shadowOf(app).clearStartedServices();
        inFront(NOTES);
        windowChanged(service);
        assertEquals(2, Constant.style);
        View window = started(SkinOverlayService.class).get() == null ? null : overlay();
        assertEquals(View.VISIBLE, window.findViewById(R.id.skin_view_rl_top).getVisibility());
        assertEquals(View.INVISIBLE, window.findViewById(R.id.skin_view_rl_bottom).getVisibility());
        Bitmap top = shown(window, R.id.skin_view_bg_top);
        // The top strip is as wide as the screen and 80 dp high.
        assertEquals(T.getScreenWidth(app), top.getWidth());
        assertEquals(T.dpTopx(app, 80), top.getHeight());
        // the mask is an ellipse: the picture shows inside it, nothing in the corners
        assertEquals(Color.RED, top.getPixel(top.getWidth() / 2, top.getHeight() / 2));
        assertEquals(0, Color.alpha(top.getPixel(0, 0)));
    }

    @Test
    public void aVideoSkinPlaysMutedAndLooped() {
        List<MediaPlayer> players = new ArrayList<>();
        String video = video(players);
        SkinPreviewActivity editor = openEditor(home, NOTES);
        // A video is picked with no crop step, unlike the pictures in the other tests; cur_skin is
        // set once the skin is saved.
        pick(editor, R.id.skin_preview_addupdate_all, video);
        idleUntil(() -> editor.cur_skin != null);
        SkinAccessibilityService service = connect();
        shadowOf(app).clearStartedServices();
        inFront(NOTES);
        windowChanged(service);
        started(SkinOverlayService.class);
        assertPlaysMutedAndLooped(overlay().findViewById(R.id.skin_view_bg_video_all), players);
    }

    @Test
    public void eachStyleShowsItsRegions() {
        // Expected visibility for each style: the row is the style, and the columns are the all,
        // top and bottom regions. Style 0 shows only all, 1 shows top and bottom, 2 only top, and
        // 3 only bottom.
        int[][] visible = {{View.VISIBLE, View.INVISIBLE, View.INVISIBLE}, {View.INVISIBLE, View.VISIBLE, View.VISIBLE},
                {View.INVISIBLE, View.VISIBLE, View.INVISIBLE}, {View.INVISIBLE, View.INVISIBLE, View.VISIBLE}};
        int[] regions = {R.id.skin_view_rl_all, R.id.skin_view_rl_top, R.id.skin_view_rl_bottom};
        // Empty paths mean no picture is loaded; only region visibility is under test.
        Constant.path = Constant.pathTop = Constant.pathBottom = "";
        for (int style = 0; style < 4; style++) {
            Constant.style = style;
            // Each create adds a new window, and overlay reads the newest one, so windows left
            // from earlier styles do not get in the way.
            Robolectric.buildService(SkinOverlayService.class).create();
            for (int i = 0; i < 3; i++) {
                assertEquals("style " + style, visible[style][i], overlay().findViewById(regions[i]).getVisibility());
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statusBarSkinIsMadeShownFadedAndStopped() throws Exception {
        HomeStatusBar screen = tapOpen(home, R.id.home_statusbar_cv, HomeStatusBar.class);
        // While the status-bar skin is off, the alpha bar is disabled, the add card is dimmed to
        // 0.3, and opening the screen asks the overlay service to stop.
        assertFalse(screen.findViewById(R.id.home_statusbar_alpha_sb).isEnabled());
        assertEquals(0.3f, screen.findViewById(R.id.home_statusbar_addupdate_cv).getAlpha(), 0.001);
        assertEquals(StatusBarOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Switching on stores the flag, enables the bar at progress 80 and gives the add card the
        // choose text.
        screen.findViewById(R.id.home_statusbar_toggle).performClick();
        idleFor(100);
        assertTrue(SPManager.getStatusBarOpen(app));
        SeekBar alpha = screen.findViewById(R.id.home_statusbar_alpha_sb);
        assertTrue(alpha.isEnabled());
        assertEquals(80, alpha.getProgress());
        assertEquals(screen.getString(R.string.skin_choose),
                ((android.widget.TextView) screen.findViewById(R.id.home_statusbar_addupdate_tv)).getText().toString());

        shadowOf(app).clearStartedServices();
        pick(screen, R.id.home_statusbar_addupdate_bt, "content://media/external/images/media/4");
        Intent crop = crop(screen, Color.BLUE);
        // The crop request's aspect_y equals the status bar height, so the cropped picture fits
        // the strip.
        int barHeight = StatusBarUtils.getStatusBarHeight(app);
        assertEquals(barHeight, crop.getIntExtra("aspect_y", 0));
        idleUntil(() -> screen.cur_skin != null);
        Skin skin = screen.cur_skin;
        // The status-bar skin is stored under the reserved package name with style 1 and alpha
        // 0.9, which follows from progress 80 as (80 + 10) / 100. Its picture is saved as
        // _top.jpg.
        assertEquals(Constant.CUSTOM_STATUSBAR_PACKAGENAME, skin.getPackageName());
        assertEquals(1, skin.getStyle());
        assertEquals(0.9, skin.getAlpha(), 0.001);
        assertTrue(skin.getPathTop().endsWith("_top.jpg"));

        ServiceController<StatusBarOverlayService> service = started(StatusBarOverlayService.class);
        idleFor(100);
        View strip = service.get().statusbar_view_rl;
        // The strip is exactly as high as the status bar and drawn at the stored 0.9.
        assertEquals(barHeight, strip.getLayoutParams().height);
        assertEquals(0.9f, strip.getAlpha(), 0.001);
        Bitmap shown = shown(service.get().statusbar_view, R.id.statusbar_view_bg);
        // Blue in the middle and a fully transparent corner: the picture is cut through a mask, as
        // the app strips are.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));

        // Dragging applies alpha at once as (progress + 10) / 100, so a progress of 25 gives 0.35;
        // reopening the screen shows the value was also stored.
        drag(alpha, 0.25f);
        float chosen = (alpha.getProgress() + 10) / 100f;
        assertEquals(chosen, strip.getAlpha(), 0.001);
        idleFor(100);
        screen.finish();
        HomeStatusBar again = tapOpen(home, R.id.home_statusbar_cv, HomeStatusBar.class);
        idleUntil(() -> again.cur_skin != null);
        assertEquals(chosen, again.cur_skin.getAlpha(), 0.001);

        // Switching off stores the flag and asks the service to stop; destroying it must remove
        // the status-bar window.
        again.findViewById(R.id.home_statusbar_toggle).performClick();
        assertFalse(SPManager.getStatusBarOpen(app));
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        assertFalse(windows().contains(service.get().statusbar_view));
    }

    @Test
    public void aStatusBarVideoIsReleasedWhenAPictureReplacesIt() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        String video = video(players);
        HomeStatusBar screen = tapOpen(home, R.id.home_statusbar_cv, HomeStatusBar.class);
        screen.findViewById(R.id.home_statusbar_toggle).performClick();
        shadowOf(app).clearStartedServices();
        pick(screen, R.id.home_statusbar_addupdate_bt, video);
        idleUntil(() -> screen.cur_skin != null);
        ServiceController<StatusBarOverlayService> service = started(StatusBarOverlayService.class);
        FrameLayout slot = service.get().statusbar_view_bg_video;
        // The video plays in the strip's video slot.
        assertPlaysMutedAndLooped(slot, players);

        // A picture replacing the video makes the app ask for another start; startCommand with
        // start id 2 hands it to the running service.
        pick(screen, R.id.home_statusbar_addupdate_bt, "content://media/external/images/media/4");
        crop(screen, Color.BLUE);
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        service.startCommand(0, 2);
        shown(service.get().statusbar_view, R.id.statusbar_view_bg);
        // The slot must be emptied, and the last player created must be released to the END state.
        assertEquals(0, slot.getChildCount());
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
    }

    @Test
    public void zeroAlphaMeansUnset() {
        // A status-bar skin stored with its alpha never set, as if read from older data.
        Skin skin = new Skin();
        skin.setPackageName(Constant.CUSTOM_STATUSBAR_PACKAGENAME);
        skin.setStyle(1);
        skin.setCreateTime(T.getNow());
        skin.setUpdateTime(T.getNow());
        skin.setPathTop("/none.jpg");
        SkinDbServiceTest.Answer answer = new SkinDbServiceTest.Answer();
        SkinDbService.addSkin(skin, answer);
        answer.await();
        SPManager.setStatusBarOpen(app, true);
        HomeStatusBar screen = tapOpen(home, R.id.home_statusbar_cv, HomeStatusBar.class);
        idleUntil(() -> screen.cur_skin != null);
        // With alpha unset, the screen shows its default progress of 80, but the service draws the
        // strip at 0.3, not at the 0.9 that 80 would give.
        assertEquals(80, ((SeekBar) screen.findViewById(R.id.home_statusbar_alpha_sb)).getProgress());
        ServiceController<StatusBarOverlayService> service = Robolectric.buildService(StatusBarOverlayService.class).create().startCommand(0, 1);
        // A view starts at alpha 1, so the wait ends only once the service has applied the skin.
        idleUntil(() -> service.get().statusbar_view_rl.getAlpha() < 1);
        assertEquals(0.3f, service.get().statusbar_view_rl.getAlpha(), 0.001);
    }
}
