// Stand-in for the games library's AnnotatedData: the loaded data.
package w1;

public class b_2 {
    private final Object m_data;

    public b_2(Object data) { m_data = data; }

    public Object a() { return m_data; }
}
