package com.bc.reversi;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bc.swift.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts ReversiActivity under Robolectric, playing the Android system's part: the launch (with
 * the URL given on the command line as the intent's data), one tap on the game view, the back
 * key, a pause and a resume. The log goes to standard output, so every call that reached the
 * engine shows with its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("reversi.url", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        String url = System.getProperty("reversi.url", "");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (!url.isEmpty()) launch.setData(Uri.parse(url));
        ActivityController<ReversiActivity> controller = Robolectric.buildActivity(ReversiActivity.class, launch).setup();
        MainActivity activity = controller.get();

        activity.m_glesView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 200, 0));
        activity.m_glesView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 120, 200, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        controller.pause().resume();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        CountDownLatch done = new CountDownLatch(1);
        activity.m_glesView.queueEvent(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }
}
