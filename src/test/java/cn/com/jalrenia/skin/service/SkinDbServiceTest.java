/*
 * Checks SkinDbService's add, find, list, update and delete calls against the Parse local
 * datastore, which App.initParseServer sets up before each test. Every service call answers
 * through a listener. The Answer recorder keeps whichever callback fires, and await idles the test
 * until one has. The add and find helpers wrap that pattern, so each test reads as plain
 * stored-then-queried steps.
 */
package cn.com.jalrenia.skin.service;

import static org.junit.Assert.*;

import cn.com.jalrenia.skin.App;
import cn.com.jalrenia.skin.AppTestCase;
import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.util.Constant;

import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.List;

/** The skin store that the screens and overlays read: SkinDbService over Parse's local datastore. */
public class SkinDbServiceTest extends AppTestCase {

    /** Records one answer of SkinDbService. */
    static class Answer implements SkinDbServiceListener {
        /**
         * Set by every callback, so await stops on a result, an empty result or an error alike.
         */
        boolean done;
        Skin obj;
        List<Skin> list;
        String error;

        @Override
        public void onFinishList(List<Skin> list) {
            this.list = list;
            done = true;
        }

        @Override
        public void onFinishObj(Skin obj) {
            this.obj = obj;
            done = true;
        }

        @Override
        public void onError(String e) {
            this.error = e;
            done = true;
        }

        /**
         * If idleUntil returns with no callback fired, the assert fails with "no answer" rather
         * than letting a later field read hit null.
         */
        Answer await() {
            idleUntil(() -> done);
            assertTrue("no answer", done);
            return this;
        }
    }

    /**
     * Runs before each test, so every service call finds Parse initialised for the test app.
     */
    @Before
    public void startParse() {
        App.initParseServer(app);
    }

    /**
     * Gives the skin a create time and update time both equal to updated, so tests control list
     * order through that argument; the add must hand back the very same object it was given.
     */
    private static Skin add(String packageName, int status, long updated) {
        Skin skin = new Skin();
        skin.setPackageName(packageName);
        skin.setStatus(status);
        skin.setPath("/skins/" + packageName + ".jpg");
        skin.setAlpha(0.5);
        skin.setStyle(0);
        skin.setCreateTime(new Date(updated));
        skin.setUpdateTime(new Date(updated));
        Answer added = new Answer();
        SkinDbService.addSkin(skin, added);
        assertSame(skin, added.await().obj);
        try {
            Thread.sleep(2); // ids are the time in milliseconds
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return skin;
    }

    private static Skin find(String packageName) {
        Answer found = new Answer();
        SkinDbService.findSkinByPackageName(packageName, found);
        return found.await().obj;
    }

    @Test
    public void addFindByPackageAndStatus() {
        add("com.example.a", 0, 1000);
        // Status -1 lets the status query below tell a stored but switched-off skin apart from a
        // missing one.
        add("com.example.b", -1, 2000);
        Skin a = find("com.example.a");
        assertEquals("/skins/com.example.a.jpg", a.getPath());
        assertEquals(0.5, a.getAlpha(), 0.0001);
        assertNotNull(a.getId());
        assertNull(find("com.example.missing"));

        Answer on = new Answer();
        SkinDbService.findSkinByPackageNameStatus("com.example.a", 0, on);
        assertEquals("com.example.a", on.await().obj.getPackageName());
        Answer off = new Answer();
        SkinDbService.findSkinByPackageNameStatus("com.example.b", 0, off);
        assertNull(off.await().obj);
        // A status mismatch comes back as an empty answer, not as an error.
        assertNull(off.error);
    }

    @Test
    public void listIsNewestFirstWithoutTheStatusBarSkin() {
        add("com.example.old", 0, 1000);
        // The status bar skin has the newest time, 3000, yet must be left out, so the list holds
        // two: new (2000) ahead of old (1000).
        add(Constant.CUSTOM_STATUSBAR_PACKAGENAME, 0, 3000);
        add("com.example.new", 0, 2000);
        Answer all = new Answer();
        SkinDbService.findAllSkinOrderByUpdateTime(all);
        assertEquals(2, all.await().list.size());
        assertEquals("com.example.new", all.list.get(0).getPackageName());
        assertEquals("com.example.old", all.list.get(1).getPackageName());
    }

    @Test
    public void updateAndDeleteByIdAndTheirMisses() {
        Skin skin = add("com.example.a", 0, 1000); // as the listener handed it back
        skin.setStatus(-1);
        skin.setStyle(3);
        skin.setPathBottom("/skins/bottom.jpg");
        skin.setUpdateTime(new Date());
        Answer updated = new Answer();
        SkinDbService.updateSkin(skin, updated);
        assertSame(skin, updated.await().obj);
        Skin again = find("com.example.a");
        assertEquals(-1, again.getStatus());
        assertEquals(3, again.getStyle());
        assertEquals("/skins/bottom.jpg", again.getPathBottom());
        // An unchanged id shows the update rewrote the stored skin instead of adding a second one.
        assertEquals(skin.getId(), again.getId());

        Answer deleted = new Answer();
        SkinDbService.deleteSkin(skin, deleted);
        // A successful delete answers with a null object and no error.
        assertNull(deleted.await().obj);
        assertNull(deleted.error);
        // Waits until the removal is visible to lookups before asserting it.
        idleUntil(() -> find("com.example.a") == null);
        assertNull(find("com.example.a"));

        // Once the skin is gone, updating or deleting it again by its id must report an error.
        Answer updateMiss = new Answer();
        SkinDbService.updateSkin(skin, updateMiss);
        assertNotNull(updateMiss.await().error);
        Answer deleteMiss = new Answer();
        SkinDbService.deleteSkin(skin, deleteMiss);
        assertNotNull(deleteMiss.await().error);
    }
}
