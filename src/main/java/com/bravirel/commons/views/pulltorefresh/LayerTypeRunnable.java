/*
 * Gives the pull-to-refresh view, its header view and its list the same layer type; it is posted,
 * so the change runs on a later pass of the view's message queue.
 */
package com.bravirel.commons.views.pulltorefresh;

import android.support.v4.view.ViewCompat;

class LayerTypeRunnable implements Runnable {
    final PullToRefreshView refreshView;
    private final int layerType;

    LayerTypeRunnable(PullToRefreshView refreshView, int layerType) {
        this.refreshView = refreshView;
        this.layerType = layerType;
    }

    public void run() {
        ViewCompat.setLayerType(refreshView, layerType, null);
        ViewCompat.setLayerType(refreshView.headerView, layerType, null);
        ViewCompat.setLayerType(refreshView.listView, layerType, null);
    }
}
