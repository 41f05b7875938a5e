package jcolumn.model;

import jclient.Order;

import jcolumn.OrderColumn;

/**
 * The price cell of an order that carries a price cap: shows and edits the cap held in the order's
 * attributes instead of its limit price.
 */
public class CapModel extends CellModel {

    public CapModel(OrderColumn column) {
        super(column);
    }

    @Override
    protected double readPrice(Order order) {
        return order.getAttributes() == null ? Double.MAX_VALUE : order.getAttributes().getPriceCap();
    }

    /** Stores the cap; a cleared price (NaN) removes it. */
    @Override
    protected void writePrice(Order order, double price) {
        if (order.getAttributes() != null) {
            order.getAttributes().setPriceCap(Double.isNaN(price) ? Double.MAX_VALUE : price);
        }
    }

    /** A cap applies whatever the order type. */
    @Override
    protected boolean takesPrice(Order order) {
        return true;
    }
}
