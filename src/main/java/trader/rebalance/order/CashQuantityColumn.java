package trader.rebalance.order;

import jclient.ClientContext;

/** The cash quantity field of orders: shown where the session may trade by cash amount. */
public final class CashQuantityColumn {

    private CashQuantityColumn() {
    }

    /** Whether orders of the session may be sized by cash amount. */
    public static boolean isEnabled(ClientContext context) {
        return context != null && context.allowsCashQuantity();
    }
}
