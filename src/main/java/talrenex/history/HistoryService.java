package talrenex.history;

import jclient.ClientContext;

/** The history services of a session: the order status subscriptions of its history views. */
public class HistoryService {

    private final OrderQueries orderQueries;

    public HistoryService(ClientContext context) {
        this.orderQueries = new OrderQueries(context);
    }

    public OrderQueries getOrderQueries() {
        return orderQueries;
    }
}
