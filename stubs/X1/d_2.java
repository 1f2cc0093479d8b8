// Stand-in for the consent SDK's ConsentRequestParameters.
package X1;

public class d_2 {
    final X1.a_2 debugSettings;

    private d_2(X1.a_2 debugSettings) {
        this.debugSettings = debugSettings;
    }

    /**
     * Drops the under-age tag, which the real parameters keep.
     */
    public static class a_2 {
        private X1.a_2 m_debugSettings;

        /** setTagForUnderAgeOfConsent */
        public a_2 c(boolean underAge) { return this; }

        /** setConsentDebugSettings */
        public a_2 b(X1.a_2 debugSettings) { m_debugSettings = debugSettings; return this; }

        public d_2 a() { return new d_2(m_debugSettings); }
    }
}
