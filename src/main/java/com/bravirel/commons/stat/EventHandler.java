/*
 * Receives, during a flush, the stored events whose type is not 0.
 */
package com.bravirel.commons.stat;

import android.content.Context;

import java.util.List;

public interface EventHandler {
    void handleEvents(Context c, List events);
}
