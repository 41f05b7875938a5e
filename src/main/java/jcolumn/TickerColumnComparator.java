/*
 * Orders table rows by the ticker column's value for each row. Non-row arguments, a first value
 * that isn't Comparable, and a null second value all compare as equal (0).
 */
package jcolumn;

import java.util.Comparator;

import jclient.TableRow;

class TickerColumnComparator implements Comparator<Object> {

	TickerColumnComparator(TickerColumn col) {
		column = col;
	}

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 instanceof TableRow && o2 instanceof TableRow) {
			Object v1 = column.getValue((TableRow) o1);
			Object v2 = column.getValue((TableRow) o2);

			if (v1 instanceof Comparable) {
				if (v2 != null) {
					return ((Comparable) v1).compareTo(v2);
				}
			}
		}
		return 0;
	}

	final TickerColumn column;
};
