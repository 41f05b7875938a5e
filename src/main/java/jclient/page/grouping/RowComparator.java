/*
 * Orders row groups ascending by delegating to RowGroup.compare with both sort directions set to
 * ASCENDING.
 */
package jclient.page.grouping;

import java.util.Comparator;

import jcolumn.sort.SortDirection;

import jtable.row.RowGroup;

class RowComparator implements Comparator<RowGroup> {
	final FinancialsPeriod owner;

	RowComparator(FinancialsPeriod owner) {
		this.owner = owner;
	}

	@Override
	public int compare(RowGroup o1, RowGroup o2) {
		return o1.compare(o2, SortDirection.ASCENDING, SortDirection.ASCENDING);
	}
}
