/*
 * Robolectric tests of NotificationsManager against the shadowed notification and alarm services.
 * A channel is created first, then a notification is either posted at once or, given a delay in
 * seconds, scheduled as an elapsed-realtime alarm whose pending intent NotificationReceiver turns
 * into the post. The tests also check that an unknown icon name, an unknown channel, a receiver
 * intent without data or disabled notifications post nothing. The last test checks that the two
 * cancel calls clear the pending alarm and, for cancelAllNotifications, the posted notifications
 * too.
 */
package com.bc.swift_ext.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.bc.AppTestBase;
import com.bc.reversi.ReversiActivity;
import com.bc.reversi_free.gp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationsManagerTest extends AppTestBase {
    /**
     * JUnit builds a fresh test instance for every test method, so each test starts with its own
     * manager.
     */
    private final NotificationsManager manager = new NotificationsManager();

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shadow of the alarm service, so a test can read the alarm the manager scheduled instead of
     * waiting for it to fire.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void postsAtOnceWithItsIconAndOpensTheLauncherActivity() {
        manager.createNotificationChannel("moves", "Moves");
        assertEquals("Moves", notifications().getNotificationChannel("moves").getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications().getNotificationChannel("moves").getImportance());

        // The last argument is the delay in seconds; 0 posts straight away, here under id 3, which
        // is the key used to look the notification up.
        manager.postNotification("moves", 3, "Your turn", "Black moved", "notification_icon", 0);
        Notification posted = shadowOf(notifications()).getNotification(3);
        assertEquals("Your turn", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Black moved", posted.extras.getString(Notification.EXTRA_TEXT));
        // The icon is passed by drawable name and must resolve to the app's own resource id.
        assertEquals(R.drawable.notification_icon, posted.getSmallIcon().getResId());
        assertEquals("moves", posted.getChannelId());
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping the notification must open ReversiActivity, read from the intent saved inside
        // the content pending intent.
        assertEquals(ReversiActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDelayedNotificationIsPostedWhenItsAlarmFires() {
        manager.createNotificationChannel("moves", "Moves");
        manager.postNotification("moves", 4, "Come back", "The board waits", "notification_icon", 90);
        // With a 90-second delay nothing is posted yet; only an alarm exists.
        assertEquals(0, shadowOf(notifications()).size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // 90 seconds become 90000 ms added to elapsed realtime; the exact equality relies on the
        // test clock standing still between the manager's read and this one.
        assertEquals(SystemClock.elapsedRealtime() + 90000, alarm.getTriggerAtMs());

        // The alarm is fired by hand: the receiver gets the very intent saved in the alarm's
        // pending intent and posts notification 4 from it.
        new NotificationReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        assertEquals("Come back", shadowOf(notifications()).getNotification(4).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void nothingIsPostedWhenDisabledWithoutIconOrWithoutChannel() {
        manager.createNotificationChannel("moves", "Moves");
        // An icon name with no drawable behind it posts nothing.
        manager.postNotification("moves", 1, "t", "x", "no_such_icon", 0);
        // A channel that was never created posts nothing.
        manager.postNotification("other", 2, "t", "x", "notification_icon", 0);
        // A bare intent without the scheduled notification's data posts nothing.
        new NotificationReceiver().onReceive(activity, new Intent());
        // With notifications disabled, even a valid post is dropped, so the count below stays 0.
        shadowOf(notifications()).setNotificationsEnabled(false);
        manager.postNotification("moves", 3, "t", "x", "notification_icon", 0);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void cancellingRemovesTheAlarmAndThePostedNotifications() {
        manager.createNotificationChannel("moves", "Moves");
        manager.postNotification("moves", 1, "t", "x", "notification_icon", 60);
        // Cancelling scheduled notifications removes the pending 60-second alarm.
        manager.cancelScheduledNotifications();
        assertNull(alarms().getNextScheduledAlarm());

        manager.postNotification("moves", 1, "t", "x", "notification_icon", 60);
        manager.postNotification("moves", 2, "t", "x", "notification_icon", 0);
        // cancelAllNotifications clears both kinds at once: the alarm for id 1 and the already
        // posted id 2.
        manager.cancelAllNotifications();
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications()).size());
    }
}
