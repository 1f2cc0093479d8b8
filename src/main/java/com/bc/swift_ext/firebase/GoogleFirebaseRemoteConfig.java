/*
 * Bridges Firebase Remote Config to native code. fetch, activate, fetchAndActivate and
 * loadDefaults each start an asynchronous request and, on completion, queue the matching native
 * callback on the GLES view, passing back the caller's callbackId so native code can match the
 * reply to its request. initialize must run first; it builds a settings object from the minimum
 * fetch interval and passes it on, only logging the completion.
 */
package com.bc.swift_ext.firebase;

import B2.o_2;

import android.content.Context;

import com.bc.swift.Logger;
import com.bc.swift.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.a_2;

public class GoogleFirebaseRemoteConfig {
  private static final String LOG_TAG = "swift/ext/firebase/GoogleFirebaseRemoteConfig";

  private a_2 m_firebaseRemoteConfig;

  /**
   * Reports success separately from the task's Boolean result; a failed task always reports result
   * false, e.g. a failure gives NativeOnActivateComplete(id, false, false).
   */
  public void activate(final long callbackId) {
    Logger.log(LOG_TAG, "activating");
    m_firebaseRemoteConfig.h().addOnCompleteListener(new OnCompleteListener() {
      @Override
      public void onComplete(Task task) {
        boolean isSuccess = task.isSuccessful();
        boolean result = isSuccess ? (boolean) task.getResult() : false;
        Logger.log(LOG_TAG, "activate completed: Success = " + isSuccess + ", result = " + result);
        // queueEvent moves the native call off the listener's thread onto the GLES view's queue;
        // the Runnable reads the captured callbackId, isSuccess and result.
        MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
          @Override
          public void run() {
            NativeOnActivateComplete(callbackId, isSuccess, result);
          }
        });
      }
    });
  }

  /**
   * Reports only whether the task succeeded, with no result value.
   */
  public void fetch(final long callbackId) {
    Logger.log(LOG_TAG, "fetching");
    m_firebaseRemoteConfig.i().addOnCompleteListener(new OnCompleteListener() {
      @Override
      public void onComplete(Task task) {
        boolean success = task.isSuccessful();
        Logger.log(LOG_TAG, "fetch completed: Success = " + success);
        MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
          @Override
          public void run() {
            NativeOnFetchComplete(callbackId, success);
          }
        });
      }
    });
  }

  /**
   * Same reporting as activate: result is false whenever the task failed.
   */
  public void fetchAndActivate(final long callbackId) {
    Logger.log(LOG_TAG, "fetching and activating");
    m_firebaseRemoteConfig.j().addOnCompleteListener(new OnCompleteListener() {
      @Override
      public void onComplete(Task task) {
        boolean isSuccess = task.isSuccessful();
        boolean result = isSuccess ? (boolean) task.getResult() : false;
        Logger.log(LOG_TAG, "fetchAndActivate completed: Success = " + isSuccess + ", result = " + result);
        MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
          @Override
          public void run() {
            NativeOnFetchAndActivateComplete(callbackId, isSuccess, result);
          }
        });
      }
    });
  }

  /**
   * The four getters return immediately, with no callback, by delegating the key to the instance.
   */
  public boolean getBoolean(String key) {
    return m_firebaseRemoteConfig.k(key);
  }

  public double getDouble(String key) {
    return m_firebaseRemoteConfig.l(key);
  }

  public long getLong(String key) {
    return m_firebaseRemoteConfig.o(key);
  }

  public String getString(String key) {
    return m_firebaseRemoteConfig.p(key);
  }

  /**
   * No native callback follows, so native code is not told whether the settings were applied.
   */
  public void initialize(int minimumFetchInterval) {
    Logger.log(LOG_TAG, "initializing: minimumFetchInterval = " + minimumFetchInterval);
    m_firebaseRemoteConfig = a_2.m();

    o_2 settings = new o_2.b_2()
            .d(minimumFetchInterval)
            .c();

    m_firebaseRemoteConfig.z(settings).addOnCompleteListener(new OnCompleteListener() {
      @Override
      public void onComplete(Task task) {
        boolean success = task.isSuccessful();
        Logger.log(LOG_TAG, "setConfigSettingsAsync completed: Success = " + success);
      }
    });
  }

  /**
   * path is a resource name without extension, resolved as an xml resource in this package;
   * getIdentifier yields 0 when no such resource exists, and that id is still passed on.
   */
  public void loadDefaults(String path, final long callbackId) {
    Logger.log(LOG_TAG, "loading defaults from " + path + ".xml");

    Context context = MainActivity.getInstance();
    int id = context.getResources().getIdentifier(path, "xml", context.getPackageName());
    Logger.log(LOG_TAG, "xml resource id = " + id);

    m_firebaseRemoteConfig.B(id).addOnCompleteListener(new OnCompleteListener() {
      @Override
      public void onComplete(Task task) {
        final boolean success = task.isSuccessful();
        Logger.log(LOG_TAG, "loadDefaults completed: Success = " + success);
        MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
          @Override
          public void run() {
            NativeOnDefaultsLoaded(callbackId, success);
          }
        });
      }
    });
  }

  public void reset() {
    Logger.log(LOG_TAG, "resetting remote configs");
    m_firebaseRemoteConfig.y();
  }

  /**
   * After terminate every method here fails on the null field until initialize runs again.
   */
  public void terminate() {
    Logger.log(LOG_TAG, "terminating");
    m_firebaseRemoteConfig = null;
  }

  public native void NativeOnFetchAndActivateComplete(long callbackId, boolean success, boolean result);
  public native void NativeOnActivateComplete(long callbackId, boolean success, boolean result);
  public native void NativeOnFetchComplete(long callbackId, boolean success);
  public native void NativeOnDefaultsLoaded(long callbackId, boolean success);
}
