/*
 * Robolectric tests of ShareManager: share(subject, message, url, imagePath, id) starts a chooser
 * wrapping an ACTION_SEND intent, and the outcome reaches the engine as
 * NativeOnShareComplete(success, package, id). The app picked in the chooser arrives through
 * ShareBroadcastReceiver, and the chooser's activity result then completes the share, so a pick
 * must come before receiveResult to count. While one share is pending, another starts nothing;
 * once it completes, a new one can start. An image goes out as a content URI from the app's file
 * provider with read permission granted.
 */
package com.bc.swift_ext.sharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.bc.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class ShareManagerTest extends AppTestBase {
    private Intent startedChooser() {
        idle();
        // The chooser is started for a result, so it is taken from the next started-for-result
        // activity, and the send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    /** The person picks an app in the chooser, and the system tells the app's receiver. */
    private void pick(String packageName) {
        new ShareBroadcastReceiver().onReceive(activity,
                new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName(packageName, packageName + ".Share")));
    }

    @Test
    public void sharingTextReportsThePickedApp() {
        ShareManager manager = new ShareManager();
        manager.initialize();
        manager.share("Reversi", "I won!", "https://example.org/game", null, 42);
        Intent chooser = startedChooser();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Reversi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Message and URL are joined with a newline into the plain text, while the HTML text also
        // carries the message.
        assertEquals("I won!\nhttps://example.org/game", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_HTML_TEXT).toString().contains("I won!"));

        // A second share while the first is still open starts no chooser, and its id 43 never
        // reaches the engine.
        manager.share("Again", "m", null, null, 43);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        pick("com.example.mail");
        // The pick, then RESULT_OK, reports success with the picked package and the first share's
        // id, 42.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("NativeOnShareComplete(true, com.example.mail, 42)"), engineCalls("NativeOnShareComplete"));
    }

    @Test
    public void sharingAnImageGrantsReadOnItsContentUriAndNoPickIsNoSuccess() throws Exception {
        ShareManager manager = new ShareManager();
        manager.initialize();
        File image = new File(activity.getCacheDir(), "board.png");
        byte[] pixels = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(image.toPath(), pixels);
        manager.share("Reversi", "My board", null, image.getAbsolutePath(), 7);
        Intent chooser = startedChooser();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The URI comes from the app's own file provider rather than a file path.
        assertEquals("com.bc.reversi_free.gp.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/board.png"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver gives back the bytes written to the cache file, so
        // the URI resolves to that file.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(pixels, in.readAllBytes());
        }

        // Cancelled with no pick: success false, package null, id 7.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("NativeOnShareComplete(false, null, 7)"), engineCalls("NativeOnShareComplete"));
        // The finished share no longer blocks, so this one opens a chooser again.
        manager.share("Reversi", "again", null, null, 8);
        assertNotNull(startedChooser());
    }
}
