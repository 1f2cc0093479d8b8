// Stand-in for Firebase's RemoteMessage: a push message, with its notification or none.
package com.google.firebase.messaging;

public class T_2 {
    private final b_2 m_notification;

    public T_2(b_2 notification) {
        m_notification = notification;
    }

    /** getNotification */
    public b_2 d1() { return m_notification; }

    /** The notification that a push carried: title, body and channel id (null for none). */
    public static class b_2 {
        private final String m_title;
        private final String m_body;
        private final String m_channelId;

        public b_2(String title, String body, String channelId) {
            m_title = title;
            m_body = body;
            m_channelId = channelId;
        }

        public String d() { return m_title; }
        public String a() { return m_body; }
        public String b() { return m_channelId; }
    }
}
