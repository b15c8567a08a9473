/*
 * Future whose value is delivered once through setResult, which releases any thread blocked in
 * get. Cancellation succeeds only if a subclass's onCancel returns true, and a cancelled future
 * still waits for setResult.
 */
package com.bravirel.commons.stat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@SuppressWarnings("rawtypes")
public class SimpleFuture implements Future {
	private CountDownLatch readyLatch = new CountDownLatch(1);
	private volatile boolean cancelled = false;
	private Object result;

	public void setResult(Object result) {
		this.result = result;
		// countDown runs after the assignment, and the latch makes that write visible to threads
		// returning from await.
		readyLatch.countDown();
	}

	protected boolean onCancel(boolean mayInterruptIfRunning) {
		return false;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (!cancelled) {
			cancelled = onCancel(mayInterruptIfRunning);
		}
		return cancelled;
	}

	@Override
	public Object get() throws InterruptedException {
		readyLatch.await();
		return result;
	}

	@Override
	public Object get(long timeout, TimeUnit unit) throws InterruptedException,
			TimeoutException {
		if (!readyLatch.await(timeout, unit)) {
			throw new TimeoutException("time out from SimpleFuture");
		}
		return result;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public boolean isDone() {
		// Done only once a result has been set; cancel doesn't affect this.
		return readyLatch.getCount() <= 0;
	}

}
