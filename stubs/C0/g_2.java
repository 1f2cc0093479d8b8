// Stand-in for the ads SDK's AdRequest: made with the request configuration in force when it is built.
package C0;

import com.google.android.gms.ads.MobileAds;

public class g_2 {
    private final t_2 m_configuration;

    private g_2(t_2 configuration) {
        m_configuration = configuration;
    }

    @Override
    public String toString() { return "AdRequest(" + m_configuration + ")"; }

    public static class a_2 {
        public g_2 g() { return new g_2(MobileAds.getRequestConfiguration()); }
    }
}
