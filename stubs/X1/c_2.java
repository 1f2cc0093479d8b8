// Stand-in for the consent SDK's ConsentInformation. No consent server is reached: an update
// succeeds, and the consent is required (status 2) only for the debug geography EEA.
package X1;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

public class c_2 {
    private static final String GDPR_APPLIES = "IABTCF_gdprApplies";
    private static final int UNKNOWN = 0;
    private static final int NOT_REQUIRED = 1;
    private static final int REQUIRED = 2;
    private static final int OBTAINED = 3;

    public interface a_2 {
        void onConsentInfoUpdateFailure(e_2 error);
    }

    public interface b_2 {
        void onConsentInfoUpdateSuccess();
    }

    Context m_context;
    private int m_status = UNKNOWN;

    /** canRequestAds */
    public boolean a() { return m_status == NOT_REQUIRED || m_status == OBTAINED; }

    /** getConsentStatus */
    public int b() { return m_status; }

    /** reset */
    public void c() {
        m_status = UNKNOWN;
        PreferenceManager.getDefaultSharedPreferences(m_context).edit().remove(GDPR_APPLIES).apply();
    }

    /** requestConsentInfoUpdate */
    public void d(Activity activity, d_2 parameters, b_2 onSuccess, a_2 onFailure) {
        boolean eea = parameters.debugSettings != null && parameters.debugSettings.debugGeography == 1;
        m_status = eea ? REQUIRED : NOT_REQUIRED;
        PreferenceManager.getDefaultSharedPreferences(m_context).edit().putInt(GDPR_APPLIES, eea ? 1 : 0).apply();
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
