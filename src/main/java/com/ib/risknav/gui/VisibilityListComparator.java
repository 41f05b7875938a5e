package com.ib.risknav.gui;

import java.util.Comparator;

/**
 * Orders items by the list's comparator; ties keep the items' order in the full list.
 */
class VisibilityListComparator implements Comparator {
	private VisibilityListComparator (VisibilityList visibilityList) {
		this.visibilityList = visibilityList;
	}

	final VisibilityList visibilityList;

	@Override
	public int compare (Object t1, Object t2) {
		int cmp = VisibilityList.compare (visibilityList.comparator, t1, t2);

		if (cmp == 0) {
			// On a tie, fall back to position in the full list; an item absent from allItems gets
			// -1 and sorts first.
			cmp = Integer.compare (visibilityList.allItems.indexOf (t1), visibilityList.allItems.indexOf (t2));
		}

		return cmp;
	}
}
