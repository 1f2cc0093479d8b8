/*
 * Gives empty bodies for both IActivityComponent callbacks, so a subclass overrides only what it
 * needs.
 */
package com.bc.swift;

import android.content.Intent;

public class ActivityComponent implements IActivityComponent
{
    public void onHandleActivityResult(int requestCode, int resultCode, Intent intent) {}
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {}
}
