package com.bravirel.commons.utils;

class ListenerRegistration extends ForwardingListener implements Registration
{
    final ListenerRegistry registry2;

    public ListenerRegistration(ListenerRegistry listenerregistry, EventListener eventlistener)
    {
        super(listenerregistry, eventlistener);
        registry2 = listenerregistry;
    }

    @Override
    public void unregister()
    {
        // This only clears the delegate; the registry removes the entry on its next dispatch.
        listener = null;
    }
}
