/*
 * Orders rows by the column's getValue2 value in natural order, with a null value sorted before a
 * non-null one.
 */
package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

class OrderComparator implements Comparator {

	final OrderColumn column;

	OrderComparator(OrderColumn column)
	{
		this.column = column;
	}

	@Override

	public int compare( Object o1, Object o2) {

		if ( ! ( o1 instanceof OrderRow) ) {
			return (0);
		}

		if ( ! ( o2 instanceof OrderRow) ) {
			return (0);
		}


		Object v1 = this.column.getValue2( (OrderRow)o1);
		Object v2 = this.column.getValue2( (OrderRow)o2);

		if (v1 == null && v2 != null) {
			return (-1);
		}

		if (v1 != null && v2 == null) {
			return (1);
		}

		// Non-row arguments, non-comparable values and two nulls all compare equal.
		if ( ! (v1 instanceof Comparable) ) {
			return (0);
		}

		if (v2 == null) {
			return (-1);
		}

		return ( ( (Comparable)v1).compareTo( v2) );
	}
}
