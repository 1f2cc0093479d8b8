/*
 * Posts notifications that NotificationsManager scheduled through AlarmManager once the alarm's
 * broadcast arrives. onReceive acts only on intents whose tag extra equals TAG, then reads the
 * notification and its id from the extras and passes them to postNotificationImmediate. On API 26
 * and later, a notification whose channel is not registered is dropped with a log line instead of
 * being shown.
 */
package com.bc.swift_ext.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bc.swift.Logger;

public class NotificationReceiver extends BroadcastReceiver
{
    private static final String LOG_TAG = "swift/ext/notifications/NotificationReceiver";

    /**
     * The scheduler writes this value under NOTIFICATION_TAG; any broadcast with another value, or
     * with no tag at all (read as 0), is ignored.
     */
    public static final int TAG = 20739; // A tag to identify notifications that come here
    public static final String NOTIFICATION_TAG = "notification.tag"; // Intent extra data key
    public static final String NOTIFICATION_ID = "notification.id"; // Intent extra data key
    public static final String NOTIFICATION_OBJ = "notification.object"; // Intent extra data key

    /**
     * Calling notify with an id that is already showing replaces that notification rather than
     * adding a second one.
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

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int tag = intent.getIntExtra(NotificationReceiver.NOTIFICATION_TAG, 0);
        if (tag == TAG)
        {
            Logger.log(LOG_TAG, "Notification received.");

            Notification notification = intent.getParcelableExtra(NOTIFICATION_OBJ);
            // A missing id extra reads as 0.
            int id = intent.getIntExtra(NOTIFICATION_ID, 0);

            Logger.log(LOG_TAG, "Posting notification.");
            postNotificationImmediate(id, notification, context);
        }
    }
}
