package com.bravirel.commons.debug;

import android.util.Log;

/**
 * Debug logging helper that prefixes each message with the caller's location
 * and, when timing is enabled, the elapsed time since the first and the
 * previous call.
 * 
 * logEnabled switches the plain log and throw methods, traceEnabled the trace
 * methods. Both are off.
 * 
 */
public final class DebugLog {

	/**
	 * Zero means no timed call has happened yet. The first timed call sets it, so that call
	 * reports a total of 0ms.
	 */
	private static long startTime = 0L;
	/**
	 * Starts at class load, so the first reported interval counts from when the class was loaded,
	 * not from an earlier call.
	 */
	private static long lastCallTime = System.currentTimeMillis();

	/**
	 * Gates the plain level methods, the *Caller methods and every throw method. While it is false
	 * they do nothing, and the throw methods return normally.
	 */
	private static boolean logEnabled = false;
	/**
	 * Gates only the trace* methods, independently of logEnabled.
	 */
	private static boolean traceEnabled = false;
	private static boolean timingEnabled = true;

	/**
	 * Short caller tag, e.g. "bar(42)_1500ms_20ms": method, line, ms since the first timed call,
	 * ms since the previous call. stack[1] must be the caller of the method that created the
	 * Throwable.
	 */
	private static synchronized String formatTimedCaller(
			StackTraceElement stack[]) {
		String prefix = new StringBuilder().append(stack[1].getMethodName())
				.append("(").append(stack[1].getLineNumber()).append(")")
				.toString();
		long nowTime = System.currentTimeMillis();
		if (isTimingEnabled()) {
			if (startTime == 0L)
				startTime = nowTime;
			if (lastCallTime == 0L)
				lastCallTime = nowTime;
			prefix = (new StringBuilder())
					.append(prefix)
					.append("_")
					.append((new StringBuilder())
							.append(nowTime - startTime).append("ms_")
							.toString()).toString();
			prefix = (new StringBuilder())
					.append(prefix)
					.append((new StringBuilder())
							.append(nowTime - lastCallTime).append("ms")
							.toString()).toString();
		}
		// Updated even with timing off and shared by both formatters. After timing is re-enabled,
		// the interval counts from the last formatted call of either formatter.
		lastCallTime = nowTime;
		return prefix;
	}

	/**
	 * Logs a verbose message with the caller's location.
	 * 
	 * @param message
	 *            the message
	 */
	public static void verbose(String message) {
		if (logEnabled) {
			// The Throwable must be created in this method, so that stack[0] is this method and
			// stack[1] its caller. Creating it in a helper would shift the reported location by
			// one frame.
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.v("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	public static void setTimingEnabled(boolean timingEnabled) {
		DebugLog.timingEnabled = timingEnabled;
	}

	public static boolean isTimingEnabled() {
		return timingEnabled;
	}

	/**
	 * Long form, e.g. "at com.a.Foo.bar(Foo.java:42)_1500ms_20ms". Synchronized because both
	 * formatters read and write the shared static timing fields.
	 */
	private static synchronized String formatCaller(StackTraceElement stack[]) {
		String className = stack[1].getClassName();
		// Inner and anonymous classes such as "Foo$1" are reported as the outer class, named after
		// the source file that holds them.
		if (className.indexOf("$") != -1)
			className = className.substring(0, className.indexOf("$"));
		// In the default package there is no dot, lastIndexOf gives -1, and the whole name is
		// kept.
		int dotPos = className.lastIndexOf(".");
		String localClassName = className.substring(dotPos + 1, className
				.length());
		String localInfo = null;
		localClassName = new StringBuilder().append(localClassName).append(
				".java").toString();
		localInfo = (new StringBuilder()).append("at ").append(className)
				.append(".").append(stack[1].getMethodName()).append("(")
				.append(localClassName).append(":").append(
						stack[1].getLineNumber()).append(")").toString();
		long nowTime = System.currentTimeMillis();
		if (isTimingEnabled()) {
			if (startTime == 0L)
				startTime = nowTime;
			if (lastCallTime == 0L)
				lastCallTime = nowTime;
			localInfo = (new StringBuilder())
					.append(localInfo)
					.append("_")
					.append((new StringBuilder())
							.append(nowTime - startTime).append("ms_")
							.toString()).toString();
			localInfo = (new StringBuilder())
					.append(localInfo)
					.append((new StringBuilder())
							.append(nowTime - lastCallTime).append("ms")
							.toString()).toString();
		}
		lastCallTime = nowTime;
		return localInfo;
	}

	/**
	 * Logs the caller's location at verbose level.
	 */
	public static void verboseCaller() {
		if (logEnabled) {
			String localInfo = formatCaller((new Throwable()).getStackTrace());
			Log.v("D", localInfo);
		}
	}

	/**
	 * Logs a debug message with the caller's location.
	 * 
	 * @param message
	 *            the message
	 */
	public static void debug(String message) {
		if (logEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.d("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Logs the caller's location at debug level.
	 */
	public static void debugCaller() {
		if (logEnabled) {
			String prefix = formatCaller((new Throwable()).getStackTrace());
			Log.d("D", prefix);
		}
	}

	/**
	 * Logs an info message with the caller's location.
	 * 
	 * @param message
	 *            the message
	 */
	public static void info(String message) {
		if (logEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.i("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Logs the caller's location at info level.
	 */
	public static void infoCaller() {
		if (logEnabled) {
			String localInfo = formatCaller((new Throwable()).getStackTrace());
			Log.i("D", localInfo);
		}
	}

	/**
	 * Logs a warning with the caller's location.
	 * 
	 * @param message
	 *            the message
	 */
	public static void warn(String message) {
		if (logEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.w("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Logs the caller's location at warning level.
	 */
	public static void warnCaller() {
		if (logEnabled) {
			String localInfo = formatCaller((new Throwable()).getStackTrace());
			Log.w("D", localInfo);
		}
	}

	/**
	 * Logs an error with the caller's location.
	 * 
	 * @param message
	 *            the message
	 */
	public static void error(String message) {
		if (logEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.e("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Logs the caller's location at error level.
	 */
	public static void errorCaller() {
		if (logEnabled) {
			String localInfo = formatCaller((new Throwable()).getStackTrace());
			Log.e("D", localInfo);
		}
	}

	/**
	 * Trace level verbose message.
	 * 
	 * @param message
	 *            the message
	 */
	public static void traceVerbose(String message) {
		if (traceEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.v("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Throws an IllegalArgumentException naming the caller.
	 */
	public static void throwCaller() {
		// Throws only while logEnabled; otherwise the call returns without effect.
		if (logEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			// The class name appears twice: once plainly, then inside the formatted location.
			throw new IllegalArgumentException((new StringBuilder()).append(
					stack[1].getClassName()).append("   ").append(head)
					.toString());
		}
	}

	/**
	 * Trace level debug message.
	 * 
	 * @param message
	 *            the message
	 */
	public static void traceDebug(String message) {
		if (traceEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.d("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Throws an IllegalArgumentException naming the caller.
	 */
	public static void throwCallerLocation() {
		if (logEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			throw new IllegalArgumentException((new StringBuilder()).append(
					stack[1].getClassName()).append("   ").append(head)
					.toString());
		}
	}

	/**
	 * Trace level info message.
	 * 
	 * @param message
	 *            the message
	 */
	public static void traceInfo(String message) {
		if (traceEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.i("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Trace level warning.
	 * 
	 * @param message
	 *            the message
	 */
	public static void traceWarn(String message) {
		if (traceEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.w("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Trace level error.
	 * 
	 * @param message
	 *            the message
	 */
	public static void traceError(String message) {
		if (traceEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			Log.e("D", (new StringBuilder()).append(head).append(" ").append(
					message).toString());
		}
	}

	/**
	 * Throws an IllegalArgumentException naming the caller, with a message.
	 * 
	 * @param message
	 *            the message
	 */
	public static void throwWithMessage(String message) {
		if (logEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			// Differs from throwWithMessageSpaced only in the three-space separator before the
			// message.
			throw new IllegalArgumentException((new StringBuilder()).append(
					stack[1].getClassName()).append("   ").append(head)
					.append("   ").append(message).toString());
		}
	}

	/**
	 * Throws an IllegalArgumentException naming the caller, with a message.
	 * 
	 * @param message
	 *            the message
	 */
	public static void throwWithMessageSpaced(String message) {
		if (logEnabled) {
			StackTraceElement stack[] = (new Throwable()).getStackTrace();
			String head = formatCaller(stack);
			// Two spaces before the message, where throwWithMessage uses three.
			throw new IllegalArgumentException((new StringBuilder()).append(
					stack[1].getClassName()).append("   ").append(head)
					.append("  ").append(message).toString());
		}
	}

}
