package jcolumn;

import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.sort.RowComparator;

/**
 * Orders rows by their shortable level as the shortable column shows it: rows without market
 * data first, then limited contracts, then by rising level.
 */
class ShortableComparator implements RowComparator {

	@Override
	public int compare(TableRow first, TableRow second) {
		return Integer.compare(rateOf(first), rateOf(second));
	}

	private static int rateOf(TableRow row) {
		return row instanceof OrderRow ? ShortableColumn.getShortableRate((OrderRow) row) : 0;
	}
}
