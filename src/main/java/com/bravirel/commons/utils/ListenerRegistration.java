/*
 * Handle returned by ListenerRegistry.register. unregister clears the forwarded listener, and the
 * registry drops the entry on its next dispatch because shouldRemove then returns true.
 */
package com.bravirel.commons.utils;

class ListenerRegistration extends ForwardingListener implements Registration
{
    public ListenerRegistration(ListenerRegistry listenerregistry, EventListener eventlistener)
    {
        super(listenerregistry, eventlistener);
    }

    @Override
    public void unregister()
    {
        listener = null;
    }
}
