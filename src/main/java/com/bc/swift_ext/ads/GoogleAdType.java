/*
 * Holds a single int constant, kAdTypeGAD, set to zero.
 */
package com.bc.swift_ext.ads;

public class GoogleAdType
{
    public static final int kAdTypeGAD = 0;
}
