package ia;

import jclient.ClientContext;

/**
 * The market data services of the analytics views.
 */
public final class MarketDataServices {

    private final ContractFeedService feed;

    public MarketDataServices(ClientContext context) {
        this.feed = new ContractFeedService(context);
    }

    /** The feed of contracts' top market data to the analytics data subscribers. */
    public ContractFeedService service() {
        return feed;
    }
}
