package jcolumn;

import feature.clearing.ProfileSource;

import jclient.OrderRow;

/**
 * The source of a clearing choice made in a table cell: the clearing profile of ProfileSource,
 * plus the row the choice is made for.
 */
public interface ColumnSource extends ProfileSource {

    /** The row being edited; null when the choice is not made for a row. */
    OrderRow getOrderRow();
}
