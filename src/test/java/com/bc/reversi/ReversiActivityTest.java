/*
 * Checks that starting ReversiActivity from a view intent builds the game layout around a GLESView
 * and passes the intent's URL to the engine once.
 */
package com.bc.reversi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bc.AppTestBase;
import com.bc.swift.Config;
import com.bc.swift.GLESView;

import org.junit.Test;

import java.util.Arrays;

public class ReversiActivityTest extends AppTestBase {
    @Override
    protected Intent launchIntent() {
        // startApp in the base class builds the activity with this intent, so this URL becomes the
        // launch data.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("reversi://game/42"));
    }

    @Test
    public void launchLoadsTheEngineAndPassesTheUrlOnce() {
        assertFalse(Config.DEBUG);
        assertFalse(Config.LOG_ENABLED);
        // The expected view tree is content, then a frame, then a relative layout, then the
        // GLESView, each at child index zero; any change to that nesting breaks these casts.
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout frame = (FrameLayout) content.getChildAt(0);
        RelativeLayout game = (RelativeLayout) frame.getChildAt(0);
        assertTrue(game.getChildAt(0) instanceof GLESView);
        // Only the create call carries the URL; the resume that follows logs null.
        assertEquals(Arrays.asList("NativeOnCreate(android.content.res.AssetManager, reversi://game/42)",
                "NativeOnResume(null)"), engineCalls());
    }
}
