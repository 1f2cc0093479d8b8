// Stand-in for the consent SDK's ConsentDebugSettings: the debug geography (1 EEA, 2 not EEA).
// Test devices matter only to a consent server, which is not reached here.
package X1;

import android.content.Context;

public class a_2 {
    final int debugGeography;

    private a_2(int debugGeography) {
        this.debugGeography = debugGeography;
    }

    public static class a_3 {
        private int m_debugGeography = 0;

        public a_3(Context context) {}

        /** setDebugGeography */
        public a_3 c(int debugGeography) { m_debugGeography = debugGeography; return this; }

        /** addTestDeviceHashedId */
        public a_3 a(String testDeviceId) { return this; }

        public a_2 b() { return new a_2(m_debugGeography); }
    }
}
