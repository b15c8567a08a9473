/*
 * Background body of a task. It marks the task as invoked, lowers the thread to background
 * priority, runs doInBackground with params, passes the result to postResult and returns what
 * postResult returns.
 */
package com.bravirel.commons.utils;

class WorkerCallable extends TaskCallable
{
    final AsyncTask task;

    WorkerCallable(AsyncTask task)
    {
        this.task = task;
    }

    @Override
    public Object call()
    {
        task.taskInvoked.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
