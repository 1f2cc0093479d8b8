/*
 * Robolectric tests of PermissionsManager, which checks and requests runtime permissions and
 * reports each request's outcome to the engine as NativeOnRequestPermissionComplete(permission,
 * granted), as recorded by engineCalls. A permission already held is answered at once with true.
 * Otherwise the request reaches the activity, and only a result carrying the matching request code
 * is passed on. The rationale follows the package manager, and a permission outside the supported
 * set, such as CAMERA, is rejected with IllegalArgumentException.
 */
package com.bc.swift_ext.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.bc.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class PermissionsManagerTest extends AppTestBase {
    private static final String NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;

    @Test
    public void aHeldPermissionIsReportedAtOnce() {
        PermissionsManager manager = new PermissionsManager();
        assertFalse(manager.hasPermission(NOTIFICATIONS));
        shadowOf(activity.getApplication()).grantPermissions(NOTIFICATIONS);
        assertTrue(manager.hasPermission(NOTIFICATIONS));

        // Already granted, so the answer is true and is reported without any system request.
        manager.requestPermission(NOTIFICATIONS);
        assertEquals(Arrays.asList("NativeOnRequestPermissionComplete(" + NOTIFICATIONS + ", true)"),
                engineCalls("NativeOnRequestPermissionComplete"));
    }

    @Test
    public void otherwiseTheSystemIsAskedAndItsAnswerReachesTheEngine() {
        PermissionsManager manager = new PermissionsManager();
        // The test that waits for the system's answer brackets its work with initialize and
        // terminate.
        manager.initialize();
        manager.requestPermission(NOTIFICATIONS);
        // idle lets queued work run; only after it is the request visible on the activity's
        // shadow.
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {NOTIFICATIONS}, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A result with a different request code is ignored: the expected list holds just two
        // calls, the denial and the later grant.
        activity.onRequestPermissionsResult(request.requestCode + 1000, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("NativeOnRequestPermissionComplete(" + NOTIFICATIONS + ", false)",
                "NativeOnRequestPermissionComplete(" + NOTIFICATIONS + ", true)"), engineCalls("NativeOnRequestPermissionComplete"));
        manager.terminate();
    }

    @Test
    public void rationaleComesFromTheSystemAndUnknownPermissionsAreRefused() {
        PermissionsManager manager = new PermissionsManager();
        assertFalse(manager.shouldShowPermissionRationale(NOTIFICATIONS));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS, true);
        assertTrue(manager.shouldShowPermissionRationale(NOTIFICATIONS));
        try {
            // CAMERA is outside the permissions the manager accepts, so even a query throws.
            manager.hasPermission(Manifest.permission.CAMERA);
            throw new AssertionError("CAMERA accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
