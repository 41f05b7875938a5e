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

    /** Set while the order tables of rebalancing are stopped; null while they run. */
    private static volatile String[] stopped;

    /** Null while the rebalance order tables run; their work is skipped otherwise. */
    public static String[] guard() {
        return stopped;
    }

    /** Stops (true) or resumes the work of the rebalance order tables. */
    public static void setStopped(boolean stop) {
        stopped = stop ? new String[0] : null;
    }
}
