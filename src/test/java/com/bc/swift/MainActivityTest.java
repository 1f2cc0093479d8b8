/*
 * Tests how MainActivity hosts the engine under Robolectric: lifecycle calls reaching the engine,
 * exit on destroy, surviving a configuration change, and killing the process when a second
 * activity starts. It also covers touch and back-key delivery, activity and permission results
 * sent to registered components, results held while the activity is not resumed, and orientation
 * and full-screen flags. Exit requests are trapped by a temporary SecurityManager, so the test JVM
 * keeps running.
 */
package com.bc.swift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.bc.AppTestBase;
import com.bc.reversi.ReversiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /** A component that writes down what it hears. */
    static class Recorder extends ActivityComponent {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onHandleActivityResult(int requestCode, int resultCode, Intent intent) {
            // The codes are logged as raw ints, so RESULT_OK shows as -1 and RESULT_CANCELED as 0
            // in the expectations below.
            heard.add("result " + requestCode + " " + resultCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            heard.add("permissions " + requestCode + " " + permissions[0] + " " + grantResults[0]);
        }
    }

    @Test
    public void lifecycleReachesTheEngine() {
        controller.pause().stop();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("reversi://invite/7")));
        // The URL from the new intent travels with the next resume only, and the resume after that
        // logs null again; restart adds no engine call of its own.
        controller.restart().resume().pause().resume();
        assertEquals(Arrays.asList("NativeOnCreate(android.content.res.AssetManager, null)", "NativeOnResume(null)",
                "NativeOnPause()", "NativeOnStop()", "NativeOnResume(reversi://invite/7)", "NativeOnPause()",
                "NativeOnResume(null)"), engineCalls());
    }

    /** Runs the step with System.exit trapped, and gives the statuses that it asked to exit with. */
    static List<Integer> exitsDuring(Runnable step) {
        final List<Integer> exits = new ArrayList<>();
        // The previous manager is put back in finally so later tests run untrapped;
        // checkPermission is empty so installing the manager and other checks are allowed.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {}

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing stops System.exit from ending the JVM; the exception unwinds out of the
                // step and is swallowed below, so nothing after the exit call in the step runs.
                throw new SecurityException("exit trapped");
            }
        });
        try {
            step.run();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        return exits;
    }

    @Test
    public void destroyTellsTheEngineAndEndsTheProcess() {
        // Destroy must request exit status 0 exactly once, and the engine must have heard
        // NativeOnExit once.
        assertEquals(Arrays.asList(0), exitsDuring(() -> controller.pause().stop().destroy()));
        assertEquals(Arrays.asList("NativeOnExit()"), engineCalls("NativeOnExit"));
    }

    @Test
    public void aConfigurationChangeKeepsTheRunningGame() throws Exception {
        // Builds a landscape configuration from the current one by swapping its width and height
        // in dp.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = activity.getResources().getConfiguration().screenHeightDp;
        landscape.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        // No exit may be requested, the controller must still hold the same activity, and the
        // private orientation field must follow the new configuration.
        assertTrue(exitsDuring(() -> controller.configurationChange(landscape)).isEmpty());
        Field tracked = MainActivity.class.getDeclaredField("m_configurationOrientation");
        tracked.setAccessible(true);
        assertEquals(activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, tracked.getInt(activity));
        assertTrue(engineCalls("NativeOnExit").isEmpty());
    }

    @Test
    public void aSecondActivityKillsTheProcess() {
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Creating a second ReversiActivity while the first exists must record a kill of this
        // process, and getInstance must still return the first activity.
        Robolectric.buildActivity(ReversiActivity.class).create();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(activity, MainActivity.getInstance());
    }

    @Test
    public void touchesAndBackKeyReachTheEngine() {
        View game = activity.getGLESView();
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 15, 25, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 17, 27, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(40, 40, MotionEvent.ACTION_DOWN, 30, 40, 0));
        // CANCEL reaches the engine as a touch end at its own coordinates, and a back key down and
        // up gives one NativeOnBackKeyPressed without finishing the activity.
        game.dispatchTouchEvent(MotionEvent.obtain(40, 50, MotionEvent.ACTION_CANCEL, 31, 41, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("NativeOnTouchBegan(10.0, 20.0)", "NativeOnTouchMove(15.0, 25.0)",
                "NativeOnTouchEnd(17.0, 27.0)", "NativeOnTouchBegan(30.0, 40.0)", "NativeOnTouchEnd(31.0, 41.0)",
                "NativeOnBackKeyPressed()"), engineCallsSinceStart());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultsReachEveryRegisteredComponent() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Recorder gone = new Recorder();
        activity.registerComponent(first);
        // A component registered twice must still hear each result once, and one unregistered
        // again must hear nothing.
        activity.registerComponent(first);
        activity.registerComponent(second);
        activity.registerComponent(gone);
        activity.unregisterComponent(gone);

        // Robolectric's callOnActivityResult drives onActivityResult, while the permission result
        // is called directly.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(2, new String[] {"p"}, new int[] {0});

        List<String> expected = Arrays.asList("result 1 -1", "permissions 2 p 0");
        assertEquals(expected, first.heard);
        assertEquals(expected, second.heard);
        assertTrue(gone.heard.isEmpty());
    }

    @Test
    public void aResultWhilePausedOrStoppedIsHeldUntilResume() {
        Recorder component = new Recorder();
        activity.registerComponent(component);
        controller.pause();
        // Result 1 arrives while paused and result 2 while stopped. After the resume only result 2
        // arrives, so the later held result replaces the earlier one, and the next pause and
        // resume deliver nothing more.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        controller.stop();
        shadowOf(activity).callOnActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(component.heard.isEmpty());

        controller.restart().resume();
        controller.pause().resume();
        assertEquals(Arrays.asList("result 2 0"), component.heard);
    }

    @Test
    public void screenTakesTheNaturalOrientationAndFullScreenFlags() {
        // These three flags are expected after start and again each time focus returns.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        View decor = activity.getWindow().getDecorView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(flags, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        // Losing focus leaves the flags as they are, and regaining focus restores them.
        activity.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertEquals(flags, decor.getSystemUiVisibility());
    }

    @Test
    public void theNaturalOrientationFollowsSizeAndRotation() throws Exception {
        // A landscape-sized screen at rotation 90 must request portrait, and the same screen at
        // rotation 0 landscape, so the request depends on size and rotation together. startApp
        // rebuilds the activity under each display setting, resetting the static instance first so
        // the rebuild goes through.
        RuntimeEnvironment.setQualifiers("land");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        startApp();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        startApp();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
