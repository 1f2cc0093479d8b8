/*
 * Hosts the game's single activity: it builds a GLESView inside a RelativeLayout inside a
 * FrameLayout and keeps the window fullscreen. It forwards lifecycle changes, the back key and
 * touches to native methods, each wrapped in a runnable passed to m_glesView.queueEvent so it runs
 * on the GL thread. A URL from the launch or a new intent is passed once to NativeOnCreate or
 * NativeOnResume, and the intent is then cleared. Activity results arriving while not Running are
 * cached and replayed to registered components in onResume.
 */
package com.bc.swift;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class MainActivity extends Activity {

    private static final String LOG_TAG = "swift/MainActivity";

    /**
     * Running is set in onResume, Suspended in onPause and Stopped in onStop; activity results go
     * straight to components only while Running.
     */
    private enum LifeCycleState {
          Running
        , Suspended
        , Stopped
    };

    private LifeCycleState m_activityState = LifeCycleState.Running;
    private ArrayList<IActivityComponent> m_components = new ArrayList<IActivityComponent>();
    private int m_configurationOrientation = 0;
    private static boolean m_activityExists = false;   // Set once the first activity has been created.
    /**
     * A value of -1 means no result is cached. onActivityResult fills these three fields only when
     * not Running, and onResume dispatches and then resets them. A second result arriving before
     * resume overwrites the first.
     */
    private int m_activityResultRequestCode = -1;
    private int m_activityResultResultCode = Activity.RESULT_CANCELED;
    private Intent m_activityResultIntent = null;

    /* Views */
    public GLESView m_glesView = null;
    public FrameLayout m_frameLayout = null;
    public RelativeLayout m_relativeLayout = null;
    /**
     * Static handle set in onCreate by the first instance; getInstance returns null before that.
     */
    public static MainActivity m_activityInstance = null;

    public static MainActivity getInstance() {
        return m_activityInstance;
    }

    private void enableFullScreenUI() {
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibilityFlags());
    }

    /**
     * The layout flags let content extend under the system bars while FULLSCREEN hides the status
     * bar; the method is protected so a subclass can change the set.
     */
    protected int getSystemUiVisibilityFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    /**
     * Infers the device's orientation at rotation 0 by undoing the current rotation. Example: a
     * phone at ROTATION_90 reporting 1920x1080 is landscape but rotated, which gives portrait; a
     * tablet at ROTATION_0 reporting 1920x1200 gives landscape. Equal width and height count as
     * portrait.
     */
    private int getNaturalOrientation() {
        int naturalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        
        /*
         * By comparing the device dimensions to the dimensions of the current
         * default display we can calculate the device naturalOrientation
         */
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int rotation = display.getRotation();

        boolean isRotation90or270 = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
        boolean isDisplayPortrait = dm.heightPixels >= dm.widthPixels;

        if ((isDisplayPortrait && !isRotation90or270)
            || (!isDisplayPortrait && isRotation90or270)) {

            Logger.log(LOG_TAG, "The device natural orientation is portrait.");

            naturalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        } else {
            
            Logger.log(LOG_TAG, "The device natural orientation is landscape.");

            naturalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        return naturalOrientation;
    }

    /**
     * Returns the intent's data URI as a string, or null for a null intent or an intent without
     * data.
     */
    private String getUrlFromIntent(Intent intent) {
        String url = null;
        Uri data = intent == null ? null : intent.getData();
        if (data!= null) url = data.toString();
        return url;
    }

    private void initDefaultSettings() {
        enableFullScreenUI();
        // Volume keys then adjust the music stream, and the soft keyboard stays hidden.
        setVolumeControlStream(AudioManager.STREAM_MUSIC); 
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Does not call super, so the activity is not finished here; the back key is only reported to
     * native code on the GL thread.
     */
    @Override
    public void onBackPressed() {
        m_glesView.queueEvent(new Runnable() {
            public void run() {
                NativeOnBackKeyPressed();
            }
        });
    }

    /**
     * Size of the root layout in pixels, which is 0 until the first layout pass has run.
     */
    public int getDisplayHeight() {
        return m_frameLayout.getHeight();
    }

    public int getDisplayWidth() {
        return m_frameLayout.getWidth();
    }

    public GLESView getGLESView() {
        return m_glesView;
    }

    /**
     * Duplicates are ignored, so a component gets at most one call per forwarded event.
     */
    public void registerComponent(IActivityComponent component) {
        if(m_components.contains(component) == false) {
            m_components.add(component);
        }
    }

    public void unregisterComponent(IActivityComponent component) {
        if (m_components != null && m_components.contains(component) == true) {
            m_components.remove(component);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Logger.log(LOG_TAG
            , "onActivityResult: activityState = " + m_activityState
                + ", requestCode = " + requestCode + ", resultCode = " + resultCode
                + ", intent = " + intent);

        // Components are told at once only while Running; otherwise the result is held until
        // onResume.
        if (m_activityState == LifeCycleState.Running) {
            for (IActivityComponent component : m_components) {
                component.onHandleActivityResult(requestCode, resultCode, intent);
            }

        } else {
            m_activityResultRequestCode = requestCode;
            m_activityResultResultCode = resultCode;
            m_activityResultIntent = intent;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.log(LOG_TAG, "onConfigurationChanged");

        // Records the new orientation value; the view is not rebuilt here.
        if(m_configurationOrientation != newConfig.orientation) {
            /* screen orientation changed */
            m_configurationOrientation = newConfig.orientation;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log(LOG_TAG, "onCreate...");

        // m_activityExists is static and lasts as long as the process, so any later onCreate in
        // the same process kills the process instead of building a second GL view.
        if (m_activityExists) {
            /* A second activity instance kills the whole process */
            Process.killProcess(Process.myPid());
            
            Logger.log(LOG_TAG, "...onCreate");
            return;
        }
        
        m_activityInstance = this;

        initDefaultSettings();
        
        int orientation = getRequestedOrientation();
        
        Logger.log(LOG_TAG, "Screen orientation = " + orientation);

        // When no orientation was requested, the screen is locked to the device's natural
        // orientation.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            
            Logger.log(LOG_TAG, "Screen orientation unspecified, setting natural orientation");
            
            setRequestedOrientation(getNaturalOrientation());
        }

        /*
         * Create GLSurfaceView
         */
        m_glesView = new GLESView(this);

        // Focus in touch mode lets the view take key and touch input.
        m_glesView.setFocusable(true);
        m_glesView.setFocusableInTouchMode(true);
        // Asks GLSurfaceView to keep the EGL context across onPause, so GL objects made by native
        // code can survive a pause where the device allows it.
        m_glesView.setPreserveEGLContextOnPause(true);

        /*
         * GLSurfaceView is wrapped in a RelativeLayout inside a FrameLayout.
         */
        m_relativeLayout = new RelativeLayout(this);
        m_relativeLayout.addView(m_glesView
                                 , new RelativeLayout.LayoutParams
                                 (ViewGroup.LayoutParams.MATCH_PARENT
                                  , ViewGroup.LayoutParams.MATCH_PARENT));

        m_frameLayout = new FrameLayout(this);
        m_frameLayout.addView(m_relativeLayout);

        setContentView(m_frameLayout, new FrameLayout.LayoutParams
                       (ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));

        final AssetManager assetManager = getAssets();

        // Creation continues anyway, so NativeOnCreate then receives a null asset manager.
        if (assetManager == null) {
            Logger.logError(LOG_TAG, "assetManager is null.");
        }

        final Intent intent = getIntent();
        final String url = getUrlFromIntent(intent);

        Logger.log(LOG_TAG, "intent = " + intent + ", url = " + url);

        // Clearing the intent makes the following onResume read null, so the launch URL reaches
        // native code only through NativeOnCreate.
        setIntent(null);

        // Queued before the onResume runnable, and the GL thread runs queued events in order, so
        // NativeOnCreate runs first.
        m_glesView.queueEvent(new Runnable() {
                                  public void run() {
                                      NativeOnCreate(assetManager, url);
                                  }
                              });

        // Set last; any later onCreate in this process takes the kill branch above.
        m_activityExists = true;
        
        Logger.log(LOG_TAG, "...onCreate");
    }

    @Override
    protected void onDestroy(){

        Logger.log(LOG_TAG, "onDestroy...");

        // NativeOnExit is only queued here. System.exit below ends the process, so the next launch
        // starts with the static flags reset.
        m_glesView.queueEvent(new Runnable() {
                                  public void run() {
                                      NativeOnExit();
                                  }
                              });

        m_glesView.onDestroy();

        super.onDestroy();
        
        Logger.log(LOG_TAG, "...onDestroy");
        
        System.exit(0);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return super.onGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.log(LOG_TAG, "onNewIntent: intent is " + intent);
        // Stored so that the next onResume, which Android calls after onNewIntent, passes its URL
        // to NativeOnResume.
        setIntent(intent);
    }

    @Override
    protected void onPause() {

        Logger.log(LOG_TAG, "onPause...");

        // Marked before the view is paused, so any activity result delivered from now on is cached
        // rather than dispatched.
        m_activityState = LifeCycleState.Suspended;

        m_glesView.onPause();

        super.onPause();

        m_glesView.queueEvent(new Runnable() {
                                  public void run() {
                                      NativeOnPause();
                                  }
                              });
        
        Logger.log(LOG_TAG, "...onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to every component whatever the lifecycle state, unlike activity results.
        for (IActivityComponent component : m_components) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.log(LOG_TAG, "onResume...");

        // Set first so that results arriving from here on go straight to components.
        m_activityState = LifeCycleState.Running;

        m_glesView.onResume();

        final Intent intent = getIntent();
        final String url = getUrlFromIntent(intent);

        Logger.log(LOG_TAG, "intent = " + intent + ", url = " + url);

        // Cleared so each intent's URL is passed to native code at most once.
        setIntent(null);

        /* url will be available by NativeOnResume() */
        m_glesView.queueEvent(new Runnable() {
                                  public void run() {
                                      NativeOnResume(url);
                                  }
                              });

        /* Retrieve cached ActivityResult and broadcast it if needed */
        Logger.log(LOG_TAG
            , "onResume: Cached requestCode = " + m_activityResultRequestCode
                + ", resultCode = " + m_activityResultResultCode + ", intent = " + m_activityResultIntent );

        // Replays the result cached while the activity was not Running, with the same three values
        // it arrived with.
        if (m_activityResultRequestCode != -1) {
        
            for (IActivityComponent component : m_components) {
                component.onHandleActivityResult(m_activityResultRequestCode
                                                 , m_activityResultResultCode
                                                 , m_activityResultIntent);
            }

            // Restored to the empty state so the same result is not replayed on the next resume.
            m_activityResultRequestCode = -1;
            m_activityResultResultCode = Activity.RESULT_CANCELED;
            m_activityResultIntent = null;
        }
        
        Logger.log(LOG_TAG, "...onResume");
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();

        Logger.log(LOG_TAG, "onStop...");

        m_activityState = LifeCycleState.Stopped;

        m_glesView.queueEvent(new Runnable() {
                                  public void run() {
                                      NativeOnStop();
                                  }
                              });

        Logger.log(LOG_TAG, "...onStop");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, move and up are forwarded; a cancel ends the touch as an up does. Other
        // actions, such as extra pointers, are dropped but still reported as handled.
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            {
                // The coordinates are copied into finals on the UI thread because the runnable
                // runs later on the GL thread, when the framework may already have recycled the
                // MotionEvent.
                final float x = event.getX();
                final float y = event.getY();

                m_glesView.queueEvent(new Runnable() {
                        public void run() {
                            NativeOnTouchBegan(x, y);
                        }
                    });
            }
            break;

        case MotionEvent.ACTION_MOVE:
            {
                final float x = event.getX();
                final float y = event.getY();
                
                m_glesView.queueEvent(new Runnable() {
                        public void run() {
                            NativeOnTouchMove(x, y);
                        }
                    });
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            {
                final float x = event.getX();
                final float y = event.getY();

                m_glesView.queueEvent(new Runnable() {
                        public void run() {
                            NativeOnTouchEnd(x, y);
                        }
                    });
            }
            break;
        }

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Logger.log(LOG_TAG, "onWindowFocusChanged...");
        
        Logger.log(LOG_TAG, "onWindowFocusChanged: hasFocus = " + hasFocus);

        // The fullscreen flags are reapplied each time focus returns, since system UI can reset
        // them while the window is unfocused.
        if (hasFocus) {
            enableFullScreenUI();
        }

        Logger.log(LOG_TAG, "...onWindowFocusChanged");
    }
    
    /**
     * Implemented in native code; this class calls each one only from a runnable queued on
     * m_glesView, so each runs on the GL thread.
     */
    public native void NativeOnBackKeyPressed();
    public native void NativeOnCreate(AssetManager assetManager, String url);
    public native void NativeOnExit();
    public native void NativeOnPause();
    public native void NativeOnResume(String url);
    public native void NativeOnStop();
    public native void NativeOnTouchBegan(float x, float y);
    public native void NativeOnTouchEnd(float x, float y);
    public native void NativeOnTouchMove(float x, float y);
}
