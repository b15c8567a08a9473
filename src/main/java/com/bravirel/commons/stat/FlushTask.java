/*
 * Background task that sends stored events and deletes the ones handled. onPreExecute loads all
 * stored events and snapshots the owner's handler. doInBackground splits them by type and hands
 * them to the server or to the app's EventHandler. onPostExecute deletes, by id, each event
 * recorded as handled, so events whose sending throws stay stored for the next flush.
 */
package com.bravirel.commons.stat;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FlushTask extends AsyncTask {
    final StatManager owner;

    private List pendingEvents;
    private List flushedEvents;
    private EventHandler eventHandler;

    FlushTask(StatManager owner) {
        this.owner = owner;
    }

    protected Void doFlush(Void... params) {
        // The null check covers a query that returns no list.
        if (this.pendingEvents != null && !this.pendingEvents.isEmpty()) {
            List remoteEvents = new ArrayList();
            List localEvents = new ArrayList();
            Iterator iterator = this.pendingEvents.iterator();

            // 判断是远程事件还是本地事件
            while (iterator.hasNext()) {
                Event e = (Event) iterator.next();
                // type 0 marks an event to post to the server. Any other value goes to the app's
                // EventHandler.
                if (e.type == 0) {
                    remoteEvents.add(e);
                } else {
                    localEvents.add(e);
                }
            }

            // 处理远程事件
            if (remoteEvents.size() > 0) {
                try {
                    RequestBatch rb = DeviceInfo.newBatch(this.owner.context);
                    // All server-bound events go in a single request together with the owner's
                    // global params, which may wait up to ten seconds for a city name.
                    rb.addRequest(new EventPayload(this.owner.getGlobalParams(),
                            remoteEvents));
                    rb.execute();
                    // Events are marked as handled only after execute returns without throwing, so
                    // a failed post leaves them stored.
                    this.flushedEvents.addAll(remoteEvents);
                } catch (Exception e1) {
                    Logger.error(e1);
                }
            }

            // 处理本地事件
            if (localEvents.size() > 0) {
                if (this.eventHandler == null) {
                    Logger.warn("We got " + localEvents.size() +
                            " events to handle but we could not find event handler");
                    // Returning here keeps the local events stored, while any server events
                    // already sent are still deleted in onFlushFinished.
                    return null;
                }

                try {
                    this.eventHandler.handleEvents(this.owner.context,
                            localEvents);
                    this.flushedEvents.addAll(localEvents);
                } catch (Exception e1) {
                    Logger.error(e1);
                }
            }
        }

        return null;
    }

    protected void onFlushFinished(Void result) {
        Iterator iterator = this.flushedEvents.iterator();
        while (iterator.hasNext()) {
            Event e = (Event) iterator.next();
            // Stored rows are removed by id, so only the sent ones go.
            this.owner.eventStore.deleteById(e.id);
        }

    }

    protected void onPreExecute() {
        super.onPreExecute();
        // This runs before doInBackground and fixes the set of events for this flush; events saved
        // later wait for the next one.
        this.pendingEvents = this.owner.eventStore.queryAll();
        this.flushedEvents = new ArrayList();
        this.eventHandler = owner.eventHandler;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.doFlush((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        this.onFlushFinished((Void) result);
    }
}
