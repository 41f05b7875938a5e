package trader.order;

import jclient.Contract2;

import jutils.Quantity;

/**
 * Clamps an entered order size into the range a contract takes: at least its smallest order size,
 * at most the largest size a size cell shows, in whole lots.
 */
public final class OrderSizing {

    private OrderSizing() {
    }

    /** The smallest size the contract takes: its minimum size, and at least one lot. */
    static Quantity smallest(Contract2 contract) {
        double min = contract == null || !contract.minSize().hasValue() ? 0 : contract.minSize().doubleValue();
        int lot = contract == null ? 1 : contract.getLotSize();
        return Quantity.valueOf(Math.max(min > 0 ? min : 1.0, lot));
    }

    /** The entered size raised to the contract's smallest size; the smallest size for no valid entry. */
    public static Quantity minimum(Contract2 contract, Quantity entered) {
        Quantity smallest = smallest(contract);
        if (!Quantity.isValid(entered)) {
            return smallest;
        }
        return Quantity.max(entered, smallest);
    }

    /**
     * The entered size cut to the largest size shown, rounded down to whole lots and kept at or
     * above the smallest size; the smallest size for no valid entry.
     */
    public static Quantity maximum(Contract2 contract, Quantity entered) {
        Quantity smallest = smallest(contract);
        if (!Quantity.isValid(entered)) {
            return smallest;
        }
        Quantity capped = entered.compareTo(Quantity.DISPLAY_LIMIT) > 0 ? Quantity.DISPLAY_LIMIT : entered;
        int lot = contract == null ? 1 : contract.getLotSize();
        if (lot > 1) {
            capped = Quantity.floor(capped.divide(lot)).multiply((long) lot);
        }
        return Quantity.max(capped, smallest);
    }
}
