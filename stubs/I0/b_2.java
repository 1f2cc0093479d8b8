// Stand-in for the ads SDK's InitializationStatus: the status of each adapter by class name.
package I0;

import java.util.Map;

public class b_2 {
    private final Map<String, a_2> m_statusMap;

    public b_2(Map<String, a_2> statusMap) {
        m_statusMap = statusMap;
    }

    public Map<String, a_2> a() { return m_statusMap; }
}
