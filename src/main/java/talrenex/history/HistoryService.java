package talrenex.history;

import jclient.ClientContext;

/** The history services of a session: the order status subscriptions of its history views. */
public class HistoryService {

    private final OrderQueries orderQueries;
    private final DetailsCache detailsCache;

    public HistoryService(ClientContext context) {
        this.orderQueries = new OrderQueries(context);
        this.detailsCache = new DetailsCache(context);
    }

    /** The ticket history details the history views asked for. */
    public DetailsCache getDetailsCache() {
        return detailsCache;
    }

    public OrderQueries getOrderQueries() {
        return orderQueries;
    }
}
