/*
 * Implements the adapter configuration step with an empty setAdapterOptions, so the given options
 * stay exactly as passed in.
 */
package com.bc.swift_ext.admediation;

import android.content.Context;

public class UnityAdapterConfigurator implements AdapterConfigurator
{
    @Override
    public void setAdapterOptions(Context context, AdapterOptions adapterOptions)
    {
    }
}
