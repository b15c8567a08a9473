/*
 * Adds no behavior: the constructor passes the key straight to Event.
 */
package com.bravirel.commons.stat;

/**
 * Event under the name used where commons.utils.Event is imported too.
 */
public class StatEvent extends Event {
	public StatEvent(String key) {
		super(key);
	}
}
