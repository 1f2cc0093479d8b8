/*
 * Feeds push messages to a FirebaseMessagingService built through Robolectric and checks, through
 * the NotificationManager shadow, what it posts. A posted notification must carry the message's
 * title and text, use the default channel and the app's notification icon, auto-cancel, and hold
 * an intent that reopens ReversiActivity. Messages naming an unknown channel, a message built from
 * null, and messages arriving while notifications are disabled must post nothing. A new token only
 * goes to the service's log.
 */
package com.bc.swift_ext.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bc.AppTestBase;
import com.bc.reversi.ReversiActivity;
import com.bc.reversi_free.gp.R;
import com.google.firebase.messaging.T_2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class FirebaseMessagingServiceTest extends AppTestBase {
    private final FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPushWithANotificationIsPostedOnItsChannel() {
        service.onMessageReceived(new T_2(new T_2.b_2("Rematch?", "Anna wants a rematch", null)));
        // The first posted notification is read back from the shadow at index 0.
        Notification posted = shadowOf(notifications()).getNotification(0);
        assertEquals("Rematch?", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anna wants a rematch", posted.extras.getString(Notification.EXTRA_TEXT));
        // With no channel named in the message, the notification goes on the 'default' channel,
        // which must exist with the name 'Notifications'.
        assertEquals("default", posted.getChannelId());
        assertEquals("Notifications", notifications().getNotificationChannel("default").getName());
        assertEquals(R.drawable.notification_icon, posted.getSmallIcon().getResId());
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent must open ReversiActivity with CLEAR_TOP set.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ReversiActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void nothingIsPostedForAnUnnamedChannelNoNotificationOrWhenDisabled() {
        // Three messages follow, and none may post: one naming an unknown channel, one built from
        // null, and a valid one after notifications are disabled.
        service.onMessageReceived(new T_2(new T_2.b_2("t", "x", "no_such_channel")));
        service.onMessageReceived(new T_2(null));
        shadowOf(notifications()).setNotificationsEnabled(false);
        service.onMessageReceived(new T_2(new T_2.b_2("t", "x", null)));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aNewTokenIsTaken() {
        service.onNewToken("token-2");
        // The new token is only written to the service's log.
        assertEquals(Arrays.asList("Refreshed FCM token: token-2"), log("FirebaseMessagingSrvc"));
    }
}
