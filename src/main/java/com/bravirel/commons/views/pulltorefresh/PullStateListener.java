package com.bravirel.commons.views.pulltorefresh;

/**
 * The inner listener to listen states change
 */
public interface PullStateListener {
    /**
     * Gets the view whose state changed, so one listener can serve several views.
     */
    void onStateChanged(PullToRefreshView pullToRefreshView);
}
