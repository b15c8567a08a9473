/*
 * Turns an uncaught throwable into an "UNCAUGHT EXCEPTION" event carrying its message and stack
 * trace, and sends it with tracking on; nothing happens without the owner's context.
 */
package com.bravirel.commons.stat;

import android.util.Log;

class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
	
	final StatManager owner;

	UncaughtExceptionReporter(StatManager owner) {
		this.owner = owner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (owner.context != null) {
			Event event = new Event("UNCAUGHT EXCEPTION");
			event.putString("message", ex.getMessage());
			event.putString("exception", Log.getStackTraceString(ex));
			event.send(owner.context, true);
		}
	}

}
