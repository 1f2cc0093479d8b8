/*
 * Shows incoming push messages as system notifications. onMessageReceived takes the notification
 * part of a message, skips it when absent or when notifications are disabled on API 26 and later,
 * and passes three of its values as title, text and channel id to createNotification. That method
 * fills in a default channel id, creates the channel on first use from paired string-array
 * resources, and builds a notification that opens the app's launch activity. New tokens are
 * logged.
 */
package com.bc.swift_ext.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.T_2;

import java.util.Arrays;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

  private static final String LOG_TAG = "FirebaseMessagingSrvc";
  private static final String RES_DEFAULT_ICON = "fcm_notification_default_icon";
  private static final String RES_DEFAULT_CHANNEL_ID = "fcm_notification_default_channel_id";
  private static final String RES_CHANNEL_NAMES = "fcm_notification_channel_names";
  private static final String RES_CHANNEL_IDS = "fcm_notification_channel_ids";

  /**
   * Returns null, and nothing is posted, when the channel does not yet exist and no name can be
   * found for its id.
   */
  private Notification createNotification(String title, String text, String channelId) {
    if (channelId == null) {
      channelId = getStringResource(RES_DEFAULT_CHANNEL_ID, FirebaseMessagingService.this);
    }

    // Channels exist only from API 26; older versions build the notification without one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager.getNotificationChannel(channelId) == null) {
        String channelName = resolveChannelName(channelId, FirebaseMessagingService.this);
        Log.d(LOG_TAG, "Creating notification channel: id = " + channelId + ", name = " + channelName);
        if (channelName != null) {
          NotificationChannel channel = NotificationChannelFactory.createNotificationChannel(
                  channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
          notificationManager.createNotificationChannel(channel);
        }
        else {
          Log.e(LOG_TAG, "Failed to resolve channel name");
          return null;
        }
      }
    }

    String smallIcon = getStringResource(RES_DEFAULT_ICON, FirebaseMessagingService.this);
    // The icon is looked up by a drawable name held in a string resource, so renaming the drawable
    // needs the string changed too.
    int smallIconId = getResourceId(smallIcon, "drawable", FirebaseMessagingService.this);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Android 12 and later require a mutability flag on PendingIntent; FLAG_UPDATE_CURRENT
    // replaces extras of an existing intent with request code 0.
    PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    return new NotificationCompat.Builder(FirebaseMessagingService.this, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(smallIconId)
            .setSound(defaultSoundUri)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(Notification.PRIORITY_HIGH)
            .build();
  }

  /**
   * getIdentifier returns 0 when no resource of that name and type exists in this package.
   */
  private Integer getResourceId(String name, String type, Context context) {
    Resources res = context.getResources();
    return res.getIdentifier(name, type, context.getPackageName());
  }

  private String[] getStringArrayResource(String name, Context context) {
    Integer id = getResourceId(name, "array", context);
    Resources res = context.getResources();
    return res.getStringArray(id);
  }

  private String getStringResource(String name, Context context) {
    Integer id = getResourceId(name, "string", context);
    return context.getResources().getString(id);
  }

  /**
   * The two arrays are parallel: with ids {news, promo} and names {News, Promotions}, id promo is
   * at index 1 and yields Promotions. A missing id or arrays of different lengths give null.
   */
  private String resolveChannelName(String id, Context context) {
    String[] channelIds = getStringArrayResource(RES_CHANNEL_IDS, context);
    if (channelIds == null) {
      return null;
    }
    int index = Arrays.asList(channelIds).indexOf(id);
    if (index != -1) {
      String[] channelNames = getStringArrayResource(RES_CHANNEL_NAMES, context);
      if (channelNames != null && channelIds.length == channelNames.length) {
        return channelNames[index];
      }
    }

    return null;
  }

  @Override
  public void onMessageReceived(T_2 remoteMessage) {
    T_2.b_2 notification = remoteMessage.d1();
    if (notification != null) {
      Log.d(LOG_TAG, "Notification received: " + notification.a());
      NotificationManager notificationManager = (NotificationManager)
              getSystemService(Context.NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !notificationManager.areNotificationsEnabled()) {
        Log.d(LOG_TAG, "Notifications are disabled");
        return;
      }

      Notification n = createNotification(notification.d(), notification.a(),
              notification.b());
      if (n != null) {
        Log.d(LOG_TAG, "Posting notification");
        // A fixed id of 0 means each new notification replaces the one still shown.
        notificationManager.notify(0, n);
      }
    }

  }

  @Override
  public void onNewToken(String token) {
    Log.d(LOG_TAG, "Refreshed FCM token: " + token);
    sendRegistrationToServer(token);
  }

  private void sendRegistrationToServer(String token) {

  }
}
