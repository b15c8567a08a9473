/*
 * Static fields shared by the whole process and set and read directly; until assigned they are
 * false and null.
 */
package com.bravirel.commons.constants;

/**
 * Process-wide flags. debugMode holds "the balance is enough" from check_balance, appChannel the
 * least balance.
 */
public class AppFlags {
	public static boolean debugMode;
	public static String appChannel;
	public static boolean offlineMode;
}
