package portfolio.model;

/** An investment into a model as the user runs it, with what the user does with its orders. */
public class InvestmentInstance {

    /** What the user does with the orders of an investment: send them or cancel them. */
    public enum ActionType {
        Transmit,
        Cancel;

        /** Sends or cancels the order through the session's order router. */
        public void execute(jclient.Order order) {
            trader.order.OrderRouter router = jclient.ClientContext.getInstance().getOrderService();
            if (this == Transmit)
                router.submit(order, null);
            else
                router.cancel(order, (trader.order.OrderKind) null);
        }
    }
}
