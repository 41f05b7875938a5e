package feature.market;

import jclient.Order;
import talnozo.Fraction;

/**
 * A quantity worked out from an order's cash amount: the order, the quantity and the cash
 * amount it stands for.
 */
public class FinancialValue {

    private final Order order;
    private final Fraction quantity;
    private final double cashAmount;

    public FinancialValue(Order order, Fraction quantity) {
        this.order = order;
        this.quantity = quantity;
        this.cashAmount = order == null ? Double.MAX_VALUE : order.attributes().cashQuantity();
    }

    public Order getOrder() {
        return order;
    }

    public Fraction getQuantity() {
        return quantity;
    }

    /** The cash amount the quantity was worked out from; Double.MAX_VALUE when none. */
    public double getCashAmount() {
        return cashAmount;
    }

    @Override
    public String toString() {
        return "FinancialValue[" + quantity + " for " + cashAmount + "]";
    }
}
