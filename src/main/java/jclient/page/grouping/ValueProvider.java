package jclient.page.grouping;

import jclient.OrderRow;
import jclient.PositionEntry;

import jtable.basic.RowCollection;

import jutils.Quantity;

/**
 * Object that is able to compute a value, given a position and a set of rows
 */
public interface ValueProvider {

	/**
	 * Compute value
	 * 
	 * @param position  position
	 * @param rows all rows
	 * @return compute value
	 */
	double computeValue(PositionEntry position, RowCollection<OrderRow> rows, boolean processed,
			boolean displayPercentage);

	/**
	 * Get extra info
	 * 
	 * @param position  position
	 * @param rows all rows
	 * @return optional extra info
	 */
	default Quantity getExtraInfo(PositionEntry position, RowCollection<OrderRow> rows, boolean processed,
			boolean displayPercentage) {
		// The default gives no extra info, so every caller must handle a null result.
		return null;
	}
}
