package jcolumn;

import jclient.Order;

/**
 * An order column whose header text depends on the order shown, for example a price column
 * named after the order type.
 */
public interface HeaderTextProvider {

    String getHeaderText();

    /** Header text for the order; the plain header unless the column names it per order. */
    default String getCaption(Order order) {
        return getPriceText(order);
    }

    /** The name of the price the column shows for the order, e.g. after its order type; the plain header by default. */
    default String getPriceText(Order order) {
        return getHeaderText();
    }

    default String headerTextFor(Order order) {
        return getCaption(order);
    }
}
