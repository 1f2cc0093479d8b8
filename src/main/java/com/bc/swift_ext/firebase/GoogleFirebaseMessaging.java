/*
 * Holds the FirebaseMessaging instance and, when token auto-init is toggled, passes the flag to it
 * and then calls fetchToken when enabling or deleteToken when disabling. Both requests complete
 * asynchronously and their outcome is only logged, so callers get no result back. initialize must
 * precede enableTokenAutoInit.
 */
package com.bc.swift_ext.firebase;

import com.bc.swift.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class GoogleFirebaseMessaging {
  private static final String LOG_TAG = "swift/ext/firebase/GoogleFirebaseMessaging";

  private FirebaseMessaging m_firebaseMessagingInstance;

  private void deleteToken() {
    m_firebaseMessagingInstance.m().addOnCompleteListener(new OnCompleteListener() {
      @Override
      public void onComplete(Task task) {
        if (task.isSuccessful()) {
          Logger.log(LOG_TAG, "Successfully deleted FCM token");
        }
        else {
          Logger.log(LOG_TAG, "Error deleting FCM token");
        }
      }
    });
  }

  private void fetchToken() {
    m_firebaseMessagingInstance.s().addOnCompleteListener(new OnCompleteListener() {
      @Override
      public void onComplete(Task task) {
        if (task.isSuccessful()) {
          // On success the task result is read as the token String and written to the log.
          String token = (String) task.getResult();
          Logger.log(LOG_TAG, "FCM token = " + token);
        }
        else {
          Logger.log(LOG_TAG, "Error fetching FCM token");
        }
      }
    });
  }

  public void enableTokenAutoInit(boolean enable) {
    Logger.log(LOG_TAG, "enableTokenAutoInit: enabled = " + enable);
    m_firebaseMessagingInstance.J(enable);
    if (enable) {
      Logger.log(LOG_TAG, "Fetching token");
      fetchToken();
    }
    else {
      Logger.log(LOG_TAG, "Deleting token");
      deleteToken();
    }
  }

  public void initialize() {
    Logger.log(LOG_TAG, "initializing");
    m_firebaseMessagingInstance = FirebaseMessaging.p();
  }

  public void terminate() {
    Logger.log(LOG_TAG, "terminating");
    m_firebaseMessagingInstance = null;
  }
}
