/*
 * Applies the sort chosen in the dropdown, records it as a stats event, and repaginates the list
 * from page 1.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.stat.Event;
import com.bravirel.commons.views.DropdownItem;
import com.bravirel.commons.views.DropdownPopup;
import com.bravirel.commons.views.OnItemSelectListener;

class SortSelectListener implements OnItemSelectListener {
	final CreditsListActivity activity;

	SortSelectListener(CreditsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final DropdownPopup popup, final DropdownItem item) {
		activity.sortLabel.setText(item.getText());
		// The item id is used as an index into FILTER_SORT.values(), so the dropdown ids must
		// follow the enum order; an id outside it throws.
		activity.sortOrder = CreditsListActivity.FILTER_SORT.values()[item.getItemId()];
		Event event = new Event("Switching_sorting");
		event.put("order_style", activity.sortOrder.statName);
		event.send(activity.getBaseContext());
		// Before any load, items is null, so only the label and order change; the next load sorts
		// using the new order.
		if (activity.items != null) {
			activity.listAdapter.clear();
			activity.sortItems(activity.sortOrder);
			activity.currentPage = 1;
			activity.showNextPage();
			activity.refreshView.resetLoadMore();
		}
		// The popup is dismissed in both cases.
		popup.dismiss();
	}

}
