package com.bravirel.commons.utils;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One logger per class name. Verbose, debug, info and warn obey the shared enabled flag; error
 * always logs.
 */
public class AppLogger {
	private static final boolean ENABLED_FLAG = true;

	private static final int UNSET = -1;

	private static final int UNAVAILABLE = -2;

	/**
	 * logger repository.
	 */
	private static final Map loggers = new HashMap();

	/**
	 * logger tag.
	 */
	private String tag;

	/**
	 * caller offset stands for the stack frame that actually invokes the
	 * logger's methods -1: unset; -2: unavailable. It is computed lazily on
	 * first use.
	 */
	private static volatile int callerOffset = UNSET;

	private static boolean enabled = ENABLED_FLAG;

	/**
	 * returns or creates logger for specified reference.
	 */
	public static synchronized AppLogger getLogger(Class reference) {
		String key = reference.getName();
		AppLogger logger;
		if (loggers.containsKey(key)) {
			logger = (AppLogger) loggers.get(key);
		} else {
			logger = new AppLogger(key);
			loggers.put(key, logger);
		}
		return logger;
	}

	/**
	 * prefix the message with the name of the calling method.
	 * 
	 * @param msg
	 *            the message to be decorated
	 * @return the message prefixed with the caller's method name if logging
	 *         is enabled and the caller frame is known, the original message
	 *         otherwise.
	 */
	public static String prefixCaller(String msg) {
		return enabled ? prefixWithCaller(Thread.currentThread()
				.getStackTrace(), msg) : msg;
	}

	/**
	 * helper to build the stack-reflexive message string.
	 * 
	 * @param elements
	 *            stack trace
	 * @param msg
	 *            original message
	 * @return the final message.
	 */
	private static String prefixWithCaller(StackTraceElement[] elements,
			String msg) {
		// The offset is computed once, from the first stack trace seen, and reused for every later
		// call, so all logging paths must have the same depth.
		if (callerOffset != UNAVAILABLE) {
			if (callerOffset == UNSET) {
				synchronized (AppLogger.class) {
					if (callerOffset == UNSET) {
						int pos = 0;
						while (pos < elements.length) {
							String className = elements[pos].getClassName();
							String methodName = elements[pos].getMethodName();
							if (AppLogger.class.getName().equals(className)
									&& "prefixCaller".equals(methodName)) {
								break;
							}
							pos++;
						}
						// Skips the matched frame and the one after it. With no match, pos ends at
						// length + 2, so the offset becomes UNAVAILABLE and prefixing stays off
						// for the rest of the process.
						pos += 2; // caller offset
						if (pos < elements.length) {
							callerOffset = pos;
						} else {
							callerOffset = UNAVAILABLE;
						}// caller offset computed.
					}// ensure only once
				}// sync
				// The recursion ends because callerOffset is no longer UNSET.
				return prefixWithCaller(elements, msg);
			} else {
				// A trace shorter than the stored offset leaves the message unchanged.
				if (callerOffset < elements.length) {
					StringBuilder builder = new StringBuilder(
							elements[callerOffset].getMethodName());
					msg = builder.append("->").append(msg).toString();
				}

			}
		}// computed
		return msg;
	}

	/**
	 * constructor.
	 */
	private AppLogger(String tag) {
		this.tag = tag;
	}

	/**
	 * Load enabled. Verbose, debug, info and warn logs take no effect when not
	 * enabled. The value is read from the 'logger' setting, defaulting to
	 * enabled.
	 * 
	 * @return enabled.
	 */
	public static boolean loadEnabled(Context context) {
		// This sets the static flag, so it switches every logger at once.
		enabled = AppUtils.getMetaDataBoolean(context, "logger", ENABLED_FLAG);
		return enabled;
	}

	/**
	 * Verbose log @link {@link com.bravirel.commons.utils.AppLogger#verbose(String)}.
	 */
	public void verbose(String msg, Throwable th) {
		if (enabled) {
			Log.v(tag, prefixCaller(msg), th);
		}
	}

	public void warn(Throwable th) {
		if (enabled) {
			Log.w(tag, th.getMessage(), th);
		}
	}

	/**
	 * Verbose log.
	 */
	public void verbose(String msg) {
		if (enabled) {
			Log.v(tag, prefixCaller(msg));
		}
	}

	/**
	 * Debug log @see {@link com.bravirel.commons.utils.AppLogger#verbose(String)}.
	 */
	public void debug(String msg, Throwable th) {
		if (enabled) {
			Log.d(tag, prefixCaller(msg), th);
		}
	}

	public void error(Throwable th) {
		Log.e(tag, th.getMessage(), th);
	}

	/**
	 * Debug log.
	 */
	public void debug(String msg) {
		if (enabled) {
			Log.d(tag, prefixCaller(msg));
		}
	}

	/**
	 * Information log @see
	 * {@link com.bravirel.commons.utils.AppLogger#verbose(String)}.
	 */
	public void info(String msg, Throwable th) {
		if (enabled) {
			Log.i(tag, prefixCaller(msg), th);
		}
	}

	public void info(String msg) {
		if (enabled) {
			Log.i(tag, prefixCaller(msg));
		}
	}

	public void warn(String msg, Throwable th) {
		if (enabled) {
			Log.w(tag, prefixCaller(msg), th);
		}
	}

	public void warn(String msg) {
		if (enabled) {
			Log.w(tag, prefixCaller(msg));
		}
	}

	public void error(String msg, Throwable th) {
		Log.e(tag, prefixCaller(msg), th);
	}

	public void error(String msg) {
		Log.e(tag, prefixCaller(msg));
	}

	// The names below are the ones some callers use. Those that prefix log directly, so that the
	// stack depth stays the same as above.
	public void traceVerbose(String msg) {
		if (enabled) {
			Log.v(tag, prefixCaller(msg));
		}
	}

	public void c(String msg) {
		if (enabled) {
			Log.d(tag, prefixCaller(msg));
		}
	}

	public void f(String msg) {
		if (enabled) {
			Log.w(tag, prefixCaller(msg));
		}
	}

	public void trace(Throwable th) {
		warn(th);
	}

	public void e(String msg) {
		Log.e(tag, prefixCaller(msg));
	}

	public void exception(String msg, Throwable th) {
		Log.e(tag, prefixCaller(msg), th);
	}

	public void exception(Throwable th) {
		error(th);
	}

	public void logException(Throwable th) {
		error(th);
	}

	public static void logError(Throwable th) {
		Log.e(AppLogger.class.getName(), th.getMessage(), th);
	}

	public static void logError(String msg, Throwable th) {
		Log.e(AppLogger.class.getName(), prefixCaller(msg), th);
	}
}
