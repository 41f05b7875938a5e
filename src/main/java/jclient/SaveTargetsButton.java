package jclient;

/**
 * Price arithmetic for orders given as a cash amount.
 */
public final class SaveTargetsButton {

    private SaveTargetsButton() {
    }

    /** The contract multiplier of the order; 1 when the contract has none. */
    public static double getMultiplier( Order order) {
        Contract2 c = order != null ? order.getContract() : null;
        double m = c != null ? c.getMultiplier() : 0;
        return m > 0 && m != Double.MAX_VALUE && !Double.isNaN( m) ? m : 1;
    }

    /**
     * The price per unit at which the quantity costs the cash amount: cash / (quantity ×
     * multiplier). Double.MAX_VALUE when the quantity is zero or not known.
     */
    public static double priceFor( Order order, double quantity, double cashQuantity) {
        if ( quantity == 0 || quantity == Double.MAX_VALUE || Double.isNaN( quantity)
                || cashQuantity == Double.MAX_VALUE || Double.isNaN( cashQuantity)) {
            return Double.MAX_VALUE;
        }
        return cashQuantity / (Math.abs( quantity) * getMultiplier( order));
    }
}
