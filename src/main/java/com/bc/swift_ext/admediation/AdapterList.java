/*
 * Holds a static array of two adapter names and returns a fixed package string as their base path.
 */
package com.bc.swift_ext.admediation;

public class AdapterList
{
    private static String[] adapterList =
    {
        "Facebook",
        "Unity",
    };

    public static String getAdapterClassBasePath()
    {
        return "com.bc.swift_ext.admediation";
    }

    public static String[] getAdapterList()
    {
        return adapterList;
    }
}
