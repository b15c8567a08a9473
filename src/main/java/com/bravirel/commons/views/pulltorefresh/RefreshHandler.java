/*
 * Applies scroll animation frames on the thread that created the handler. arg1 is the header or
 * footer padding to set, and a frame with arg2 of 1 at padding 0 starts that side's refresh.
 */
package com.bravirel.commons.views.pulltorefresh;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final PullToRefreshView refreshView;

    RefreshHandler(PullToRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case PullToRefreshView.MSG_HEADER_SCROLL:
                refreshView.setHeaderTopPadding(msg.arg1);
                // Through this, the animated release path of startHeaderRefresh(true) reaches its
                // second, non-animated step.
                if (msg.arg2 == 1 && msg.arg1 == 0)
                    refreshView.startHeaderRefresh(false);
                break;

            case PullToRefreshView.MSG_FOOTER_SCROLL:
                refreshView.setFooterBottomPadding(msg.arg1);
                if (msg.arg2 == 1 && msg.arg1 == 0) {
                    refreshView.startFooterRefresh(false);
                }
                break;
        }
    }
}
