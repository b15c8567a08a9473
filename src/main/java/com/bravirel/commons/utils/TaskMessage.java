/*
 * Pairs a task with the arguments sent to InternalHandler, either one result or a batch of
 * progress values.
 */
package com.bravirel.commons.utils;

class TaskMessage
{
    final AsyncTask task;
    final Object[] arguments;

    TaskMessage(AsyncTask task, Object... arguments)
    {
        this.task = task;
        this.arguments = arguments;
    }
}
