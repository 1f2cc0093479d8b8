// Stand-in for the support library's edit text: hands on to android.widget.EditText.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;

public class g_2 extends EditText {
    public g_2(Context context) {
        super(context);
    }
}
