/*
 * Reads one numeric value from an order row, as a double.
 */
package jcolumn;

import jclient.OrderRow;

public interface ValueExtractor {
	
	double value(OrderRow row);
	
}
