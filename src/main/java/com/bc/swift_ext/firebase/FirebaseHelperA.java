/*
 * Empty abstract class: declares no members and cannot itself be instantiated.
 */
package com.bc.swift_ext.firebase;

public abstract class FirebaseHelperA {
}
