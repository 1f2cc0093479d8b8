// Stand-in for the support library's context helpers: hands the permission check on to the framework.
package androidx.core.content;

import android.content.Context;

public class a_2 {
    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
