/*
 * Receives the PullToRefreshView itself, so one listener can tell several views apart.
 */
package com.bravirel.commons.views.pulltorefresh;

/**
 * Called when the footer is released for loading more.
 */
public interface OnFooterRefreshListener {
    void onFooterRefresh(PullToRefreshView pullToRefreshView);
}
