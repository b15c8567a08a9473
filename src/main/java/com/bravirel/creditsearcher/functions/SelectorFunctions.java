/*
 * Binds the three filter controls inside a root view and keeps the chosen sort and availability.
 * Tapping sort opens a DropdownPopup, created on first use and refilled from SELECTOR_SORT each
 * time. Picking a different value updates the label and posts the new SELECTOR_SORT on the default
 * bus. Every change of the check box posts a SELECTOR_AVAILABILITY, and every area click posts a
 * new AREA_CLICKED. The enum values also serve as the comparator and the filter test for
 * CreditItem lists.
 */
package com.bravirel.creditsearcher.functions;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.views.DropdownItem;
import com.bravirel.commons.views.DropdownPopup;
import com.bravirel.commons.views.OnItemSelectListener;
import com.bravirel.creditsearcher.ApplyTimeComparator;
import com.bravirel.creditsearcher.DistanceComparator;
import com.bravirel.creditsearcher.R;
import com.squareup.otto.Bus;

import java.util.Comparator;

/**
 * The browse filter bar of fragment_credit_list1: sort picks from a dropdown, the availability
 * check box keeps only available items, area asks for the area dialog. Each change is posted
 * untagged on the bus.
 */
public class SelectorFunctions implements View.OnClickListener, OnItemSelectListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Carries no data: the event's type alone tells subscribers that the area control was tapped.
	 */
	public static class AREA_CLICKED {
	}

	/**
	 * Each constant passes comparisons to its own comparator, so the selected constant can be
	 * handed straight to a sort.
	 */
	public enum SELECTOR_SORT implements Comparator<CreditItem> {
		newest("time", R.string.sort_newest, new ApplyTimeComparator()),
		nearest("space", R.string.sort_nearest, new DistanceComparator());

		public final String statName;
		final int textRes;
		private final Comparator<CreditItem> comparator;

		SELECTOR_SORT(String statName, int textRes, Comparator<CreditItem> comparator) {
			this.statName = statName;
			this.textRes = textRes;
			this.comparator = comparator;
		}

		@Override
		public int compare(CreditItem lhs, CreditItem rhs) {
			return comparator.compare(lhs, rhs);
		}
	}

	public enum SELECTOR_AVAILABILITY {
		all("all"), available("available");

		public final String statName;

		SELECTOR_AVAILABILITY(String statName) {
			this.statName = statName;
		}

		/**
		 * available keeps only the items nobody has claimed yet.
		 */
		public boolean has(CreditItem item) {
			// Under available, an item whose claimed value is 2 is dropped and one with 0 is kept;
			// under all, both are kept.
			return this == all || item.getClaimed() == 0;
		}
	}

	private final TextView sortView;
	private final CompoundButton availabilityView;
	private final TextView areaView;
	private DropdownPopup sortPopup;
	private SELECTOR_SORT sort = SELECTOR_SORT.newest;
	private SELECTOR_AVAILABILITY availability = SELECTOR_AVAILABILITY.all;

	/**
	 * The root must contain all three ids, or findViewById returns null and the listener calls
	 * below throw.
	 */
	private SelectorFunctions(View root) {
		sortView = (TextView) root.findViewById(R.id.selector_sort);
		availabilityView = (CompoundButton) root.findViewById(R.id.selector_availability);
		areaView = (TextView) root.findViewById(R.id.selector_area);
		// Availability starts as all without touching the check box, so the two agree only while
		// the box starts unchecked.
		sortView.setText(sort.textRes);
		sortView.setOnClickListener(this);
		availabilityView.setOnCheckedChangeListener(this);
		areaView.setOnClickListener(this);
	}

	public static SelectorFunctions create(View root) {
		return new SelectorFunctions(root);
	}

	public SELECTOR_SORT getSort() {
		return sort;
	}

	public SELECTOR_AVAILABILITY getAvailability() {
		return availability;
	}

	/**
	 * Hiding the availability selector also drops its filter.
	 */
	public void setAvailabilityVisible(boolean visible) {
		availabilityView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (!visible) {
			// Unchecking a checked box calls onCheckedChanged, which posts all. A box that is
			// already unchecked posts nothing.
			availabilityView.setChecked(false);
		}
	}

	public void setAreaText(String text) {
		areaView.setText(text);
	}

	/**
	 * Only the label changes; no event is posted.
	 */
	public void selectCity(String city) {
		setAreaText(city);
	}

	@Override
	public void onClick(View v) {
		if (v == areaView) {
			Bus.getDef().post(new AREA_CLICKED());
		} else if (v == sortView) {
			if (sortPopup == null) {
				sortPopup = new DropdownPopup(sortView.getContext(), sortView);
				sortPopup.setOnItemSelectListener(this);
			}
			// Item ids are the SELECTOR_SORT ordinals.
			sortPopup.reload();
			for (SELECTOR_SORT value : SELECTOR_SORT.values()) {
				sortPopup.addItem(new DropdownItem(value.ordinal()).setText(sortView.getContext().getString(value.textRes))
						.setSelected(value == sort));
			}
			sortPopup.show();
		}
	}

	@Override
	public void onItemSelected(DropdownPopup popup, DropdownItem item) {
		popup.dismiss();
		// The item id maps back by ordinal: id 1 gives nearest.
		SELECTOR_SORT selected = SELECTOR_SORT.values()[item.getItemId()];
		// Picking the sort that is already active just closes the popup and posts nothing.
		if (selected != sort) {
			sort = selected;
			sortView.setText(sort.textRes);
			Bus.getDef().post(sort);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This also runs for changes made in code, such as the reset in setAvailabilityVisible.
		availability = isChecked ? SELECTOR_AVAILABILITY.available : SELECTOR_AVAILABILITY.all;
		Bus.getDef().post(availability);
	}
}
