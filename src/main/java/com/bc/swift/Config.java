/*
 * Global switches for debug behavior and logging; SetDebug sets both to the same value.
 */
package com.bc.swift;

public final class Config
{
	public static boolean LOG_ENABLED	= false;
	public static boolean DEBUG			= false;

	public static void SetDebug(boolean isDebug)
	{
		DEBUG = isDebug;
		LOG_ENABLED = isDebug;
	}
}
