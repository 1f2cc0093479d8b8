// Stand-in for the consent SDK's ConsentDebugSettings: the debug geography (1 EEA, 2 not EEA) and test devices.
package X1;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final int debugGeography;
    final List<String> testDeviceIds;

    private a_2(int debugGeography, List<String> testDeviceIds) {
        this.debugGeography = debugGeography;
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_3 {
        private int m_debugGeography = 0;
        private final List<String> m_testDeviceIds = new ArrayList<String>();

        public a_3(Context context) {}

        /** setDebugGeography */
        public a_3 c(int debugGeography) { m_debugGeography = debugGeography; return this; }

        /** addTestDeviceHashedId */
        public a_3 a(String testDeviceId) { m_testDeviceIds.add(testDeviceId); return this; }

        public a_2 b() { return new a_2(m_debugGeography, m_testDeviceIds); }
    }
}
