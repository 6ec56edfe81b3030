/*
 * Value holder for one row of the app picker. The constructor sets all three public fields, and
 * the test helper calls getPackages to find which row to tap.
 */
package cn.com.jalrenia.skin.model;

import android.graphics.drawable.Drawable;

/**
 * A launchable app in AppListActivity: its name, icon and package.
 */
public class AppList {

    public String name;
    public Drawable icon;
    public String packages;

    public AppList(String name, Drawable icon, String packages) {
        this.name = name;
        this.icon = icon;
        this.packages = packages;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackages() {
        return packages;
    }
}
