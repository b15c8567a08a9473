/*
 * Event that measures elapsed wall-clock time between start() and end() and records it under
 * DURATION when sent. Its put methods route to set methods that return TimedEvent, so chained
 * calls keep the subclass type.
 */
package com.bravirel.commons.stat;

import android.content.Context;

public class TimedEvent extends Event {
    public static final String DURATION_KEY = "DURATION";
    private long startTime;
    long duration = 0L;

    public TimedEvent(String name) {
        super(name);
    }

    /**
     * Event的put函数均转发到对应的set函数
     */
    public Event putDouble(String key, double value) {
        // The set methods call super.putX directly; calling this.putX there would loop back here
        // forever.
        return this.setDouble(key, value);
    }

    public Event putInt(String key, int value) {
        return this.setInt(key, value);
    }

    public Event putLong(String key, long value) {
        return this.setLong(key, value);
    }

    public Event putString(String key, String value) {
        return this.setString(key, value);
    }

    public Event putBoolean(String key, boolean value) {
        return this.setBoolean(key, value);
    }

    public void send(Context context, boolean tracking) {
        // Written just before sending, so a caller's own DURATION value is overwritten; if end()
        // was never called, the duration stays 0, a warning is logged and the event still goes
        // out.
        this.setLong(DURATION_KEY, this.duration);
        if (this.duration <= 0L) {
            Logger.warn("StatTimedEvent: duration <= 0 , do you forget " +
                    "to call end()?");
        }

        super.send(context, tracking);
    }

    public TimedEvent setDouble(String key, double value) {
        super.putDouble(key, value);
        return this;
    }

    public TimedEvent setInt(String key, int value) {
        super.putInt(key, value);
        return this;
    }

    public TimedEvent setLong(String key, long value) {
        super.putLong(key, value);
        return this;
    }

    public TimedEvent setString(String key, String value) {
        super.putString(key, value);
        return this;
    }

    public TimedEvent setBoolean(String key, boolean value) {
        super.putBoolean(key, value);
        return this;
    }

    public TimedEvent start() {
        this.startTime = System.currentTimeMillis();
        return this;
    }

    public TimedEvent end() {
        // For example, start() at 1000 ms and end() at 3500 ms give a duration of 2500.
        this.duration = System.currentTimeMillis() - this.startTime;
        return this;
    }
}
