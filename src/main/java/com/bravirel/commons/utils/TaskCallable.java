/*
 * Callable base class that carries the params given to a task's background work.
 */
package com.bravirel.commons.utils;

import java.util.concurrent.Callable;

abstract class TaskCallable implements Callable
{
    Object[] params;
}
