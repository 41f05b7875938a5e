package jclient;

/**
 * The market data services of the application: the subscriptions of contracts and the dividend
 * schedules.
 */
public class MarketDataServices {
    private final cybezo.SubscriptionService subscriptionService = new cybezo.SubscriptionService();
    private final DividendService dividendService = new DividendService();
    private final rallero.esignal.ESignalService eSignalService = new rallero.esignal.ESignalService();

    public cybezo.SubscriptionService getSubscriptionService() {
        return subscriptionService;
    }

    /** Where views ask for the market data of a contract; the subscription service. */
    public cybezo.SubscriptionService getRequests() {
        return subscriptionService;
    }

    public DividendService getDividendService() {
        return dividendService;
    }

    private final DividendDates dividendDates = new DividendDates();

    /** The dividend dates flagged for contracts. */
    public DividendDates getDividendDates() {
        return dividendDates;
    }

    /** The exchange subscriptions of the outside quote feed. */
    public rallero.esignal.ESignalService eSignalService() {
        return eSignalService;
    }
}
