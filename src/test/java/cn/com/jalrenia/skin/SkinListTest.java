/*
 * Exercises the skin list screen and the app picker, starting from the home screen with two apps
 * installed and all permissions granted before each test. openList taps the home card to open
 * HomeSkin and waits until its RecyclerView has an adapter. It then idles a little longer so rows
 * are bound, and row and text read those bound rows by adapter position. The first test takes one
 * list through its empty state, ordering, the on/off switch, opening, delete mode and the empty
 * state again; the other two check the permission guard and the picker's contents.
 */
package cn.com.jalrenia.skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.jalrenia.skin.adapter.AppListAdapter;
import cn.com.jalrenia.skin.model.AppList;
import cn.com.jalrenia.skin.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The skin list and the app picker. */
public class SkinListTest extends AppTestCase {

    /**
     * Home activity reached in openHome; every test opens its further screens from it.
     */
    private Home home;

    /**
     * Runs before each test, so each one starts with the same two installed apps, "Notes" and
     * "Maps", and full permissions.
     */
    @Before
    public void openHome() {
        installApp("com.example.notes", "Notes");
        installApp("com.example.maps", "Maps");
        grantAllPermissions();
        home = launchToHome();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no bound holder, so callers
     * must let the list lay out first, as openList does.
     */
    private static View row(HomeSkin skins, int position) {
        RecyclerView list = skins.findViewById(R.id.home_skin_rv);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A set adapter alone does not mean rows exist yet; the extra 150 ms of idling lets the list
     * bind its holders before row reads them.
     */
    private HomeSkin openList() {
        HomeSkin skins = tapOpen(home, R.id.home_skin_cv, HomeSkin.class);
        idleUntil(() -> ((RecyclerView) skins.findViewById(R.id.home_skin_rv)).getAdapter() != null);
        idleFor(150);
        return skins;
    }

    @Test
    public void skinsAreListedNewestFirstAndCanBeSwitchedOpenedAndDeleted() throws Exception {
        // Before any skin exists, the list shows its empty-state view.
        HomeSkin empty = openList();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.home_skin_list_null).getVisibility());
        empty.finish();

        // Two app skins are made, Notes first and Maps second, and then a status-bar skin is added
        // through HomeStatusBar; the list later counts 2 items, so the status-bar skin is kept out
        // of it.
        makeSkin(home, "com.example.notes", Color.RED);
        makeSkin(home, "com.example.maps", Color.BLUE);
        HomeStatusBar statusBar = tapOpen(home, R.id.home_statusbar_cv, HomeStatusBar.class);
        statusBar.findViewById(R.id.home_statusbar_toggle).performClick();
        pick(statusBar, R.id.home_statusbar_addupdate_bt, "content://media/external/images/media/9");
        crop(statusBar, Color.GREEN);
        idleUntil(() -> statusBar.cur_skin != null);

        // Maps was made last, so it sits at position 0 and Notes at position 1: newest first.
        HomeSkin skins = openList();
        assertEquals(View.GONE, skins.findViewById(R.id.home_skin_list_null).getVisibility());
        assertEquals(2, ((RecyclerView) skins.findViewById(R.id.home_skin_rv)).getAdapter().getItemCount());
        View maps = row(skins, 0);
        assertEquals("Maps", text(maps, R.id.skin_list_item_name));
        assertEquals("com.example.maps", text(maps, R.id.skin_list_item_package));
        assertNotNull(maps.findViewById(R.id.skin_list_item_icon).getBackground());
        ImageView preview = maps.findViewById(R.id.skin_list_item_bg);
        idleUntil(() -> preview.getDrawable() != null);
        assertNotNull(preview.getDrawable());
        assertEquals(0.3f, preview.getAlpha(), 0.001);
        assertEquals("com.example.notes", text(row(skins, 1), R.id.skin_list_item_package));

        // The status icon's tag carries the on/off state. A click flips it, and reopening the list
        // after a short idle shows the change was stored, not only drawn.
        ImageView status = maps.findViewById(R.id.skin_list_item_status);
        assertEquals("on", status.getTag());
        status.performClick();
        assertEquals("off", status.getTag());
        idleFor(100);
        skins.finish();
        skins = openList();
        assertEquals("off", row(skins, 0).findViewById(R.id.skin_list_item_status).getTag());

        // Tapping a row records that row's package in Constant.packagename and opens
        // SkinPreviewActivity for it.
        row(skins, 1).findViewById(R.id.skin_list_item_cv).performClick();
        assertEquals("com.example.notes", Constant.packagename);
        open(skins, SkinPreviewActivity.class).finish();
        tapOpen(skins, R.id.home_skin_add_skin, AppListActivity.class).finish();

        // The delete button enters delete mode: its label turns to the cancel text in red, and
        // each row shows its delete icon.
        skins.findViewById(R.id.home_skin_del_skin).performClick();
        TextView delete = skins.findViewById(R.id.home_skin_del_skin_tv);
        assertEquals(skins.getString(R.string.cancle_delete), delete.getText().toString());
        assertEquals(skins.getColor(R.color.red), delete.getCurrentTextColor());
        idleFor(50);
        // Deleting always at position 0 walks the list down from 2 items to 0. After each click
        // the loop waits for the adapter count to drop before it reads row 0 again, because the
        // rows shift up: with left = 2 it waits for 1, then with left = 1 it waits for 0.
        for (int left = 2; left > 0; left--) {
            View del = row(skins, 0).findViewById(R.id.skin_list_item_del);
            assertEquals(View.VISIBLE, del.getVisibility());
            del.performClick();
            int expected = left - 1;
            HomeSkin list = skins;
            idleUntil(() -> list.skinListAdapter.getItemCount() == expected);
            idleFor(50);
        }
        // Once the last skin is gone, the empty view returns and the button goes back to its
        // delete label; reopening the list shows the deletes reached storage.
        assertEquals(View.VISIBLE, skins.findViewById(R.id.home_skin_list_null).getVisibility());
        assertEquals(skins.getString(R.string.skin_delete), delete.getText().toString());
        skins.finish();
        assertEquals(View.VISIBLE, openList().findViewById(R.id.home_skin_list_null).getVisibility());
    }

    @Test
    public void withoutPermissionsAddAndDeleteGoHome() {
        // Builds HomeSkin directly, then revokes overlay permission and cycles pause and resume so
        // the screen checks the permission again.
        ActivityController<HomeSkin> controller = Robolectric.buildActivity(HomeSkin.class).setup();
        ShadowSettings.setCanDrawOverlays(false);
        controller.pause().resume();
        HomeSkin skins = controller.get();
        // The add and delete buttons must each send the user back to Home with the permission
        // error toast; resetting the toast record each pass keeps the second check from passing on
        // the first toast.
        for (int button : new int[]{R.id.home_skin_add_skin, R.id.home_skin_del_skin}) {
            ShadowToast.reset();
            tapOpen(skins, button, Home.class);
            assertEquals(skins.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pickerListsLaunchableAppsButThisOneAndOpensTheEditor() {
        HomeSkin skins = openList();
        AppListActivity picker = tapOpen(skins, R.id.home_skin_add_skin, AppListActivity.class);
        ListView list = picker.findViewById(R.id.all_applist_lv);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, picker.findViewById(R.id.all_applist_loading).getVisibility());
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        // Only the two installed apps are listed: the skin app's own package is left out, and
        // every entry carries an icon.
        assertEquals(2, adapter.getCount());
        for (AppList app : adapter.list) {
            assertNotEquals("cn.com.jalrenia.skin", app.getPackages());
            assertNotNull(app.getIcon());
        }
        // The adapter's order is not asserted, so the index of Maps is found first and then used
        // for both the row view and the click.
        int maps = adapter.list.get(0).getPackages().equals("com.example.maps") ? 0 : 1;
        View row = adapter.getView(maps, null, list);
        assertEquals("Maps", ((TextView) row.findViewById(R.id.app_list_item_name)).getText().toString());
        assertEquals("com.example.maps", ((TextView) row.findViewById(R.id.app_list_item_package)).getText().toString());

        // Clicking an entry opens the editor and records that app's package in
        // Constant.packagename.
        list.performItemClick(row, maps, maps);
        open(picker, SkinPreviewActivity.class);
        assertEquals("com.example.maps", Constant.packagename);
    }
}
