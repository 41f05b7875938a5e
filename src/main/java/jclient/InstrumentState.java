package jclient;

import java.text.DecimalFormat;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.record.TickSnapshot;

/**
 * The market state of one contract: a snapshot of the top of the market for each view (live,
 * frozen, delayed ...), and whether the data is live, frozen, delayed or halted. Listeners are
 * told after every update and every record event.
 */
public class InstrumentState implements RecordEvent, MarketFields, jclient.record.NodeFlags, jclient.record.AccessMarkerB {

    public static final DecimalFormat NUMBER_FORMAT = new DecimalFormat( "#,##0.##");
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat( "#,##0");
    public static final DecimalFormat PERCENT_FORMAT = new DecimalFormat( "0.00%");
    public static final DecimalFormat PRECISE_PERCENT_FORMAT = new DecimalFormat( "0.0000%");
    public static final DecimalFormat YIELD_FORMAT = new DecimalFormat( "0.000");

    private final Contract2 contract;
    private final Map<TopView, TickSnapshot> snapshots = new EnumMap<>( TopView.class);
    private final List<Consumer<InstrumentState>> listeners = new CopyOnWriteArrayList<>();

    private volatile boolean subscribed;
    private volatile boolean frozen;
    private volatile boolean delayed;
    private volatile boolean halted;
    private volatile boolean closed;
    private volatile RecordEvent lastEvent;
    private volatile boolean enabled = true;
    private volatile boolean held;
    private volatile boolean flagged;
    private volatile boolean snapshot;
    private volatile IRecObservable.FrozenRejectType frozenRejectType = IRecObservable.FrozenRejectType.NOT_REJECTED;
    private final java.util.Set<Class<?>> markers = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public InstrumentState( Contract2 contract) {
        this.contract = contract != null ? contract : Contract2.EMPTY;
    }

    /** The contract whose market data this state holds. */
    public Contract2 getDataSource() {
        return getContract();
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The id of the state's contract. */
    public int getContractId() {
        return contract.getConid();
    }

    /** The contract's size step: its lot size, at least 1. */
    public talnozo.DigitRule getTickSpec() {
        return new talnozo.TickStep( Math.max( 1, contract.getLotSize()));
    }

    /** The formatter of the contract's sizes. */
    public java.text.NumberFormat getSizeFormat() {
        return jalrotor.AccountNames.sizeFormat( contract);
    }

    /**
     * The format the contract's prices are shown in: scaled down by the contract's price magnifier
     * when it quotes in smaller units (e.g. cents), plain decimals otherwise.
     */
    public feature.market.PriceFormat getDisplayPriceFormat() {
        int magnifier = contract.getPriceMagnifier();
        return magnifier > 1
                ? new feature.market.ScaledPriceFormat( 1.0 / magnifier, feature.market.PriceFormat.DEFAULT.getDecimals())
                : feature.market.PriceFormat.DEFAULT;
    }

    /** The formatter of the contract's fractional values: its market rules' size formatter. */
    public talnozo.MarketRules.SizeFormatter getPriceFormat() {
        talnozo.MarketRules rules = contract.getMarketRules();
        return ( rules != null ? rules : talnozo.MarketRules.DEFAULT).getSizeFormatter();
    }

    public Contract2 contract() {
        return contract;
    }

    @Override
    public Contract2 getContractKey() {
        return contract;
    }

    private volatile jclient.record.PositionRecord positionRecord;
    private final Map<Integer, talnozo.SizeRules> rowSizeRules = new java.util.concurrent.ConcurrentHashMap<>();

    /** The size rules for the row: the row's own where set, else the contract's. */
    public talnozo.SizeRules getSizeRules( int rowId) {
        talnozo.SizeRules rules = rowSizeRules.get( rowId);
        return rules != null ? rules : contract.getSizeRules();
    }

    /** Gives the row size rules of its own; null drops them. */
    public void setSizeRules( int rowId, talnozo.SizeRules rules) {
        if ( rules == null) {
            rowSizeRules.remove( rowId);
        } else {
            rowSizeRules.put( rowId, rules);
        }
    }

    /** The account's position in the contract as last reported, or null when none is held. */
    public jclient.record.PositionRecord getPositionRecord() {
        return positionRecord;
    }

    /** Records the position reported for the contract and tells the listeners. */
    public void setPositionRecord( jclient.record.PositionRecord positionRecord) {
        this.positionRecord = positionRecord;
        listeners.forEach( listener -> listener.accept( this));
    }

    /** The fund fields (net and percent change, yields...) the server sent for the contract; null for a contract without fund data. */
    private volatile java.util.Map<feature.reuters2.mutualfunds.FundField, feature.reuters2.mutualfunds.FundValue> fundData;

    public java.util.Map<feature.reuters2.mutualfunds.FundField, feature.reuters2.mutualfunds.FundValue> getFundData() {
        return fundData;
    }

    /** Records a fund field of the contract and tells the listeners. */
    public void putFundValue( feature.reuters2.mutualfunds.FundValue value) {
        if ( value == null || value.getField() == null) {
            return;
        }
        java.util.Map<feature.reuters2.mutualfunds.FundField, feature.reuters2.mutualfunds.FundValue> data = fundData;
        if ( data == null) {
            data = new java.util.concurrent.ConcurrentHashMap<>();
            fundData = data;
        }
        data.put( value.getField(), value);
        listeners.forEach( listener -> listener.accept( this));
    }

    /** Whether the contract's prices are kept from view. */
    public boolean isHidden() {
        return Contract2.isHidden( contract);
    }

    /** The key the contract's record is stored under. */
    public String getPriceKey() {
        return contract.getKey();
    }

    // ---- snapshots

    /** The snapshot of the view; NONE when the view has no data. */
    public synchronized TickSnapshot getSnapshot( TopView view) {
        TickSnapshot s = snapshots.get( view == null ? TopView.REGULAR : view);
        return s != null ? s : TickSnapshot.NONE;
    }

    /** The live snapshot; when the data is frozen, the frozen one. */
    /** The contract's latest snapshot, as getSnapshot(). */
    public TickSnapshot snapshot() {
        return getSnapshot();
    }

    public TickSnapshot getSnapshot() {
        return getSnapshot( currentView());
    }

    /** The snapshot of the view with what the state knows of the contract: symbol, exchange, trading status and open interest. */
    public TickSnapshot getRecord( TopView view) {
        int interest = getOpenInterest();
        return getSnapshot( view).withSource( contract.getSymbol(), contract.getExchange(), halted, statusText(),
                interest == Integer.MAX_VALUE ? -1 : interest);
    }

    /** The day's low and high of the current snapshot. */
    public jclient.record.PriceRange getDayRange() {
        TickSnapshot s = getSnapshot();
        return new jclient.record.PriceRange( s.getLow(), s.getHigh());
    }

    /** The prices of the market view as a price depth; the preference says how long the caller wants the view kept, and a kept view stays as it is. */
    public feature.market.PriceDepth lookupDepth( TopView view, jclient.record.KeepAlivePreference keepAlive) {
        return new feature.market.SnapshotPriceDepth( getSnapshot( view));
    }

    public TickSnapshot snapshot( TopView view) {
        return getSnapshot( view);
    }

    /** The option model's greeks of the contract for the view; null when the contract has no model. */
    public optionmodel.GreeksSnapshot greeks( TopView view) {
        optionmodel.GreekFormatter greeks = greekFormatter();
        return greeks == null ? null : greeks.getPosition( view);
    }

    /** The gamma of the contract for the view times the multiplier, as text fitted to maxDecimals; null when the contract has no model. */
    public String format( TopView view, int maxDecimals, double multiplier, ia.GreekFormatters$DisplayMode mode) {
        optionmodel.GreekFormatter greeks = greekFormatter();
        return greeks == null ? null : greeks.formatGamma( view, maxDecimals, multiplier, mode);
    }

    private optionmodel.GreekFormatter greekFormatter() {
        optionmodel.CalculationCache cache = Contract2.isNull( contract) ? null : contract.getCalculationCache();
        return cache == null ? null : cache.getGreekFormatter( jclient.record.KeepAlivePreference.AS_IS);
    }

    public TickSnapshot getTickSnapshot() {
        return getSnapshot();
    }

    /**
     * The price for the use: as is the last trade; a quote the last, else the midpoint, else the
     * close; an order price the midpoint; a position value the last, else the close.
     */
    /** The price of the snapshot: the last price, else the midpoint, else the close. */
    public double getPrice() {
        return getPrice( Record.PriceUsage.SHOW_QUOTE);
    }

    /** The price for the usage, as getPrice. */
    public double price( Record.PriceUsage usage) {
        return getPrice( usage);
    }

    public double getPrice( Record.PriceUsage usage) {
        TickSnapshot s = getSnapshot();
        switch ( usage) {
            case SHOW_QUOTE:
                return s.getPrice();
            case PRICE_ORDER:
                return s.hasBid() && s.hasAsk() ? (s.getBid() + s.getAsk()) / 2 : s.getLastPrice();
            case VALUE_POSITION:
            case PROFIT:
                return s.hasLast() ? s.getLastPrice() : s.getClosePrice();
            case SHOW_AS_IS:
            default:
                return s.getLastPrice();
        }
    }

    public TickSnapshot getTick() {
        return getSnapshot();
    }

    public TickSnapshot getTick( TopView view) {
        return getSnapshot( view);
    }

    private TopView currentView() {
        if ( frozen) {
            return delayed ? TopView.DELAYED_FROZEN : TopView.FROZEN;
        }
        return delayed ? TopView.DIRECTED_DELAYED : TopView.REGULAR;
    }

    /**
     * The view the state shows its data in. With resolve, a view without data falls back to the
     * regular-or-snapshot view when that one has data.
     */
    public TopView topView( boolean resolve) {
        TopView view = currentView();
        if ( resolve && !hasView( view) && hasView( TopView.REGULAR_OR_SNAPSHOT)) {
            return TopView.REGULAR_OR_SNAPSHOT;
        }
        return view;
    }

    /** Whether the debit/credit tip of the ask is shown: an ask price is known in the shown view. */
    public boolean showsAskTip() {
        TickSnapshot snapshot = getSnapshot( topView( true));
        return snapshot != null && snapshot.hasAsk();
    }

    /** Whether the debit/credit tip of the bid is shown: a bid price is known in the shown view. */
    public boolean showsBidTip() {
        TickSnapshot snapshot = getSnapshot( topView( true));
        return snapshot != null && snapshot.hasBid();
    }

    public synchronized boolean hasView( TopView view) {
        return snapshots.containsKey( view);
    }

    /** Which panes this state's updates are for. */
    public StatePermissions getPermissions() {
        return new StatePermissions( this);
    }

    public boolean hasTopView( TopView view) {
        return hasView( view);
    }

    public boolean hasQuote( TopView view) {
        return getSnapshot( view).isDefined();
    }

    public boolean hasQuote() {
        return getSnapshot().isDefined();
    }

    /** Stores a new snapshot for the view and tells the listeners. */
    public void update( TopView view, TickSnapshot snapshot) {
        synchronized ( this) {
            TickSnapshot previous = snapshots.get( view == null ? TopView.REGULAR : view);
            if ( previous != null && snapshot != null && previous.hasBid() && snapshot.hasBid()) {
                bidTick = Double.compare( snapshot.getBid(), previous.getBid());
            }
            if ( previous != null && snapshot != null && previous.hasAsk() && snapshot.hasAsk()) {
                askTick = Double.compare( snapshot.getAsk(), previous.getAsk());
            }
            if ( view == null || view == TopView.REGULAR) {
                lastUpdate = snapshot != null && snapshot.hasLast()
                        && ( previous == null || !previous.hasLast() || Double.compare( snapshot.getLast(), previous.getLast()) != 0);
                sizeUpdate = snapshot != null && snapshot.hasSize()
                        && ( previous == null || !previous.hasSize() || snapshot.getSize() != previous.getSize());
            }
            snapshots.put( view == null ? TopView.REGULAR : view, snapshot != null ? snapshot : TickSnapshot.NONE);
            timestamp = System.currentTimeMillis();
        }
        fireChanged();
    }

    private volatile boolean lastUpdate;
    private volatile boolean sizeUpdate;

    /** Whether the last update of the regular view brought a new last price. */
    public boolean isLastUpdate() {
        return lastUpdate;
    }

    /** Whether the last update of the regular view brought a new last size. */
    public boolean isSizeUpdate() {
        return sizeUpdate;
    }

    /** The real-time volume the volume generic tick last gave; Long.MAX_VALUE before any. */
    public long getRtVolume() {
        double v = getTickValue( torlerel.TorleRelType.VOLUME.getTickId());
        return v == Double.MAX_VALUE ? Long.MAX_VALUE : (long) v;
    }

    // ---- current values

    public double getBid() {
        return getSnapshot().getBid();
    }

    public double getAsk() {
        return getSnapshot().getAsk();
    }

    public double getLast() {
        return getSnapshot().getLastPrice();
    }

    /** Sets the bid of the shown view, keeping its size, and tells the listeners. */
    public void setBid( double price) {
        TickSnapshot s = getSnapshot();
        update( currentView(), s.withBid( price, s.getBidSizeValue()));
    }

    /** Sets the ask of the shown view, keeping its size, and tells the listeners. */
    public void setAsk( double price) {
        TickSnapshot s = getSnapshot();
        update( currentView(), s.withAsk( price, s.getAskSizeValue()));
    }

    /** Sets the last price of the shown view, keeping its size, and tells the listeners. */
    public void setLast( double price) {
        TickSnapshot s = getSnapshot();
        update( currentView(), s.withLast( price, s.getSize()));
    }

    /** Sets the price the state shows: the last price, as getPrice reads it first. */
    public void setPrice( double price) {
        setLast( price);
    }

    private volatile jclient.record.MissingContractDetailsColumn modelData;

    /** Whether the record holds model values: a model or estimated price is known. */
    public boolean hasModelData() {
        jclient.record.MissingContractDetailsColumn data = modelData;
        return data != null && data.hasPrices();
    }

    /** The model values of the record, made on first use. */
    public synchronized jclient.record.MissingContractDetailsColumn getModelData() {
        if ( modelData == null) {
            modelData = new jclient.record.MissingContractDetailsColumn();
        }
        return modelData;
    }

    /** The day's low of the shown view; Double.MAX_VALUE while it is not known. */
    public double getLow() {
        return getSnapshot().getLow();
    }

    /** The day's high of the shown view; Double.MAX_VALUE while it is not known. */
    public double getHigh() {
        return getSnapshot().getHigh();
    }

    /** The use the state's shown price is read for: a quote (the last, else the midpoint, else the close). */
    public Record.PriceUsage priceSource() {
        return Record.PriceUsage.SHOW_QUOTE;
    }

    public double getLastPrice() {
        return getSnapshot().getLastPrice();
    }

    /** The last price; with closeFallback the close when there was no trade. */
    public double getLastPrice( boolean closeFallback) {
        double last = getLastPrice();
        return closeFallback && !isValidPrice( last) ? getClosePrice() : last;
    }

    public double getClosePrice() {
        return getSnapshot().getClosePrice();
    }

    /** The price after the regular session: today's close moved by the after-hours change; NaN when either is unknown. */
    public double getAfterHourPrice() {
        double close = jclient.closeprice.ClosePrices.getTodaysClose( contract);
        double change = jclient.closeprice.ClosePriceUtil.getAfterHourChange( contract);
        return jutils.StringUtils.isValid( close) && jutils.StringUtils.isValid( change) ? close + change : Double.NaN;
    }

    /** The volume-weighted average price of the shown view as the server sent it; NaN until it arrives. */
    public double getRawVwap() {
        return getRecord().getValue( jclient.record.MarketDataUnit.VWAP);
    }

    /** The volume-weighted average price in the rules' price format; null until it arrives. */
    public String getVwap( talnozo.MarketRules rules) {
        double vwap = contract.getPriceConverter().convert( getRawVwap());
        return jutils.StringUtils.isValid( vwap) ? ( rules != null ? rules : talnozo.MarketRules.DEFAULT).format( vwap) : null;
    }

    /** The close price shown for the contract. */
    public double getDisplayClosePrice() {
        return getClosePrice();
    }

    public boolean hasClosePrice() {
        return getSnapshot().hasClose();
    }

    public boolean hasBid() {
        return getSnapshot().hasBid();
    }

    public boolean hasAsk() {
        return getSnapshot().hasAsk();
    }

    public boolean hasLast() {
        return getSnapshot().hasLast();
    }

    public long getBidSize() {
        return getSnapshot().getBidSizeValue();
    }

    public long getAskSize() {
        return getSnapshot().getAskSizeValue();
    }

    /** The size one can sell into: the bid size. */
    public long getSellSize() {
        return getBidSize();
    }

    /** The size one can buy: the ask size. */
    public long getBuySize() {
        return getAskSize();
    }

    public long getSize() {
        return getSnapshot().getSize();
    }

    /** The current bid, ask and last price with the last size, read from one snapshot. */
    public QuotePrices getPrices() {
        TickSnapshot s = getSnapshot();
        return new QuotePrices( s.getBid(), s.getAsk(), s.getLastPrice(), s.hasSize() ? jutils.Quantity.of( s.getSize()) : jutils.Quantity.NONE);
    }

    /** The bid shown where the regular bid is missing: the snapshot's bid, else the frozen one. */
    public double getAlternateBidPrice() {
        TickSnapshot s = getSnapshot();
        if ( s.hasBid()) {
            return s.getBid();
        }
        TickSnapshot frozen = getSnapshot( TopView.FROZEN);
        return frozen.hasBid() ? frozen.getBid() : Double.MAX_VALUE;
    }

    /** 1 when the bid changed at the last update, else 0. */
    public int getBidFlag() {
        return bidTick != 0 ? 1 : 0;
    }

    /** 1 when the ask changed at the last update, else 0. */
    public int getAskFlag() {
        return askTick != 0 ? 1 : 0;
    }

    /** Whether the state is highlighted: flagged by the user. */
    public boolean isHighlighted() {
        return isFlagged();
    }

    /** The current price as the rules show it; empty while not known. */
    public String formatPrice( talnozo.MarketRules rules) {
        double price = getPrice();
        if ( price == Double.MAX_VALUE || Double.isNaN( price)) {
            return "";
        }
        return ( rules != null ? rules : talnozo.MarketRules.DEFAULT).formatPrice( price);
    }

    public String formatBidSize( talnozo.MarketRules rules) {
        return formatQuoteSize( getBidSize(), rules);
    }

    public String formatAskSize( talnozo.MarketRules rules) {
        return formatQuoteSize( getAskSize(), rules);
    }

    public String formatLastSize( talnozo.MarketRules rules) {
        return getSnapshot().hasSize() ? formatQuoteSize( getSize(), rules) : "";
    }

    /** A quoted size as shown: divided by the rules' size divider; empty when not known. */
    private static String formatQuoteSize( long size, talnozo.MarketRules rules) {
        if ( size < 0 || size == Long.MAX_VALUE) {
            return "";
        }
        int divider = rules != null ? rules.getSizeDivider() : 1;
        return talnozo.MarketRules.formatSize( divider > 1 ? size / divider : size);
    }

    public long getVolume() {
        return getSnapshot().getVolume();
    }

    /** The day's volume written in the format; empty while no volume is known. */
    public String formatVolume( VolumeFormatType format) {
        long volume = getVolume();
        return isValidVolume( volume) ? format.format( volume) : "";
    }

    // ---- state

    /** Applies a record event: subscription start or end, freezing at the close, going live. */
    public void onEvent( RecordEvent event) {
        lastEvent = event.getKind();
        switch ( event.getKind()) {
            case SUBSCRIBED:
                subscribed = true;
                break;
            case UNSUBSCRIBED:
                subscribed = false;
                break;
            case FROZEN:
                frozen = true;
                break;
            case FROZEN_RESET:
            case REALTIME:
                frozen = false;
                break;
            default:
                break;
        }
        fireChanged();
        tellListeners( event);
    }

    /** Sets the state from a record event; the same as onEvent. */
    public void setState( RecordEvent event) {
        onEvent( event);
    }

    /** Marks the state as subscribed or not. */
    public void setActive( boolean active) {
        this.subscribed = active;
        fireChanged();
    }

    /** A disabled state gets no data even while subscribed. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled( boolean enabled) {
        this.enabled = enabled;
        fireChanged();
    }

    /** A held state keeps its subscription while nobody listens. */
    public boolean isHeld() {
        return held;
    }

    public void setHeld( boolean held) {
        this.held = held;
    }

    /** A mark set on all states of a contract, e.g. by a window that follows them. */
    public boolean isFlagged() {
        return flagged;
    }

    /** The display mode of the state: 1 while it is flagged (highlighted), else 0. */
    public int getMode() {
        return flagged ? 1 : 0;
    }

    public void setFlag( boolean flagged) {
        this.flagged = flagged;
    }

    /** Direction of the last bid and ask changes: 1 up, -1 down, 0 unchanged or not seen yet. */
    private volatile int bidTick;
    private volatile int askTick;

    /** The last bid tick moved the bid up. */
    public boolean isUpTick() {
        return bidTick > 0;
    }

    /** The last ask tick moved the ask down; with an up tick of the bid the market narrowed from both sides. */
    public boolean isDownTick() {
        return askTick < 0;
    }

    /** 1 when the last bid change moved the bid up, else 0. */
    public int getUpState() {
        return bidTick > 0 ? 1 : 0;
    }

    /** 1 when the last bid change moved the bid down, else 0. */
    public int getDownState() {
        return bidTick < 0 ? 1 : 0;
    }

    /** 1 when the bid has not moved since the previous update, else 0. */
    public int getFlatState() {
        return bidTick == 0 ? 1 : 0;
    }

    /** 1 while trading is halted, when cells take the state colour, else 0. */
    public int getColorState() {
        return halted ? 1 : 0;
    }

    /** 1 while the state is flagged, when cells take the alternate tick colours, else 0. */
    public int getAltState() {
        return getMode();
    }

    /** 1 while trading is halted, else 0. */
    public int getHaltedFlag() {
        return halted ? 1 : 0;
    }

    /** 1 while the values are stale, else 0. */
    public int getStaleFlag() {
        return isStale() ? 1 : 0;
    }

    /** 1 while the data is frozen, else 0. */
    public int getFrozenFlag() {
        return frozen ? 1 : 0;
    }

    /** 1 while the data is delayed, else 0. */
    public int getDelayedFlag() {
        return delayed ? 1 : 0;
    }

    /** 1 while the data streams live: subscribed, neither frozen nor delayed; else 0. */
    public int getLiveFlag() {
        return subscribed && !frozen && !delayed ? 1 : 0;
    }

    /** The snapshot shown in the row with the id; rows show the current view of the state. */
    public TickSnapshot getSnapshot( int rowId) {
        return getSnapshot();
    }

    private volatile long timestamp;

    /** When the last snapshot arrived, as a date; null before the first. */
    public jutils.CalendarDate getTimeStamp() {
        long t = timestamp;
        return t == 0 ? null : jutils.CalendarDate.fromMillis( t);
    }

    /** The day's high of the view's data; NaN where the view has none. */
    public double getDataFor( TopView view) {
        return getSnapshot( view).getHigh();
    }

    /** The number of decimals the contract's prices are shown with. */
    public int getPrecision() {
        talnozo.MarketRules rules = contract == null ? null : contract.getPriceRules();
        return rules == null ? 0 : rules.getPrecision();
    }

    /** The contract's price multiplier; 1 where its price rules give none. */
    public double getMultiplier() {
        talnozo.MarketRules rules = contract == null ? null : contract.getPriceRules();
        return rules == null || rules.getMultiplier() == 0 ? 1 : rules.getMultiplier();
    }

    /** When the last snapshot arrived, in epoch milliseconds; 0 before the first. */
    public long getTimestamp() {
        return timestamp;
    }

    /** When the state was last updated, in epoch milliseconds; 0 before the first update. As getTimestamp. */
    public long getLastUpdateTime() {
        return getTimestamp();
    }

    /** The state is served as a snapshot rather than a stream. */
    public boolean isSnapshot() {
        return snapshot;
    }

    public void setSnapshot( boolean snapshot) {
        this.snapshot = snapshot;
    }

    /** SNAPSHOT while the state is served as a snapshot; null while it streams. */
    public IRecObservable.MomentarilyType getMomentarilyType() {
        return snapshot ? IRecObservable.MomentarilyType.SNAPSHOT : null;
    }

    public IRecObservable.FrozenRejectType getFrozenRejectType() {
        return frozenRejectType;
    }

    /** Records whether the server refused frozen data for this state. */
    public void setFrozenRejectType( IRecObservable.FrozenRejectType type) {
        this.frozenRejectType = type != null ? type : IRecObservable.FrozenRejectType.NOT_REJECTED;
    }

    /** Records that a listener of the marker type (e.g. a depth or top data marker) uses the state. */
    public void addMarker( Class<?> type) {
        markers.add( type);
    }

    public void removeMarker( Class<?> type) {
        markers.remove( type);
    }

    /** Whether a listener of the type, or of a subtype, uses the state. */
    public boolean hasMarker( Class<?> type) {
        for ( Class<?> m : markers) {
            if ( type.isAssignableFrom( m)) {
                return true;
            }
        }
        return false;
    }

    /** Drops the snapshots of all views. */
    public void clear() {
        synchronized ( this) {
            snapshots.clear();
        }
        fireChanged();
    }

    /** Puts the flags back as they are for a new state. */
    public void reset() {
        frozen = false;
        halted = false;
        held = false;
        flagged = false;
        snapshot = false;
        enabled = true;
        frozenRejectType = IRecObservable.FrozenRejectType.NOT_REJECTED;
        lastEvent = null;
        fireChanged();
    }

    /** As an event, the state tells its last plain event, or UPDATED. */
    @Override
    public RecordEvent.Kind getKind() {
        return lastEvent != null ? lastEvent.getKind() : RecordEvent.Kind.UPDATED;
    }

    @Override
    public String getTag() {
        return getKind().getTag();
    }

    public RecordEvent getLastEvent() {
        return lastEvent;
    }

    public boolean isActive() {
        return subscribed;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /** Whether the values are stale: frozen at the last ones seen, no longer streaming. */
    public boolean isStale() {
        return frozen;
    }

    public boolean isDelayed() {
        return delayed;
    }

    private volatile double maxSize = Double.MAX_VALUE;

    /** The largest order size the market data allows; Double.MAX_VALUE where it gives none. */
    public double getMaxSize() {
        return maxSize;
    }

    public void setMaxSize( double maxSize) {
        this.maxSize = maxSize > 0 ? maxSize : Double.MAX_VALUE;
    }

    /** Text of the state where no price can be shown: halted, closed, pending or empty. */
    public String getDisplayText() {
        if ( isHalted()) {
            return trader.common.tag.Tags.HALTED.getText();
        }
        if ( isClosed()) {
            return trader.common.tag.Tags.CLOSED.getText();
        }
        return isPending() ? trader.common.tag.Tags.PENDING.getText() : "";
    }

    /** The text marked as this state's data is shown, as decorate does. */
    public String formatWith( String text) {
        return decorate( this, text);
    }

    /** The tick page cache of the state's contract; PageCache.EMPTY for a state without one. */
    public torlerel.PageCache getPageCache() {
        return getContract() == null ? torlerel.PageCache.EMPTY : getContract().tickData().getPageCache();
    }

    /** The tick data of the state's current view: the state holds it, getValue() reading its price. */
    public InstrumentState getTickData() {
        return this;
    }

    /** The text marked as the state's data is shown: "D " before delayed and "F " before frozen values. */
    public static String decorate( InstrumentState state, String text) {
        if (text == null || text.isEmpty() || state == null) {
            return text;
        }
        return state.isDelayed() ? "D " + text : state.isFrozen() ? "F " + text : text;
    }

    public void setDelayed( boolean delayed) {
        this.delayed = delayed;
        fireChanged();
    }

    public boolean isLive() {
        return subscribed && !frozen && !delayed;
    }

    /** True when the state's data is of the kind: live, frozen or delayed top of book. */
    public boolean hasType( app.marketdata.MarketDataType type) {
        if ( type == null) {
            return false;
        }
        switch ( type) {
            case TOP: case CONSOLIDATED_TOP: case NATIVE_TOP: return isLive();
            case FROZEN_TOP: return subscribed && frozen && !delayed;
            case DELAYED_TOP: case DIRECTED_DELAYED_TOP: return subscribed && delayed && !frozen;
            case DELAYED_FROZEN_TOP: return subscribed && delayed && frozen;
            case SNAPSHOT: return snapshot;
            default: return false;
        }
    }

    /** True when the state has market data of the kind; same as hasType. */
    public boolean hasMarketData( app.marketdata.MarketDataType type) {
        return hasType( type);
    }

    /** Same as hasType. */
    public boolean isType( app.marketdata.MarketDataType type) {
        return hasType( type);
    }

    /** The user may see the data: the state is enabled and the data was not refused. */
    public boolean isEntitled() {
        return enabled && frozenRejectType == IRecObservable.FrozenRejectType.NOT_REJECTED;
    }

    /** The user may see the fields: the fields of a state share its entitlement (see isEntitled()). */
    public boolean isEntitled( jclient.record.MarketDataUnit... units) {
        return isEntitled();
    }

    /** The data cannot change now: trading is halted. */
    public boolean isLocked() {
        return halted;
    }

    /** Live top data is subscribed: not frozen, not delayed. */
    public boolean isTop() {
        return isLive();
    }

    /** Same as onEvent. */
    public void setEvent( RecordEvent event) {
        onEvent( event);
    }

    /** Leaves frozen data: back to the live view, with no reject kept. */
    public void resetFrozen() {
        frozen = false;
        frozenRejectType = IRecObservable.FrozenRejectType.NOT_REJECTED;
        fireChanged();
    }

    /** Ends the top subscription of this state, e.g. before it is requested again. */
    public void resetTop() {
        subscribed = false;
        fireChanged();
    }

    /** Releases the top subscription: the state ends it and the session no longer counts it. */
    public void release() {
        resetTop();
        if ( ClientContext.hasInstance()) {
            ClientContext.getInstance().getContractRegistry().unsubscribe( contract, app.marketdata.MarketDataType.TOP);
        }
    }

    public boolean isHalted() {
        return halted;
    }

    public void setHalted( boolean halted) {
        this.halted = halted;
        fireChanged();
    }

    /** The market of the contract is closed. */
    public boolean isClosed() {
        return closed;
    }

    public void setClosed( boolean closed) {
        this.closed = closed;
        fireChanged();
    }

    private final Map<TopView, jclient.record.MarketRecord> records = new EnumMap<>( TopView.class);

    /** The fields beyond the top of the book (closes, statistics, rates) for the view, made on first use. */
    public synchronized jclient.record.MarketRecord getDataRecord( TopView view) {
        return records.computeIfAbsent( view == null ? TopView.REGULAR : view, v -> new jclient.record.MarketRecord( contract));
    }

    /** The record of the fields beyond the top of the book for the view the state shows now. */
    public jclient.record.MarketRecord getRecord() {
        return getDataRecord( currentView());
    }

    /** Same as getRecord: the record of the fields beyond the top of the book for the view shown now. */
    public jclient.record.MarketRecord getMarketRecord() {
        return getRecord();
    }

    /** The record the fundamentals of the contract arrive in: the one of the regular view. */
    public jclient.record.MarketRecord getFundamentalsRecord() {
        return getDataRecord( TopView.REGULAR);
    }

    /** Same as getFundamentalsRecord: the record the fundamentals of the contract arrive in. */
    public jclient.record.MarketRecord fundamentals() {
        return getFundamentalsRecord();
    }

    /** What the analysts say about the contract, from its fundamentals record; null when nothing came. */
    public AnalystRatingData toRatingData() {
        return AnalystRatingData.fromRecord( getFundamentalsRecord());
    }

    /** The relative strength index of the contract, read from the state the keep-alive preference asks for. */
    public Double getValueOf( jclient.record.KeepAlivePreference preference) {
        return withKeepAlive( preference).getRecord().value( jclient.record.MarketDataUnit.RSI, preference);
    }

    /** The state of the contract that the keep-alive preference asks for. */
    /** The prices of the instrument as its market data gives them, with its pricing model. */
    public ContractPricing getPricing() {
        return contract.getPricing();
    }

    public InstrumentState withKeepAlive( jclient.record.KeepAlivePreference preference) {
        return contract.getMarketBook().withKeepAlive( preference);
    }

    private final feature.reuters2.stocks.Reuters2Data reuters2Data = new feature.reuters2.stocks.Reuters2Data();

    private final CompanyEvents companyEvents = new CompanyEvents();

    /** The company calendar of the contract, which the company event ticks fill. */
    public CompanyEvents companyEvents() {
        return companyEvents;
    }

    /** The fundamentals figures received for the contract by field tick; null while none came. */
    public feature.reuters2.stocks.Reuters2Data getReuters2Data() {
        return reuters2Data.isEmpty() ? null : reuters2Data;
    }

    /** Keeps the text a fundamentals field tick brought; an empty text removes the field. */
    public void putReuters2Value( String tickName, String text) {
        reuters2Data.put( tickName, text);
    }

    private volatile feature.socialmarketanalytics.SocialMetrics socialMetrics;

    /** The social media scores last sent for the contract; null before any came. */
    public feature.socialmarketanalytics.SocialMetrics getSocialMetrics() {
        return socialMetrics;
    }

    /** Keeps the social media scores the social market analytics tick brought. */
    public void setSocialMetrics( feature.socialmarketanalytics.SocialMetrics metrics) {
        this.socialMetrics = metrics;
    }

    private volatile String statusText;
    private volatile boolean extraNote;

    /** The trading status the server reported for the ticker, and whether a note goes with it. */
    public void setStatus( String text, boolean note) {
        this.statusText = text;
        this.extraNote = note;
        fireChanged();
    }

    /** There is a trading status to show: one was reported, or trading is halted. */
    public boolean hasStatus() {
        String text = statusText;
        return ( text != null && !text.isEmpty()) || halted;
    }

    /** The reported trading status; "Halted" while halted without a reported text. */
    public String statusText() {
        String text = statusText;
        if ( text != null && !text.isEmpty()) {
            return text;
        }
        return halted ? "Halted" : "";
    }

    /** The reported status comes with an extra note for the user. */
    public boolean hasExtraNote() {
        return extraNote && hasStatus();
    }

    public boolean isValid() {
        return !Contract2.isEmpty( contract);
    }

    /** The state of the quote: none before data arrives, else halted, frozen, delayed or live. */
    public QuoteState getQuoteState() {
        if ( !isAvailable()) {
            return QuoteState.NONE;
        }
        if ( halted) {
            return QuoteState.HALTED;
        }
        if ( frozen) {
            return QuoteState.FROZEN;
        }
        return delayed ? QuoteState.DELAYED : QuoteState.LIVE;
    }

    /** A bid or an ask is known in the current view. */
    public boolean isQuoteAvailable() {
        TickSnapshot s = getSnapshot();
        return s.hasBid() || s.hasAsk();
    }

    /** Snapshot data is there: the regular-or-snapshot view has data, or the state is served as a snapshot and has data. */
    public boolean isSnapshotAvailable() {
        return isAvailable( TopView.REGULAR_OR_SNAPSHOT) || ( isSnapshot() && isAvailable());
    }

    /** Data has arrived for the current view. */
    public boolean isAvailable() {
        return getSnapshot().isDefined();
    }

    public boolean isAvailable( TopView view) {
        return getSnapshot( view).isDefined();
    }

    /** The user has access to the contract's data: the current view has data. */
    public boolean hasAccess() {
        return isAvailable() && frozenRejectType == IRecObservable.FrozenRejectType.NOT_REJECTED;
    }

    /** The auction figures of the contract (imbalance, price, volume). */
    public AuctionInfo getAuctionInfo() {
        return new AuctionInfo( contract.getMarketBook().getDataUnit());
    }

    /** The state shows the view now. */
    public boolean isOf( TopView view) {
        return currentView() == view;
    }

    /** Data of the view may be shown: it arrived, and for frozen views the server did not refuse it. */
    public boolean isPermitted( TopView view) {
        if ( view != null && view.isFrozen() && frozenRejectType != IRecObservable.FrozenRejectType.NOT_REJECTED) {
            return false;
        }
        return hasView( view);
    }

    /** Trading in the contract is suspended (halted). */
    public boolean isSuspendedState() {
        return isHalted();
    }

    public boolean isSuspended() { return isSuspendedState(); }
    /** The market of the contract is open. */
    public boolean isOpen() { return !isClosed(); }
    /** The contract can be traded now: its market is open and not halted. */
    public boolean isTradable() { return !isClosed() && !isHalted(); }
    /** The market is closing or closed for the session. */
    public boolean isClosing() { return isClosed(); }
    /** An auction is going on: the exchange publishes its imbalance. */
    public boolean isAuction() { return getAuctionInfo().hasImbalance(); }
    /** The data of the contract is restricted for this user. */
    public boolean isRestricted() { return isMarketDataRestricted(); }

    /** A depth listener uses the state, so depth data is subscribed for it. */
    public boolean hasDepth() {
        return hasMarker( jclient.record.DepthMarketDataMarker.class);
    }

    /** The key of the view the state shows now. */
    public jclient.record.RecordKey recordKey() {
        return jclient.record.RecordKey.of( currentView());
    }

    /** The quote answering a request for quotes: the RFQ response view, else the generic RFQ view. */
    public TickSnapshot getRfqTick() {
        TickSnapshot response = getSnapshot( TopView.RFQ_RESPONSE);
        return response.isDefined() ? response : getSnapshot( TopView.GENERIC_RFQ);
    }

    /** The top of the market of the current view. */
    public TickSnapshot topRecord() {
        return getSnapshot();
    }

    private volatile ShortableInfo shortableInfo = ShortableInfo.NONE;

    /** What the server last reported about shorting the contract. */
    public ShortableInfo getShortableInfo() {
        return shortableInfo;
    }

    /** Records the shortable report, notes the change and tells the listeners. */
    public void setShortableInfo( ShortableInfo info) {
        ShortableInfo next = info != null ? info : ShortableInfo.NONE;
        if ( !next.equals( shortableInfo)) {
            shortableInfo = next;
            addChange( 0, null, jclient.record.RecordChangeEnum.SHORTABLE_SHARES);
            fireChanged();
        }
    }

    /** Whether a change of the kind was noted and not yet taken. */
    public boolean isChanged( jclient.record.RecordChangeEnum change) {
        return getChangeSet().contains( change);
    }

    public boolean isReady() {
        return subscribed && isAvailable();
    }

    /** Bid, ask and last are all known. */
    public boolean isComplete() {
        TickSnapshot s = getSnapshot();
        return s.hasBid() && s.hasAsk() && s.hasLast();
    }

    // ---- listeners

    public void addUpdateListener( Consumer<InstrumentState> listener) {
        listeners.add( listener);
    }

    public void removeUpdateListener( Consumer<InstrumentState> listener) {
        listeners.remove( listener);
    }

    /**
     * Asks once for the price of the type: answered at once when the snapshot has it, else with the
     * first update that brings it; after timeoutMs without it the callback hears onNoData. The usage
     * picks the price that stands in for a mark price; null reads the type alone.
     */
    public void request( PriceType type, Record.PriceUsage usage, int timeoutMs, SubscriptionCallback callback) {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        javax.swing.Timer timer = new javax.swing.Timer( Math.max( 1, timeoutMs), null);
        Consumer<InstrumentState> waiter = new Consumer<InstrumentState>() {
            @Override
            public void accept( InstrumentState state) {
                double price = priceOf( type, usage);
                if ( isValidPrice( price) && done.compareAndSet( false, true)) {
                    removeUpdateListener( this);
                    timer.stop();
                    callback.onPrice( price, getSnapshot());
                }
            }
        };
        timer.setRepeats( false);
        timer.addActionListener( e -> {
            if ( done.compareAndSet( false, true)) {
                removeUpdateListener( waiter);
                callback.onNoData( subscribed);
            }
        });
        addUpdateListener( waiter);
        waiter.accept( this);
        if ( !done.get()) {
            timer.start();
        }
    }

    /** The current price of the type; a mark price is the server's mark, else the usage's price (a position's value without usage). */
    private double priceOf( PriceType type, Record.PriceUsage usage) {
        TickSnapshot s = getSnapshot();
        switch ( type == null ? PriceType.DEFAULT : type) {
            case BID: return s.getBid();
            case ASK: return s.getAsk();
            case LAST: return s.getLastPrice();
            case CLOSE: return s.getClosePrice();
            case LAST_OR_CLOSE: return getLastPrice( true);
            case BIDASK_MIDPOINT: return s.hasBid() && s.hasAsk() ? (s.getBid() + s.getAsk()) / 2 : Double.NaN;
            case MARK_PRICE:
            case MARK_PRICE_GENTICK: return hasMark() ? markPrice : getPrice( usage != null ? usage : Record.PriceUsage.VALUE_POSITION);
            default: return getPrice( usage != null ? usage : Record.PriceUsage.SHOW_AS_IS);
        }
    }

    private void fireChanged() {
        for ( Consumer<InstrumentState> l : listeners) {
            l.accept( this);
        }
    }

    // ---- record listeners, told of each record event by priority

    private final List<Object> recordListeners = new CopyOnWriteArrayList<>();
    private final Map<Object, Integer> listenerPriorities = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Adds a listener of the record events: a record handle, observer or listener, or a consumer
     * of the state. Lower priorities are told first; the listener is added once.
     */
    public synchronized void addListener( Object listener, int priority) {
        if ( listener == null) {
            return;
        }
        recordListeners.remove( listener);
        listenerPriorities.put( listener, priority);
        int at = 0;
        while ( at < recordListeners.size() && listenerPriorities.getOrDefault( recordListeners.get( at), Integer.MAX_VALUE) <= priority) {
            at++;
        }
        recordListeners.add( at, listener);
    }

    public void addListener( Object listener) {
        addListener( listener, Integer.MAX_VALUE);
    }

    /** Tells the handle of this state's events, in the order of its priority (lower first). */
    public void addRecordListener( jclient.record.RecordHandle handle, int priority) {
        addListener( handle, priority);
    }

    /** The instrument whose state this is. */
    public Contract2 getInstrument() {
        return contract;
    }

    /** The state of the quote, as getQuoteState. */
    public QuoteState getStatus() {
        return getQuoteState();
    }

    /** Tells the handle of this state's events, after the handles added with a priority. */
    public void register( jclient.record.RecordHandle handle) {
        addRecordListener( handle, Integer.MAX_VALUE);
    }

    /** Stops telling the handle of this state's events. */
    public void removeRecordListener( jclient.record.RecordHandle handle) {
        removeListener( handle);
    }

    public void addHandle( jclient.record.RecordHandle handle, int priority) { addRecordListener( handle, priority); }
    public void removeHandle( jclient.record.RecordHandle handle) { removeRecordListener( handle); }
    /** The listener is told of the contract's market data access changes (e.g. a rejected subscription). */
    public void addAccessListener( jclient.record.AccessLevelListener<RecordEvent> listener) {
        contract.getAccess().forFilter( jclient.record.AccessFilter.STREAMING).addListener( listener);
    }
    public void removeAccessListener( jclient.record.AccessLevelListener<RecordEvent> listener) {
        contract.getAccess().forFilter( jclient.record.AccessFilter.STREAMING).removeListener( listener);
    }

    public synchronized void removeListener( Object listener) {
        recordListeners.remove( listener);
        listenerPriorities.remove( listener);
    }

    public boolean hasListener( Object listener) {
        return recordListeners.contains( listener);
    }

    @SuppressWarnings( "unchecked")
    private void tellListeners( RecordEvent event) {
        for ( Object l : recordListeners) {
            if ( l instanceof jclient.record.RecordHandle) {
                ((jclient.record.RecordHandle) l).onUpdate( event);
            } else if ( l instanceof jclient.record.RecordObserver) {
                ((jclient.record.RecordObserver) l).onRecordEvent( event);
            } else if ( l instanceof jclient.record.RecordListener) {
                ((jclient.record.RecordListener) l).onRecordEvent( event);
            } else if ( l instanceof jclient.RecordListener) {
                ((jclient.RecordListener) l).onRecordChanged( event);
            } else if ( l instanceof Consumer) {
                ((Consumer<InstrumentState>) l).accept( this);
            }
        }
    }

    /** The snapshot shown by default, the regular one. */
    public TickSnapshot getDefaultSnapshot() {
        return getSnapshot();
    }

    @Override
    public String toString() {
        return contract.describe() + " " + getSnapshot() + (frozen ? " frozen" : "") + (delayed ? " delayed" : "");
    }

    // ---- static helpers

    public static boolean isEmpty( InstrumentState s) {
        return s == null || !s.isValid();
    }

    public static boolean isInvalid( InstrumentState s) {
        return isEmpty( s);
    }

    public static boolean isMissing( InstrumentState s) {
        return isEmpty( s);
    }

    public static boolean isNull( InstrumentState s) {
        return isEmpty( s);
    }

    public static boolean isUndefined( InstrumentState s) {
        return isEmpty( s);
    }

    /** No data has arrived for the state. */
    public static boolean isUnavailable( InstrumentState s) {
        return s == null || !s.isAvailable();
    }

    /** A price is valid when it is a finite number other than the "no value" markers. */
    public static boolean isValidPrice( double price) {
        return !Double.isNaN( price) && !Double.isInfinite( price) && price != Double.MAX_VALUE && price != -Double.MAX_VALUE;
    }

    public static boolean isValidValue( double value) {
        return isValidPrice( value);
    }

    public static boolean isValid( double value) {
        return isValidPrice( value);
    }

    /** The value as a cell value: boxed when valid, null (an empty cell) when there is none. */
    public static Double fromDouble( double value) {
        return isValid( value) ? Double.valueOf( value) : null;
    }

    public static boolean isValid( long value) {
        return value != Long.MAX_VALUE && value != Integer.MAX_VALUE && value >= 0;
    }

    public static boolean isValid( int value) {
        return value != Integer.MAX_VALUE && value >= 0;
    }

    /** A size is valid when it is not negative and not the "no value" marker. */
    public static boolean isValidSize( double size) {
        return isValidPrice( size) && size >= 0;
    }

    public static boolean isValidSize( long size) {
        return isValid( size);
    }

    public static boolean isValidTicks( long ticks) {
        return isValid( ticks);
    }

    public static boolean isValidVolume( long volume) {
        return isValid( volume);
    }

    public static String format( double value) {
        synchronized ( NUMBER_FORMAT) {
            return isValidPrice( value) ? NUMBER_FORMAT.format( value) : "";
        }
    }

    public static String formatNumber( double value) {
        return format( value);
    }

    /** True when the price has more decimals than the contract's price increment allows. */
    public static boolean needsRounding( double price, Contract2 contract) {
        if ( !isValidPrice( price) || contract == null || contract.getPriceIncrement() <= 0) {
            return false;
        }
        double steps = price / contract.getPriceIncrement();
        return Math.abs( steps - Math.rint( steps)) > 1e-9;
    }

    // ---- per preference and view

    /** The state of the contract's market book for the given keep-alive preference. */
    public InstrumentState getState( jclient.record.KeepAlivePreference preference) {
        return contract.getMarketBook().getState( preference);
    }

    /** The top of the market of the preference's state as quantities; unknown prices are unset. */
    public jclient.record.TickBaseline getSnapshot( jclient.record.KeepAlivePreference preference) {
        TickSnapshot s = getState( preference).getSnapshot();
        return new jclient.record.TickBaseline( jutils.Quantity.valueOf( s.getBid()), jutils.Quantity.valueOf( s.getAsk()),
                jutils.Quantity.valueOf( s.getLastPrice()),
                (int) Math.max( 0, Math.min( Integer.MAX_VALUE, s.getBidSizeValue())),
                (int) Math.max( 0, Math.min( Integer.MAX_VALUE, s.getAskSizeValue())));
    }

    public TickSnapshot forView( TopView view) {
        return getSnapshot( view);
    }

    /** The state served from kept-alive data when keepAlive is set, else the fresh one. */
    public InstrumentState forMode( boolean keepAlive) {
        return getState( keepAlive ? jclient.record.KeepAlivePreference.CACHE_IS_OK : jclient.record.KeepAlivePreference.AS_IS);
    }

    /** The snapshot of the view a row's market data key (contract key@view) names. */
    public TickSnapshot forKey( String marketDataKey) {
        int at = marketDataKey == null ? -1 : marketDataKey.lastIndexOf( '@');
        for ( TopView view : TopView.values()) {
            if ( at >= 0 && view.toString().equals( marketDataKey.substring( at + 1))) {
                return forView( view);
            }
        }
        return getCurrentSnapshot();
    }

    public InstrumentState get( jclient.record.KeepAlivePreference preference) { return getState( preference); }
    public InstrumentState withPreference( jclient.record.KeepAlivePreference preference) { return getState( preference); }
    public InstrumentState getRecord( jclient.record.KeepAlivePreference preference) { return getState( preference); }

    /** The snapshot of the view data currently comes from. */
    public TickSnapshot getCurrentSnapshot() {
        return getSnapshot( currentView());
    }

    /** The view of frozen or live data, delayed where this state's data is delayed. */
    public TopView toTopView( boolean frozenView) {
        if ( frozenView) {
            return delayed ? TopView.DELAYED_FROZEN : TopView.FROZEN;
        }
        return delayed ? TopView.DIRECTED_DELAYED : TopView.REGULAR;
    }

    /** The view the data is shown in; without allowFrozen the live or delayed one even while frozen. */
    public TopView getTopView( boolean allowFrozen) {
        return toTopView( allowFrozen && frozen);
    }

    /** The view this state serves a row asking for the view in: RFQ and snapshot views as asked, others frozen or delayed as the data is; NONE for none. */
    public TopView resolveTopView( TopView requested) {
        if ( requested == null || requested == TopView.NONE) {
            return TopView.NONE;
        }
        if ( requested.isRfq() || requested == TopView.REGULAR_OR_SNAPSHOT) {
            return requested;
        }
        return toTopView( frozen || requested.isFrozen());
    }

    /** The view quotes come from: frozen data when frozen, live data otherwise. */
    public TopView getQuoteSource() {
        return currentView();
    }

    public TickSnapshot getQuote( TopView source) {
        return getSnapshot( source);
    }

    /** The quote algorithmic orders price against: the live one, the frozen one without it. */
    public TickSnapshot getAlgoQuote() {
        TickSnapshot live = getSnapshot( TopView.REGULAR);
        return live.isDefined() ? live : getSnapshot( TopView.FROZEN);
    }

    public double bidPrice() { return getBid(); }
    public double askPrice() { return getAsk(); }
    public double getAskPrice() { return getAsk(); }
    public double getBidPrice() { return getBid(); }
    /** Subscribed, but no data has arrived yet. */
    public boolean isPending() { return subscribed && !isAvailable(); }
    public double lastPrice( boolean closeFallback) { return getLastPrice( closeFallback); }
    public boolean hasClose() { return getSnapshot().hasClose(); }
    public long getMarketSize() { return getSize(); }

    public jfix.ColumnFilter getInstrumentType() {
        jfix.ColumnFilter type = contract.getSecType();
        return type != null ? type : jfix.ColumnFilter.STOCK;
    }

    // ---- mark price and further fields

    private volatile double markPrice = Double.MAX_VALUE;
    private volatile boolean prelisting;
    private final Map<jclient.record.MarketDataUnit, Double> values = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, java.util.Set<jclient.record.RecordChangeEnum>> changes = new java.util.concurrent.ConcurrentHashMap<>();

    /** The mark price the server sends; Double.MAX_VALUE until it does. */
    public double getMarkPrice() { return markPrice; }
    public double markPrice() { return markPrice; }
    /** The mark price of the generic tick; Double.MAX_VALUE until one comes. */
    public double getGenTickMarkPrice() { return getPrice( jclient.PriceType.MARK_PRICE_GENTICK); }
    /** The quotes of the current view. */
    public TickSnapshot quotes() { return getSnapshot(); }
    public void setMarkPrice( double price) { markPrice = price; fireChanged(); }
    public boolean hasMark() { return markPrice != Double.MAX_VALUE; }

    /** The mark price times the multiplier; the last price when there is no mark. */
    public double getMarketValue() {
        double p = hasMark() ? markPrice : getLast();
        return p == Double.MAX_VALUE || Double.isNaN( p) ? Double.MAX_VALUE : p * contract.getMultiplier();
    }

    /** Listed but not yet trading. */
    public boolean isPrelisting() { return prelisting; }
    public void setPrelisting( boolean prelisting) { this.prelisting = prelisting; }

    /** When a contract not yet listed starts trading. */
    public static final class ListingInfo {
        private final String listingDate;

        public ListingInfo( String listingDate) {
            this.listingDate = listingDate == null ? "" : listingDate;
        }

        /** The first trading date as the server sent it; "" while not known. */
        public String getListingDate() {
            return listingDate;
        }
    }

    private volatile ListingInfo listingInfo = new ListingInfo( null);

    public ListingInfo getListingInfo() { return listingInfo; }
    public void setListingDate( String date) { this.listingInfo = new ListingInfo( date); fireChanged(); }

    /** What the state shows: the contract and whether the data is live, frozen, delayed or halted. */
    public String getDescription() {
        return contract.getDescription() + " (" + getQuoteState() + ")";
    }

    /** The prices as served under the keep-alive preference; read them with getValue(usage). */
    public InstrumentState getPrice( jclient.record.KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The volatility statistics of the instrument's market data. */
    public Statistics getStatistics() {
        return new Statistics( this);
    }

    private final OptionDetails optionDetails = new OptionDetails( this);

    /** The details of the instrument's options: the implied volatility by expiry. */
    public OptionDetails getOptionDetails() {
        return optionDetails;
    }

    /** The implied volatilities of the options on an underlying, by expiry, as they arrive. */
    public static final class OptionDetails {
        private final InstrumentState state;
        private final Map<String, Double> volatilities = new java.util.concurrent.ConcurrentSkipListMap<>();

        OptionDetails( InstrumentState state) {
            this.state = state;
        }

        /** Records the implied volatility of the options of one expiry; a value not known removes the entry. */
        public void setVolatility( String expiry, double volatility) {
            if ( Double.isNaN( volatility) || volatility >= Double.MAX_VALUE) {
                volatilities.remove( expiry);
            } else {
                volatilities.put( expiry, volatility);
            }
            state.fireChanged();
        }

        /** The implied volatilities by expiry as they stand now; null while none has arrived. */
        public jclient.record.VolatilitySnapshot getVolatilitySnapshot() {
            if ( volatilities.isEmpty()) {
                return null;
            }
            final Map<String, Double> copy = java.util.Collections.unmodifiableMap( new java.util.TreeMap<>( volatilities));
            return () -> copy;
        }
    }

    /** The volatility of an instrument as its market data gives it. */
    public static final class Statistics {
        private final InstrumentState state;

        Statistics( InstrumentState state) {
            this.state = state;
        }

        /** The implied volatility, annualised; Double.MAX_VALUE when not known. */
        public double getImpliedVolatility() {
            return state.getValue( jclient.record.MarketDataUnit.OPTION_IMPLIED_VOLATILITY, jclient.record.KeepAlivePreference.AS_IS);
        }

        /** The implied volatility at the last close, annualised; Double.MAX_VALUE when not known. */
        public double getCloseVolatility() {
            return state.getValue( jclient.record.MarketDataUnit.CLOSE_IMPLIED_VOLATILITY, jclient.record.KeepAlivePreference.AS_IS);
        }

        /** How far the implied volatility moved since the close; Double.MAX_VALUE while either is not known. */
        public double getChange() {
            double now = getImpliedVolatility();
            double close = getCloseVolatility();
            if ( now == Double.MAX_VALUE || close == Double.MAX_VALUE || Double.isNaN( now) || Double.isNaN( close)) {
                return Double.MAX_VALUE;
            }
            return now - close;
        }

        /** The current volatility per trading day: the implied volatility over the days of a year; Double.MAX_VALUE when not known. */
        public double getCurrent() {
            double annual = getImpliedVolatility();
            return annual == Double.MAX_VALUE || Double.isNaN( annual) ? Double.MAX_VALUE : annual / Math.sqrt( 252.0);
        }
    }

    /** The price for the use, as getPrice(usage) gives it; Double.MAX_VALUE when it is not known. */
    public double getValue( Record.PriceUsage usage) {
        double price = getPrice( usage);
        return Double.isNaN( price) ? Double.MAX_VALUE : price;
    }

    /** The price a position is valued at (see VALUE_POSITION); Double.MAX_VALUE when it is not known. */
    public double getValue() {
        return getValue( Record.PriceUsage.VALUE_POSITION);
    }

    /** Same as getValue: the field of the market data, Double.MAX_VALUE when it has not arrived. */
    public double getPrice( jclient.record.MarketDataUnit unit, jclient.record.KeepAlivePreference preference) {
        return getValue( unit, preference);
    }

    private volatile double adjustedPrice = Double.MAX_VALUE;

    /** Whether the feed carries a price adjusted for corporate actions. */
    public boolean hasAdjustedPrice() {
        double p = adjustedPrice;
        return p != Double.MAX_VALUE && !Double.isNaN( p);
    }

    /** The price adjusted for corporate actions; Double.MAX_VALUE when the feed carries none. */
    public double getAdjustedPrice() {
        return adjustedPrice;
    }

    public void setAdjustedPrice( double price) {
        adjustedPrice = price;
        fireChanged();
    }

    /** The volume of the last auction; null while it has not arrived. */
    public Double getQuantity() {
        return values.get( jclient.record.MarketDataUnit.AUCTION_VOLUME);
    }

    /** A field of the market data; Double.MAX_VALUE when it has not arrived. */
    public double getValue( jclient.record.MarketDataUnit unit, jclient.record.KeepAlivePreference preference) {
        Double v = values.get( unit);
        if ( v != null) {
            return v;
        }
        TickSnapshot s = getState( preference).getSnapshot();
        switch ( unit) {
            case BID_PRICE: return s.hasBid() ? s.getBid() : Double.MAX_VALUE;
            case ASK_PRICE: return s.hasAsk() ? s.getAsk() : Double.MAX_VALUE;
            case LAST_PRICE: return s.hasLast() ? s.getLastPrice() : Double.MAX_VALUE;
            case CLOSE_PRICE: return s.hasClose() ? s.getClosePrice() : Double.MAX_VALUE;
            case MIDPOINT_PRICE: return s.hasBid() && s.hasAsk() ? ( s.getBid() + s.getAsk()) / 2 : Double.MAX_VALUE;
            case MONETARY_MARKET_PRICE: return getMarketValue();
            case MONETARY_CLOSE_PRICE: return s.hasClose() ? s.getClosePrice() * contract.getMultiplier() : Double.MAX_VALUE;
            case BID_SIZE: return s.hasBid() ? s.getBidSizeValue() : Double.MAX_VALUE;
            case ASK_SIZE: return s.hasAsk() ? s.getAskSizeValue() : Double.MAX_VALUE;
            case VOLUME: return s.getVolume();
            default: return Double.MAX_VALUE;
        }
    }

    public void setValue( jclient.record.MarketDataUnit unit, double value) {
        values.put( unit, value);
        // The record of the view shown holds the field too, as the columns read it there.
        getRecord().setValue( unit, value);
        if ( unit == jclient.record.MarketDataUnit.OPTION_IMPLIED_VOLATILITY) {
            onVolatilityValue( value);
        }
        fireChanged();
    }

    /** How long the implied volatility may go without an update before it counts as timed out. */
    private static final long VOLATILITY_TIMEOUT_MS = 10000L;
    private volatile double lastValidVolatility = Double.MAX_VALUE;
    private volatile long volatilityTime;

    /** Remembers when the implied volatility came, and its value when it is a valid one. */
    private void onVolatilityValue( double value) {
        volatilityTime = System.currentTimeMillis();
        if ( value < Double.MAX_VALUE && !Double.isNaN( value)) {
            lastValidVolatility = value;
        }
    }

    /** The last valid implied volatility received, per year; Volatility.NAN when none came yet. */
    public com.ib.jolt.ref.Volatility getLastValidVolatility() {
        double v = lastValidVolatility;
        return v >= Double.MAX_VALUE ? com.ib.jolt.ref.Volatility.NAN
                : new com.ib.jolt.ref.Volatility( v, com.ib.jolt.ref.Volatility.VolUnit.PerYear);
    }

    /** The value of the last valid implied volatility received; Double.MAX_VALUE when none came yet. */
    public double getLastVolatilityValue() {
        return lastValidVolatility;
    }

    /** The implied volatility has not been updated within the timeout (or never came). */
    public boolean isTimedOut() {
        return System.currentTimeMillis() - volatilityTime > VOLATILITY_TIMEOUT_MS;
    }

    /** The current implied volatility value (the sigma); Double.MAX_VALUE while it is not known. */
    public double getSigmaValue() {
        Double v = values.get( jclient.record.MarketDataUnit.OPTION_IMPLIED_VOLATILITY);
        return v == null || Double.isNaN( v) ? Double.MAX_VALUE : v;
    }

    /** The bid and ask of the current view as a quote (unknown prices NaN, sizes -1); delayed while the data is. */
    public jclient.record.Quote getQuote() {
        TickSnapshot s = getSnapshot();
        jclient.record.Quote quote = new jclient.record.Quote( s.hasBid() ? s.getBid() : Double.NaN, s.hasBid() ? s.getBidSizeValue() : -1,
                s.hasAsk() ? s.getAsk() : Double.NaN, s.hasAsk() ? s.getAskSizeValue() : -1, s.getTime());
        return isDelayed() ? new jclient.record.DelayedQuote( quote) : quote;
    }

    /** The number of shares outstanding the server sent; 0 while it has not arrived. */
    public long getShareCount() {
        Double shares = values.get( jclient.record.MarketDataUnit.SHARES_OUTSTANDING);
        return shares == null ? 0 : shares.longValue();
    }

    /** Notes a change of the record for the given subscription and adds it to the given set. */
    public void addChange( int id, java.util.Set<jclient.record.RecordChangeEnum> set, jclient.record.RecordChangeEnum change) {
        changes.computeIfAbsent( id, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add( change);
        if ( set != null) {
            set.add( change);
        }
    }

    /** Notes a change of the record for the default subscription (id 0). */
    public void addChange( jclient.record.RecordChangeEnum change) {
        addChange( 0, null, change);
    }

    private volatile boolean ageTracked;

    /** Some view shows the age of the last trade, so the record is told as that age grows. */
    public boolean isAgeTracked() { return ageTracked; }
    public void setAgeTracked( boolean tracked) { ageTracked = tracked; }

    /** All changes noted and not yet taken, for any subscription. */
    public java.util.Set<jclient.record.RecordChangeEnum> getChangeSet() {
        java.util.Set<jclient.record.RecordChangeEnum> all = java.util.EnumSet.noneOf( jclient.record.RecordChangeEnum.class);
        changes.values().forEach( all::addAll);
        return all;
    }

    /** The changes noted for a subscription since it last took them. */
    public java.util.Set<jclient.record.RecordChangeEnum> takeChanges( int id) {
        java.util.Set<jclient.record.RecordChangeEnum> set = changes.remove( id);
        return set != null ? set : java.util.Collections.emptySet();
    }

    // ---- base currency

    private static volatile String baseCurrency = "";
    private static final Map<String, Double> baseRates = new java.util.concurrent.ConcurrentHashMap<>();

    /** The account's base currency, which amounts are converted into. */
    public static void setBaseCurrency( String currency) { baseCurrency = currency == null ? "" : currency; }
    public static String getBaseCurrency() { return baseCurrency; }

    /** How much one unit of the currency is worth in the base currency. */
    public static void setBaseRate( String currency, double rate) { baseRates.put( currency, rate); }

    private static double rateOf( Contract2 contract) {
        String ccy = contract == null ? "" : contract.getCurrency();
        if ( ccy.isEmpty() || ccy.equals( baseCurrency)) {
            return 1;
        }
        Double r = baseRates.get( ccy);
        return r != null ? r : Double.NaN;
    }

    public static boolean canConvertToBase( double value, Contract2 contract) {
        return value != Double.MAX_VALUE && !Double.isNaN( value) && !Double.isNaN( rateOf( contract));
    }

    /** The value in the base currency; Double.MAX_VALUE when there is no rate. */
    public static double toBase( double value, Contract2 contract) {
        return canConvertToBase( value, contract) ? value * rateOf( contract) : Double.MAX_VALUE;
    }

    // ---- generic ticks

    /** The last value of a study tick (e.g. a moving average) of the contract; null before any. */
    public Double getValue( torlerel.Sentinel study, Contract2 contract) {
        if ( study == null || ( contract != null && !study.accepts( contract))) {
            return null;
        }
        double v = study.getValue( this);
        return v == Double.MAX_VALUE || Double.isNaN( v) ? null : v;
    }

    private final Map<Integer, Double> tickValues = new java.util.concurrent.ConcurrentHashMap<>();

    private final Map<Integer, torlerel.TickSet> tickSets = new java.util.concurrent.ConcurrentHashMap<>();

    /** The messages the tick source sent for the contract; null before the first one. */
    public torlerel.TickSet getTicks( torlerel.Sentinel source) {
        return source == null ? null : tickSets.get( source.getId());
    }

    /** Keeps a message of the tick source and tells the listeners. */
    public void addTickMessage( torlerel.Sentinel source, String message) {
        if ( source == null) {
            return;
        }
        tickSets.computeIfAbsent( source.getId(), torlerel.TickSet::new).add( message);
        fireChanged();
    }

    /**
     * The research fields the AT tick sent for the contract, read from its last message; the empty
     * fields before any message came.
     */
    public feature.altavista.AltavistaFields getFields() {
        torlerel.TickSet ticks = getTicks( torlerel.TorleRelType.AT);
        String last = null;
        if ( ticks != null) {
            for ( String message : ticks.getMessages()) {
                last = message;
            }
        }
        return last == null || last.isEmpty() ? feature.altavista.AltavistaFields.EMPTY : feature.altavista.AltavistaFields.parse( last);
    }

    /** The last value of a generic tick; Double.MAX_VALUE before any. */
    public double getTickValue( int tickId) {
        Double v = tickValues.get( tickId);
        return v != null ? v : Double.MAX_VALUE;
    }

    public void setTickValue( int tickId, double value) {
        tickValues.put( tickId, value);
    }

    private final torlerel.MarketDepth marketDepth = new torlerel.MarketDepth();

    /** The depth data generic ticks keep for the state (a bond's deep book). */
    public torlerel.MarketDepth getMarketDepth() {
        return marketDepth;
    }

    /** The deep book of bond quotes the server sent for the state (the bond book of its market depth). */
    public jclient.record.DeepBookRecord getDeepBookRecord() {
        return marketDepth::getBondBook;
    }

    /** The day the quote was last updated, as yyyyMMdd; empty before any update. */
    public String getQuoteDate() {
        long time = getTimestamp();
        return time <= 0 ? "" : new java.text.SimpleDateFormat( "yyyyMMdd").format( new java.util.Date( time));
    }

    /** The day of the last trade, as yyyyMMdd; empty while unknown. */
    public String getLastDate() {
        long time = getLastTradeTime();
        return time <= 0 ? "" : new java.text.SimpleDateFormat( "yyyyMMdd").format( new java.util.Date( time));
    }

    /** Whether the current quote carries a size. */
    public boolean hasSize() {
        return getSnapshot().hasSize();
    }

    /** The bid as the rules show it; empty while not known. */
    public String formatBid( talnozo.MarketRules rules) {
        return hasBid() ? ( rules != null ? rules : talnozo.MarketRules.DEFAULT).formatPrice( getBid()) : "";
    }

    /** The ask as the rules show it; empty while not known. */
    public String formatAsk( talnozo.MarketRules rules) {
        return hasAsk() ? ( rules != null ? rules : talnozo.MarketRules.DEFAULT).formatPrice( getAsk()) : "";
    }

    /** A yield of the state (e.g. MarketDataUnit.BID_YIELD) as shown; empty while not known. */
    public String getYieldText( jclient.record.MarketDataUnit unit) {
        Double v = values.get( unit);
        synchronized ( YIELD_FORMAT) {
            return v == null || v == Double.MAX_VALUE || Double.isNaN( v) ? "" : YIELD_FORMAT.format( v);
        }
    }

    // ---- compliance marks of municipal bond quotes, as the server sends them with the quote

    /** The bid may serve as a comparable quote of a bond order. */
    public static final int BID_ELIGIBLE = 1;
    /** The ask may serve as a comparable quote of a bond order. */
    public static final int ASK_ELIGIBLE = 2;
    /** The bid must be listed in the compliance record. */
    public static final int BID_INCLUDED = 4;
    /** The ask must be listed in the compliance record. */
    public static final int ASK_INCLUDED = 8;
    /** The quote must be listed in the compliance record, whatever its side. */
    public static final int INCLUDED = 16;

    private volatile int complianceMarks;

    public void setComplianceMarks( int marks) {
        complianceMarks = marks;
        fireChanged();
    }

    public boolean isBidEligible() { return ( complianceMarks & BID_ELIGIBLE) != 0; }

    public boolean isAskEligible() { return ( complianceMarks & ASK_ELIGIBLE) != 0; }

    public boolean isBidIncluded() { return ( complianceMarks & BID_INCLUDED) != 0; }

    public boolean isAskIncluded() { return ( complianceMarks & ASK_INCLUDED) != 0; }

    public boolean isIncluded() { return ( complianceMarks & INCLUDED) != 0; }

    public void clearTickValue( int tickId) {
        if ( tickValues.remove( tickId) != null) {
            fireChanged();
        }
    }

    /** Tells the listeners that data of the state changed. */
    public void notifyUpdate() {
        fireChanged();
    }

    private volatile int callOpenInterest = -1;
    private volatile int putOpenInterest = -1;

    /** Open interest of the calls and puts on the contract; -1 until the server sends it. */
    public int getCallOpenInterest() { return callOpenInterest; }
    public void setCallOpenInterest( int value) { callOpenInterest = value; }
    public int getPutOpenInterest() { return putOpenInterest; }
    public void setPutOpenInterest( int value) { putOpenInterest = value; }

    /** The contract's own open interest; Integer.MAX_VALUE until it arrives. */
    public int getOpenInterest() {
        Double v = values.get( jclient.record.MarketDataUnit.FUTURE_OPEN_INTEREST);
        if ( v == null) {
            v = values.get( jclient.record.MarketDataUnit.OPEN_INTEREST);
        }
        return v == null || v >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.round( v);
    }

    /** The implied volatility of the contract's options, per year; Volatility.NAN until it arrives. */
    public com.ib.jolt.ref.Volatility getVolatility() {
        Double v = values.get( jclient.record.MarketDataUnit.OPTION_IMPLIED_VOLATILITY);
        return v == null || v >= Double.MAX_VALUE ? com.ib.jolt.ref.Volatility.NAN
                : new com.ib.jolt.ref.Volatility( v, com.ib.jolt.ref.Volatility.VolUnit.PerYear);
    }

    /**
     * The change of the implied volatility since the close as a percentage with its sign: relative
     * to the close volatility while the switch is on, else in volatility points. Truncated text has
     * two decimals, the full text up to six. Null while the change is not known.
     */
    public String formatVolatilityChange( belvalio.SettingSwitch relative, boolean truncate) {
        Statistics stats = getStatistics();
        double change = stats.getChange();
        if ( change == Double.MAX_VALUE) {
            return null;
        }
        if ( relative != null && relative.isEnabled()) {
            double close = stats.getCloseVolatility();
            if ( close == 0) {
                return null;
            }
            change = change / close;
        }
        double percent = change * 100;
        if ( truncate) {
            return String.format( java.util.Locale.US, "%+.2f%%", percent);
        }
        String text = java.math.BigDecimal.valueOf( percent).setScale( 6, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return ( percent >= 0 ? "+" : "") + text + "%";
    }

    /** The day's volume of the contract's put options; Double.MAX_VALUE until it arrives. */
    public double getPutVolume() {
        return getValue( jclient.record.MarketDataUnit.OPTION_PUT_VOLUME, jclient.record.KeepAlivePreference.AS_IS);
    }

    /** The day's volume of the contract's call options; Double.MAX_VALUE until it arrives. */
    public double getCallVolume() {
        return getValue( jclient.record.MarketDataUnit.OPTION_CALL_VOLUME, jclient.record.KeepAlivePreference.AS_IS);
    }

    /** The put and the call option volume as "put/call", shortened with K and M in short format; null until both arrived. */
    public String getPutCallVolume( boolean shortFormat) {
        double put = getPutVolume();
        double call = getCallVolume();
        if ( put == Double.MAX_VALUE || call == Double.MAX_VALUE || Double.isNaN( put) || Double.isNaN( call)) {
            return null;
        }
        VolumeFormatType format = shortFormat ? VolumeFormatType.MK_TYPE : VolumeFormatType.PLAIN;
        return format.format( put) + "/" + format.format( call);
    }

    /** The put option volume over the call option volume; Double.MAX_VALUE while either is unknown or no calls traded. */
    public double getPutCallVolumeRatio() {
        double put = getPutVolume();
        double call = getCallVolume();
        if ( put == Double.MAX_VALUE || call == Double.MAX_VALUE || Double.isNaN( put) || Double.isNaN( call) || call == 0) {
            return Double.MAX_VALUE;
        }
        return put / call;
    }

    /** The average daily volume of the contract's options; Integer.MAX_VALUE until it arrives. */
    public int getAverageOptionVolume() {
        // Read from the record the market data columns show, so cell and sort agree.
        double v = getRecord().getValue( jclient.record.MarketDataUnit.AVERAGE_OPTION_VOLUME);
        return Double.isNaN( v) || v >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.round( v);
    }

    /** The count the open interest tick reports; the same as getOpenInterest(). */
    public int getTickCount() {
        return getOpenInterest();
    }

    private volatile String bondAttributes;

    /** The attributes the server reports for a bond (callable, puttable and the like), as shown; null until they arrive. */
    public String getBondAttributes() { return bondAttributes; }
    public void setBondAttributes( String attributes) { bondAttributes = attributes; fireChanged(); }

    public boolean hasLastPrice() { return getSnapshot().hasLast(); }
    /** Streaming, not frozen or delayed, data has arrived. */
    public boolean hasLiveData() { return isLive() && isAvailable(); }
    public boolean hasTopData() { return isAvailable(); }
    public boolean hasData() { return isAvailable(); }
    /** A last, or else a bid and an ask, to price by. */
    public boolean hasValidPrice() { TickSnapshot s = getSnapshot(); return s.hasLast() || ( s.hasBid() && s.hasAsk()); }

    /** The top of the market before the latest update of the current view. */
    public jclient.record.TickBaseline getBaseline() {
        return getSnapshot().getPrevious();
    }

    // ---- prices by type

    /** The price of the type, Double.MAX_VALUE when the state has none. */
    public double getPrice( jclient.PriceType type) {
        if ( type == null) {
            return Double.MAX_VALUE;
        }
        TickSnapshot s = getSnapshot();
        switch ( type) {
            case BID:
                return s.hasBid() ? s.getBid() : Double.MAX_VALUE;
            case ASK:
                return s.hasAsk() ? s.getAsk() : Double.MAX_VALUE;
            case LAST:
                return s.hasLast() ? s.getLastPrice() : Double.MAX_VALUE;
            case CLOSE:
                return s.hasClose() ? s.getClosePrice() : Double.MAX_VALUE;
            case LAST_OR_CLOSE:
                return s.hasLast() ? s.getLastPrice() : s.hasClose() ? s.getClosePrice() : Double.MAX_VALUE;
            case BIDASK_MIDPOINT:
                return s.hasBid() && s.hasAsk() ? (s.getBid() + s.getAsk()) / 2 : Double.MAX_VALUE;
            case MARK_PRICE:
            case MARK_PRICE_GENTICK:
                return markPrice;
            default:
                double p = getPrice( Record.PriceUsage.SHOW_QUOTE);
                return isValidPrice( p) ? p : Double.MAX_VALUE;
        }
    }

    /**
     * Asks for a price of the type. A valid price at hand is passed at once; otherwise the
     * callback gets the first valid one to arrive, or onStatus(false) once the timeout has passed.
     * The usage picks the price when the type is DEFAULT or NONE.
     */
    @SuppressWarnings( "unchecked")
    public void requestPrice( jclient.PriceType type, Record.PriceUsage usage, int timeoutMillis, PriceCallback callback) {
        if ( callback == null) {
            return;
        }
        java.util.function.DoubleSupplier price = () -> type == null || type == jclient.PriceType.DEFAULT || type == jclient.PriceType.NONE
                ? getPrice( usage != null ? usage : Record.PriceUsage.SHOW_QUOTE)
                : getPrice( type);
        double now = price.getAsDouble();
        if ( isValidPrice( now)) {
            callback.onPrice( now, getSnapshot());
            return;
        }
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        Consumer<InstrumentState>[] holder = new Consumer[1];
        holder[0] = state -> {
            double p = price.getAsDouble();
            if ( isValidPrice( p) && done.compareAndSet( false, true)) {
                removeUpdateListener( holder[0]);
                callback.onPrice( p, getSnapshot());
            }
        };
        addUpdateListener( holder[0]);
        jclient.record.MarketBook.schedule( () -> {
            if ( done.compareAndSet( false, true)) {
                removeUpdateListener( holder[0]);
                callback.onStatus( false);
            }
        }, timeoutMillis);
    }

    /** As requestPrice with a callback, for a price listener: the price is passed as received; the end of the wait as availability, and as unavailable when none came. */
    public void requestPrice( jclient.PriceType type, Record.PriceUsage usage, int timeoutMillis, PriceListener listener) {
        if ( listener == null) {
            return;
        }
        requestPrice( type, usage, timeoutMillis, new PriceCallback() {
            @Override
            public void onPrice( double price, TickSnapshot snapshot) {
                listener.onPriceReceived( price, snapshot);
            }

            @Override
            public void onStatus( boolean available) {
                listener.onPriceAvailable( available);
                if ( !available) {
                    listener.onPriceUnavailable( false);
                }
            }
        });
    }

    /** As requestPrice, but only runs the task once a price is at hand or the timeout has passed. */
    public void requestPrice( jclient.PriceType type, Record.PriceUsage usage, int timeoutMillis, Runnable onReady) {
        requestPrice( type, usage, timeoutMillis, new PriceCallback() {
            @Override
            public void onPrice( double price, TickSnapshot snapshot) {
                onReady.run();
            }

            @Override
            public void onStatus( boolean available) {
                if ( !available) {
                    onReady.run();
                }
            }
        });
    }

    public void subscribe( jclient.PriceType type, Record.PriceUsage usage, int timeoutMillis, PriceCallback callback) {
        requestPrice( type, usage, timeoutMillis, callback);
    }

    /** Subscribes the handle to the contract's market data at the priority (lower ones are told first); this state hears the start. */
    public void subscribe( jclient.record.RecordHandle handle, int priority) {
        jclient.record.MarketBook book = contract.getMarketBook();
        book.subscribe( handle, priority);
        if ( book.getMarketData() != this) {
            onEvent( RecordEvent.SUBSCRIBED);
        }
    }

    /** Requests the contract's market data again for the handle; a handle not yet subscribed is subscribed. */
    public void refresh( jclient.record.RecordHandle handle) {
        jclient.record.MarketBook book = contract.getMarketBook();
        if ( !book.getListeners().contains( handle)) {
            subscribe( handle, jclient.record.MarketBook.DEFAULT_PRIORITY);
            return;
        }
        book.refreshSubscription();
        if ( book.getMarketData() != this) {
            onEvent( RecordEvent.SUBSCRIBED);
        }
    }

    /** The currency the contract's prices are quoted in. */
    public String getCurrency() {
        return contract.getCurrency();
    }

    /** How many listeners take the data in real time; 0 while it is frozen, delayed or not subscribed. */
    public int getRealtimeCount() {
        return isLive() ? recordListeners.size() : 0;
    }

    /** Whether the session may not see live market data for the contract. */
    public boolean isMarketDataRestricted() {
        return ClientContext.hasInstance() && ClientContext.getInstance().isMarketDataRestricted();
    }

    /** Same as lookupDepth: the prices of the view. */
    public feature.market.PriceDepth getPriceDepth( TopView view, jclient.record.KeepAlivePreference keepAlive) {
        return lookupDepth( view, keepAlive);
    }

    /** The sizes of the view, shown the normal way for the contract. */
    public feature.market.ISizeDisplay getSizeDisplay( TopView view, jclient.record.KeepAlivePreference keepAlive) {
        return new feature.market.NormalSizeDisplay( contract(), view, keepAlive);
    }

    // ---- subscriptions by data type

    private final Map<String, UniqueId> subscriptionIds = new java.util.concurrent.ConcurrentHashMap<>();

    /** True while the contract's data of the kind is subscribed: in this state, or for depth in the session. */
    private boolean isSubscribedTo( app.marketdata.MarketDataType type) {
        if ( type == null) {
            return false;
        }
        if ( type == app.marketdata.MarketDataType.DEEP) {
            return ClientContext.hasInstance()
                    && ClientContext.getInstance().getContractRegistry().getContracts( type).contains( contract);
        }
        return hasType( type);
    }

    /** The id of the subscription under the key while the data is subscribed; dropped once it is not. */
    private UniqueId subscriptionId( app.marketdata.MarketDataType type, String key) {
        if ( !isSubscribedTo( type)) {
            subscriptionIds.remove( key);
            return null;
        }
        return subscriptionIds.computeIfAbsent( key, k -> UniqueId.next());
    }

    /** The id of the contract's subscription to the kind of data; null when it is not subscribed. */
    public UniqueId findSubscription( app.marketdata.MarketDataType type) {
        return type == null ? null : subscriptionId( type, type.name());
    }

    /** The id of the top subscription of the kind that delivers the quote; null when there is none. */
    public UniqueId findTopSubscription( app.marketdata.MarketDataType type, rallero.TopQuote quote) {
        if ( type == null || type.isDeep() || quote == null || quote == rallero.TopQuote.NONE) {
            return null;
        }
        return subscriptionId( type, type.name() + ":" + quote.name());
    }

    /** Live top data is subscribed or being subscribed. */
    public boolean isTopSubscribed() {
        return subscribed && !frozen && !delayed || contract.getMarketBook().isTopRequested();
    }

    /** The subscription was requested and no data has come yet. */
    public boolean isSubscribing() {
        return isPending();
    }

    private volatile trader.common.data.ContractCallback desubscribeCallback;

    /**
     * Sets the callback told once the subscription has ended, and ends it. A state that is not
     * subscribed tells the callback at once. Null clears the callback.
     */
    @Override
    public void setDesubscribeCallback( trader.common.data.ContractCallback callback) {
        desubscribeCallback = callback;
        jclient.record.MarketBook book = contract.getMarketBook();
        if ( callback == null) {
            book.setContractListener( null);
            return;
        }
        book.setContractListener( c -> {
            trader.common.data.ContractCallback cb = desubscribeCallback;
            if ( cb != null) {
                cb.onContract( c);
            }
        });
        if ( subscribed || isPending()) {
            release();
            book.fireEvent( RecordEvent.UNSUBSCRIBED);
        } else {
            callback.onContract( contract);
        }
    }

    public trader.common.data.ContractCallback getDesubscribeCallback() {
        return desubscribeCallback;
    }

    private final TopData topData = new TopData();
    private final CurrentData currentData = new CurrentData();
    private final PreviousData previousData = new PreviousData();
    private final HistoricalData historicalData = new HistoricalData();

    /** The top data by view, reset by data type. */
    public final class TopData {
        /** Drops the snapshot of the view the kind of data fills. */
        public void reset( app.marketdata.MarketDataType type) {
            TopView view = viewOf( type);
            if ( view == null) {
                return;
            }
            synchronized ( InstrumentState.this) {
                snapshots.remove( view);
            }
            subscriptionIds.keySet().removeIf( k -> k.equals( type.name()) || k.startsWith( type.name() + ":"));
            fireChanged();
        }
    }

    /** The current snapshots of all views. */
    public final class CurrentData {
        public void clear() {
            InstrumentState.this.clear();
        }
    }

    /** The tick directions taken from the values before the latest update. */
    public final class PreviousData {
        public void clear() {
            bidTick = 0;
            askTick = 0;
            fireChanged();
        }
    }

    /** The historical (last close) values, which come as a snapshot of the contract. */
    public final class HistoricalData {
        private volatile boolean requested;

        /**
         * Requests the values: a snapshot subscription of the contract. Skipped while one is
         * requested unless force is set; frozenOnly asks only when the state is frozen.
         */
        public void request( boolean frozenOnly, boolean force) {
            if ( frozenOnly && !frozen) {
                return;
            }
            if ( requested && !force) {
                return;
            }
            requested = true;
            if ( ClientContext.hasInstance()) {
                ClientContext.getInstance().getContractRegistry().subscribe( contract, app.marketdata.MarketDataType.SNAPSHOT);
            }
        }

        public boolean isRequested() {
            return requested;
        }

        void cancel() {
            if ( !requested) {
                return;
            }
            requested = false;
            if ( ClientContext.hasInstance()) {
                ClientContext.getInstance().getContractRegistry().unsubscribe( contract, app.marketdata.MarketDataType.SNAPSHOT);
            }
        }
    }

    private static TopView viewOf( app.marketdata.MarketDataType type) {
        if ( type == null) {
            return null;
        }
        switch ( type) {
            case TOP: case CONSOLIDATED_TOP: case NATIVE_TOP: return TopView.REGULAR;
            case FROZEN_TOP: return TopView.FROZEN;
            case DELAYED_FROZEN_TOP: return TopView.DELAYED_FROZEN;
            case DELAYED_TOP: case DIRECTED_DELAYED_TOP: return TopView.DIRECTED_DELAYED;
            case SNAPSHOT: return TopView.REGULAR_OR_SNAPSHOT;
            default: return null;
        }
    }

    @Override
    public TopData getTopData() {
        return topData;
    }

    @Override
    public CurrentData getCurrentData() {
        return currentData;
    }

    @Override
    public PreviousData getPreviousData() {
        return previousData;
    }

    @Override
    public HistoricalData getHistoricalData() {
        return historicalData;
    }

    @Override
    public void cancelHistorical() {
        historicalData.cancel();
    }

    /** Puts the flags back as for a new subscription: not frozen, delayed or subscribed. */
    @Override
    public void resetState() {
        subscribed = false;
        delayed = false;
        closed = false;
        reset();
    }

    /** Requests the market data again for the book's current subscribers. */
    @Override
    public void resubscribe() {
        contract.getMarketBook().refreshSubscription();
    }

    // ---- what the last price column reads

    /** The price depth of the view as the keep-alive preference reads it; same as lookupDepth. */
    public feature.market.PriceDepth getMarket( TopView view, jclient.record.KeepAlivePreference keepAlive) {
        return lookupDepth( view, keepAlive);
    }

    /** How the value of a computed contract follows from its components. */
    public IndexData getIndexData() {
        return new IndexData( contract);
    }

    /** The current prices of a computed contract's components, in the order getIndexData weighs them. */
    public double[] getParameters() {
        return IndexData.componentPrices( contract);
    }

    /** The server sent offering (IPO) figures for the contract. */
    public boolean hasIpoData() {
        jclient.record.MarketBook book = Contract2.isNull( contract) ? null : contract.getMarketBook();
        return book != null && book.getDataUnit().getIpoData() != null;
    }

    private final QuoteDetails quoteDetails = new QuoteDetails();

    {
        // the details convert prices with the converter of the state's contract
        quoteDetails.setPriceConverter( () -> getContract().getPriceConverter());
    }

    /** The description and indicative text the server sent with the quote. */
    public QuoteDetails getDetails() {
        return quoteDetails;
    }

    /** The quote is indicative (not firm): the server marked it so. */
    public boolean isIndicative() {
        return quoteDetails.isIndicative();
    }

    /** An indicative quote comes with a text naming its source. */
    public boolean showsIndicativeText() {
        return quoteDetails.isIndicative() && jutils.StringUtils.isNotEmpty( quoteDetails.getIndicativeText());
    }

    public String getIndicativeText() {
        return quoteDetails.getIndicativeText();
    }

    /** The indicative text must be shown with the disclaimer. */
    public boolean hasDisclaimer() {
        return quoteDetails.hasDisclaimer();
    }

    /** When the last trade took place, in the local time of day; empty while unknown. */
    public String getLastTradeText() {
        long time = getLastTradeTime();
        return time <= 0 ? "" : new java.text.SimpleDateFormat( "MMM d HH:mm:ss").format( new java.util.Date( time));
    }

    /** When the last trade took place, in epoch milliseconds; 0 while unknown. */
    public long getLastTradeTime() {
        long time = 0;
        jclient.record.MarketBook book = Contract2.isNull( contract) ? null : contract.getMarketBook();
        if ( book != null && book.getDataUnit().hasValue( jclient.record.MarketDataUnit.LAST_TRADE_TIME)) {
            // the server sends the time in epoch seconds
            time = (long) ( book.getDataUnit().getValue( jclient.record.MarketDataUnit.LAST_TRADE_TIME) * 1000);
        }
        if ( time <= 0 && hasLast()) {
            time = getTimestamp();
        }
        return Math.max( time, 0);
    }

    /** The prices of a combo's legs: each leg contract's last price, its close while it has no last. */
    public java.util.function.ToDoubleFunction<Contract2> getLegPrices() {
        return leg -> Contract2.isNull( leg) ? Double.MAX_VALUE : leg.getMarketData().getLastPrice( true);
    }

    /** A premium (mark) price came for the contract. */
    public boolean hasPremium() {
        return hasMark();
    }

    /** The description and indicative text of a quote. */
    public static final class QuoteDetails {
        private volatile String description;
        private volatile String indicativeText;
        private volatile boolean indicative;
        private volatile boolean disclaimer;

        public String getDescription() {
            return description;
        }

        public void setDescription( String description) {
            this.description = description;
        }

        public boolean isIndicative() {
            return indicative;
        }

        public String getIndicativeText() {
            return indicativeText;
        }

        public boolean hasDisclaimer() {
            return disclaimer;
        }

        private volatile boolean enabled;

        /** Whether the server granted the access the details are for, or sent the details. */
        public boolean isEnabled() {
            return enabled || description != null;
        }

        /** Records that the server granted (or withdrew) the access the details are for. */
        public void setEnabled( boolean enabled) {
            this.enabled = enabled;
        }

        private volatile java.util.function.Supplier<PriceConverter> priceConverter = () -> new PriceConverter( 1);

        /** The converter of the prices the quote was sent in to the prices shown: its contract's. */
        public PriceConverter getPriceConverter() {
            return priceConverter.get();
        }

        /** Ties the details to the source of their contract's price converter. */
        void setPriceConverter( java.util.function.Supplier<PriceConverter> source) {
            if ( source != null) {
                this.priceConverter = source;
            }
        }

        /** Marks the quote indicative with the text naming its source, or firm again (false). */
        public void setIndicative( boolean indicative, String text, boolean disclaimer) {
            this.indicative = indicative;
            this.indicativeText = indicative ? text : null;
            this.disclaimer = indicative && disclaimer;
        }
    }

    /** The yield of the last quote; Double.MAX_VALUE while none came. */
    public double getYieldValue() {
        Double yield = getSnapshot().getYieldValue();
        return yield == null || yield.isNaN() ? Double.MAX_VALUE : yield;
    }

    /** The state shown for the view: the contract's live state when this one does not hold the view, else this one. */
    public InstrumentState getDisplayFor( TopView view) {
        if ( view == null || hasView( view) || Contract2.isNull( contract)) {
            return this;
        }
        return contract.getMarketData();
    }

    /** The snapshot of the view, as a cell reads its value. */
    public TickSnapshot getFor( TopView view) {
        return getSnapshot( view);
    }

    /** The state kept for the keep-alive preference. */
    public InstrumentState forPreference( jclient.record.KeepAlivePreference preference) { return getState( preference); }

    /** Subscribed to live data that streams: neither frozen, delayed nor a one-off snapshot. */
    public boolean isStreaming() { return isLive() && !isSnapshot(); }

    /** Values drawn shaded because they are not live: frozen or delayed. */
    public boolean isShaded() { return isFrozen() || isDelayed(); }

    /** The day's volume with all digits; empty while no volume is known. */
    public String getVolumeText() { return formatVolume( VolumeFormatType.PLAIN); }

    private final DepthDefaults depthDefaults = new DepthDefaults();

    /** The depth settings last used for the instrument; unset values until depth was asked for. */
    public DepthDefaults getDepthDefaults() { return depthDefaults; }

    /** Why trading is halted, as the server reported it; empty while trading is not halted. */
    public String getHaltReason() { return isHalted() ? statusText() : ""; }

    /** What a time column shows when the view has no time: when the last trade took place. */
    public String getFallbackText() { return getLastTradeText(); }

    /** The price to use when the current one is missing: the last price, else the close. */
    public double getFallbackPrice() { return getLastPrice( true); }

    /** The price a previous-day view starts from: the close. */
    public double getDefaultPrice() { return getClosePrice(); }

    /** The size offered to borrow in the auction; Integer.MAX_VALUE while unknown. */
    public int getAuctionBorrowSize() { return sizeOf( jclient.record.MarketDataUnit.AUCTION_BORROW_SIZE); }

    /** The size offered to lend in the auction; Integer.MAX_VALUE while unknown. */
    public int getAuctionLendSize() { return sizeOf( jclient.record.MarketDataUnit.AUCTION_LEND_SIZE); }

    /** The rate asked to borrow in the auction; Double.MAX_VALUE while unknown. */
    public double getAuctionBorrowRate() { return rateOf( jclient.record.MarketDataUnit.AUCTION_BORROW_RATE); }

    /** The rate offered to lend in the auction; Double.MAX_VALUE while unknown. */
    public double getAuctionLendRate() { return rateOf( jclient.record.MarketDataUnit.AUCTION_LEND_RATE); }

    /** The instrument's current borrow and lend rates, which the auction rates are compared with. */
    public final class CurrentRates {
        /** The current rate to borrow; Double.MAX_VALUE while unknown. */
        public double getBorrowRate() { return rateOf( jclient.record.MarketDataUnit.BORROW_RATE); }
        /** The current rate to lend; Double.MAX_VALUE while unknown. */
        public double getLendRate() { return rateOf( jclient.record.MarketDataUnit.LEND_RATE); }
    }

    public CurrentRates getCurrentRates() { return new CurrentRates(); }

    private double rateOf( jclient.record.MarketDataUnit unit) {
        Double v = values.get( unit);
        return v == null || v.isNaN() ? Double.MAX_VALUE : v.doubleValue();
    }

    private int sizeOf( jclient.record.MarketDataUnit unit) {
        Double v = values.get( unit);
        return v == null || !isValidSize( v.doubleValue()) ? Integer.MAX_VALUE : (int) Math.min( v.doubleValue(), Integer.MAX_VALUE);
    }

    /** Forgets the subscriptions of the kind of data, so that the next request starts a new one. */
    public void resetRequest( app.marketdata.MarketDataType type) {
        if ( type != null) {
            subscriptionIds.keySet().removeIf( key -> key.equals( type.name()) || key.startsWith( type.name() + ":"));
        }
    }

    /** The folder, with a trailing separator, the logs of the kind of market data are written to. */
    public String getLogDirectory( app.marketdata.MarketDataType type) {
        String kind = type == null ? "market" : type.name().toLowerCase();
        return new java.io.File( twslaunch.jclient.login.JtsPath.get(), "marketdata" + java.io.File.separator + kind).getPath()
                + java.io.File.separator;
    }

    /** The step sizes of the contract's book move in. */
    public int getSizeIncrement() { return contract.getSizeIncrement(); }

    /** The data services the session is permitted for the contract's data (depth kinds among them). */
    private final java.util.Set<jconnection.service.DataService> services = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public boolean hasService( jconnection.service.DataService service) {
        return service != null && services.contains( service);
    }

    /** The data services the session is permitted for the contract's data. */
    public java.util.Set<jconnection.service.DataService> getServices() {
        return java.util.Collections.unmodifiableSet( services);
    }

    /** Records that the session is permitted the service for the contract's data. */
    public void addService( jconnection.service.DataService service) {
        if ( service != null) {
            services.add( service);
        }
    }

    /** The depth book record of the contract. */
    public DeepRecord getDeepRecord() {
        return contract.getMarketBook().getDeepRecord();
    }

    /** The prices of the current view: last, bid, ask and close. */
    public TickSnapshot getPriceInfo() { return getSnapshot(); }

    /** The kind (level) of the data the state holds: top, frozen, delayed, delayed frozen or snapshot. */
    public app.marketdata.MarketDataType getLevel() {
        if ( snapshot) {
            return app.marketdata.MarketDataType.SNAPSHOT;
        }
        if ( delayed) {
            return frozen ? app.marketdata.MarketDataType.DELAYED_FROZEN_TOP : app.marketdata.MarketDataType.DELAYED_TOP;
        }
        return frozen ? app.marketdata.MarketDataType.FROZEN_TOP : app.marketdata.MarketDataType.TOP;
    }

    /**
     * The shortable data of the contract as the shortable column shows it: the shortable level of
     * the regular view (0 when not sent) and the shares the server last reported; fee and rebate
     * rates are not part of the market data and read as not sent.
     */
    public jclient.record.Owner getShortableRecord() {
        jclient.record.MarketRecord record = getDataRecord( TopView.REGULAR);
        double level = record == null ? 0 : record.getShortableLevel();
        int shortableLevel = Double.isNaN( level) || level == Double.MAX_VALUE || level < 0 ? 0 : (int) Math.round( level);
        int shares = getShortableInfo().getShares();
        return new jclient.record.Owner( shortableLevel, shares > 0 ? shares : Integer.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, null);
    }

    /** The largest cash amount an order may have: the largest size times the price and multiplier; Double.MAX_VALUE when either is unknown. */
    public double getCashLimit() {
        double size = getMaxSize();
        double price = getPrice();
        if ( size == Double.MAX_VALUE || Double.isNaN( price) || price <= 0 || price == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        return size * price * getMultiplier();
    }

    /** The state of the contract's market data for the keep-alive preference, as getState. */
    public InstrumentState getStateFor( jclient.record.KeepAlivePreference preference) {
        return getState( preference);
    }

    /** The last snapshot of the market view, as getSnapshot(TopView). */
    public TickSnapshot getView( TopView view) {
        return getSnapshot( view);
    }

    /** The implied volatility of the instrument's options as a decimal (0.25); Double.MAX_VALUE while not known. */
    private double optionImpliedVolatility() {
        double v = getValue( jclient.record.MarketDataUnit.OPTION_IMPLIED_VOLATILITY, jclient.record.KeepAlivePreference.AS_IS);
        return Double.isNaN( v) ? Double.MAX_VALUE : v;
    }

    /**
     * The implied volatility of the instrument's options as text: in percent when asked, else as
     * the raw decimal; in the format when one is given, else with one decimal (two when detailed,
     * as tooltips show it). Empty while not known.
     */
    public String formatValue( boolean percentage, boolean detailed, java.text.NumberFormat format) {
        double v = optionImpliedVolatility();
        if ( v == Double.MAX_VALUE) {
            return "";
        }
        if ( percentage) {
            java.text.NumberFormat f = format != null ? format : Expiry2.getVolatilityFormat( detailed);
            return f.format( Expiry2.fromDecimal( v));
        }
        java.text.NumberFormat f = format != null ? format : new java.text.DecimalFormat( detailed ? "0.000000" : "0.0000");
        return f.format( v);
    }

    /** The implied volatility of the instrument's options, in percent when asked, else as a decimal; Double.MAX_VALUE while not known. */
    public double getDoubleValue( boolean percentage) {
        double v = optionImpliedVolatility();
        return percentage ? Expiry2.fromDecimal( v) : v;
    }

    /** The implied volatility of the instrument's options of the expiry, in percent with one decimal; empty while not known. */
    public String getImpliedVolatility( Expiry2 expiry) {
        jclient.record.VolatilitySnapshot snapshot = getOptionDetails().getVolatilitySnapshot();
        if ( snapshot == null || expiry == null) {
            return "";
        }
        Double v = snapshot.getValues().get( expiry.getExpiry());
        return v == null ? "" : Expiry2.VOLATILITY_FORMAT.format( v);
    }

    /** Whether the state is subscribed to the record's data, pending or live. */
    public boolean isSubscribed() { return subscribed; }

    /** When the last tick arrived, as getLastUpdateTime(). */
    public long getTickTime() { return getLastUpdateTime(); }

    /** The day's total volume: the record's VOLUME field, else the snapshot's volume; -1 while unknown. */
    public long getTotalVolume() {
        double total = getRecord().getVolumeValue();
        return jutils.StringUtils.isValid( total) && total >= 0 ? (long) total : getVolume();
    }

    /** The day's total volume as a number; NaN while unknown. */
    public double getVolumeValue() {
        long volume = getTotalVolume();
        return isValidVolume( volume) ? volume : Double.NaN;
    }

    /** The price as the server sent it (last, else midpoint), before the contract's converter; NaN until it arrives. */
    public double getRawPrice() {
        return getRecord().getPriceValue();
    }

    /** The FX volume the server sent for the contract; Long.MAX_VALUE while none came. */
    public long getFxVolume() {
        double volume = getRecord().getValue( jclient.record.MarketDataUnit.VOLUME_FX);
        return jutils.StringUtils.isValid( volume) && volume >= 0 ? (long) volume : Long.MAX_VALUE;
    }

    /** The snapshot shown in the row with the id, as getSnapshot( rowId). */
    public TickSnapshot snapshotFor( int rowId) {
        return getSnapshot( rowId);
    }

    /** Whether a snapshot arrived for the view the state shows now. */
    public boolean hasSnapshot() {
        return hasView( currentView());
    }

    /** The state as the holder of its times: getTimestamp, getLastUpdateTime. */
    public InstrumentState getTimes() {
        return this;
    }

    /** The market data units the contract's book lets through. */
    public jclient.record.MarketDataUnitFilter getUnits() {
        return contract.getMarketBook().getFilter();
    }
}
