package com.bravirel.commons.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Reports the callable's outcome to the task when the future completes, whether normally, by
 * failure or by cancellation.
 */
class TaskFuture extends FutureTask
{
    final AsyncTask task;

    TaskFuture(AsyncTask task, Callable callable)
    {
        super(callable);
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void done()
    {
        try
        {
            Object result = get();
            task.finishWithResult(result);
        } catch (InterruptedException e)
        {
            // An interrupted get is only logged, so finishWithResult is not called in that case.
            AsyncTask.logger.trace(e);
        } catch (ExecutionException e)
        {
            // doInBackground threw an exception
            // wrap it in a runtime exception to make sure client can catch this
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e)
        {
            // the task was cancelled, finish with a null result
            task.finishWithResult(null);
        }
    }
}
