/*
 * Base for app-level tests. Each test starts as a fresh install, with overlay and usage access
 * denied and a small media store provider, then drives real screens through Robolectric. Helpers
 * chain as a user would: launchToHome passes the splash, openEditor walks from Home to the skin
 * list to the picker to the editor, and pick then crop feed results back to the editor. Background
 * work comes back on the main looper, so most helpers idle it and poll up to a limit. After each
 * test, the settings server is stopped and Parse is torn down so the next test can initialise it
 * again.
 */
package cn.com.jalrenia.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.jalrenia.skin.adapter.AppListAdapter;

import com.parse.Parse;
import com.soundcloud.android.crop.Crop;
import com.yqritc.scalablevideoview.ScalableVideoView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSettings;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android joins it: the manifest's App, the splash, then the screens each one
 * starts. The settings server is a small HTTP server on the address Constant names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The Application Robolectric built from the manifest; tests read and write its preferences
     * and settings directly.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created by the first serve call in a test and stopped after it, so there is at most one per
     * test.
     */
    private HttpServer server;
    /**
     * volatile because the server's handler thread reads it while the test thread may replace it.
     */
    private volatile String served;

    @Before
    public void freshInstall() {
        // as on a phone: neither is granted until the user does it (Robolectric would allow both)
        ShadowSettings.setCanDrawOverlays(false);
        setUsageStatsMode(AppOpsManager.MODE_DEFAULT);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private void setUsageStatsMode(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @After
    public void tearDownParseAndServer() throws Exception {
        idleFor(100); // lets answers still on their way arrive in their own test
        if (server != null) {
            server.stop(0);
            server = null;
        }
        // Parse keeps static state after initialize. Its non-public destroy is called by
        // reflection so the next test's App can initialise it again.
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /** Idles the main looper, letting background work (Parse, Glide, HTTP) come back, until done. */
    protected static void idleUntil(BooleanSupplier done) {
        // Polls every 10 ms for at most 300 rounds, at least three seconds of sleep. It then idles
        // once more so work posted during the last round still runs, even if done never became
        // true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Measures wall-clock time, not looper time, because background threads need real time to
        // finish.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wraps the checked exception so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The settings server answers path with body (a later call changes the body). */
    protected void serve(String path, String body) throws Exception {
        // The body is set before the early return, so a second call only swaps the answer.
        served = body;
        if (server != null) {
            return;
        }
        // Binds the port the app's settings addresses use. A second server in the same test would
        // fail to bind, which is why the check above returns early.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        // Only the first path is registered. HttpServer matches contexts by prefix, so requests
        // under that path get the body and any other path gets 404.
        server.createContext(path, exchange -> {
            byte[] bytes = served.getBytes(StandardCharsets.UTF_8);
            // The length is counted in bytes, not characters, so multi-byte UTF-8 text is sent
            // whole.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    protected void grantAllPermissions() {
        // Writes the same two secure settings that UtilsAccessibility.isAccessibilitySettingsOn
        // reads, with the service in full package/class form.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "cn.com.jalrenia.skin/cn.com.jalrenia.skin.service.SkinAccessibilityService");
        ShadowSettings.setCanDrawOverlays(true);
        setUsageStatsMode(AppOpsManager.MODE_ALLOWED);
    }

    /** A later launch: consent already given, the splash goes on to Home. */
    protected Home launchToHome() {
        // commit writes synchronously, so the consent flag is on disk before the splash reads it.
        app.getSharedPreferences("IS_AGREE_YINGSI", Context.MODE_PRIVATE).edit().putString("is_agree_yingsi", "true").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next screen only after its background work, so this waits for the
        // start to be recorded.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return open(splash, Home.class);
    }

    /** Installs an app with a launcher activity, as the picker and the skin list find it. */
    protected void installApp(String packageName, String label) {
        // Adds both a package and a launcher ResolveInfo: the package serves label and info
        // lookups, and the ResolveInfo answers queries for launcher activities.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.nonLocalizedLabel = label;
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /** Home, the skin list, add, the app picker, then the editor for that app (installed first). */
    protected SkinPreviewActivity openEditor(Home home, String packageName) {
        HomeSkin skins = tapOpen(home, R.id.home_skin_cv, HomeSkin.class);
        AppListActivity picker = tapOpen(skins, R.id.home_skin_add_skin, AppListActivity.class);
        ListView list = picker.findViewById(R.id.all_applist_lv);
        idleUntil(() -> list.getAdapter() != null);
        // Clicks every row whose package matches; with one install per package, that is a single
        // click.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (packageName.equals(((AppListAdapter) list.getAdapter()).list.get(i).getPackages())) {
                list.performItemClick(null, i, i);
            }
        }
        SkinPreviewActivity editor = open(picker, SkinPreviewActivity.class);
        // Waits until the editor has either shown its first style marker or loaded cur_skin.
        idleUntil(() -> editor.findViewById(R.id.skin_preview_style_selected_0).getVisibility() == View.VISIBLE
                || editor.cur_skin != null);
        return editor;
    }

    /** Makes a full-screen picture skin for the app through the editor. */
    protected SkinPreviewActivity makeSkin(Home home, String packageName, int color) throws Exception {
        SkinPreviewActivity editor = openEditor(home, packageName);
        // The URI's last segment is the colour, so each colour gives a different picked item.
        pick(editor, R.id.skin_preview_addupdate_all, "content://media/external/images/media/" + color);
        crop(editor, color);
        idleUntil(() -> editor.cur_skin != null);
        assertNotNull("no skin stored", editor.cur_skin);
        editor.finish();
        return editor;
    }

    /** Builds the activity that from just started, checking it is the expected one. */
    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each start is opened only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the recorded starts-for-result so that pick and crop see only those made after
        // this point.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // starts are recorded app-wide: what came before this screen is not its own
        }
        return activity;
    }

    /** Taps the view and builds the activity it started. */
    protected static <T extends Activity> T tapOpen(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        return open(from, expected);
    }

    /** The phone's media store: tells videos from images by their URI. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Any path containing /video/ is typed video/mp4 and everything else image/jpeg;
            // video() builds a URI of the first kind.
            return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
        }

        /**
         * The provider stores nothing: queries give null, and writes change nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The user picks content in the system picker that tapping slot opened. */
    protected static void pick(Activity screen, int slot, String picked) {
        screen.findViewById(slot).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no picker", picker);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*,video/*", picker.intent.getType());
        // The picked URI comes back as the result's data, as the system picker returns it.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Then the crop screen writes a picture of one colour, at the aspect asked, to the output given. */
    protected static Intent crop(Activity screen, int color) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no crop", crop);
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The file the app named in EXTRA_OUTPUT is written through its path as a local file.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Height follows the requested aspect with integer division: aspect_x 9 and aspect_y 16
        // give 64 * 16 / 9 = 113 px, and missing extras default to 1, which makes a square.
        int width = 64, height = width * crop.intent.getIntExtra("aspect_y", 1) / crop.intent.getIntExtra("aspect_x", 1);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // PNG is lossless, so every pixel keeps exactly the colour given.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        shadowOf(Looper.getMainLooper()).idle();
        return crop.intent;
    }

    /** A video in the media store that MediaPlayer can play; the players made are collected. */
    protected String video(List<MediaPlayer> players) {
        // The path contains /video/, so MediaStoreProvider types it video/mp4.
        String uri = "content://media/external/video/media/3";
        // Registers a 1000 ms duration with no preparation delay for this data source, so a player
        // given the URI can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The create listener is static and outlives this call, so every MediaPlayer made
        // afterwards is added to the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return uri;
    }

    /** The slot holds a video view whose player, the last one made, plays muted and looped. */
    protected static void assertPlaysMutedAndLooped(FrameLayout slot, List<MediaPlayer> players) {
        idleUntil(() -> slot.getChildCount() > 0);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof ScalableVideoView);
        // Gives the player time to prepare and start.
        idleFor(100);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // A left volume of 0 means the player is muted.
        assertEquals(0f, ((ShadowMediaPlayer) Shadow.extract(player)).getLeftVolume(), 0);
    }

    /** Drags the slider as a finger does, then lets go. */
    protected static void drag(SeekBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Touches at mid-height so the event lands on the bar.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        // Moves and releases at that fraction of the width: 0.5 on a 200 px bar lands at x = 100.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y, 0));
        // Advances the looper clock 600 ms so any work delayed after the drag runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Taps the view showing text in the dialog. */
    protected static void tapInDialog(Dialog dialog, String text) {
        // Searches the dialog's whole view tree, so buttons and custom views alike are found by
        // their text.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static TextView find(View view, String text) {
        // Depth-first search that returns the first match in child order; the text must be exactly
        // equal.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
