/*
 * Writes the picked menu entry into CreditsListActivity's shared fields, then triggers a header
 * refresh, the same path a manual pull takes.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.views.DropdownItem;
import com.bravirel.commons.views.DropdownPopup;
import com.bravirel.commons.views.OnItemSelectListener;

/**
 * Applies the picked area (0 all, 1 the user's city, 2 a district) and reloads the list.
 */
class LocationMenuListener implements OnItemSelectListener {
	final CreditsListActivity activity;

	LocationMenuListener(CreditsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DropdownPopup popup, DropdownItem item) {
		activity.locationLabel.setText(item.getText());
		activity.selectedLocationType = item.getItemId();
		// Only id 2 keeps a region name; for ids 0 and 1 isRegionAll is true and selectedRegion is
		// null.
		activity.isRegionAll = item.getItemId() != 2;
		activity.selectedRegion = activity.isRegionAll ? null : item.getText();
		activity.refreshView.triggerHeaderRefresh();
		popup.dismiss();
	}
}
