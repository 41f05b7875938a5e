package jcolumn;

import jclient.OrderRow;

public interface ButtonColumnInterface {

	/**
	 * Returns the object a button column shows for the row.
	 */
	public Object extract(OrderRow row);
	
}
