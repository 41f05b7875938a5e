package jclient;

/**
 * Names of market data requests, and a request for values of one contract's market data: it
 * subscribes the contract, and each future asked for completes with its value from the contract's
 * market data once that value is known. Cancelling ends the subscription.
 */
public final class MarketDataRequest {

    private static final int POLL_MILLIS = 250;

    private final Contract2 contract;
    private final boolean frozen;
    private final java.util.List<Pending> pending = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<torlerel.TorleRelType> ticks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile twslaunch.jutils.thread.DelayedTask poller;
    private volatile boolean started;
    private volatile boolean cancelled;

    private MarketDataRequest() {
        this( null, false);
    }

    /**
     * A request for the contract's market data.
     *
     * @param frozen whether the last known (frozen) values may answer, rather than live ones only
     */
    public MarketDataRequest( Contract2 contract, boolean frozen) {
        this.contract = contract;
        this.frozen = frozen;
    }

    private String exchange;
    private app.marketdata.MarketDataType type;
    private String parameters;
    private rallero.MarketDataRequestAction action;
    private Object requester;
    private java.util.List attachments;

    /**
     * A request of the kind of data (depth, top...) of the contract on the exchange, to be sent by
     * the market data service: subscribe, desubscribe, etc., for the requester.
     */
    public MarketDataRequest( Contract2 contract, String exchange, app.marketdata.MarketDataType type, String parameters,
                              rallero.MarketDataRequestAction action, Object requester) {
        this( contract, false);
        this.exchange = exchange;
        this.type = type;
        this.parameters = parameters;
        this.action = action;
        this.requester = requester;
    }

    /** The key of a plain generic-tick request. */
    public static final String BT = "BT";

    private String label;
    private int conid;
    private jfix.ColumnFilter filter;
    private int tickId;
    private int flags;
    private String key;
    private volatile String requestTag;

    /**
     * A generic-tick request of the contract: where and under which label and contract id it is
     * asked for, the pair filter, the tick id and flags, the request key, the kind of data and the
     * tag of the subscription it ends (null for a new one), for the requester.
     */
    public MarketDataRequest( Object requester, Contract2 contract, String exchange, String label, int conid,
                              jfix.ColumnFilter filter, int tickId, int flags, String parameters, String key,
                              app.marketdata.MarketDataType type, String requestTag, rallero.MarketDataRequestAction action) {
        this( contract, exchange, type, parameters, action, requester);
        this.label = label;
        this.conid = conid;
        this.filter = filter;
        this.tickId = tickId;
        this.flags = flags;
        this.key = key;
        this.requestTag = requestTag;
    }

    public String getLabel() {
        return label;
    }

    public int getConid() {
        return conid;
    }

    public jfix.ColumnFilter getFilter() {
        return filter;
    }

    public int getTickId() {
        return tickId;
    }

    public int getFlags() {
        return flags;
    }

    /** The request key, e.g. BT for a plain generic-tick request. */
    public String getKey() {
        return key;
    }

    /** The tag the server knows the subscription by; null until one is given. */
    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag( String tag) {
        this.requestTag = tag;
    }

    public Contract2 getContract() {
        return contract;
    }

    public String getExchange() {
        return exchange;
    }

    public app.marketdata.MarketDataType getType() {
        return type;
    }

    /** The extra request parameters; null for none. */
    public String getParameters() {
        return parameters;
    }

    public rallero.MarketDataRequestAction getAction() {
        return action;
    }

    public Object getRequester() {
        return requester;
    }

    public java.util.List getAttachments() {
        return attachments;
    }

    public void setAttachments( java.util.List attachments) {
        this.attachments = attachments;
    }

    /** A future completed with the value the extractor reads once it is known (not MAX_VALUE, not NaN). */
    public java.util.concurrent.CompletableFuture<Double> futureOf( java.util.function.Function<InstrumentState, Double> extractor) {
        Pending p = new Pending( extractor);
        if ( cancelled) {
            p.future.cancel( false);
        } else {
            pending.add( p);
            if ( started) {
                poll();
                synchronized ( this) {
                    if ( !cancelled && poller == null && !pending.isEmpty()) {
                        poller = twslaunch.jutils.thread.DelayedTask.create( POLL_MILLIS, POLL_MILLIS, this::poll);
                        poller.start();
                    }
                }
            }
        }
        return p.future;
    }

    /** Adds tick types the request asks for besides the top of book. */
    public void addTicks( torlerel.TorleRelType... types) {
        if ( types != null) {
            for ( torlerel.TorleRelType t : types) {
                if ( t != null && !ticks.contains( t)) {
                    ticks.add( t);
                }
            }
        }
    }

    /** The extra tick types asked for. */
    public java.util.List<torlerel.TorleRelType> getTicks() {
        return java.util.Collections.unmodifiableList( ticks);
    }

    /** Subscribes the contract and starts answering the futures. */
    public synchronized void start() {
        if ( started || cancelled || Contract2.isNull( contract)) {
            return;
        }
        started = true;
        if ( ClientContext.hasInstance()) {
            ClientContext.getInstance().getContractRegistry().subscribe( contract, app.marketdata.MarketDataType.TOP);
        }
        poll();
        if ( !pending.isEmpty()) {
            poller = twslaunch.jutils.thread.DelayedTask.create( POLL_MILLIS, POLL_MILLIS, this::poll);
            poller.start();
        }
    }

    /** Ends the request: the subscription is dropped and unanswered futures are cancelled. */
    public synchronized void cancel() {
        if ( cancelled) {
            return;
        }
        cancelled = true;
        stopPolling();
        if ( started && ClientContext.hasInstance()) {
            ClientContext.getInstance().getContractRegistry().unsubscribe( contract, app.marketdata.MarketDataType.TOP);
        }
        for ( Pending p : pending) {
            p.future.cancel( false);
        }
        pending.clear();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void poll() {
        InstrumentState state = contract.getMarketData();
        if ( state == null || ( !frozen && state.isFrozen())) {
            return;
        }
        for ( Pending p : pending) {
            Double value;
            try {
                value = p.extractor.apply( state);
            } catch ( RuntimeException e) {
                p.future.completeExceptionally( e);
                pending.remove( p);
                continue;
            }
            if ( value != null && value.doubleValue() != Double.MAX_VALUE && !Double.isNaN( value.doubleValue())) {
                p.future.complete( value);
                pending.remove( p);
            }
        }
        if ( pending.isEmpty()) {
            stopPolling();
        }
    }

    private void stopPolling() {
        twslaunch.jutils.thread.DelayedTask task = poller;
        poller = null;
        if ( task != null) {
            task.destroy();
        }
    }

    /** A value asked for and the future it completes. */
    private static final class Pending {
        final java.util.function.Function<InstrumentState, Double> extractor;
        final java.util.concurrent.CompletableFuture<Double> future = new java.util.concurrent.CompletableFuture<>();

        Pending( java.util.function.Function<InstrumentState, Double> extractor) {
            this.extractor = extractor;
        }
    }

    /**
     * The name an unresolved contract is looked up by, symbol@exchange (symbol alone without an
     * exchange); empty for a contract that already has an id and needs no lookup.
     */
    public static String canonicalName( Contract2 contract) {
        if ( Contract2.isNull( contract) || contract.isResolved()) {
            return "";
        }
        String symbol = contract.getSymbol() == null ? "" : contract.getSymbol().trim();
        String exchange = contract.getExchange() == null ? "" : contract.getExchange().trim();
        if ( symbol.isEmpty()) {
            return "";
        }
        return exchange.isEmpty() ? symbol : symbol + "@" + exchange;
    }

    /**
     * The key requests for the contract are filed under: the contract's own key once it is
     * resolved, else its canonical name; null when it has neither.
     */
    public static String getRequestKey( Contract2 contract) {
        if ( Contract2.isNull( contract)) {
            return null;
        }
        if ( contract.isResolved()) {
            return contract.getKey();
        }
        String name = canonicalName( contract);
        return name.isEmpty() ? null : name;
    }
}
