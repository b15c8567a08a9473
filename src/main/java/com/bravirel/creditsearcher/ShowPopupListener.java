/*
 * Shows the status dropdown on the detail screen; the popup is built on the first click and reused
 * afterwards.
 */
package com.bravirel.creditsearcher;

import android.view.View;

import com.bravirel.commons.views.DropdownPopup;

class ShowPopupListener implements View.OnClickListener {

    final CreditDetailActivity activity;

    ShowPopupListener(CreditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the first view clicked, and the activity receives the item
        // selections. Entries are added once, in dropdownItems index order.
        if (activity.dropdownPopup == null) {
            activity.dropdownPopup = new DropdownPopup(activity.getBaseContext(), view);
            activity.dropdownPopup.setItemLayout(R.layout.dropdown_item);
            activity.dropdownPopup.setDivider(activity.getResources().getDrawable(R.drawable.line));
            activity.dropdownPopup.setBackground(R.drawable.slp01, activity.getResources().getDrawable(R.drawable.slp01_size));
            activity.dropdownPopup.setOnItemSelectListener(activity);
            for (int i = 0; i < activity.dropdownItems.size(); i++) {
                activity.dropdownPopup.addItem(activity.dropdownItems.valueAt(i));
            }
        }
        // The current status is marked on every click, before the popup is shown.
        activity.markCurrentStatus();
        activity.dropdownPopup.show();
    }
}
