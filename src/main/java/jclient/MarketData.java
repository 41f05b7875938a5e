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

    /**
     * Starts a request for a recent snapshot of the contract's quotes, as the bot's questions read
     * them: the values come to the request's callback once they are in or after the timeout.
     */
    public feature.bot.statemachine.PendingRequest requestSnapshot( Contract2 contract, int timeoutMs) {
        return new feature.bot.statemachine.BotQuoteDataFetcher( contract, false, timeoutMs,
                feature.bot.statemachine.BotQuoteDataFetcher$FetchType.RecentSnapshot);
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

    private final Exchanges exchanges = new Exchanges();

    /** The exchanges the session's market data knows. */
    public Exchanges getExchanges() {
        return exchanges;
    }

    /** The exchanges the session knows: the routes it offers and those its contracts named. */
    public static final class Exchanges {
        /** True for an exchange code no route and no contract of the session has named. */
        public boolean isUnknown( String exchange) {
            if ( exchange == null || exchange.trim().isEmpty()) {
                return true;
            }
            String code = exchange.trim().toUpperCase( java.util.Locale.ROOT);
            return !jfix.FixUtils.getExchangeNames().contains( code) && !jfix.ExchangeIds.isKnown( code);
        }
    }
    /** Subscribers of contract feeds whose request is under way, by key. */
    private final java.util.Map<String, trader.common.data.DataCallback> feedSubscribers =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** The contract of the id and security type, as a feed its subscribers get it from. */
    public Feed feed( int conid, jfix.ColumnFilter type) {
        return new Feed( conid, type);
    }

    /**
     * Delivers one contract to a subscriber: the session's instance when it keeps one of the
     * security type, else the server's definition. A key subscribed again while its request is
     * under way gets the answer without a second request.
     */
    public final class Feed {
        private final int conid;
        private final jfix.ColumnFilter type;

        Feed( int conid, jfix.ColumnFilter type) {
            this.conid = conid;
            this.type = type;
        }

        public void subscribe( String key, trader.common.data.DataCallback callback) {
            Contract2 known = context.getContractCache().get( conid);
            if ( known != null && ( type == null || type == known.getSecType())) {
                callback.onData( known);
                callback.onComplete();
                return;
            }
            if ( feedSubscribers.put( key, callback) != null) {
                return;
            }
            context.getContractCache().request( conid, null, -1, false, ExchangeProtocol.DEFAULT, true,
                    new trader.common.data.DataCallback() {
                        @Override
                        public void a( Contract2 contract) {
                            trader.common.data.DataCallback subscriber = feedSubscribers.remove( key);
                            if ( subscriber != null) {
                                subscriber.onData( contract);
                                subscriber.onComplete();
                            }
                        }

                        @Override
                        public void setError( String message) {
                            trader.common.data.DataCallback subscriber = feedSubscribers.remove( key);
                            if ( subscriber != null) {
                                subscriber.onError( message);
                                subscriber.onComplete();
                            }
                        }
                    });
        }
    }
}
