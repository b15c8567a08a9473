/*
 * Holds compile-time debug switches, all set to false, and the name of a property file.
 */
package com.bravirel.commons.debug;

public final class DebugFlags {
	public static final boolean DEBUG_ENABLED = false;

	public static final boolean TRACE_ENABLED = false;

	public static final boolean TIMING_ENABLED = false;

	public static final String PROPERTY_FILE_NAME = "DEV_SD_PROPERTY_FILE_NAME";

}
