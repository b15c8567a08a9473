/*
 * Names each new thread "AsyncTask #n", where n counts up from 1 through an atomic counter.
 */
package com.bravirel.commons.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger counter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
	}
}
