/*
 * Declares an empty abstract class that gives subclasses no fields or behavior.
 */
package com.bc.swift_ext.sharing;

public abstract class SharingBase
{
}
