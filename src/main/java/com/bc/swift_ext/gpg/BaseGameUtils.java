/*
 * Shows a dialog that tells the person a sign-in attempt failed, with the message picked by the
 * result code the sign-in screen returned. Two specific codes get their own text, and every other
 * code, zero included, gets the general sign-in failure text.
 */
package com.bc.swift_ext.gpg;

import android.app.Activity;
import android.app.AlertDialog;

import com.bc.reversi_free.gp.R;

/**
 * Tells the person that a sign-in failed, with a message chosen by the screen's result code.
 */
public class BaseGameUtils
{
    private static final int RESULT_LICENSE_FAILED = 10003;
    private static final int RESULT_APP_MISCONFIGURED = 10004;

    /**
     * requestCode is never read, and the OK button has no listener, so pressing it only dismisses
     * the dialog.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode)
    {
        int message;
        switch (resultCode)
        {
            case RESULT_APP_MISCONFIGURED: message = R.string.app_misconfigured; break;
            case RESULT_LICENSE_FAILED: message = R.string.license_failed; break;
            default: message = R.string.sign_in_failed; break;
        }

        new AlertDialog.Builder(activity)
            .setMessage(message)
            .setNeutralButton(android.R.string.ok, null)
            .create()
            .show();
    }
}
