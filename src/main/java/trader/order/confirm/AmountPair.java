package trader.order.confirm;

/**
 * Two amounts computed for a cash-quantity order: the order's value (first) and the margin it
 * takes (second), both signed by the order's side.
 */
public final class AmountPair {

    private final double first;
    private final double second;

    public AmountPair(double first, double second) {
        this.first = first;
        this.second = second;
    }

    /** The order's value. */
    public double first() {
        return first;
    }

    /** The margin the order takes. */
    public double second() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
