/*
 * Callback for a picked dropdown row, given the popup and its item.
 */
package com.bravirel.commons.views;

public interface OnItemSelectListener {
    public void onItemSelected(DropdownPopup popup, DropdownItem item);
}
