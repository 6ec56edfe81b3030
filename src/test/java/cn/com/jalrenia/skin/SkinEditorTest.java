/*
 * Tests SkinPreviewActivity, the skin editor opened for the installed notes app. Picked pictures
 * go through a crop request and are saved under filesDir as <package>_<slot>.jpg, while picked
 * videos are stored with their own URI. Style 0 fills the whole screen from one slot; styles 1 to
 * 3 use top and bottom strips. The stored Skin record is read back through SkinDbService's
 * asynchronous listener. Before each test, openHome installs the notes app, grants every
 * permission and opens Home.
 */
package cn.com.jalrenia.skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.service.SkinDbService;
import cn.com.jalrenia.skin.service.SkinDbServiceListener;
import cn.com.jalrenia.skin.util.T;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The skin editor. */
public class SkinEditorTest extends AppTestCase {

    /**
     * The package whose skin is edited; openHome installs it, so the editor can be opened for it.
     */
    private static final String NOTES = "com.example.notes";
    private static final String IMAGE = "content://media/external/images/media/7";
    /**
     * Set fresh by openHome before each test, and used only as the screen the editor is opened
     * from.
     */
    private Home home;

    @Before
    public void openHome() {
        installApp(NOTES, "Notes");
        grantAllPermissions();
        home = launchToHome();
    }

    /**
     * Turns the asynchronous lookup into a plain call. The anonymous listener writes into
     * one-element arrays because captured locals cannot be reassigned, and the looper is idled
     * until onFinishObj or onError sets done. It returns null when nothing is stored or the lookup
     * fails; onFinishList is ignored.
     */
    private static Skin stored(String packageName) {
        Skin[] found = new Skin[1];
        boolean[] done = new boolean[1];
        SkinDbService.findSkinByPackageName(packageName, new SkinDbServiceListener() {
            @Override
            public void onFinishList(List<Skin> list) {
            }

            @Override
            public void onFinishObj(Skin obj) {
                found[0] = obj;
                done[0] = true;
            }

            @Override
            public void onError(String e) {
                done[0] = true;
            }
        });
        // If the wait ends without a callback, found[0] is still null, and callers treat that as
        // no skin.
        idleUntil(() -> done[0]);
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void waitForPicture(ImageView view) {
        // A BitmapDrawable shows that the decoded picture is displayed. The assertion repeats the
        // condition, so a wait that ends without a picture fails with a message.
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        assertTrue("no picture shown", view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPickedImageIsCroppedAndCreatesTheSkin() throws Exception {
        SkinPreviewActivity editor = openEditor(home, NOTES);
        assertEquals(View.VISIBLE, visibility(editor, R.id.skin_preview_style_selected_0));
        // Defaults: style 0, alpha 0.3 and progress 20, consistent with progress = alpha × 100 −
        // 10.
        assertEquals(0.3f, editor.findViewById(R.id.skin_preview_rl_all).getAlpha(), 0.001);
        assertEquals(20, ((SeekBar) editor.findViewById(R.id.skin_preview_sb)).getProgress());
        String choose = editor.getString(R.string.skin_choose);
        assertEquals(choose, text(editor, R.id.skin_preview_addupdate_tv_all));
        assertEquals(choose, text(editor, R.id.skin_preview_addupdate_tv_top));
        assertEquals(choose, text(editor, R.id.skin_preview_addupdate_tv_bottom));

        pick(editor, R.id.skin_preview_addupdate_all, IMAGE);
        Intent crop = crop(editor, Color.RED);
        // The full-screen slot is cropped at the screen's aspect ratio and written to
        // filesDir/com.example.notes_all.jpg.
        assertEquals(T.getScreenWidth(editor), crop.getIntExtra("aspect_x", 0));
        assertEquals(T.getScreenHeight(editor), crop.getIntExtra("aspect_y", 0));
        String path = new File(editor.getFilesDir(), NOTES + "_all.jpg").getPath();
        assertEquals(path, ((android.net.Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

        // The first crop creates the record with style 0, status 0 and the default alpha 0.3.
        idleUntil(() -> stored(NOTES) != null);
        Skin skin = stored(NOTES);
        assertEquals(path, skin.getPath());
        assertEquals(0, skin.getStyle());
        assertEquals(0, skin.getStatus());
        assertEquals(0.3, skin.getAlpha(), 0.001);
        waitForPicture(editor.findViewById(R.id.skin_preview_bg_all));
        // Once a slot holds a picture, its label changes from skin_choose to skin_update.
        assertEquals(editor.getString(R.string.skin_update), text(editor, R.id.skin_preview_addupdate_tv_all));
    }

    @Test
    public void stylesShowTheirRegionsAndStripsCropToEightyDp() throws Exception {
        SkinPreviewActivity editor = openEditor(home, NOTES);
        // Style 2 shows only the top region; bottom and full are INVISIBLE, so they keep their
        // layout space.
        editor.findViewById(R.id.skin_preview_style_2).performClick();
        assertEquals(View.VISIBLE, visibility(editor, R.id.skin_preview_style_selected_2));
        assertEquals(View.GONE, visibility(editor, R.id.skin_preview_style_selected_0));
        assertEquals(View.VISIBLE, visibility(editor, R.id.skin_preview_rl_top));
        assertEquals(View.INVISIBLE, visibility(editor, R.id.skin_preview_rl_bottom));
        assertEquals(View.INVISIBLE, visibility(editor, R.id.skin_preview_rl_all));

        editor.findViewById(R.id.skin_preview_style_1).performClick();
        assertEquals(View.VISIBLE, visibility(editor, R.id.skin_preview_addupdate_layout_bottom));
        // Choosing a style alone stores nothing; a record appears only with the first picture.
        assertNull("nothing is stored before a picture", stored(NOTES));
        pick(editor, R.id.skin_preview_addupdate_bottom, IMAGE);
        Intent crop = crop(editor, Color.BLUE);
        // Strip slots crop with aspect_y equal to 80 dp in pixels, and the shown bitmap is exactly
        // that tall.
        assertEquals(T.dpTopx(editor, 80), crop.getIntExtra("aspect_y", 0));
        idleUntil(() -> stored(NOTES) != null);
        Skin skin = stored(NOTES);
        assertEquals(1, skin.getStyle());
        assertTrue(skin.getPathBottom().endsWith(NOTES + "_bottom.jpg"));
        // Only the bottom slot was filled, so pathTop stays blank.
        assertTrue(T.isBlank(skin.getPathTop()));
        ImageView bottom = editor.findViewById(R.id.skin_preview_bg_bottom);
        waitForPicture(bottom);
        assertEquals(T.dpTopx(editor, 80), ((BitmapDrawable) bottom.getDrawable()).getBitmap().getHeight());

        // with a skin: a new pick updates the slot of the current style, a style choice is stored
        pick(editor, R.id.skin_preview_addupdate_top, IMAGE);
        crop(editor, Color.GREEN);
        idleUntil(() -> !T.isBlank(stored(NOTES).getPathTop()));
        assertTrue(stored(NOTES).getPathTop().endsWith(NOTES + "_top.jpg"));
        editor.findViewById(R.id.skin_preview_style_3).performClick();
        idleUntil(() -> stored(NOTES).getStyle() == 3);
        assertEquals(3, stored(NOTES).getStyle());
    }

    @Test
    public void aPickedVideoIsStoredAsPickedAndPlaysMutedAndLooped() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        String video = video(players);
        SkinPreviewActivity editor = openEditor(home, NOTES);
        pick(editor, R.id.skin_preview_addupdate_all, video);
        // No crop activity is started for a video, and the picked URI itself becomes the stored
        // path.
        assertNull("a video is not cropped", shadowOf(editor).getNextStartedActivityForResult());
        idleUntil(() -> stored(NOTES) != null);
        assertEquals(video, stored(NOTES).getPath());
        FrameLayout slot = editor.findViewById(R.id.skin_preview_bg_video_all);
        assertPlaysMutedAndLooped(slot, players);

        // a picture in its place releases the video
        pick(editor, R.id.skin_preview_addupdate_all, IMAGE);
        crop(editor, Color.RED);
        waitForPicture(editor.findViewById(R.id.skin_preview_bg_all));
        // Putting a picture in the slot removes the video's views from the FrameLayout.
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void alphaIsStoredOnReleaseAndMapsBothWays() throws Exception {
        SkinPreviewActivity editor = openEditor(home, NOTES);
        pick(editor, R.id.skin_preview_addupdate_all, IMAGE);
        crop(editor, Color.RED);
        idleUntil(() -> stored(NOTES) != null);
        SeekBar bar = editor.findViewById(R.id.skin_preview_sb);
        drag(bar, 0.5f);
        int progress = bar.getProgress();
        // The preview alpha is (progress + 10) / 100; for example, progress 40 gives 0.5. The same
        // value is stored once the drag is released.
        assertEquals((progress + 10) / 100f, editor.findViewById(R.id.skin_preview_rl_top).getAlpha(), 0.001);
        idleUntil(() -> Math.abs(stored(NOTES).getAlpha() - (progress + 10) / 100.0) < 0.001);
        assertEquals((progress + 10) / 100.0, stored(NOTES).getAlpha(), 0.001);

        // genAlpha maps back: 0.75 gives 65, and 0 gives 20, the same progress as the default
        // alpha 0.3.
        editor.genAlpha(0.75);
        assertEquals(65, bar.getProgress());
        editor.genAlpha(0);
        assertEquals(20, bar.getProgress());
    }

    @Test
    public void eachStyleWritesTheSlotItShows() {
        SkinPreviewActivity editor = openEditor(home, NOTES);
        Skin skin = new Skin();
        editor.cur_skin = skin;
        ShadowToast.reset();
        editor.cur_style = 1;
        editor.cur_bg_position = "bottom";
        editor.chooseBgCallback("b1");
        editor.cur_bg_position = "top";
        editor.chooseBgCallback("t1");
        assertEquals("b1", skin.getPathBottom());
        assertEquals("t1", skin.getPathTop());
        editor.cur_style = 2;
        editor.cur_bg_position = "bottom";
        editor.chooseBgCallback("t2");
        assertEquals("t2", skin.getPathTop());
        editor.cur_style = 3;
        editor.cur_bg_position = "top";
        editor.chooseBgCallback("b3");
        assertEquals("b3", skin.getPathBottom());
        editor.cur_style = 0;
        editor.chooseBgCallback("a0");
        assertEquals("a0", skin.getPath());
        assertEquals("t2", skin.getPathTop());
        // this skin was never stored: each update answers with a failure toast
        idleUntil(() -> ShadowToast.shownToastCount() == 5);
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void belowApi33StoragePermissionIsAskedFirst() {
        SkinPreviewActivity editor = openEditor(home, NOTES);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is patched to 32 by reflection and restored in finally, so later tests see the
        // real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            editor.findViewById(R.id.skin_preview_addupdate_all).performClick();
            assertNull(shadowOf(editor).getNextStartedActivityForResult());
            // Below API 33 the tap first shows an explanation dialog, and only "允许" requests READ
            // and WRITE external storage. The request is recorded as an activity started for
            // result with code 12.
            tapInDialog(latestDialog(), "允许");
            String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            assertArrayEquals(storage, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
            assertEquals(12, shadowOf(editor).getNextStartedActivityForResult().requestCode);

            // The gallery ACTION_PICK starts only when both results are granted; a single denial
            // starts nothing.
            editor.onRequestPermissionsResult(12, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(editor).getNextStartedActivityForResult());
            editor.onRequestPermissionsResult(12, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
