/*
 * Handle for undoing a listener registration.
 */
package com.bravirel.commons.utils;

public interface Registration
{
    public abstract void unregister();
}
