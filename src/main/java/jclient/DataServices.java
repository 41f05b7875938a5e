package jclient;

import feature.company.fundamentals.FundamentalsRequests;
import feature.rss.RssManager;

/**
 * The data services of a session: news feeds, fundamentals reports and contract details.
 */
public class DataServices {
    private final ClientContext context;
    private final RssManager rssManager = new RssManager();
    private final FundamentalsRequests fundamentalsRequests;

    public DataServices(ClientContext context) {
        this.context = context;
        this.fundamentalsRequests = new FundamentalsRequests(context);
    }

    public RssManager getRssManager() {
        return rssManager;
    }

    public FundamentalsRequests getFundamentalsRequests() {
        return fundamentalsRequests;
    }

    /** Where contract details are asked for. */
    public ContractManager getContractDetails() {
        return context.contractDetails();
    }
}
