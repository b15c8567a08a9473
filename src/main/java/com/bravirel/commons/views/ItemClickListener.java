/*
 * Handles a row click. It reads the row's DropdownItem tag, tells the popup's listener, then moves
 * the selection, so during the callback the flags still show the old choice.
 */
package com.bravirel.commons.views;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final DropdownAdapter adapter;

    ItemClickListener(DropdownAdapter dropdownAdapter) {
        adapter = dropdownAdapter;
    }

    public void onClick(View v) {
        DropdownItem item = (DropdownItem) v.getTag();
        if (adapter.popup.itemSelectListener != null) {
            adapter.popup.itemSelectListener.onItemSelected(adapter.popup, item);
        }
        adapter.updateSelection(item);
    }
}
