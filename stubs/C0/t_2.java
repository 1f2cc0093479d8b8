// Stand-in for the ads SDK's RequestConfiguration: test devices and the child-directed tag.
package C0;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only two settings; the real configuration also has a maximum ad content rating and
 * under-age tag.
 */
public class t_2 {
    private final List<String> m_testDevices;
    private final int m_tagForChildDirectedTreatment;

    private t_2(List<String> testDevices, int tagForChildDirectedTreatment) {
        m_testDevices = testDevices;
        m_tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    @Override
    public String toString() {
        return "testDevices=" + m_testDevices + ", tagForChildDirectedTreatment=" + m_tagForChildDirectedTreatment;
    }

    public static class a_2 {
        private List<String> m_testDevices = new ArrayList<String>();
        private int m_tagForChildDirectedTreatment = -1;

        /** setTestDeviceIds */
        public a_2 c(List<String> testDevices) { m_testDevices = new ArrayList<String>(testDevices); return this; }

        /** setTagForChildDirectedTreatment */
        public a_2 b(int tag) { m_tagForChildDirectedTreatment = tag; return this; }

        public t_2 a() { return new t_2(m_testDevices, m_tagForChildDirectedTreatment); }
    }
}
