// Stand-in for the support library's activity helpers: hands permission calls on to the framework.
package androidx.core.app;

import android.app.Activity;

public class a_2 {
    /** requestPermissions */
    public static void n(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean o(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
