/*
 * Creates a NotificationChannel, a class present only from API 26, so callers check the SDK
 * version before calling it.
 */
package com.bc.swift_ext.firebase;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.os.Build;

public abstract class NotificationChannelFactory {
  @TargetApi(Build.VERSION_CODES.O)
  public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }
}
