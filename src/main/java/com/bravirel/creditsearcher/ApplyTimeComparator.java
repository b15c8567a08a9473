/*
 * Orders credit items by apply time, largest first: 200 against 100 gives -1, so 200 sorts ahead;
 * equal times give 0.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.models.CreditItem;

import java.util.Comparator;

public class ApplyTimeComparator implements Comparator<CreditItem> {
	
	public int compareApplyTime(CreditItem o1, CreditItem o2) {
		if (o1.getApplyTime() > o2.getApplyTime()) {
			return -1;
		} else if (o1.getApplyTime() < o2.getApplyTime()) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(CreditItem lhs, CreditItem rhs) {
		return compareApplyTime(lhs, rhs);
	}
}
