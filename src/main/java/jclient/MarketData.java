package jclient;

/** The market data services of the session: allocations, indicative contracts and subscriptions. */
public class MarketData {

    private final ClientContext context;
    private final AllocationLoader allocations = new AllocationLoader();
    private final IndicativeDataService indicativeData;

    public MarketData( ClientContext context) {
        this.context = context;
        this.indicativeData = new IndicativeDataService( context.getContractRegistry());
    }

    public AllocationLoader getAllocations() {
        return allocations;
    }

    private final solleza.update.ParentPredicate dataPair = new solleza.update.ParentPredicate();

    /** Tells where chart data of contracts comes from: the session's market data or an external feed. */
    public solleza.update.ParentPredicate getDataPair() {
        return dataPair;
    }

    /** The market scanner service: its parameters and scans. */
    public scanner.ScannerSubscriptions getScannerClient() {
        return ClientContext.getInstance().getScanParametersProvider();
    }

    public IndicativeDataService getIndicativeData() {
        return indicativeData;
    }

    /** The trading hours received for contracts. */
    public TradingHoursCache getTradingHours() {
        return context.getServices().getTradingHoursCache();
    }

    /** Subscribes contracts to the market data their history and deep books come from. */
    public cybezo.SubscriptionService getSubscriptionService() {
        return context.getServices().getHistory();
    }

    public cybezo.SubscriptionService getSubscriptions() {
        return getSubscriptionService();
    }
}
