package com.bc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bc.reversi.ReversiActivity;
import com.bc.swift.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts ReversiActivity as the host does, and reads what reached the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<ReversiActivity> controller;
    protected ReversiActivity activity;

    @Before
    public void startApp() throws Exception {
        Field exists = MainActivity.class.getDeclaredField("m_activityExists");
        exists.setAccessible(true);
        exists.setBoolean(null, false);
        MainActivity.m_activityInstance = null;
        controller = Robolectric.buildActivity(ReversiActivity.class, launchIntent()).setup();
        activity = controller.get();
    }

    protected Intent launchIntent() {
        return new Intent(Intent.ACTION_MAIN);
    }

    /** Runs the main looper's pending work. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls that reached the engine, once every event queued on the GL thread so far has run. */
    protected static List<String> engineCalls() {
        idle();
        CountDownLatch done = new CountDownLatch(1);
        MainActivity.getInstance().getGLESView().queueEvent(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("GL thread did not run");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return log("Engine");
    }

    /** The calls that reached the engine after the start's create and resume. */
    protected static List<String> engineCallsSinceStart() {
        List<String> calls = engineCalls();
        return calls.subList(2, calls.size());
    }

    /** The messages logged under the tag. */
    protected static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    /** The calls that reached the engine and start with the given name. */
    protected static List<String> engineCalls(String name) {
        List<String> calls = new ArrayList<>();
        for (String call : engineCalls()) if (call.startsWith(name + "(")) calls.add(call);
        return calls;
    }
}
