package jcolumn;

import jclient.Order;

import talnozo.Fraction;

/**
 * Told that a size typed as units (rather than a cash amount) into the total quantity column
 * was taken: besides what a typed fraction does, it drops the text kept from a fractional entry
 * the order could not take.
 */
class QuantityValueCallback extends FractionCallback {

    QuantityValueCallback(TotalQuantityColumn column, Order order, Fraction fraction) {
        super(column, order, fraction);
    }

    @Override
    public void sizeApplied(Fraction size) {
        order.getAttributes().setFractionalText(null);
        super.sizeApplied(size);
    }
}
