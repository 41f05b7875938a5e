package feature.blotter.columns;

import jclient.Order;

import talnozo.Fraction;

/**
 * The total quantity an incoming ticket had before the change.
 */
public class IncTktPrevQuantityColumn extends IncTktPrevValueColumn {

    @Override
    protected String valueOf(Order order) {
        Fraction quantity = order.getTotalQuantity();
        return quantity == null || !quantity.hasValue() ? null : quantity.toString();
    }
}
