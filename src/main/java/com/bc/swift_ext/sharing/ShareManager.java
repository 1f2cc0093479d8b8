/*
 * Opens the system share chooser for text, a URL or an image file, and tells native code which app
 * was picked. share builds the send intent and wraps it in a chooser whose IntentSender broadcasts
 * the pick to ShareBroadcastReceiver, then starts it for a result. onHandleActivityResult combines
 * the result code with the recorded package, clears the state and queues NativeOnShareComplete on
 * the GL thread. While m_shareIntent is non-null, further share calls return at once. initialize
 * must register with MainActivity for results to arrive.
 */
package com.bc.swift_ext.sharing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.core.content.FileProvider;

import com.bc.swift.ActivityComponent;
import com.bc.swift.Logger;
import com.bc.swift.MainActivity;
import com.bc.swift.RequestCode;

import java.io.File;

public class ShareManager extends ActivityComponent
{
    /**
     * Key for the caller's opaque long, carried on the chooser intent and handed back to native
     * code unchanged.
     */
    public static final String EXTRA_CONTEXT = "com.bc.swift_ext.sharing.context";
    private static final String LOG_TAG = "swift/ext/sharing/ShareManager";
    private static final int RC_SHARE = RequestCode.get();
    /**
     * Set by share and cleared by the result handler; it also serves as the busy flag.
     */
    private Intent m_shareIntent = null;

    public void initialize()
    {
        MainActivity.getInstance().registerComponent(this);
    }

    @Override
    public void onHandleActivityResult(int request_code, int result_code, Intent intent)
    {
        // RESULT_CANCELED also counts when a component was recorded, so the outcome rests on the
        // broadcast. For example, if an app is picked and the code is CANCELED, success is true;
        // if the user backs out, there is no broadcast, the field stays null and success is false.
        if (request_code == RC_SHARE)
        {
            Logger.log(LOG_TAG, "onHandleActivityResult: ResultCode = " + result_code);

            long shareContext = m_shareIntent.getLongExtra(EXTRA_CONTEXT, 0);
            String selectedComponent = ShareBroadcastReceiver.selectedComponent;

            // This reports 'success' if anything targeted in the list was picked.
            boolean success
                    = (result_code == Activity.RESULT_OK || result_code == Activity.RESULT_CANCELED)
                    && selectedComponent != null;

            Logger.log(LOG_TAG, "onHandleActivityResult: success = " + success + ", selectedComponent = " + selectedComponent);

            // Clearing both lets the next share call proceed and stops a stale package from
            // leaking into it.
            m_shareIntent = null;
            ShareBroadcastReceiver.selectedComponent = null;

            MainActivity.getInstance().getGLESView().queueEvent( new Runnable()
            {
                public void run()
                {
                    // Report the result to native code
                    NativeOnShareComplete(success, selectedComponent, shareContext);
                }
            });
        }
    }

    /**
     * From API 31 one of the mutable or immutable flags is required, and mutable lets the system
     * fill in EXTRA_CHOSEN_COMPONENT for the receiver.
     */
    private PendingIntent createPendingIntentForShareIntent(Context context)
    {
        Intent shareIntent = new Intent(context, ShareBroadcastReceiver.class);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
        {
            flag |= PendingIntent.FLAG_MUTABLE;
        }

        return PendingIntent.getBroadcast(context, 0, shareIntent, flag);
    }

    /**
     * The plain text is the message, plus a newline and the URL when url is non-null; for example
     * "Hi" and "u" give "Hi\nu".
     */
    private Intent createShareIntent(String title, String message, String url, String image, Context context)
    {
        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        String text = message;
        if (url != null)
        {
            text += "\n" + url;
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        if (image == null)
        {
            sendIntent.setType("text/plain");

            // Html.fromHtml with a mode flag exists only from API 24, so older devices get just
            // the plain text.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            {
                // HTML version of the message: bold message, then the url as a link
                String html = "<html>"
                        + "<p><b>" + message + "</b></p>";

                if (url != null)
                {
                    html += "<p><a href=\"" + url + "\">" + url + "</a></p>";
                }

                html += "</html>";

                sendIntent.putExtra(Intent.EXTRA_HTML_TEXT, Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            }
        }
        else
        {
            Uri fileUri = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            {
                // API 24 and above: content URI through the app's FileProvider
                File imageFile = new File(image);
                // getUriForFile needs a FileProvider with this authority whose configured paths
                // cover the file, or it throws.
                fileUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", imageFile);
            }
            else
            {
                // Pre-API 24: file://...
                fileUri = Uri.parse(image.startsWith("file://") ? image : "file://" + image);
            }

            Logger.log(LOG_TAG, "Image share URI: " + fileUri);

            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Receiving app needs to read this
        }

        return sendIntent;
    }

    /**
     * A call made while an earlier share is still open is dropped with a log line, and no
     * completion is reported for it.
     */
    public void share(String title, String message, String url, String image, final long shareContext)
    {
        if (m_shareIntent != null)
        {
            Logger.log(LOG_TAG, "Current sharing has not complete.");
            return;
        }

        Logger.log(LOG_TAG, "Sharing message: tille = \"" + title + "\", image = \"" + image + "\"");

        Context context = MainActivity.getInstance();
        // Cleared before the chooser opens, so a pick from an earlier share cannot count for this
        // one.
        ShareBroadcastReceiver.selectedComponent = null;

        Intent shareIntent = createShareIntent(title, message, url, image, context);

        // The chooser reports the picked app to ShareBroadcastReceiver; the share context is kept on the chooser intent
        PendingIntent pendingIntent = createPendingIntentForShareIntent(context);
        m_shareIntent = Intent.createChooser(shareIntent, "Share via...", pendingIntent.getIntentSender());
        m_shareIntent.putExtra(EXTRA_CONTEXT, shareContext);

        final MainActivity mainActivity = MainActivity.getInstance();
        // The chooser must start from the UI thread, and its result returns through
        // onHandleActivityResult with RC_SHARE.
        mainActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                mainActivity.startActivityForResult(m_shareIntent, RC_SHARE);
            }
        });
    }

    public void terminate()
    {
        MainActivity.getInstance().unregisterComponent(this);
    }

    public native void NativeOnShareComplete(boolean success, String componentClassName, long shareContext);
}
