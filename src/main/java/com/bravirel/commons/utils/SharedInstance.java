/*
 * Eager singleton; the private constructor prevents any other instance.
 */
package com.bravirel.commons.utils;

public final class SharedInstance {
	public static final SharedInstance INSTANCE = new SharedInstance();
	
	private SharedInstance(){
	}
}
