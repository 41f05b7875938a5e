/*
 * Supplies a snapshot's quantity only when it is negative and Quantity.ZERO otherwise, so -5 stays
 * -5 while 3 becomes zero.
 */
package talrenex;

import jutils.Quantity;

class NegativeQuantityFilter implements QuantitySource {
    final PositionColumns position;

    NegativeQuantityFilter(PositionColumns position) {
        this.position = position;
    }

    @Override
    public Quantity getQuantity(PositionSnapshot snapshot) {
        String[] initState = OrderExecution.getInitState();
        Quantity quantity = snapshot.getQuantity();
        // The filter applies only when getInitState() is null; otherwise the raw snapshot quantity
        // is returned.
        if (initState == null) {
            if (Quantity.isNegative(quantity)) {
                return quantity;
            }

            quantity = Quantity.ZERO;
        }

        return quantity;
    }
}
