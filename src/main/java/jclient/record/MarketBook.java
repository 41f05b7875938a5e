package jclient.record;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceCallback;
import jclient.PriceType;
import jclient.RecordEvent;
import jclient.Record;

/**
 * The market data of one contract as its subscribers see it: one state for fresh subscriptions
 * and one that may be served from data kept alive, and the handles subscribed to it.
 */
public class MarketBook implements jclient.IRecObservable {

    private final Contract2 contract;
    private final Map<KeepAlivePreference, InstrumentState> states = new EnumMap<>( KeepAlivePreference.class);
    private final List<RecordHandle> listeners = new CopyOnWriteArrayList<>();

    public MarketBook( Contract2 contract) {
        this.contract = contract != null ? contract : Contract2.EMPTY;
    }

    public Contract2 getContract() {
        return contract;
    }

    private volatile MarketDataUnitFilter filter = MarketDataUnitFilter.DEFAULT_INSTANCE;

    /** Which market data units the book passes on; the default filter until one is set. */
    public MarketDataUnitFilter getFilter() {
        return filter;
    }

    public void setFilter( MarketDataUnitFilter filter) {
        this.filter = filter != null ? filter : MarketDataUnitFilter.DEFAULT_INSTANCE;
    }

    /** Whether the selected account holds a position in the book's contract. */
    public boolean hasPosition() {
        return contract.hasPosition();
    }

    public String getContractKey() {
        return contract.getKey();
    }

    /** The prices of the view, for the state of the preference, as a price depth. */
    public feature.market.PriceDepth getDepth( jclient.TopView view, KeepAlivePreference preference) {
        return getState( preference).lookupDepth( view, preference);
    }

    /** How the view's sizes are shown, for the state of the preference. */
    public feature.market.ISizeDisplay getSizeDisplay( jclient.TopView view, KeepAlivePreference preference) {
        return getState( preference).getSizeDisplay( view, preference);
    }

    /** How the live regular view's sizes are shown. */
    /** The book's sizes for the view, as getSizeDisplay gives them. */
    public feature.market.ISizeDisplay sizes( jclient.TopView view, KeepAlivePreference preference) {
        return getSizeDisplay( view, preference);
    }

    /** The book's prices for the view, as getDepth gives them. */
    public feature.market.PriceDepth prices( jclient.TopView view, KeepAlivePreference preference) {
        return getDepth( view, preference);
    }

    public feature.market.ISizeDisplay getDefaultSizeDisplay() {
        return getSizeDisplay( jclient.TopView.REGULAR, KeepAlivePreference.AS_IS);
    }

    /** The state for the preference, made on first use; the live one is the contract's own. */
    public synchronized InstrumentState getState( KeepAlivePreference preference) {
        KeepAlivePreference p = preference != null ? preference : KeepAlivePreference.AS_IS;
        return states.computeIfAbsent( p, k -> k == KeepAlivePreference.AS_IS ? contract.getMarketData() : new InstrumentState( contract));
    }

    /** The state kept for the key: a handle that allows it may share data kept alive for others. */
    public InstrumentState get( RecordKey key) {
        boolean shared = key instanceof RecordHandle && ((RecordHandle) key).keepAliveAllowed();
        return getState( shared ? KeepAlivePreference.CACHE_IS_OK : KeepAlivePreference.AS_IS);
    }

    /** Where the contract's data comes from: its own external feed, or the session's market data. */
    public rallero.IMktDataRecipient.DataSource getDataSource() {
        return jclient.ClientContext.getInstance().getEngine().getDataPair().sourceOf( contract);
    }

    public InstrumentState getInstrumentState( KeepAlivePreference preference) {
        return getState( preference);
    }

    public InstrumentState state( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The quote state kept for the preference, as getState. */
    public InstrumentState quote( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The snapshot of a view in the state kept for the preference. */
    public jclient.record.TickSnapshot forView( jclient.TopView view, KeepAlivePreference preference) {
        return stateFor( preference).forView( view);
    }

    /** The market data fields of the contract for the keep-alive preference. */
    public jclient.MarketFields getFields( KeepAlivePreference preference) {
        return getState( preference);
    }

    public InstrumentState stateFor( KeepAlivePreference preference) {
        return getState( preference);
    }

    public InstrumentState getSnapshot( KeepAlivePreference preference) {
        return snapshot( preference);
    }

    public InstrumentState snapshot( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The state for the preference the source asks for, made on first use. */
    public InstrumentState obtain( Object source) {
        return resolve( source);
    }

    public InstrumentState find( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The state for the preference the row or column key asks for. */
    public InstrumentState find( Object source) {
        return resolve( source);
    }

    /** The state for the keep-alive preference the row record's subscription was made with. */
    public InstrumentState lookup( RowRecord record) {
        return resolve( record);
    }

    public InstrumentState get( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The state of the record the subscriber follows. */
    public InstrumentState get( RecordSubscriber subscriber) {
        return getState( subscriber);
    }

    /** The state for the preference the source asks for. */
    public InstrumentState resolve( Object source) {
        return getState( KeepAlivePreference.resolve( source));
    }

    public InstrumentState forPreference( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** Same as forPreference: the state for the preference. */
    public InstrumentState record( KeepAlivePreference preference) {
        return getState( preference);
    }

    public InstrumentState forKey( KeepAlivePreference preference) {
        return getState( preference);
    }

    public jfix.ColumnFilter getInstrumentType() {
        return getMarketData().getInstrumentType();
    }

    /** The generic tick subscriptions of the contract. */
    public torlerel.TorleRelRegistry getGenericTicks() {
        return torlerel.TorleRelRegistry.of( contract);
    }

    /** Subscribes the book to the generic tick of its contract. */
    public void subscribe( torlerel.Sentinel tick) {
        getGenericTicks().subscribe( tick, this);
    }

    /** Drops the book's subscription to the generic tick; the tick is no longer requested once nobody else listens to it. */
    public void unsubscribe( torlerel.Sentinel tick) {
        getGenericTicks().unsubscribe( tick, this);
    }

    /** Registers the listener for the generic tick of the contract; the tick is requested for it. */
    public void addTickListener( torlerel.Sentinel tick, jclient.TickListener listener) {
        getGenericTicks().addTickListener( tick, listener);
    }

    /** Drops the listener from the generic tick of the contract. */
    public void removeTickListener( torlerel.Sentinel tick, jclient.TickListener listener) {
        getGenericTicks().removeTickListener( tick, listener);
    }

    private final ColorRule colorRule = new ColorRule();

    /** The colour rule state of the contract's cells. */
    public ColorRule getColorRule() {
        return colorRule;
    }

    /** Whether a colour rule currently colours the contract's cells. */
    public boolean hasColorRule() {
        return colorRule.isEnabled();
    }

    /** Whether the contract's market data is flagged, e.g. followed by a window. */
    public boolean isFlagged() {
        return getMarketData().isFlagged();
    }

    /**
     * The price of a combo worked out from its legs: each leg's market value times its ratio,
     * added for bought legs and taken off for sold ones; Double.MAX_VALUE when a leg has no price,
     * and null for a contract that is not a combo of defined legs.
     */
    public feature.combo.calctop.CalculatedPrice getCalculatedPrice() {
        jalrorio.ComboDefinition def = contract == null ? null : contract.getComboDefinition();
        if ( def == null || !def.hasLegs()) {
            return null;
        }
        double total = 0;
        for ( jalrorio.ComboLeg leg : def) {
            Contract2 c = leg.getContract();
            double value = c == null ? Double.MAX_VALUE : c.getMarketBook().getMarketData().getMarketValue();
            if ( value == Double.MAX_VALUE) {
                return new feature.combo.calctop.CalculatedPrice( Double.MAX_VALUE);
            }
            total += ( leg.getSideCode() == jalrorio.ComboLeg.BUY ? 1 : -1) * leg.getRatio() * value;
        }
        return new feature.combo.calctop.CalculatedPrice( total);
    }

    public InstrumentState getMarketData() {
        return getState( KeepAlivePreference.AS_IS);
    }

    /** A diagnostics text on the book's data of the type, e.g. "TOP: live" or "DEEP: off". */
    public String getStatus( MarketDataType type) {
        InstrumentState s = getMarketData();
        String state = s == null || !s.hasType( type) ? "off" : s.isFrozen() ? "frozen" : s.isDelayed() ? "delayed" : "live";
        return type + ": " + state;
    }

    /** A diagnostics summary of the book: its listeners, observers and the keep-alive states it holds. */
    public String getSummary() {
        java.util.Set<KeepAlivePreference> held;
        synchronized ( this) {
            held = new java.util.TreeSet<>( states.keySet());
        }
        return "listeners=" + listeners.size() + " observers=" + observers.size() + " states=" + held;
    }

    /** The state the listener reads: the one its keep-alive preference asks for, else the live one. */
    public InstrumentState stateOf( RecordListener listener) {
        return resolve( listener);
    }

    /** The state for the preference, to add listeners to. */
    public InstrumentState withKeepAlive( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** Requests the data again for the current subscribers, e.g. after they switched to frozen data. */
    public void resubscribe() {
        if ( listeners.isEmpty()) {
            return;
        }
        getMarketData().onEvent( RecordEvent.SUBSCRIBED);
        for ( RecordHandle handle : listeners) {
            handle.onUpdate( RecordEvent.SUBSCRIBED);
        }
    }

    /** The contract's kind of instrument has frozen data. */
    public boolean isFrozenSupported() {
        jfix.ColumnFilter type = getInstrumentType();
        return type != null && type.isFrozenSupported();
    }

    /** Asks for frozen data for the current subscribers: the live state switches to the last values seen. */
    public void requestFrozen() {
        getMarketData().onEvent( RecordEvent.FROZEN);
        for ( RecordHandle handle : listeners) {
            handle.onUpdate( RecordEvent.FROZEN);
        }
    }

    private final List<IAccessLevelListener> accessListeners = new CopyOnWriteArrayList<>();

    /** Hands access changes of the book on: a reset subscribes the current subscribers again, and every access listener is told. */
    private final IAccessLevelListener accessDispatcher = new IAccessLevelListener() {
        @Override
        public void onAccessLevel( IAccessLevelListener.Action action) {
            if ( action == IAccessLevelListener.Action.RESET) {
                resubscribe();
            }
            for ( IAccessLevelListener listener : accessListeners) {
                listener.onAccessLevel( action);
            }
        }
    };

    /** The listener the subscription tells of access changes of the book's data. */
    public IAccessLevelListener getAccessLevelListener() {
        return accessDispatcher;
    }

    public void addAccessLevelListener( IAccessLevelListener listener) {
        if ( listener != null && !accessListeners.contains( listener)) {
            accessListeners.add( listener);
        }
    }

    public void removeAccessLevelListener( IAccessLevelListener listener) {
        accessListeners.remove( listener);
    }

    public void addListener( RecordHandle handle) {
        if ( handle != null && !listeners.contains( handle)) {
            listeners.add( handle);
        }
    }

    public void removeListener( RecordHandle handle) {
        listeners.remove( handle);
        priorities.remove( handle);
    }

    /** Subscribes the handle to the record, as addListener. */
    public void register( RecordHandle handle) {
        addListener( handle);
    }

    public List<RecordHandle> getListeners() {
        return new ArrayList<>( listeners);
    }

    /** The position of the handle among the listeners, -1 when it is not one. */
    public Integer getListenerIndex( RecordHandle handle) {
        return listeners.indexOf( handle);
    }

    /** Data kept alive may serve a new subscriber only if every current handle allows it. */
    public boolean isKeepAliveAllowed() {
        for ( RecordHandle h : listeners) {
            if ( !h.keepAliveAllowed()) {
                return false;
            }
        }
        return true;
    }

    /** Data has arrived for the live state. */
    public boolean isAvailable() {
        return getMarketData().isAvailable();
    }

    public boolean isLoaded() {
        return getMarketData().isReady();
    }

    /** Whether the live state streams: subscribed, neither frozen nor delayed. */
    public boolean isLive() {
        return getMarketData().isLive();
    }

    /** The contract record the book's data is for, whose price rule its prices are shown under. */
    public Contract2 record() {
        return getContract();
    }

    /** The cached state, which stands in when the live one has no price. */
    public InstrumentState fallback() {
        return getState( KeepAlivePreference.CACHE_IS_OK);
    }

    /** The price for the use, from the live state. */
    public double getPrice( Record.PriceUsage usage) {
        return getMarketData().getPrice( usage);
    }

    /** The price for the use, from the live state; Double.MAX_VALUE when it is not known. */
    public double getValue( Record.PriceUsage usage) {
        return getMarketData().getValue( usage);
    }

    // ---- subscribers ranked by priority

    /** Lower numbers are told of events first; handles added without one come last. */
    public static final int DEFAULT_PRIORITY = Integer.MAX_VALUE;

    private final Map<Object, Integer> priorities = new ConcurrentHashMap<>();
    private final List<RecordObserver> observers = new CopyOnWriteArrayList<>();

    private static final ScheduledExecutorService TIMEOUTS = Executors.newSingleThreadScheduledExecutor( r -> {
        Thread t = new Thread( r, "market-book-price-timeout");
        t.setDaemon( true);
        return t;
    });

    /** Adds the handle so that it is told of events after the handles with a lower priority. */
    public synchronized void addListener( RecordHandle handle, int priority) {
        if ( handle == null) {
            return;
        }
        priorities.put( handle, priority);
        listeners.remove( handle);
        int at = 0;
        while ( at < listeners.size() && priorityOf( listeners.get( at)) <= priority) {
            at++;
        }
        listeners.add( at, handle);
    }

    private int priorityOf( Object o) {
        Integer p = priorities.get( o);
        return p != null ? p : DEFAULT_PRIORITY;
    }

    public void addRecordListener( RecordHandle handle, int priority) {
        addListener( handle, priority);
    }

    public void removeRecordListener( RecordHandle handle) {
        removeListener( handle);
    }

    /**
     * Subscribes the handle to the contract's market data. The first subscriber makes the live
     * state subscribed and is told so; later ones join the running subscription.
     */
    public void subscribe( RecordHandle handle, int priority) {
        if ( handle == null) {
            return;
        }
        boolean first;
        synchronized ( this) {
            first = listeners.isEmpty();
            addListener( handle, priority);
        }
        if ( first) {
            flags.set( MarketDataType.TOP, Boolean.TRUE);
            getMarketData().onEvent( RecordEvent.SUBSCRIBED);
        }
        handle.onUpdate( RecordEvent.SUBSCRIBED);
    }

    public void subscribe( RecordHandle handle) {
        subscribe( handle, DEFAULT_PRIORITY);
    }

    private final java.util.Map<FundamentalsNotification, RecordHandle> quoteObservers = new java.util.concurrent.ConcurrentHashMap<>();

    /** Subscribes an observer of a row's quote; its record events are passed on to it. */
    public void subscribe( FundamentalsNotification observer, int priority) {
        if ( observer == null) {
            return;
        }
        RecordHandle handle = quoteObservers.computeIfAbsent( observer, o -> new RecordHandle() {
            @Override
            public boolean keepAliveAllowed() {
                return o.keepAliveAllowed();
            }

            @Override
            public void onRecordUpdate( jclient.RecordEvent event) {
                o.onRecordUpdate( event);
            }
        });
        subscribe( handle, priority);
    }

    /** Ends the subscription of an observer subscribed with subscribe(observer, priority). */
    public void unsubscribe( FundamentalsNotification observer) {
        RecordHandle handle = observer == null ? null : quoteObservers.remove( observer);
        if ( handle != null) {
            unsubscribe( handle);
        }
    }

    /** Asks for a snapshot of the book on behalf of the source. */
    public void request( ITopOrSnapshotObserver.SnapshotRequestSource source) {
        requestSnapshot( source);
    }

    /** Asks for the data once for the window: a running subscription is asked again, else the state is asked for a snapshot. */
    public void requestSnapshot( ITopOrSnapshotObserver.SnapshotRequestSource source) {
        if ( !listeners.isEmpty()) {
            resubscribe();
            return;
        }
        getMarketData().onEvent( RecordEvent.SUBSCRIBED);
    }

    /** Ends the handle's subscription; the last one to leave makes the live state unsubscribed. */
    public void unsubscribe( RecordHandle handle) {
        boolean last;
        synchronized ( this) {
            if ( !listeners.remove( handle)) {
                return;
            }
            priorities.remove( handle);
            last = listeners.isEmpty();
        }
        if ( last) {
            flags.set( MarketDataType.TOP, Boolean.FALSE);
        }
        if ( last && !isKeepAliveAllowed( handle)) {
            getMarketData().onEvent( RecordEvent.UNSUBSCRIBED);
        }
    }

    private static boolean isKeepAliveAllowed( RecordHandle leaving) {
        return leaving != null && leaving.keepAliveAllowed();
    }

    public boolean isSubscribed( RecordHandle handle) {
        return listeners.contains( handle);
    }

    public boolean hasSubscribers() {
        return !listeners.isEmpty();
    }

    /** The number of subscribers of the book's data. */
    public int getSubscriberCount() {
        return listeners.size();
    }

    /** Adds an observer of the book's events, told after observers with a lower priority. */
    public synchronized void addObserver( RecordObserver observer, int priority) {
        if ( observer == null) {
            return;
        }
        priorities.put( observer, priority);
        observers.remove( observer);
        int at = 0;
        while ( at < observers.size() && priorityOf( observers.get( at)) <= priority) {
            at++;
        }
        observers.add( at, observer);
    }

    public void addObserver( RecordObserver observer) {
        addObserver( observer, DEFAULT_PRIORITY);
    }

    public synchronized void removeObserver( RecordObserver observer) {
        observers.remove( observer);
        priorities.remove( observer);
    }

    public List<RecordObserver> getObservers() {
        return new ArrayList<>( observers);
    }

    /**
     * Tells the observers in the scope, then the subscribed handles, that the record changed. An
     * observer that is also a subscribed handle is told once. API observers are those marked
     * with {@link ApiObserver}.
     */
    @Override
    public void notifyObservers( Scope scope, ObserverType type) {
        Scope s = scope != null ? scope : Scope.ALL;
        List<Object> told = new ArrayList<>();
        for ( RecordObserver o : observers) {
            if ( inScope( o, s)) {
                o.onRecordEvent( RecordEvent.UPDATED);
                told.add( o);
            }
        }
        for ( RecordHandle h : listeners) {
            if ( !told.contains( h) && inScope( h, s)) {
                h.onUpdate( RecordEvent.UPDATED);
            }
        }
    }

    /** The observers and subscribed handles that are rows shown against the book. */
    @Override
    public List<Displayable> getRows() {
        List<Displayable> rows = new ArrayList<>();
        for ( Object o : observers) {
            if ( o instanceof Displayable && !rows.contains( o)) {
                rows.add( (Displayable) o);
            }
        }
        for ( Object h : listeners) {
            if ( h instanceof Displayable && !rows.contains( h)) {
                rows.add( (Displayable) h);
            }
        }
        return rows;
    }

    private static boolean inScope( Object o, Scope scope) {
        switch ( scope) {
            case API:
                return o instanceof ApiObserver;
            case NON_API:
                return !(o instanceof ApiObserver);
            case ALL:
            default:
                return true;
        }
    }

    /** Marks an observer that feeds the API clients rather than the screens. */
    public interface ApiObserver {
    }

    /** Passes the event to the live state, then to the observers and subscribed handles. */
    public void fireEvent( RecordEvent event) {
        if ( event == null) {
            return;
        }
        getMarketData().onEvent( event);
        for ( RecordObserver o : observers) {
            o.onRecordEvent( event);
        }
        for ( RecordHandle h : listeners) {
            h.onUpdate( event);
        }
        ContractListener l = contractListener;
        if ( event == RecordEvent.UNSUBSCRIBED && l != null) {
            l.onContract( contract);
        }
    }

    // ---- top subscription state

    private final MarketDataFlags flags = new MarketDataFlags();
    private final PendingUnsubscribes unsubscriber = new PendingUnsubscribes();
    private volatile ContractListener contractListener;

    /** The market data kinds requested for the contract and their state. */
    public MarketDataFlags getFlags() {
        return flags;
    }

    private jclient.DeepRecord deepRecord;

    /** The record of the contract's depth book, made on first use. */
    public synchronized jclient.DeepRecord getDeepRecord() {
        if ( deepRecord == null) {
            deepRecord = new jclient.DeepRecord( contract);
        }
        return deepRecord;
    }

    /** Whether the contract's depth is requested for the book. */
    public boolean isDeepDesired() {
        return flags.isOn( MarketDataType.DEEP);
    }

    /** The unsubscribes of this book that wait out their grace period. */
    public PendingUnsubscribes getUnsubscriber() {
        return unsubscriber;
    }

    /** A top subscription, live or delayed, is requested. */
    public boolean isTopRequested() {
        return flags.isOn( MarketDataType.TOP) || flags.isOn( MarketDataType.DELAYED_TOP)
                || flags.isOn( MarketDataType.DIRECTED_DELAYED_TOP);
    }

    /** Sets the listener told when the contract's subscription has ended; null for none. */
    public void setContractListener( ContractListener listener) {
        contractListener = listener;
    }

    /**
     * Requests the data again for the current subscribers, depth included while the session
     * holds the contract's depth.
     */
    public void refresh() {
        if ( jclient.ClientContext.hasInstance()
                && jclient.ClientContext.getInstance().getContractRegistry().getContracts( MarketDataType.DEEP).contains( contract)) {
            flags.set( MarketDataType.DEEP, Boolean.TRUE);
        }
        refreshSubscription();
    }

    /** Requests the top data again for the current subscribers. */
    public void refreshSubscription() {
        flags.set( MarketDataType.TOP, Boolean.valueOf( hasSubscribers()));
        resubscribe();
    }

    // ---- state by subscriber

    /** The state that the subscriber's keep-alive preference asks for. */
    public InstrumentState getState( Object subscriber) {
        return resolve( subscriber);
    }

    public InstrumentState getStateFor( Object subscriber) {
        return resolve( subscriber);
    }

    public InstrumentState recordFor( Object subscriber) {
        return resolve( subscriber);
    }

    public InstrumentState get( Object subscriber) {
        return resolve( subscriber);
    }

    public InstrumentState getRecord( KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The market state kept alive as the preference asks; the same as getRecord. */
    public InstrumentState withPreference( KeepAlivePreference preference) {
        return getRecord( preference);
    }

    // ---- prices

    public double getLastPrice() {
        return getMarketData().getLastPrice();
    }

    public double getBid() {
        return getMarketData().getBid();
    }

    public double getAsk() {
        return getMarketData().getAsk();
    }

    public double getPrice( PriceType type) {
        return getMarketData().getPrice( type);
    }

    /**
     * Asks for a price of the live state. A valid price at hand is passed at once; otherwise the
     * callback gets the first valid one to arrive, or is told the price is unavailable once the
     * timeout has passed.
     */
    public void subscribe( PriceType type, Record.PriceUsage usage, int timeoutMillis, PriceCallback callback) {
        getMarketData().requestPrice( type, usage, timeoutMillis, callback);
    }

    /**
     * Keeps the listener told of the price of the type: the first valid price (or, after the
     * timeout, that none came), then each new valid price as the live state changes.
     */
    public void subscribe( PriceType type, Record.PriceUsage usage, int timeoutMillis, PriceTickListener listener) {
        InstrumentState state = getMarketData();
        subscribe( type, usage, timeoutMillis, new PriceCallback() {
            @Override
            public void onPrice( double price, TickSnapshot snapshot) {
                listener.onPriceTick( true, type, price);
                double[] last = { price };
                state.addUpdateListener( changed -> {
                    double now = changed.getPrice( type);
                    if ( jutils.StringUtils.isValid( now) && now != last[0]) {
                        last[0] = now;
                        listener.onPriceTick( true, type, now);
                    }
                });
            }

            @Override
            public void onStatus( boolean available) {
                if ( !available) {
                    listener.onPriceTick( false, type, Double.MAX_VALUE);
                }
            }
        });
    }

    public void requestPrice( PriceType type, Record.PriceUsage usage, int timeoutMillis, PriceCallback callback) {
        getMarketData().requestPrice( type, usage, timeoutMillis, callback);
    }

    /** Asks for a price like requestPrice; the listener gets it, or is told none came. */
    public void requestPrice( PriceType type, Record.PriceUsage usage, int timeoutMillis, jclient.PriceListener listener) {
        requestPrice( type, usage, timeoutMillis, new PriceCallback() {
            @Override
            public void onPrice( double price, TickSnapshot snapshot) {
                listener.onPriceReceived( price, snapshot);
            }

            @Override
            public void onStatus( boolean available) {
                if ( !available) {
                    listener.onPriceUnavailable( false);
                }
            }
        });
    }

    /** Asks for a price like requestPrice, telling the listener the price or that none came. */
    public void request( PriceType type, Record.PriceUsage usage, int timeoutMillis, jclient.PriceUpdateListener listener) {
        requestPrice( type, usage, timeoutMillis, new PriceCallback() {
            @Override
            public void onPrice( double price, TickSnapshot snapshot) {
                listener.onPriceUpdate( price, snapshot);
            }

            @Override
            public void onStatus( boolean available) {
                if ( !available) {
                    listener.onPriceUpdateFailed( false);
                }
            }
        });
    }

    /** Runs the task once after the delay on the shared timeout thread. */
    public static void schedule( Runnable task, long delayMillis) {
        TIMEOUTS.schedule( task, Math.max( 0, delayMillis), TimeUnit.MILLISECONDS);
    }

    /** The state the consumer reads: kept alive while hidden when the consumer allows it. */
    public InstrumentState stateFor( RecordConsumer consumer) {
        return getState( consumer != null && consumer.keepAliveAllowed() ? KeepAlivePreference.CACHE_IS_OK : KeepAlivePreference.AS_IS);
    }

    private volatile MarketDataRecord dataUnits;

    /** The contract's market data fields beyond the top of the book; made on first use. */
    public MarketDataRecord getDataUnit() {
        MarketDataRecord r = dataUnits;
        if ( r == null) {
            synchronized ( this) {
                if ( dataUnits == null) {
                    dataUnits = new MarketDataRecord( contract);
                }
                r = dataUnits;
            }
        }
        return r;
    }

    private volatile feature.combo.calctop.ComboCalculator comboCalculator;

    /** Prices the book's combo from its legs; null for a contract that is not a combo. */
    public feature.combo.calctop.ComboCalculator getComboCalculator() {
        if ( Contract2.isNull( contract) || !contract.isCombo()) {
            return null;
        }
        feature.combo.calctop.ComboCalculator c = comboCalculator;
        if ( c == null) {
            c = new feature.combo.calctop.ComboCalculator( contract);
            comboCalculator = c;
        }
        return c;
    }

    /** The fields of the contract's market data by unit, as getPrice(unit, preference) reads them. */
    public InstrumentState getPrices() {
        return getMarketData();
    }

    /** The market data units the book passes on under its current filter. */
    public java.util.Set<MarketDataUnit> getActiveUnits() {
        java.util.Set<MarketDataUnit> units = java.util.EnumSet.noneOf( MarketDataUnit.class);
        MarketDataUnitFilter f = filter;
        for ( MarketDataUnit unit : MarketDataUnit.values()) {
            if ( f.matches( unit)) {
                units.add( unit);
            }
        }
        return units;
    }

    /** Subscribes the handle with the priority; the same as subscribe(handle, priority). */
    public void subscribe( int priority, RecordHandle handle) {
        subscribe( handle, priority);
    }

    /** Ends the listener's subscription, as unsubscribe(RecordHandle), then tells it the book's contract is unsubscribed. */
    public void unsubscribe( MarketDataListener listener) {
        unsubscribe( (RecordHandle) listener);
        listener.onUnsubscribed( getContract());
    }

    /** The quote state kept for the preference, requested as getState. */
    public InstrumentState request( KeepAlivePreference preference) {
        return getState( preference);
    }

    // ---- quote book of the farm's top of book

    /** The top of book terms one record of the contract delivers under. */
    public static final class TopTerms {
        private final jutils.Quantity minTick;
        private final MarketDataType type;
        private final rallero.TopQuote topQuote;
        private final boolean reduced;

        TopTerms(jutils.Quantity minTick, MarketDataType type, rallero.TopQuote topQuote, boolean reduced) {
            this.minTick = minTick;
            this.type = type;
            this.topQuote = topQuote;
            this.reduced = reduced;
        }

        public jutils.Quantity getMinTick() { return minTick; }
        public MarketDataType getType() { return type; }
        public rallero.TopQuote getTopQuote() { return topQuote; }
        public boolean isReduced() { return reduced; }
    }

    private final Map<jclient.UniqueId, TopTerms> topTerms = new ConcurrentHashMap<>();
    private volatile jutils.Quantity minTick;
    private volatile jutils.Quantity sizeIncrement;
    private volatile String bboExchange;
    private volatile SnapshotDataPermissions snapshotPermissions;
    private volatile int serverTag = -1;

    public jutils.Quantity getMinTick() { return minTick; }
    public void setMinTick(jutils.Quantity minTick) { this.minTick = minTick; }

    public jutils.Quantity getSizeIncrement() { return sizeIncrement; }
    public void setSizeIncrement(jutils.Quantity sizeIncrement) { this.sizeIncrement = sizeIncrement; }

    /** The exchange of the contract's best bid and offer. */
    public String getBboExchange() { return bboExchange; }
    public void setBboExchange(String bboExchange) { this.bboExchange = bboExchange; }

    public SnapshotDataPermissions getSnapshotPermissions() { return snapshotPermissions; }
    public void setSnapshotPermissions(SnapshotDataPermissions permissions) { this.snapshotPermissions = permissions; }

    /** The record under the tag delivers the top of book of the type with the min tick. */
    public void updateTop(jclient.UniqueId tag, jutils.Quantity minTick, MarketDataType type, rallero.TopQuote topQuote) {
        if (tag == null) {
            return;
        }
        TopTerms old = topTerms.get(tag);
        topTerms.put(tag, new TopTerms(minTick, type, topQuote, old != null && old.isReduced()));
    }

    /** The record under the tag delivers data of the type and top quote, reduced or not. */
    public void updateRecord(jclient.UniqueId tag, MarketDataType type, rallero.TopQuote topQuote, boolean reduced) {
        if (tag == null) {
            return;
        }
        TopTerms old = topTerms.get(tag);
        topTerms.put(tag, new TopTerms(old == null ? null : old.getMinTick(), type, topQuote, reduced));
    }

    /** The terms of the record under the tag, or null. */
    public TopTerms getTopTerms(jclient.UniqueId tag) {
        return tag == null ? null : topTerms.get(tag);
    }

    /** The server tag the contract's data comes under. */
    public int getServerTag() { return serverTag; }

    /** Takes the server tag the contract's data comes under; true when it changed. */
    public boolean setServerTag(int serverTag) {
        int old = this.serverTag;
        this.serverTag = serverTag;
        return serverTag != old;
    }
}
