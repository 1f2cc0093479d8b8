/*
 * Hands out increasing integers from 5000, one per synchronized call.
 */
package com.bc.swift;

public final class RequestCode {

	private static int m_requestCode = 5000;

	public static synchronized int get() {
		return m_requestCode++;
	}
}
