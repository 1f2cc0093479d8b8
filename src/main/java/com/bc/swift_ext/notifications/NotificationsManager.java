/*
 * Builds local notifications from a title, text and drawable name, then either posts them at once
 * or hands them to AlarmManager so NotificationReceiver posts them later. Every method takes its
 * Context from MainActivity.getInstance(), so that activity must exist when they are called.
 * Scheduled alarms all use one broadcast PendingIntent: request code 0, the same receiver, and
 * extras ignored when matching. So only one scheduled notification can be pending, a later
 * schedule replaces the earlier alarm, and cancelScheduledNotifications finds it by rebuilding an
 * equal PendingIntent. On API 26 and later, the channel must first be created with
 * createNotificationChannel.
 */
package com.bc.swift_ext.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.bc.swift.Logger;
import com.bc.swift.MainActivity;
import com.bc.swift_ext.firebase.NotificationChannelFactory;

// APIs:
//
// initialize, terminate, createNotificationChannel, postNotification, cancelScheduledNotifications, cancelAllNotifications

public class NotificationsManager
{
    private static final String LOG_TAG = "swift/ext/notifications/NotificationsManager";

    /**
     * Neither method keeps any state, so they can be called in any order or not at all.
     */
    @SuppressWarnings("EmptyMethod")
    public void initialize() {}
    @SuppressWarnings("EmptyMethod")
    public void terminate() {}

    /**
     * Below API 26 channels do not exist, so the call only logs; otherwise the channel is created
     * with high importance.
     */
    public void createNotificationChannel(String channelId, String channelName)
    {
        Logger.log(LOG_TAG, "createNotificationChannel(): creating notification channel: " + channelId + ", " + channelName);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            Context context = MainActivity.getInstance();
            NotificationChannel channel = NotificationChannelFactory.createNotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * delaySecs of 0 or less posts at once and a positive value schedules the notification. The
     * call returns quietly, with only a log line, when notifications are disabled, when
     * smallIconName names no drawable, or, on the immediate path, when the channel is missing.
     */
    public void postNotification(String channelId, int id, String title, String text, String smallIconName, long delaySecs)
    {
        Logger.log(LOG_TAG, "postNotification(): title = "+ title + ", text = " + text + ", delaySecs = " + delaySecs);

        Context context = MainActivity.getInstance();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // User may have disabled the notification - check first
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            if (!notificationManager.areNotificationsEnabled())
            {
                Logger.log(LOG_TAG, "Notifications are disabled");
                return;
            }
        }

        Notification notification = buildNotification(channelId, title, text, smallIconName, delaySecs, context);
        if (notification == null)
        {
            Logger.log(LOG_TAG, "postNotification(): failed to build notification.");
            return;
        }

        // For example, delaySecs 300 schedules an alarm 300000 ms ahead on the elapsed-realtime
        // clock, while delaySecs 0 or -5 posts now.
        if (delaySecs <= 0)
        {
            Logger.log(LOG_TAG, "postNotification(): delaySecs <= 0, posting instantly.");
            postNotificationImmediate(id, notification, context);
        }
        else
        {
            Logger.log(LOG_TAG, "postNotification(): delaySecs > 0, scheduling notification.");
            scheduleNotification(id, notification, delaySecs, context);
        }
    }

    /**
     * Cancels the pending alarm first, then removes every notification this app is currently
     * showing.
     */
    public void cancelAllNotifications()
    {
        Logger.log(LOG_TAG, "cancelAllNotifications()");

        cancelScheduledNotifications();
        NotificationManager notificationManager = (NotificationManager)MainActivity.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * This intent has no extras, but PendingIntent matching ignores extras, so it equals the one
     * scheduleNotification registered and cancel removes that alarm. Notifications already on
     * screen stay.
     */
    public void cancelScheduledNotifications()
    {
        Logger.log(LOG_TAG, "cancelScheduledNotifications()");

        Context context = MainActivity.getInstance();

        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns null when getIdentifier gives 0, meaning no drawable of that name exists in the
     * app's package. Tapping the result opens the app's launch activity and dismisses the
     * notification.
     */
    private Notification buildNotification(String channelId, String title, String text, String smallIconName, long delaySecs, Context context)
    {
        int resId = context.getResources().getIdentifier(smallIconName, "drawable", context.getPackageName());
        if (resId == 0)
        {
            Logger.log(LOG_TAG, "Small icon resource " + smallIconName + " not found.");
            return null;
        }

        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(resId)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // For delayed notifications, show the time they are due
        if (delaySecs > 0)
        {
            // For example, delaySecs 60 sets the timestamp to now plus 60000 ms, so the shade
            // shows the due time rather than the time the notification was built.
            builder.setWhen(System.currentTimeMillis() + delaySecs * 1000);
            builder.setShowWhen(true);
        }

        // Priority governs how prominent the notification is only before API 26; from then on the
        // channel's importance decides.
        builder.setPriority(Notification.PRIORITY_HIGH);
        return builder.build();
    }

    /**
     * On API 26 and later a missing channel means the notification is logged and dropped;
     * otherwise notify shows it, or replaces one with the same id.
     */
    private void postNotificationImmediate(int notificationId, Notification notification, Context context)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // prior to API 26, we can send notification straight away.
        // Otherwise, make sure the channel exists before posting the notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            String channelId = notification.getChannelId();
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null)
            {
                Logger.log(LOG_TAG, "Notification channel '" + channelId + "' does not exist");
                return;
            }
        }

        notificationManager.notify(notificationId, notification);
    }

    /**
     * The whole Notification travels as a Parcelable extra together with the tag that
     * NotificationReceiver checks. ELAPSED_REALTIME does not wake the device, so an alarm due
     * during sleep fires at the next wake-up.
     */
    private void scheduleNotification(int notificationId, Notification notification, long delaySecs, Context context)
    {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.NOTIFICATION_TAG, NotificationReceiver.TAG);
        intent.putExtra(NotificationReceiver.NOTIFICATION_ID, notificationId);
        intent.putExtra(NotificationReceiver.NOTIFICATION_OBJ, notification);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // For example, delaySecs 10 gives a trigger time of elapsedRealtime() + 10000 ms. On
        // modern Android, set is inexact and may fire somewhat later.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delaySecs * 1000,
                pendingIntent);
    }
}
