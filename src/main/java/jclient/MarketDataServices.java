package jclient;

/**
 * The market data services of the application: the subscriptions of contracts and the dividend
 * schedules.
 */
public class MarketDataServices {
    private final cybezo.SubscriptionService subscriptionService = new cybezo.SubscriptionService();
    private final DividendService dividendService = new DividendService();

    public cybezo.SubscriptionService getSubscriptionService() {
        return subscriptionService;
    }

    public DividendService getDividendService() {
        return dividendService;
    }
}
