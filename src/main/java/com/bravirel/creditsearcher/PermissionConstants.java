/*
 * Holds the custom permission name used for push messages.
 */
package com.bravirel.creditsearcher;

public final class PermissionConstants {

	public static final String JPUSH_PERMISSION = "com.bravirel.creditsearcher.permission.JPUSH_MESSAGE";

}
