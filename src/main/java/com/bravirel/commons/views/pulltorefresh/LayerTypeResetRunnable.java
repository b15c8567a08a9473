package com.bravirel.commons.views.pulltorefresh;

import android.support.v4.view.ViewCompat;

/**
 * Sets the layer type on the view, its footer and its list
 */
class LayerTypeResetRunnable implements Runnable {

    /**
     * Applied to the view, its footer and its list alike, so all three always end up on the same
     * layer type.
     */
    private final int layerType;
    final PullToRefreshView view;

    LayerTypeResetRunnable(PullToRefreshView pullToRefreshView, int layerType) {
        this.view = pullToRefreshView;
        this.layerType = layerType;
    }

    /**
     * Set correct layer types
     */
    public void run() {
        ViewCompat.setLayerType(this.view, this.layerType, null);
        ViewCompat.setLayerType(this.view.footerView, this.layerType, null);
        ViewCompat.setLayerType(this.view.listView, this.layerType, null);
    }
}
