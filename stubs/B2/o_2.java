// Stand-in for Firebase Remote Config's settings: the minimum fetch interval.
package B2;

/**
 * Unlike the real settings, carries no fetch timeout.
 */
public class o_2 {
    public final long minimumFetchIntervalInSeconds;

    private o_2(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class b_2 {
        private long m_minimumFetchIntervalInSeconds = 43200;

        /** setMinimumFetchIntervalInSeconds */
        public b_2 d(long seconds) { m_minimumFetchIntervalInSeconds = seconds; return this; }

        public o_2 c() { return new o_2(m_minimumFetchIntervalInSeconds); }
    }
}
