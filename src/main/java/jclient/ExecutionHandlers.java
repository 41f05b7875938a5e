package jclient;

import talrenex.FixMessage;

/**
 * Where execution reports of special kinds of orders go once they are matched to their order.
 */
public class ExecutionHandlers {

    private final CrossHandler crossHandler;

    public ExecutionHandlers(ClientContext context) {
        this.crossHandler = new CrossHandler(context);
    }

    public CrossHandler getCrossHandler() {
        return crossHandler;
    }

    /** Applies the execution reports of cross orders to the order they were matched to. */
    public static class CrossHandler {
        private final ClientContext context;

        CrossHandler(ClientContext context) {
            this.context = context;
        }

        /** Updates the order from the report; a report without an order is left alone. */
        public void onExecReport(FixMessage report, String accountName, Order order) {
            if (order == null || report == null) {
                return;
            }
            context.getOrders().update(order, report);
        }
    }
}
