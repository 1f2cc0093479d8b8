// Stand-in for the ads SDK's entry point: initialising reports the stand-in's own adapter as ready,
// and the request configuration is kept for the requests that follow.
package com.google.android.gms.ads;

import C0.t_2;
import I0.a_2;
import I0.b_2;
import I0.c_2;

import android.content.Context;

import java.util.Collections;

public class MobileAds {
    private static t_2 s_configuration = new t_2.a_2().a();

    /** initialize */
    public static void a(Context context, c_2 listener) {
        listener.onInitializationComplete(new b_2(Collections.singletonMap(
                MobileAds.class.getName(), new a_2(a_2.a_3.READY, "Stand-in adapter"))));
    }

    /** setRequestConfiguration */
    public static void b(t_2 configuration) { s_configuration = configuration; }

    public static t_2 getRequestConfiguration() { return s_configuration; }
}
