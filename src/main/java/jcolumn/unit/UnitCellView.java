package jcolumn.unit;

import jclient.Order;

import syvivio.OrderType;

/**
 * A cell component that shows a price in its unit, next to the control that picks the unit.
 */
public interface UnitCellView {

    /**
     * Shows the order's price value in the cell, drawn for the given order type; the flag and
     * the number are the column's display options for the cell.
     */
    void configure(UnitValue value, Order order, boolean flag, OrderType type, int option);
}
