package trader.order.confirm;

import jfix.ColumnFilter;

/**
 * Rules that depend on the security type of an order.
 */
public final class OrderTypeRules {

    private OrderTypeRules() {
    }

    /** Whether the security type is a future (futures, EFPs and forwards). */
    public static boolean isFuture(ColumnFilter type) {
        return type != null && type.isFuture();
    }
}
