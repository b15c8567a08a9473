/*
 * Each constant is a distinct string. A value put under one key is read back only under that same
 * constant, so sender and receiver must use the same one.
 */
package com.bravirel.commons.constants;

/**
 * Intent extra keys shared by the screens.
 */
public class PrefKeys {
	public static final String applyIdKey = "apply_id";
	public static final String applyStatusKey = "apply_status";
	public static final String cityKey = "city";
	public static final String claimedKey = "claimed";
	public static final String creditItemKey = "credit_item";
	public static final String creditListKey = "credit_list";
	public static final String logoutKey = "logout";
	public static final String mapModeKey = "map_mode";
	public static final String tabIndexKey = "tab_index";
	public static final String verifyProgressKey = "verify_progress";
}
