// Stand-in for the Play services data buffer: a list of entries.
package k1;

import java.util.List;

public abstract class e_2<T> {
    private final List<T> m_entries;

    protected e_2(List<T> entries) {
        m_entries = entries;
    }

    public int getCount() { return m_entries.size(); }

    public T get(int index) { return m_entries.get(index); }

    /** release */
    public void d() {}
}
