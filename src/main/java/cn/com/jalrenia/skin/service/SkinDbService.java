/*
 * Static asynchronous access to the skin rows that are pinned in the Parse local datastore. Each
 * method reports through a SkinDbServiceListener. The read methods copy each ParseObject field by
 * field into a Skin. Rows are identified by their own "id" column, a millisecond timestamp string
 * set in addSkin; updateSkin and deleteSkin look rows up by that id. The single-row lookups report
 * both "not found" and query errors as onFinishObj(null). The list, add, update and delete methods
 * send errors to onError instead.
 */
package cn.com.jalrenia.skin.service;

import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.util.Constant;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SkinDbService {

    /**
     * 根据packageName获取
     * @param packageName
     * @param listener
     */
    public static void findSkinByPackageName(String packageName, final SkinDbServiceListener listener) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constant.PARSE_LOCAL_TABLE_SKIN);
        // Searches only objects pinned on the device, with no network query.
        query.fromLocalDatastore();
        // Filters only on package name. No sort order is set, so if several rows share the
        // package, which one comes first is unspecified.
        query.whereEqualTo("packageName", packageName);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    if(object != null){
                        Skin obj = new Skin();
                        String id = object.getString("id");
                        String packageName = object.getString("packageName");
                        int status = object.getInt("status");
                        String path = object.getString("path");
                        String pathTop = object.getString("pathTop");
                        String pathBottom = object.getString("pathBottom");
                        double alpha = object.getDouble("alpha");
                        int style = object.getInt("style");
                        // Skin's times come from Parse's createdAt and updatedAt, not from the
                        // "createTime" and "updateTime" columns that addSkin writes.
                        Date createTime = object.getCreatedAt();
                        Date updateTime = object.getUpdatedAt();
                        obj.setId(id);
                        obj.setPackageName(packageName);
                        obj.setStatus(status);
                        obj.setPath(path);
                        obj.setPathTop(pathTop);
                        obj.setPathBottom(pathBottom);
                        obj.setAlpha(alpha);
                        obj.setStyle(style);
                        obj.setCreateTime(createTime);
                        obj.setUpdateTime(updateTime);
                        listener.onFinishObj(obj);
                    }else{
                        listener.onFinishObj(null);
                    }
                } else {
                    listener.onFinishObj(null);
                }
            }
        });
    }

    /**
     * 根据packageName，status获取
     * @param packageName
     * @param status
     * @param listener
     */
    public static void findSkinByPackageNameStatus(String packageName, int status, final SkinDbServiceListener listener) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constant.PARSE_LOCAL_TABLE_SKIN);
        query.fromLocalDatastore();
        query.whereEqualTo("packageName", packageName);
        // Both package and status must match; showSkinOverLay always passes status 0.
        query.whereEqualTo("status", status);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    if(object != null){
                        Skin obj = new Skin();
                        String id = object.getString("id");
                        String packageName = object.getString("packageName");
                        int status = object.getInt("status");
                        String path = object.getString("path");
                        String pathTop = object.getString("pathTop");
                        String pathBottom = object.getString("pathBottom");
                        double alpha = object.getDouble("alpha");
                        int style = object.getInt("style");
                        Date createTime = object.getCreatedAt();
                        Date updateTime = object.getUpdatedAt();
                        obj.setId(id);
                        obj.setPackageName(packageName);
                        obj.setStatus(status);
                        obj.setPath(path);
                        obj.setPathTop(pathTop);
                        obj.setPathBottom(pathBottom);
                        obj.setAlpha(alpha);
                        obj.setStyle(style);
                        obj.setCreateTime(createTime);
                        obj.setUpdateTime(updateTime);
                        listener.onFinishObj(obj);
                    }else{
                        listener.onFinishObj(null);
                    }
                } else {
                    // A getFirst query with no match ends here with an exception, so the caller
                    // cannot tell an empty result from a failure.
                    listener.onFinishObj(null);
                }
            }
        });
    }

    /**
     * 获取全部列表，降序
     * @param listener
     */
    public static void findAllSkinOrderByUpdateTime(final SkinDbServiceListener listener) {
        final List<Skin> list = new ArrayList<>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constant.PARSE_LOCAL_TABLE_SKIN);
        // Sorts by the stored "updateTime" column, newest first, while each Skin's updateTime is
        // filled from Parse's updatedAt.
        query.orderByDescending("updateTime");
        query.fromLocalDatastore();
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    for (ParseObject object:objects) {
                        Skin obj = new Skin();
                        String id = object.getString("id");
                        String packageName = object.getString("packageName");
                        // Rows for CUSTOM_STATUSBAR_PACKAGENAME are left out, so the list holds
                        // only per-app skins.
                        if(packageName.equals(Constant.CUSTOM_STATUSBAR_PACKAGENAME)) continue;
                        int status = object.getInt("status");
                        String path = object.getString("path");
                        String pathTop = object.getString("pathTop");
                        String pathBottom = object.getString("pathBottom");
                        double alpha = object.getDouble("alpha");
                        int style = object.getInt("style");
                        Date createTime = object.getCreatedAt();
                        Date updateTime = object.getUpdatedAt();
                        obj.setId(id);
                        obj.setPackageName(packageName);
                        obj.setStatus(status);
                        obj.setPath(path);
                        obj.setPathTop(pathTop);
                        obj.setPathBottom(pathBottom);
                        obj.setAlpha(alpha);
                        obj.setStyle(style);
                        obj.setCreateTime(createTime);
                        obj.setUpdateTime(updateTime);
                        list.add(obj);
                    }
                    // Called with an empty list when no rows are found.
                    listener.onFinishList(list);
                } else {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * 新增一个
     * @param skin
     * @param listener
     */
    public static void addSkin(final Skin skin, final SkinDbServiceListener listener) {
        ParseObject object = new ParseObject(Constant.PARSE_LOCAL_TABLE_SKIN);
        // The id is the current time in milliseconds as a decimal string. It is set on both the
        // caller's Skin and the new row, so the caller can pass the same Skin to updateSkin or
        // deleteSkin later.
        long id = new Date().getTime();
        skin.setId(String.valueOf(id));
        object.put("id", String.valueOf(id));
        object.put("packageName", skin.getPackageName());
        object.put("status", skin.getStatus());
        object.put("path", skin.getPath());
        object.put("pathTop", skin.getPathTop());
        object.put("pathBottom", skin.getPathBottom());
        object.put("alpha", skin.getAlpha());
        object.put("style", skin.getStyle());
        // createTime and updateTime are stored exactly as the caller set them; this method does
        // not fill them in.
        object.put("createTime", skin.getCreateTime());
        object.put("updateTime", skin.getUpdateTime());
        // Pinning stores the object only in the local datastore, which is where every query in
        // this class reads.
        object.pinInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // The listener receives the skin that was passed in, now with its id.
                    listener.onFinishObj(skin);
                } else {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * 修改skin
     * @param skin
     * @param listener
     */
    public static void updateSkin(final Skin skin, final SkinDbServiceListener listener) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constant.PARSE_LOCAL_TABLE_SKIN);
        query.fromLocalDatastore();
        // The row is found by the "id" column. createTime is not rewritten, so it keeps the value
        // stored at insert.
        query.whereEqualTo("id", skin.getId());
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    if(object != null){
                        object.put("packageName", skin.getPackageName());
                        object.put("status", skin.getStatus());
                        object.put("path", skin.getPath());
                        object.put("pathTop", skin.getPathTop());
                        object.put("pathBottom", skin.getPathBottom());
                        object.put("alpha", skin.getAlpha());
                        object.put("style", skin.getStyle());
                        object.put("updateTime", skin.getUpdateTime());
                        // The second pin is nested so the listener fires only after the changed
                        // row is written.
                        object.pinInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    listener.onFinishObj(skin);
                                } else {
                                    listener.onError(e.getMessage());
                                }
                            }
                        });
                    }else{
                        // Reports a null Skin rather than an error when the row cannot be found.
                        listener.onFinishObj(null);
                    }
                } else {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * 删除skin
     * @param skin
     * @param listener
     */
    public static void deleteSkin(final Skin skin, final SkinDbServiceListener listener) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constant.PARSE_LOCAL_TABLE_SKIN);
        query.fromLocalDatastore();
        query.whereEqualTo("id", skin.getId());
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    // The unpin is started but not awaited, so onFinishObj(null) can arrive before
                    // the row is gone, and an immediate list query may still return it.
                    object.unpinInBackground();
                    listener.onFinishObj(null);
                } else {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

}
