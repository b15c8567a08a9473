/*
 * Orders credit items by last contact time, latest first.
 */
package com.bravirel.commons.models;

import java.util.Comparator;

class ContactTimeComparator implements Comparator<CreditItem> {

	@Override
	public int compare(CreditItem c1, CreditItem c2) {
		 // Uses getLastContacted with its first_contacted fallback; 200 versus 100 gives -1, so
		 // 200 comes first.
		 return c1.getLastContacted() > c2.getLastContacted() ? 
		 -1 : (c1.getLastContacted() == c2.getLastContacted() ? 0 : 1);
	}
}
