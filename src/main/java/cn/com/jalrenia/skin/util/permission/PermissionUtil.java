/*
 * Each ask uses one request object: request and onAllGranted set its state, ask starts the system
 * prompt, and the caller must keep that same object and pass it the activity's result. The result
 * check compares against the code saved by ask, so a result with a different code does nothing.
 */
package cn.com.jalrenia.skin.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * PermissionUtil.with(activity).request(...).onAllGranted(func).ask(requestCode) asks the system;
 * the activity hands the answer on from its onRequestPermissionsResult.
 */
public class PermissionUtil {

    public static PermissionRequestObject with(Activity activity) {
        return new PermissionRequestObject(activity);
    }

    public static class PermissionRequestObject {
        private final Activity activity;
        /**
         * Empty by default, so calling ask before request passes an empty array to the system.
         */
        private String[] permissions = new String[0];
        private Func allGranted;
        private int requestCode;

        PermissionRequestObject(Activity activity) {
            this.activity = activity;
        }

        /**
         * The varargs array itself is stored, not copied.
         */
        public PermissionRequestObject request(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequestObject onAllGranted(Func func) {
            this.allGranted = func;
            return this;
        }

        public PermissionRequestObject ask(int requestCode) {
            // The code is saved before the prompt so that a result arriving later can be matched
            // to this request.
            this.requestCode = requestCode;
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return this;
        }

        /**
         * Runs the Func only for this request's code and when every permission was granted.
         */
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The system gives empty result arrays when a request is interrupted, so an empty
            // result is not taken as all granted.
            if (requestCode != this.requestCode || grantResults.length == 0) {
                return;
            }
            // A single denial is enough to skip the Func; nothing is called on denial.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (allGranted != null) {
                allGranted.call();
            }
        }
    }
}
