// Stand-in for the support library's notification builder: hands on to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class h_2 {
    public static class e_2 {
        private final Notification.Builder m_builder;

        public e_2(Context context, String channelId) {
            m_builder = new Notification.Builder(context, channelId);
        }

        public e_2 j(CharSequence title) { m_builder.setContentTitle(title); return this; }
        public e_2 i(CharSequence text) { m_builder.setContentText(text); return this; }
        public e_2 t(int icon) { m_builder.setSmallIcon(icon); return this; }
        public e_2 e(boolean autoCancel) { m_builder.setAutoCancel(autoCancel); return this; }
        public e_2 h(PendingIntent intent) { m_builder.setContentIntent(intent); return this; }
        public e_2 z(long when) { m_builder.setWhen(when); return this; }
        public e_2 s(boolean showWhen) { m_builder.setShowWhen(showWhen); return this; }
        public e_2 r(int priority) { m_builder.setPriority(priority); return this; }
        public e_2 u(Uri sound) { m_builder.setSound(sound); return this; }

        public Notification b() { return m_builder.build(); }
    }
}
