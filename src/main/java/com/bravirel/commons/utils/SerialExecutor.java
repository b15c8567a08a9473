/*
 * Runs submitted commands one at a time, in the order they were submitted, on
 * AsyncTask.threadPool. Each command is wrapped in a SerialRunnable that calls scheduleNext when
 * it ends. current is null only while nothing is running, so execute starts the queue only in that
 * case.
 */
package com.bravirel.commons.utils;

import android.annotation.TargetApi;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(11)
class SerialExecutor implements Executor
{
    final ArrayDeque tasks;
    Runnable current;

    SerialExecutor()
    {
        tasks = new ArrayDeque();
    }

    protected synchronized void scheduleNext()
    {
        // Example: A is submitted while idle and starts; B, submitted during A, is only queued;
        // when A ends, scheduleNext polls B, and after B the empty poll sets current back to null.
        if ((current = (Runnable) tasks.poll()) != null)
            AsyncTask.threadPool.execute(current);
    }

    @Override
    public synchronized void execute(Runnable command)
    {
        tasks.offer(new SerialRunnable(this, command));
        if (current == null)
            scheduleNext();
    }
}
