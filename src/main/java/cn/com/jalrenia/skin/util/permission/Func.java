/*
 * Callback with no arguments and no result, which PermissionUtil runs once every requested
 * permission is granted.
 */
package cn.com.jalrenia.skin.util.permission;

public interface Func {
    void call();
}
