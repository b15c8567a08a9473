/*
 * Shows DropdownItem rows in a PopupWindow placed centred under an anchor view. Settings wait in
 * fields, and initPopup builds the window and its MeasuredListView on the first show, so earlier
 * setters take effect then. Each show measures the rows again, then sizes and places the window.
 * Item clicks reach OnItemSelectListener through DropdownAdapter and ItemClickListener, which read
 * this object's package-private fields.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bravirel.commons.utils.AppLogger;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.adapters.BaseListAdapter;

public class DropdownPopup {
    private Drawable divider;
    /**
     * -1 means no item background has been set; only in that case does initPopup fill in defaults
     * for both this and the highlight drawable.
     */
    int backgroundRes = -1;
    Drawable background;
    private int height;
    private Drawable popupBackground;
    private int width;
    private int yOffset = 0;
    private Context context;
    private View anchorView;
    PopupWindow popupWindow;
    int itemLayoutRes = R.layout.dropdown_list_item;
    private BaseListAdapter adapter;
    OnItemSelectListener itemSelectListener;
    private MeasuredListView listView;
    private AppLogger logger = AppLogger.getLogger(getClass());

    public DropdownPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        adapter = new DropdownAdapter(this, context);
    }

    /**
     * Runs once, from the first show; the adapter made in the constructor already holds any items
     * added before.
     */
    private void initPopup() {
        popupWindow = new PopupWindow(context);
        listView = new MeasuredListView(context);
        listView.setAdapter(adapter);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWindowLayoutMode(0, 0);
        popupWindow.setContentView(listView);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setOutsideTouchable(true);
        // Touches outside the window arrive as ACTION_OUTSIDE because the window is
        // outside-touchable, and the interceptor dismisses on them.
        popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
        popupWindow.setAnimationStyle(R.style.popupMerchantStyle);
        if (divider != null) {
            listView.setDivider(divider);
            // A divider set before the list existed waits here, is applied once and is then
            // dropped.
            divider = null;
        }

        if (backgroundRes < 0) {
            backgroundRes = R.drawable.dropdown_item_bg;
            background = new ColorDrawable(context.getResources().getColor(R.color.dropdown_item_picked_bg));
        }
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * The resource is for normal rows and the drawable for the selected row; a null drawable gives
     * the selected row the resource too.
     */
    public void setBackground(int backgroundRes, Drawable background) {
        this.backgroundRes = backgroundRes;
        this.background = background;
    }

    public void setDivider(Drawable divider) {
        if (listView != null) listView.setDivider(divider);
        else {
            this.divider = divider;
        }
    }

    public void addItem(DropdownItem item) {
        adapter.addItem(item);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void show() {
        if (popupWindow == null) initPopup();
        int[] windowLocation = new int[2];
        anchorView.getLocationInWindow(windowLocation);
        // Rows are measured only when their size is needed: for the height cap or when no width
        // was set.
        if (height > 0 || width == 0) listView.measureContent();
        // A cap never makes the window taller than its rows: a cap of 400 over rows totalling 147
        // gives 147. With no cap the window wraps its content.
        if (height > 0)
            popupWindow.setHeight(Math.min(height, listView.contentHeight));
        else popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (width > 0) popupWindow.setWidth(width);
        else popupWindow.setWidth(listView.contentWidth);
        int popupWidth = popupWindow.getWidth();

        if (popupBackground != null)
            popupWindow.setBackgroundDrawable(popupBackground);
        // x centres the popup on the anchor: an anchor at 100 that is 200 wide with a 300-wide
        // popup gives 100 + (200 - 300) / 2 = 50. y is the anchor's bottom plus yOffset.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                windowLocation[0] + (anchorView.getWidth() - popupWidth)
                        / 2,
                windowLocation[1] + anchorView.getHeight()
                        + yOffset);
    }


    public void setHeight(int height) {
        this.height = height;
    }

    public void setPopupBackground(Drawable popupBackground) {
        this.popupBackground = popupBackground;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isShowing() {
        if (popupWindow == null) return false;
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Zero or a negative id falls back to the default row layout.
     */
    public void setItemLayout(int itemLayout) {
        if (itemLayout > 0) {
            this.itemLayoutRes = itemLayout;
        } else {
            this.itemLayoutRes = R.layout.dropdown_list_item;
        }
    }

    public void setPopupWidth(int width) {
        setWidth(width);
    }

    /**
     * Sets the window background, not the item backgrounds that the two-argument setBackground
     * sets.
     */
    public void setBackground(Drawable popupBackground) {
        setPopupBackground(popupBackground);
    }

    public void setItemBackground(int backgroundRes, Drawable background) {
        setBackground(backgroundRes, background);
    }

    public void setOnItemSelectedListener(OnItemSelectListener listener) {
        setOnItemSelectListener(listener);
    }

    public void clearItems() {
        reload();
    }

    public void reload() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }
}
