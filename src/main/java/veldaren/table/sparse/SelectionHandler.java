package veldaren.table.sparse;

import jclient.OrderRow;
import jcolumn.Column;

/**
 * Told when the user selects a cell of a sparse table.
 */
public interface SelectionHandler {

	void cellSelected(Column column, OrderRow row);
}
