/*
 * Orders credit items by claim_time, earliest first.
 */
package com.bravirel.commons.models;

import java.util.Comparator;

class ClaimTimeComparator implements Comparator<CreditItem> {

	@Override
	public int compare(CreditItem c1, CreditItem c2) {
		 // Example: times 100 and 200 give -1, placing 100 first.
		 return c1.getClaim_time() > c2.getClaim_time() ? 
		 1 : (c1.getClaim_time() == c2.getClaim_time() ? 0 : -1);
	}
}
