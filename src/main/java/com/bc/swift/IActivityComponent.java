/*
 * Receives activity results and permission replies that MainActivity forwards to every registered
 * component.
 */
package com.bc.swift;

import android.content.Intent;

public interface IActivityComponent {
    void onHandleActivityResult(int requestCode, int resultCode, Intent intent);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
