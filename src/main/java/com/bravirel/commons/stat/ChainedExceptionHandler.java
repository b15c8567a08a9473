/*
 * Default uncaught-exception handler that runs a reporting handler first and then the previously
 * installed one, each inside its own catch.
 */
package com.bravirel.commons.stat;

import java.lang.Thread.UncaughtExceptionHandler;

class ChainedExceptionHandler implements UncaughtExceptionHandler {

	private static ThreadLocal reentryGuard = new ThreadLocal();
	private UncaughtExceptionHandler reportHandler;
	private UncaughtExceptionHandler previousHandler;

	public ChainedExceptionHandler() {
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// The guard is set and never cleared, so only the first uncaught exception on a thread is
		// handled.
		if (ChainedExceptionHandler.reentryGuard.get() == null) {
			ChainedExceptionHandler.reentryGuard.set(e);

			if (this.reportHandler != null) {
				try {
					this.reportHandler.uncaughtException(t, e);
				} catch (Throwable e1) {
					Logger.error(e1);
				}
			}

			if (this.previousHandler != null) {
				try {
					previousHandler.uncaughtException(t, e);
				} catch (Throwable e1) {
					Logger.error(e1);
				}
			}
		}
	}

	/**
	 * Reusing an existing chained handler's previous handler keeps chains from nesting, and
	 * skipping pre == this avoids calling itself.
	 */
	public void chain(UncaughtExceptionHandler pre, UncaughtExceptionHandler report) {
		if (this != pre) {
			if (pre instanceof ChainedExceptionHandler) {
				previousHandler = ((ChainedExceptionHandler)pre).previousHandler;
			} else {
				previousHandler = pre;
			}
		}

		reportHandler = report;
	}

}
