/*
 * Keeps registrations through weak references and delivers each event to every live one. register
 * wraps the listener in a ListenerRegistration and stores only a WeakReference to it, so the
 * caller must keep the returned Registration reachable or the listener quietly stops getting
 * events. dispatch first takes a snapshot under the list lock, pruning collected and finished
 * entries, then calls the listeners outside the lock.
 */
package com.bravirel.commons.utils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class ListenerRegistry
{
    private List listeners;

    public ListenerRegistry()
    {
        listeners = new LinkedList();
    }

    private List collectListeners(Object obj, Event event)
    {
        List list = new ArrayList();
        synchronized (listeners)
        {
            ListIterator listiterator = listeners.listIterator();
            while (listiterator.hasNext())
            {
                Reference reference = (Reference) listiterator.next();
                EventListener eventlistener = (EventListener) reference.get();
                if (eventlistener == null)
                {
                    listiterator.remove();
                } else
                {
                    // Added before the shouldRemove check, so a listener that asks to be removed
                    // still gets this event but none after it.
                    list.add(eventlistener);
                    if (eventlistener.shouldRemove(obj, event))
                    {
                        listiterator.remove();
                        reference.clear();
                    }
                }
            }
            return list;
        }
    }

    public Registration register(EventListener eventlistener)
    {
        Registration registration = new ListenerRegistration(this, eventlistener);
        WeakReference weakreference = new WeakReference(registration);
        synchronized (listeners)
        {
            listeners.add(weakreference);
        }
        return registration;
    }

    public void dispatch(Object obj, Event event)
    {
        Object listener;
        // Listeners run on the snapshot outside the lock, so one can register or unregister during
        // dispatch without blocking; a registration added now gets the next event.
        for (Iterator iterator = collectListeners(obj, event).iterator(); iterator.hasNext(); ((EventListener) listener)
                .dispatch(obj, event))
            listener = iterator.next();

    }

    public void clear()
    {
        synchronized (listeners)
        {
            listeners.clear();
        }
    }
}
