package com.bravirel.creditsearcher;

import com.bravirel.commons.models.CreditItem;

import java.util.Comparator;

/**
 * Orders items by distance, nearest first.
 */
class DistanceComparator implements Comparator<CreditItem> {
	
	public int compareDistance(CreditItem o1, CreditItem o2) {
		// Distances 3 and 5 give 3 - 5 = -2, so the nearer item sorts first.
		return (int) (o1.getDistance() - o2.getDistance());
	}
	
	@Override
	public int compare(CreditItem lhs, CreditItem rhs) {
		return compareDistance(lhs, rhs);
	}

}
