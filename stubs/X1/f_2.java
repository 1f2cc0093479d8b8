// Stand-in for the consent SDK's UserMessagingPlatform. There is no consent form here: the form
// step reports dismissed without an error, and a required consent stays required.
package X1;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    private static c_2 s_consentInformation;

    /** getConsentInformation */
    public static synchronized c_2 a(Context context) {
        if (s_consentInformation == null) {
            s_consentInformation = new c_2();
        }
        s_consentInformation.m_context = context.getApplicationContext();
        return s_consentInformation;
    }

    /** loadAndShowConsentFormIfRequired */
    public static void b(Activity activity, b_2.a_2 listener) {
        listener.onConsentFormDismissed(null);
    }
}
