/*
 * Declares one hook that hands an Android Context and AdapterOptions to an implementation.
 */
package com.bc.swift_ext.admediation;

import android.content.Context;

public interface AdapterConfigurator
{
    public void setAdapterOptions(Context context, AdapterOptions adapterOptions);
}
