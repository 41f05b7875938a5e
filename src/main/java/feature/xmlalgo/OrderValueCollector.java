package feature.xmlalgo;

import jclient.Order;

/**
 * Receives the values an algo check reports for one order, such as the symbols the order's algo
 * works on.
 */
public interface OrderValueCollector {

    /** The order the values belong to. */
    Order getClient();

    /** Takes one value reported for the order. */
    void collect(String value);
}
