/*
 * Runs one command for a SerialExecutor and then, in a finally block, starts the next queued one,
 * so a command that throws does not stall the queue.
 */
package com.bravirel.commons.utils;

class SerialRunnable implements Runnable
{
    final SerialExecutor serialExecutor;
    private final Runnable runnable;

    SerialRunnable(SerialExecutor serialExecutor, Runnable runnable)
    {
        this.serialExecutor = serialExecutor;
        this.runnable = runnable;
    }

    @Override
    public void run()
    {
        try
        {
            runnable.run();
        } finally
        {
            serialExecutor.scheduleNext();
        }
    }
}
