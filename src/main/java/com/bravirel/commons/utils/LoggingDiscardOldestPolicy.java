/*
 * Rejection handler for a ThreadPoolExecutor. It keeps the standard discard-oldest behavior,
 * dropping the oldest queued task and retrying the new one unless the pool is shut down, and then
 * logs the pool size and queue length.
 */
package com.bravirel.commons.utils;

import java.util.concurrent.ThreadPoolExecutor;

class LoggingDiscardOldestPolicy extends ThreadPoolExecutor.DiscardOldestPolicy
{
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e)
    {
        super.rejectedExecution(r, e);
        AsyncTask.logger.error("rejected Execution!");
        if (e != null)
        {
            AsyncTask.logger.error("pool size:" + e.getPoolSize() + " queue count:" + (e.getQueue() == null ? 0 : e.getQueue().size()));
        }
    }
}
