/*
 * Orders credit items by distance, nearest first, using Double.compare: 1.5 against 3.0 gives a
 * negative value, so 1.5 sorts ahead.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.models.CreditItem;

import java.util.Comparator;

public class DistanceComparator implements Comparator<CreditItem> {
	
	public int compareDistance(CreditItem o1, CreditItem o2) {
		return Double.compare(o1.getDistance(), o2.getDistance());
	}
	
	@Override
	public int compare(CreditItem lhs, CreditItem rhs) {
		return compareDistance(lhs, rhs);
	}

}
