/*
 * Holds the key field, read through getKey; there is no setter.
 */
package com.bravirel.commons.chargenet;

/**
 * The recharge portal's answer to the session key request.
 */
public class MbdUser {
	private String key;

	public String getKey() {
		return key;
	}
}
