/*
 * Gives a numeric value for an order row.
 */
package jcolumn;

import jclient.OrderRow;

public interface ImbalanceColumnMarker {
    public double value(OrderRow od);
}
