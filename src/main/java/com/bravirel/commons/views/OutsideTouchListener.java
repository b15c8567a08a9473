/*
 * Closes the dropdown popup's window when a touch lands outside it, and reports such touches as
 * handled; all other touches are left to the window.
 */
package com.bravirel.commons.views;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final DropdownPopup popup;

    OutsideTouchListener(DropdownPopup popup) {
        this.popup = popup;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                // initPopup sets popupWindow before it installs this listener, so it is not null
                // here.
                popup.popupWindow.dismiss();// 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                handled = true;
                break;

            default:
                break;
        }

        return handled;
    }
}
