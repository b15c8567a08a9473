/*
 * Callback that ListenerRegistry calls for each event: shouldRemove decides whether to drop the
 * listener after this event, and dispatch delivers the event.
 */
package com.bravirel.commons.utils;

public interface EventListener
{
    public abstract boolean shouldRemove(Object obj, Event event);

    public abstract void dispatch(Object obj, Event event);
}
