/*
 * Serves as the dropdown popup's list. measureContent gives DropdownPopup.show the rows' total
 * height and widest width, and the vertical scrollbar shows only while a scroll runs.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.bravirel.creditsearcher.R;

class MeasuredListView extends ListView implements AbsListView.OnScrollListener {
    int contentWidth;
    int contentHeight;

    public MeasuredListView(Context context) {
        super(context);
        final Resources res = context.getResources();
        // 设置分隔线等
        setDivider(res.getDrawable(R.drawable.dropdown_divider));
        // ListView.setDivider resets the divider height to the drawable's own height, so the
        // 1-pixel height must come after it.
        this.setDividerHeight(1);
        this.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        this.setVerticalFadingEdgeEnabled(false);
        this.setHorizontalFadingEdgeEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setOnScrollListener(this);

    }

    /**
     * Lays out every adapter row off screen, handing the previous row back as convertView, and
     * adds each row's height plus one divider: three 48-pixel rows with a 1-pixel divider give
     * 147. An empty adapter gives 0 for both values, and an adapter must already be set.
     */
    public void measureContent() {
        final Adapter adapter = getAdapter();

        final int count = adapter.getCount();
        final int dividerHeight = getDividerHeight();
        View child = null;
        int maxChildWidth = 0, totalHeight = 0;
        for (int i = 0; i < count; i++) {
            child = adapter.getView(i, child, this);
            measureChild(child, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            maxChildWidth = Math.max(child.getMeasuredWidth(), maxChildWidth);
            totalHeight += (child.getMeasuredHeight() + dividerHeight);
        }

        contentWidth = maxChildWidth;
        contentHeight = totalHeight;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * The scrollbar is hidden at rest and shown during touch scrolls and flings.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            setVerticalScrollBarEnabled(false);
        } else {
            setVerticalScrollBarEnabled(true);
        }
    }
}
