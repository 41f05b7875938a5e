/*
 * Reads a double from an order row; valueFor simply returns value2.
 */
package jcolumn;

import jclient.OrderRow;

public interface ValueExtractorWithDefault {

	double value2(OrderRow row);
	
	default double valueFor(OrderRow row) {
		return value2(row);
	}
}
