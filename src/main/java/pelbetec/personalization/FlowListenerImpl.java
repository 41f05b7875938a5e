package pelbetec.personalization;

/** Grid item opening the order flow window. */
class FlowListenerImpl extends ToolWindowItem {
    private static final long serialVersionUID = 1L;

    static final String WINDOW_TYPE = "Order_Flow";

    FlowListenerImpl(String source) {
        super("Order Flow", WINDOW_TYPE, source);
    }
}
