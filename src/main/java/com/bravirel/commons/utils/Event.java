/*
 * Marker type for the events passed through ListenerRegistry; it declares no members.
 */
package com.bravirel.commons.utils;

public interface Event
{
}
