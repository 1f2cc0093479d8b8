// Stand-in for the Play services availability check: the services are available here.
package h1;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class g_2 {
    private static final g_2 s_instance = new g_2();

    /** getInstance */
    public static g_2 n() { return s_instance; }

    /** isGooglePlayServicesAvailable */
    public int g(Context context) { return ConnectionResult.SUCCESS; }
}
