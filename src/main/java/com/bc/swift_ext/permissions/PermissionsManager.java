/*
 * Checks and requests runtime permissions for native code, and reports each outcome through
 * NativeOnRequestPermissionComplete, queued on the GLES view's thread. Only permissions listed in
 * the level map are accepted; any other makes hasPermission and requestPermission throw
 * IllegalArgumentException. A permission that needs a newer API than the device has counts as
 * granted. initialize must register the component with MainActivity before a request, or
 * onRequestPermissionsResult never sees the system's answer.
 */
package com.bc.swift_ext.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bc.swift.ActivityComponent;
import com.bc.swift.Logger;
import com.bc.swift.MainActivity;
import com.bc.swift.RequestCode;

import java.util.HashMap;

public class PermissionsManager extends ActivityComponent
{
    private static final String LOG_TAG = "swift/ext/permissions/PermissionsManager";
    /**
     * Lets onRequestPermissionsResult tell this component's requests apart from other request
     * codes.
     */
    private static final int RC_REQUEST_PERMISSION = RequestCode.get();

    /**
     * Maps each accepted permission to the lowest SDK level at which it exists.
     */
    private HashMap<String, Integer> m_permissionsApiLevelMap = new HashMap<>();

    PermissionsManager()
    {
        // Minimum API level at which each permission exists
        m_permissionsApiLevelMap.put(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU);
    }

    /**
     * For example, POST_NOTIFICATIONS needs level 33, so this returns false on an API 32 device
     * and true on 33 or later.
     */
    private boolean isPermissionSupported(String permission)
    {
        if(!m_permissionsApiLevelMap.containsKey(permission))
        {
            throw new IllegalArgumentException("Permission " + permission + " not found in m_permissionsApiLevelMap");
        }
        
        int requiredApiLevel = m_permissionsApiLevelMap.get(permission);  

        if(Build.VERSION.SDK_INT >= requiredApiLevel)
        {
            return true;
        }

        return false;
    }

    public boolean hasPermission(String permission)
    {
        // On a device too old for the permission there is nothing to grant, so callers are told it
        // is held.
        if (!isPermissionSupported(permission))
        {
            Logger.log(LOG_TAG, "hasPermission(): permission " + permission +" not supported");
            return true;
        }


        Context context = MainActivity.getInstance();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike hasPermission, this does not consult the level map, so any permission string is
     * passed straight to the system.
     */
    public boolean shouldShowPermissionRationale(String permission)
    {
        Activity activity = MainActivity.getInstance();
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public void initialize()
    {
        MainActivity.getInstance().registerComponent(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results for other request codes, or with an empty permission list, are ignored, and only
        // the first permission is reported. An empty grantResults, which the system returns for an
        // interrupted request, counts as denied.
        if(requestCode == RC_REQUEST_PERMISSION && permissions != null && permissions.length != 0)
        {
            final String permissionId = permissions[0]; // Multiple permissions not supported
            final boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Logger.log(LOG_TAG, "onRequestPermissionsResult(): permissionId = " + permissionId + ", granted = " + granted);

            // The native callback must run on the GL thread, so it is queued there rather than
            // called on the UI thread.
            MainActivity.getInstance().getGLESView().queueEvent( new Runnable()
            {
                public void run()
                {
                    NativeOnRequestPermissionComplete(permissionId, granted);
                }
            });
        }
    }

    public void requestPermission(String permission)
    {
        final String permissionId = permission;

        Logger.log(LOG_TAG, "requestPermission(): Checking permission " + permissionId);

        if(hasPermission(permissionId))
        {
            Logger.log(LOG_TAG, "requestPermission(): permission " + permissionId + " already granted");

            // An already granted permission is still reported asynchronously on the GL thread, so
            // native code sees a single completion path either way.
            MainActivity.getInstance().getGLESView().queueEvent( new Runnable()
            {
                public void run()
                {
                    NativeOnRequestPermissionComplete(permissionId, true);
                }
            });
        }
        else
        {
            Logger.log(LOG_TAG, "requestPermission(): Requesting permission " + permissionId);

            // The system dialog must be launched from the UI thread; its answer returns through
            // onRequestPermissionsResult.
            MainActivity.getInstance().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{permissionId}, RC_REQUEST_PERMISSION);
                }
            });
        }        
    }

    public void terminate() { MainActivity.getInstance().unregisterComponent(this); }

    // Native methods implemented by the application
    public native void NativeOnRequestPermissionComplete(String id, boolean success);
}
