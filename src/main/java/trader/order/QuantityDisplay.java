package trader.order;

import veldaren.DoubleTextField;

/**
 * Shows a default quantity in its field; an unset amount (Double.MAX_VALUE) leaves the field
 * empty. The unit is shown by the unit selector beside the field.
 */
public final class QuantityDisplay {

    private QuantityDisplay() {
    }

    public static void show(Unit unit, DoubleTextField field, double amount) {
        field.setDouble(amount);
    }
}
