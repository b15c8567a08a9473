/*
 * Delegates to a replaceable inner listener. Once the inner listener is null, it ignores events
 * and asks to be removed, which is how ListenerRegistration's unregister takes effect.
 */
package com.bravirel.commons.utils;

class ForwardingListener implements EventListener
{
    final ListenerRegistry registry;
    /**
     * Volatile so that clearing it on one thread is seen by a thread that is dispatching.
     */
    volatile EventListener listener;

    public ForwardingListener(ListenerRegistry listenerregistry, EventListener eventlistener)
    {
        registry = listenerregistry;
        listener = eventlistener;
    }

    @Override
    public boolean shouldRemove(Object obj, Event event)
    {
        return listener != null ? listener.shouldRemove(obj, event) : true;
    }

    @Override
    public void dispatch(Object obj, Event event)
    {
        if (listener != null)
            listener.dispatch(obj, event);
    }
}
