/*
 * Records the package name of the app the user picked in ShareManager's chooser into the static
 * selectedComponent, or null when the broadcast carries no chosen component. ShareManager reads
 * and clears the field once the chooser returns.
 */
package com.bc.swift_ext.sharing;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ShareBroadcastReceiver extends BroadcastReceiver
{
    private static final String LOG_TAG = "swift/ext/sharing/ShareBroadcastReceiver";
    public static String selectedComponent;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);

        if(componentName == null)
        {
            selectedComponent = null;
        }
        else
        {
            selectedComponent = componentName.getPackageName();
        }
    }
}
