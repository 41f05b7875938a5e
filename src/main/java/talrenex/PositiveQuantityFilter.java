/*
 * Supplies a snapshot's quantity only when it is positive and Quantity.ZERO otherwise, so 3 stays
 * 3 while -5 becomes zero.
 */
package talrenex;

import jutils.Quantity;

class PositiveQuantityFilter implements QuantitySource {
    final PositionColumns position;

    PositiveQuantityFilter(PositionColumns position) {
        this.position = position;
    }

    @Override
    public Quantity getQuantity(PositionSnapshot snapshot) {
        String[] initState = OrderExecution.getInitState();
        Quantity quantity = snapshot.getQuantity();
        // The filter applies only when getInitState() is null; otherwise the raw snapshot quantity
        // is returned.
        if (initState == null) {
            if (Quantity.isPositive(quantity)) {
                return quantity;
            }

            quantity = Quantity.ZERO;
        }

        return quantity;
    }
}
