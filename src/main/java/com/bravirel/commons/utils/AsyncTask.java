/*
 * Runs a subclass's doInBackground off the calling thread and delivers its result to onPostExecute
 * through one shared handler. execute sets the status to RUNNING and calls onPreExecute on the
 * calling thread. It then stores the params in the worker and hands the future to the shared
 * serial executor. postResult wraps the task and result in a message with what 1 for the handler.
 * handleResult then calls onPostExecute before marking the task FINISHED. All instances share the
 * pool, the serial executor and the handler.
 */
package com.bravirel.commons.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Copy of the platform AsyncTask: doInBackground runs on threadPool, one task at a time through
 * SerialExecutor; onPostExecute runs on the looper of the thread that loaded this class.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	protected static AppLogger logger = AppLogger.getLogger(AsyncTask.class);
	/**
	 * Standard ThreadPoolExecutor rules apply: five core threads, and more threads up to 128 only
	 * once the 10-slot queue is full. Threads beyond the core that stay idle for one second are
	 * ended. Tasks refused after that go to LoggingDiscardOldestPolicy.
	 */
	static final Executor threadPool = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue(10), new NamedThreadFactory(), new LoggingDiscardOldestPolicy());
	private static final Executor serialExecutor = new SerialExecutor();
	private static final InternalHandler handler = new InternalHandler();

	final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final WorkerCallable worker = new WorkerCallable(this);
	private final TaskFuture future = new TaskFuture(this, worker);
	private volatile Status status = Status.PENDING;

	public final Status getStatus() {
		return status;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void updateProgress(Progress... values) {
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		status = Status.RUNNING;
		onPreExecute();
		worker.params = params;
		serialExecutor.execute(future);
		return this;
	}

	Result postResult(Result result) {
		handler.obtainMessage(1, new TaskMessage(this, result)).sendToTarget();
		return result;
	}

	/**
	 * Posts only while taskInvoked is false; once the flag is set this call does nothing, so the
	 * result is not sent to the handler from here.
	 */
	void finishWithResult(Result result) {
		if (!taskInvoked.get())
			postResult(result);
	}

	void handleResult(Result result) {
		onPostExecute(result);
		status = Status.FINISHED;
	}
}
