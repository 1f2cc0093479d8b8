// Stand-in for Firebase's messaging service: an android.app.Service whose two callbacks do nothing.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }

    public void onMessageReceived(T_2 message) {}

    public void onNewToken(String token) {}
}
