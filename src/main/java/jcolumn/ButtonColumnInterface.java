package jcolumn;

import jclient.OrderRow;

public interface ButtonColumnInterface {

	/**
	 * Returns the object a button column shows for the row.
	 */
	public Object extract(OrderRow row);

	/** The value the button cell shows for the row, as read by the table. */
	default Object valueFor(OrderRow row) {
		return extract(row);
	}
	
}
