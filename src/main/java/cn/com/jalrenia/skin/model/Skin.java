/*
 * Mutable record of one skin, which SkinDbService maps to and from the local datastore. A skin
 * belongs either to one app package or to the status bar, which is marked by
 * Constant.CUSTOM_STATUSBAR_PACKAGENAME in packageName. The style decides which of the three path
 * fields are filled. All fields are public, and each also has a plain getter and setter.
 */
package cn.com.jalrenia.skin.model;

import java.util.Date;

/**
 * One skin as SkinDbService stores it in the Parse local datastore.
 */
public class Skin {

    public String id;
    public String packageName;
    public int status;//状态：0开启，-1关闭
    //ParseObject.put refuses null, and a new skin fills only the path of its style and slot
    public String path = "";
    public String pathTop = "";
    public String pathBottom = "";
    /**
     * Stored here as a double, while the current-skin copy in Constant.alpha is a float, so moving
     * a value across needs a cast to float.
     */
    public double alpha;
    public int style;//样式：0全屏，1顶部+底部，2顶部，3底部
    public Date createTime;
    public Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathTop() {
        return pathTop;
    }

    public void setPathTop(String pathTop) {
        this.pathTop = pathTop;
    }

    public String getPathBottom() {
        return pathBottom;
    }

    public void setPathBottom(String pathBottom) {
        this.pathBottom = pathBottom;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
