package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import talnozo.Fraction;

/**
 * An order: contract, account, side, type, size, prices and time in force, its place in a
 * parent/child tree, its status on the server and any further attributes. Observers are told
 * after every change through fireChanged().
 */
public class Order implements jfix.Fillable {

    /** Where an order stands on its way to and at the server. */
    public enum Status {
        NEW, PENDING_SUBMIT, SUBMITTED, PRESUBMITTED, PARTIALLY_FILLED, FILLED, PENDING_CANCEL, CANCELLED, REJECTED, INACTIVE;

        /** No further change happens to an order in this state. */
        public boolean isFinal() {
            return this == FILLED || this == CANCELLED || this == REJECTED;
        }

        /** Working at the server. */
        public boolean isWorking() {
            return this == SUBMITTED || this == PRESUBMITTED || this == PARTIALLY_FILLED || this == PENDING_CANCEL;
        }

        /** Final, or inactive at the server. */
        public boolean isTerminal() {
            return isFinal() || this == INACTIVE;
        }
    }

    /** Properties of an order that are on or off. */
    public enum Flag { LOCKED, READ_ONLY, TRANSMIT, EXCLUDED, SYNTHETIC, DIRECT_ROUTED, HEDGE, IOI, SIMULATED, OUTSIDE_RTH,
        AWAY, EXTERNAL, HIDDEN, FROM_CLIENT, OMS, RECEIVED, DESK_INPUT, FLAGGED, PREVIEW, ORDER_ENTRY, PORTFOLIO_MODE,
        SCALE, TRIGGERED, SEGMENT_NEW, CONVERTED_QUANTITY, AUTO_MANAGED, RESTRICTED, CLOSING, HIGHLIGHTED, TRANSFER_PENDING }

    /** Ids of orders made in this session; set before the constant orders below are made. */
    private static final AtomicLong nextId = new AtomicLong( 1);

    /** The order that stands for "none". */
    public static final Order EMPTY = new Order( Contract2.EMPTY);
    public static final Order NONE = EMPTY;
    public static final Order NULL_ORDER = EMPTY;
    public static final Order PLACEHOLDER = EMPTY;
    /** Stands for the default order type where a contract is described without an order. */
    public static final Order DEFAULT_TYPE = EMPTY;
    /** The kind of rows that show position transfers rather than orders. */
    public static final Order TRANSFER = new Order( Contract2.EMPTY);

    public static final char BUY = 'B';
    public static final char SELL = 'S';

    private final long id;
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private final Map<Object, Object> attributes = Collections.synchronizedMap( new LinkedHashMap<>());
    private final Set<Flag> flags = Collections.synchronizedSet( EnumSet.noneOf( Flag.class));
    private final List<Order> children = new CopyOnWriteArrayList<>();

    private volatile Contract2 contract;
    private volatile String account = "";
    private volatile char side = BUY;
    private volatile String orderType = "LMT";
    private volatile Fraction quantity = Fraction.ZERO;
    private volatile Fraction filled = Fraction.ZERO;
    private volatile double limitPrice = Double.NaN;
    private volatile double auxPrice = Double.NaN;
    private volatile String timeInForce = "DAY";
    private volatile String exchange = "";
    private volatile String groupName = "";
    private volatile long orderId;
    private volatile Order parent;
    private volatile Status status = Status.NEW;
    private volatile String statusText = "";
    private volatile boolean processed;

    public Order( Contract2 contract) {
        this.id = nextId.getAndIncrement();
        this.contract = contract != null ? contract : Contract2.EMPTY;
        this.exchange = this.contract.getExchange();
    }

    public Order( Contract2 contract, String account) {
        this( contract);
        this.account = account == null ? "" : account;
    }

    /** A copy of another order with a new id, without its server id, status and observers. */
    public Order( Order other) {
        this( other.contract);
        account = other.account;
        side = other.side;
        orderType = other.orderType;
        quantity = other.quantity;
        limitPrice = other.limitPrice;
        auxPrice = other.auxPrice;
        timeInForce = other.timeInForce;
        exchange = other.exchange;
        groupName = other.groupName;
        parent = other.parent;
        attributes.putAll( other.attributes);
        flags.addAll( other.flags);
        flags.remove( Flag.LOCKED);
    }

    // ---- what is ordered

    public long getId() {
        return id;
    }

    public Contract2 getContract() {
        return contract;
    }

    public Contract2 contract() {
        return contract;
    }

    public Contract2 getInstrument() {
        return contract;
    }

    public void setContract( Contract2 contract) {
        this.contract = contract != null ? contract : Contract2.EMPTY;
        fireChanged();
    }

    public int getConid() {
        return contract.getConid();
    }

    public jfix.ColumnFilter getSecType() {
        return contract.getSecType();
    }

    public String getCurrency() {
        return contract.getCurrency();
    }

    public boolean isCombo() {
        return contract.isCombo();
    }

    public List<Contract2> getLegs() {
        return contract.getLegs();
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return account;
    }

    public void setAccount( String account) {
        this.account = account == null ? "" : account;
        fireChanged();
    }

    public String getExchange() {
        return exchange;
    }

    public String exchange() {
        return exchange;
    }

    public void setExchange( String exchange) {
        this.exchange = exchange == null ? "" : exchange;
        fireChanged();
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName( String groupName) {
        this.groupName = groupName == null ? "" : groupName;
    }

    // ---- terms

    /** 'B' to buy, 'S' to sell. */
    public char getSide() {
        return side;
    }

    public char side() {
        return side;
    }

    public void setSide( char side) {
        this.side = Character.toUpperCase( side) == SELL ? SELL : BUY;
        fireChanged();
    }

    public boolean isBuy() {
        return side == BUY;
    }

    public boolean isSell() {
        return side == SELL;
    }

    /** The order type code, e.g. LMT, MKT, STP. */
    public String getOrderTypeCode() {
        return orderType;
    }

    public void setOrderTypeCode( String orderType) {
        this.orderType = orderType == null ? "" : orderType;
        fireChanged();
    }

    public Fraction getQuantity() {
        return quantity;
    }

    public Fraction getTotalQuantity() {
        return quantity;
    }

    public Fraction getSize() {
        return quantity;
    }

    public void setQuantity( Fraction quantity) {
        this.quantity = quantity != null ? quantity : Fraction.ZERO;
        fireChanged();
    }

    public Fraction getFilled() {
        return filled;
    }

    /** The filled size as reported by the server; a full fill moves the order to FILLED. */
    public void setFilled( Fraction filled) {
        this.filled = filled != null ? filled : Fraction.ZERO;
        if ( quantity.hasValue() && this.filled.hasValue() && this.filled.compareTo( quantity) >= 0 && quantity.toDouble() > 0) {
            status = Status.FILLED;
        } else if ( this.filled.hasValue() && this.filled.toDouble() > 0) {
            status = Status.PARTIALLY_FILLED;
        }
        fireChanged();
    }

    /** The limit price; NaN when not set. */
    public double getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice( double limitPrice) {
        this.limitPrice = limitPrice;
        fireChanged();
    }

    /** Sets the limit price; with notify false the observers are not told. */
    public void setLimitPrice( double limitPrice, boolean notify) {
        this.limitPrice = limitPrice;
        if ( notify) {
            fireChanged();
        }
    }

    /** The order's price: the limit price, else the stop price; NaN when neither is set. */
    public double getPrice() {
        return Double.isNaN( limitPrice) ? auxPrice : limitPrice;
    }

    /** The stop or trailing amount; NaN when not set. */
    public double getAuxPrice() {
        return auxPrice;
    }

    public void setAuxPrice( double auxPrice) {
        this.auxPrice = auxPrice;
        fireChanged();
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public String getTif() {
        return timeInForce;
    }

    public void setTimeInForce( String timeInForce) {
        this.timeInForce = timeInForce == null ? "DAY" : timeInForce;
        fireChanged();
    }

    // ---- server identity and status

    /** The id the server knows the order by; 0 before it is placed. */
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId( long orderId) {
        this.orderId = orderId;
    }

    /** The key of an order: its server id once placed, else its local id. */
    public String getKey() {
        return orderId != 0 ? "o" + orderId : "l" + id;
    }

    public String getOrderKey() {
        return getKey();
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus( Status status, String text) {
        this.status = status != null ? status : Status.NEW;
        this.statusText = text == null ? "" : text;
        fireChanged();
    }

    public String getStatusText() {
        return statusText.isEmpty() ? status.name() : statusText;
    }

    public boolean isSubmitted() {
        return status != Status.NEW;
    }

    public boolean isTransmitted() {
        return isSubmitted() && hasFlag( Flag.TRANSMIT);
    }

    public boolean isWorking() {
        return status.isWorking();
    }

    public boolean isActive() {
        return !status.isFinal() && status != Status.INACTIVE;
    }

    public boolean isInactive() {
        return status == Status.INACTIVE;
    }

    public boolean isFinal() {
        return status.isFinal();
    }

    public boolean isLocked() {
        return hasFlag( Flag.LOCKED);
    }

    public boolean isReadOnly() {
        return hasFlag( Flag.READ_ONLY) || isFinal();
    }

    /** Placed at the server and neither done nor inactive. */
    public boolean isOpen() {
        return isSubmitted() && isActive();
    }

    public boolean isCancelled() {
        return status == Status.CANCELLED;
    }

    public boolean isRejected() {
        return status == Status.REJECTED;
    }

    /** Whether a lifecycle handler has already dealt with the order. */
    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed( boolean processed) {
        this.processed = processed;
    }

    /** An order can be changed while it is open, not locked and not read-only. */
    public boolean isModifiable() {
        return !isFinal() && !isLocked() && !hasFlag( Flag.READ_ONLY);
    }

    public boolean isIoi() {
        return hasFlag( Flag.IOI);
    }

    public boolean isEmpty() {
        return this == EMPTY || Contract2.isEmpty( contract);
    }

    // ---- parent and children

    public Order getParent() {
        return parent;
    }

    public Order getParentOrder() {
        return parent;
    }

    /** The parent's server id, 0 for a top-level order. */
    public long getParentId() {
        return parent == null ? 0 : parent.getOrderId();
    }

    /** Attaches this order to a parent; the parent lists it as a child. */
    public void setParent( Order parent) {
        if ( this.parent != null) {
            this.parent.children.remove( this);
        }
        this.parent = parent;
        if ( parent != null) {
            parent.children.add( this);
        }
        fireChanged();
    }

    public boolean isChild() {
        return parent != null;
    }

    public List<Order> getChildren() {
        return Collections.unmodifiableList( new ArrayList<>( children));
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    // ---- attributes and flags

    /** The further attributes of the order, keyed by attribute type; the map is live. */
    public Map<Object, Object> getAttributes() {
        return attributes;
    }

    public Map<Object, Object> attributes() {
        return attributes;
    }

    public Map<Object, Object> getAttributeMap() {
        return attributes;
    }

    public Object getAttribute( Object key) {
        return attributes.get( key);
    }

    /** Sets an attribute; a null value removes it. */
    public void setAttribute( Object key, Object value) {
        if ( value == null) {
            attributes.remove( key);
        } else {
            attributes.put( key, value);
        }
        fireChanged();
    }

    public boolean hasFlag( Flag flag) {
        return flags.contains( flag);
    }

    public void setFlag( Flag flag, boolean on) {
        if ( on ? flags.add( flag) : flags.remove( flag)) {
            fireChanged();
        }
    }

    // ---- observers

    public void addObserver( Observer observer) {
        if ( observer != null && !observers.contains( observer)) {
            observers.add( observer);
        }
    }

    public void removeObserver( Observer observer) {
        observers.remove( observer);
    }

    /** Tells every observer that the order changed; the order is passed as the argument. */
    public void fireChanged() {
        sequence.incrementAndGet();
        for ( Observer o : observers) {
            o.update( null, this);
        }
    }

    private final AtomicLong sequence = new AtomicLong();

    /**
     * The change count of the order: it goes up each time the observers are told of a change, so
     * two readings differ when the order changed in between.
     */
    public long getSequence() {
        return sequence.get();
    }

    /** Tells the observers to show the order again. */
    public void refresh() {
        fireChanged();
    }

    /**
     * Refreshes the order when forced or when its data is stale, then counts the latch down so a
     * caller waiting on several orders learns this one has answered.
     */
    public void refresh( boolean force, java.util.concurrent.CountDownLatch latch) {
        try {
            if ( force || needsRefresh()) {
                fireChanged();
            }
        } finally {
            if ( latch != null) {
                latch.countDown();
            }
        }
    }

    /** Drops the observers and detaches from the parent. */
    public void dispose() {
        observers.clear();
        if ( parent != null) {
            parent.children.remove( this);
        }
    }

    /** True when the data shown for the order should be read again. */
    public boolean needsRefresh() {
        return isWorking();
    }

    // ---- texts

    /** e.g. "BUY 100 IBM LMT 150.25 DAY". */
    public String describe() {
        StringBuilder sb = new StringBuilder( isSell() ? "SELL" : "BUY");
        sb.append( ' ').append( quantity.hasValue() ? quantity.toString() : "?");
        sb.append( ' ').append( contract.describe());
        sb.append( ' ').append( orderType);
        if ( !Double.isNaN( limitPrice)) {
            sb.append( ' ').append( limitPrice);
        }
        if ( !Double.isNaN( auxPrice)) {
            sb.append( ' ').append( auxPrice);
        }
        sb.append( ' ').append( timeInForce);
        return sb.toString();
    }

    public String getDescription() {
        return describe();
    }

    /** The text the order is shown by, as describe gives it. */
    public String displayName() {
        return describe();
    }

    /** With the account and status when verbose. */
    public String getDescription( boolean verbose) {
        return verbose ? describe() + " [" + account + " " + getStatusText() + "]" : describe();
    }

    @Override
    public String toString() {
        return getKey() + " " + describe();
    }

    // ---- static helpers: a null order counts as empty

    public static boolean isEmpty( Order o) {
        return o == null || o.isEmpty();
    }

    public static boolean isNull( Order o) {
        return isEmpty( o);
    }

    public static boolean isNone( Order o) {
        return isEmpty( o);
    }

    public static boolean isBlank( Order o) {
        return isEmpty( o);
    }

    public static boolean isInvalid( Order o) {
        return isEmpty( o);
    }

    public static boolean isMissing( Order o) {
        return isEmpty( o);
    }

    public static boolean isUndefined( Order o) {
        return isEmpty( o);
    }

    public static boolean isNoOrder( Order o) {
        return isEmpty( o);
    }

    public static boolean isEmptyOrder( Order o) {
        return isEmpty( o);
    }

    public static boolean isUnavailable( Order o) {
        return isEmpty( o);
    }

    public static boolean isUnset( Order o) {
        return isEmpty( o);
    }

    public static boolean hasNoContract( Order o) {
        return o == null || Contract2.isEmpty( o.getContract());
    }

    public static boolean isOrderValid( Order o) {
        return !isEmpty( o);
    }

    public static Order orEmpty( Order o) {
        return o == null ? EMPTY : o;
    }

    public static boolean isComposite( Order o) {
        return o != null && (o.isCombo() || o.hasChildren());
    }

    public static boolean isCombo( Order o) {
        return o != null && o.isCombo();
    }

    public static boolean isMultiOrder( Order o) {
        return o != null && o.hasChildren();
    }

    public static boolean isSingleOrder( Order o) {
        return o != null && !o.hasChildren() && !o.isCombo();
    }

    public static boolean isChild( Order o) {
        return o != null && o.isChild();
    }

    public static boolean isIndependent( Order o) {
        return o != null && !o.isChild();
    }

    public static boolean isInactive( Order o) {
        return o != null && o.isInactive();
    }

    public static boolean isTransmitted( Order o) {
        return o != null && o.isTransmitted();
    }

    public static boolean isSubmitted( Order o) {
        return o != null && o.isSubmitted();
    }

    public static boolean isPlaced( Order o) {
        return o != null && o.getOrderId() != 0;
    }

    public static boolean isExisting( Order o) {
        return isPlaced( o);
    }

    public static boolean isPending( Order o) {
        return o != null && (o.status == Status.PENDING_SUBMIT || o.status == Status.PENDING_CANCEL);
    }

    public static boolean isPendingOrder( Order o) {
        return isPending( o);
    }

    public static boolean isWorking( Order o) {
        return o != null && o.isWorking();
    }

    public static boolean isOpen( Order o) {
        return o != null && o.isActive() && o.isSubmitted();
    }

    public static boolean isFinal( Order o) {
        return o != null && o.isFinal();
    }

    public static boolean isDone( Order o) {
        return isFinal( o);
    }

    public static boolean isClosed( Order o) {
        return isFinal( o);
    }

    public static boolean isFill( Order o) {
        return o != null && (o.status == Status.FILLED || o.status == Status.PARTIALLY_FILLED);
    }

    public static boolean isLocked( Order o) {
        return o != null && o.isLocked();
    }

    public static boolean isReadOnly( Order o) {
        return o != null && o.isReadOnly();
    }

    public static boolean isImmutable( Order o) {
        return isReadOnly( o);
    }

    public static boolean isExcluded( Order o) {
        return o != null && o.hasFlag( Flag.EXCLUDED);
    }

    public static boolean isSynthetic( Order o) {
        return o != null && o.hasFlag( Flag.SYNTHETIC);
    }

    public static boolean isDirectRouted( Order o) {
        return o != null && o.hasFlag( Flag.DIRECT_ROUTED);
    }

    public static boolean isHedgeOrder( Order o) {
        return o != null && o.hasFlag( Flag.HEDGE);
    }

    public static boolean isSimulated( Order o) {
        return o != null && o.hasFlag( Flag.SIMULATED);
    }

    // ---- kind, type and quantities

    private volatile trader.order.OrderKind kind;

    /** What the order was made for (ticket, basket, allocation...); null when not known. */
    public trader.order.OrderKind getKind() { return kind; }
    public trader.order.OrderKind orderKind() { return kind; }
    public trader.order.OrderKind kind() { return kind; }
    public trader.order.OrderKind getOrderKind() { return kind; }

    private volatile trader.order.OrderOrigin origin;

    /** Where the order was made (ticket, basket, API...); null when not known. */
    public trader.order.OrderOrigin getOrigin() { return origin; }
    public void setOrigin( trader.order.OrderOrigin origin) { this.origin = origin; }
    public void setKind( trader.order.OrderKind kind) { this.kind = kind; }

    /** The order type, read from its code. */
    public syvivio.OrderType getOrderType() { return syvivio.OrderType.fromString( orderType); }
    public syvivio.OrderType orderType() { return getOrderType(); }
    public void setOrderType( syvivio.OrderType type) { setOrderTypeCode( type.name()); }

    public ClientContext clientContext() { return ClientContext.getInstance(); }
    /** The session the order belongs to; same as clientContext(). */
    public ClientContext getSession() { return clientContext(); }

    public Fraction totalQuantity() { return getQuantity(); }
    public void setTotalQuantity( Fraction quantity) { setQuantity( quantity); }
    public Fraction cumulativeQuantity() { return getFilled(); }
    public Fraction filledQuantity() { return getFilled(); }
    public Fraction getFilledFraction() { return getFilled(); }
    /** What is left to fill. */
    public Fraction pendingQuantity() { return getQuantity().subtract( getFilled()); }

    /** The order was sent before: it is being changed, not placed. */
    public boolean isModification() { return orderId > 0; }
    public boolean isExistingOrder() { return orderId > 0; }

    public Contract2 getDisplayContract() { return getContract(); }
    public Contract2 tradedContract() { return getContract(); }
    public String getAccountCode() { return account; }

    public boolean isAlgo() { return syvivio.OrderType.isAlgo( orderType); }
    /** A child of a bracket or hedge, sent with its parent. */
    public boolean isBracketChild() { return parent != null; }
    public boolean isAttached() { return parent != null; }
    public boolean isSmartRouted() { return "SMART".equalsIgnoreCase( exchange); }

    /** The order is placed for a group or profile of accounts and allocated among them. */
    public boolean isFaOrder() { return isFaOrder( true); }
    public boolean isFaOrder( boolean withProfiles) {
        jalrotor.def.AccountSpec spec = new jalrotor.def.AccountSpec( account);
        return spec.isGroup() || ( withProfiles && spec.isProfile());
    }
    public boolean isAllocation() { return isFaOrder( true); }
    public boolean isManaged() { return isFaOrder( true); }

    /** Switches kept with the order's attributes. */
    private boolean attributeSet( String key) { return Boolean.TRUE.equals( getAttribute( key)); }
    public boolean isConditional() { return attributeSet( "conditional"); }
    public boolean isOmsPair() { return attributeSet( "omsPair"); }
    public boolean isUnitPriceMode() { return attributeSet( "unitPriceMode"); }

    /** The cash amount the order is sized by; Double.MAX_VALUE when it is sized by quantity. */
    public double getCashQuantity() {
        Object value = getAttribute( "cashQuantity");
        return value instanceof Number ? ( (Number) value).doubleValue() : Double.MAX_VALUE;
    }
    public void setCashQuantity( double cash) { setAttribute( "cashQuantity", cash); }
    public boolean isCashQuantity() { return getCashQuantity() != Double.MAX_VALUE; }
    public boolean isCashQuantityOrder() { return isCashQuantity(); }
    public boolean usesCashQuantity() { return isCashQuantity(); }
    public boolean isDollarQuantityOrder() { return isCashQuantity(); }
    public boolean isAmountOrder() { return isCashQuantity(); }

    // ---- server state

    private volatile jfix.FixOrderState fixState;

    /** The FIX state last applied, or the one that matches the status. */
    public jfix.FixOrderState state() {
        jfix.FixOrderState s = fixState;
        if ( s != null) {
            return s;
        }
        switch ( status) {
            case NEW: return jfix.FixOrderState.UNSUBMITTED;
            case PENDING_SUBMIT: return jfix.FixOrderState.PENDING_SUBMIT;
            case PRESUBMITTED: return jfix.FixOrderState.PRE_SUBMITTED;
            case FILLED: return jfix.FixOrderState.FILLED;
            case CANCELLED: return jfix.FixOrderState.CANCELLED;
            case REJECTED: return jfix.FixOrderState.REJECTED;
            case INACTIVE: return jfix.FixOrderState.INACTIVE;
            default: return jfix.FixOrderState.SUBMITTED;
        }
    }
    public jfix.FixOrderState getState() { return state(); }
    public jfix.FixOrderState getFixState() { return state(); }
    public jfix.FixOrderState orderState() { return state(); }
    public jfix.FixOrderState getOrderState() { return state(); }
    public jfix.FixOrderState getFixOrderState() { return state(); }

    /** Takes the state a server message reports; the message's text becomes the status text. */
    public void applyState( jfix.FixOrderState state, boolean local, talrenex.FixMessage message, boolean notify) {
        fixState = state;
        modified |= local;
        if ( message != null) {
            statusText = String.valueOf( message);
        }
        if ( notify) {
            fireChanged();
        }
    }

    public boolean isAcknowledged() { return status != Status.NEW && status != Status.PENDING_SUBMIT; }
    public boolean isConfirmed() { return isAcknowledged(); }
    public boolean isCompleted() { return status.isFinal(); }
    /** Sent and not done yet. */
    public boolean isLive() { return isSubmitted() && !status.isTerminal(); }
    public boolean isFilled() { return status == Status.FILLED; }
    public boolean isHighlighted() { return hasFlag( Flag.HIGHLIGHTED); }
    /** A transfer of the order to another owner was sent and not answered yet. */
    public boolean isTransferPending() { return hasFlag( Flag.TRANSFER_PENDING); }
    public boolean isFinished() { return status.isTerminal(); }
    public boolean isTriggered() { return hasFlag( Flag.TRIGGERED); }
    public boolean isSegmentNew() { return hasFlag( Flag.SEGMENT_NEW); }
    public boolean canTrade() { return contract.isTradable() && !isReadOnly() && !isFinal(); }

    public static boolean isValid( Order o) { return !isEmpty( o); }

    /** The row stands for an order whose contract is not known yet. */
    public static boolean isPlaceholder( Order o) { return o != null && ( o == PLACEHOLDER || o.getContract().isPlaceholder()); }

    /** Not a plain order of a ticket: simulated, an indication of interest or a hedge. */
    public static boolean isNonRegularOrder( Order o) {
        return o != null && ( o.hasFlag( Flag.SIMULATED) || o.isIoi() || o.hasFlag( Flag.HEDGE));
    }

    // ---- flags the server or the screens set

    public boolean isAway() { return hasFlag( Flag.AWAY); }
    public boolean isAwayOrder() { return isAway(); }
    public boolean isExternal() { return hasFlag( Flag.EXTERNAL); }
    public boolean isHidden() { return hasFlag( Flag.HIDDEN); }
    public boolean isObservable() { return !isHidden() && !isEmpty(); }
    public boolean isFromClient() { return hasFlag( Flag.FROM_CLIENT); }
    public boolean isOmsOrder() { return hasFlag( Flag.OMS); }
    public boolean isReceived() { return hasFlag( Flag.RECEIVED); }
    public boolean hasDeskInputSource() { return hasFlag( Flag.DESK_INPUT); }
    public boolean isFlagged() { return hasFlag( Flag.FLAGGED); }
    public boolean isPreview() { return hasFlag( Flag.PREVIEW); }
    public boolean isOrderEntry() { return hasFlag( Flag.ORDER_ENTRY); }
    public boolean isPortfolioMode() { return hasFlag( Flag.PORTFOLIO_MODE); }
    public boolean isScale() { return hasFlag( Flag.SCALE); }
    public boolean isConvertedQuantity() { return hasFlag( Flag.CONVERTED_QUANTITY); }
    public boolean isAutoManaged() { return hasFlag( Flag.AUTO_MANAGED); }
    private volatile ShortSaleSlot shortSaleSlot;

    /** The short sale slot (locate) the order sells against; null when none. */
    public ShortSaleSlot getShortSaleSlot() { return shortSaleSlot; }
    public void setShortSaleSlot( ShortSaleSlot slot) { shortSaleSlot = slot; fireChanged(); }
    public boolean hasShortSaleSlot() { return shortSaleSlot != null; }
    public boolean isRestricted() { return hasFlag( Flag.RESTRICTED) || contract.isRestricted(); }
    public boolean isClosing() { return hasFlag( Flag.CLOSING); }
    /** Orders allowed outside regular hours are checked against the session times. */
    public boolean needsRthCheck() { return hasFlag( Flag.OUTSIDE_RTH); }
    /** Derivative orders of advisor accounts say whether they open or close. */
    public boolean requiresOpenClose() { return contract.isDerivative() && isFaOrder( false); }

    // ---- editing

    private volatile boolean modified;
    private volatile boolean restrictionShown;

    public boolean isModified() { return modified; }
    public boolean isDirty() { return modified; }
    public void setModified( boolean modified) { this.modified = modified; }

    /** Ends an edit: the changes count as taken and observers are told. */
    public void commit() {
        modified = false;
        fireChanged();
    }

    public boolean isRestrictionShown() { return restrictionShown; }
    public void setRestrictionShown( boolean shown) { restrictionShown = shown; }

    public boolean isSideLocked() { return isLocked() || isModification(); }
    public boolean isSideless() { return side == 0 || side == '0'; }
    public boolean isQuantityLocked() { return isLocked() || isFinal(); }
    public boolean isTypeAdjustable() { return !isLocked() && !isReadOnly() && !isFinal(); }

    private volatile char originalSide;

    /** The side the order was sent with; the current side before it is sent. */
    public char getOriginalSide() { return originalSide != 0 ? originalSide : side; }
    public void setOriginalSide( char side) { originalSide = side; }

    /** Attribute values keyed by the attribute's class. */
    private void putValue( Object key, Object value) {
        setAttribute( key, value);
        modified = true;
    }
    public void setBoolean( Class<?> key, boolean value) { putValue( key, value); }
    public void setDouble( Class<?> key, double value) { putValue( key, value); }
    public void setInt( Class<?> key, int value) { putValue( key, value); }
    public void setString( Class<?> key, String value) { putValue( key, value); }
    // The attribute parameters are Object: the attribute classes of norrivio are not in the build
    // this class is part of. Values are keyed by the attribute's class like the setters above.
    /** Stores an enum attribute's value. */
    public void setEnum( Object attribute, jfix.TwsEnum value) { putValue( attribute.getClass(), value); }
    /** Stores the value an attribute holder carries. */
    public void setHeldValue( Object holder, Object value) { putValue( holder.getClass(), value); }

    private volatile java.awt.Component component;

    /** The window or panel the order is edited in; null while no UI shows it. */
    public java.awt.Component component() { return component; }
    public void setComponent( java.awt.Component component) { this.component = component; }

    // ---- tree

    public Order parentOrder() { return parent; }
    public boolean hasParent() { return parent != null; }
    public boolean hasParentOrder() { return parent != null; }
    public boolean isParent() { return !children.isEmpty(); }
    public boolean isParentOrder() { return !children.isEmpty(); }
    public boolean hasChild() { return !children.isEmpty(); }
    /** The first child, or null. */
    public Order getChild() { return children.isEmpty() ? null : children.get( 0); }
    /** The child at the index, in the order the children were attached. */
    public Order getChild( int index) { return children.get( index); }
    /** The order type of the first child; null when the order has none. */
    public syvivio.OrderType childOrderType() { Order c = getChild(); return c == null ? null : c.getOrderType(); }
    public int getChildCount() { return children.size(); }

    /** Sets the size of the order. */
    public void setFraction( Fraction size) { setQuantity( size); }

    /** The local symbol of the order's contract. */
    public String localSymbol() { Contract2 c = getContract(); return c != null ? c.getLocalSymbol() : null; }

    /** The primary exchange of the order's contract. */
    public String getPrimaryExchange() { Contract2 c = getContract(); return c != null ? c.getPrimaryExchange() : ""; }

    /** The account the order is for, or null when none is set. */
    public String getAccountId() { String a = getAccount(); return a == null || a.isEmpty() ? null : a; }

    /** The strategy name of an algo order type, empty for other types. */
    public String getAlgoName() { syvivio.OrderType t = syvivio.OrderType.fromName( orderType); return t != null ? t.getAlgoName() : ""; }
    public int childCount() { return children.size(); }
    public int getChildOrderCount() { return children.size(); }
    public boolean isStandalone() { return parent == null && children.isEmpty(); }
    public boolean isIndented() { return parent != null; }
    public boolean isOmsPairChild() { return parent != null && parent.isOmsPair(); }

    /** One order per leg of a combo, for the leg's contract and this order's account. */
    public List<Order> getOrderLegs() {
        List<Order> result = new ArrayList<>();
        for ( Contract2 leg : contract.getLegs()) {
            Order o = new Order( leg, account);
            o.setSide( side);
            result.add( o);
        }
        return result;
    }

    // ---- contract

    public String symbol() { return contract.getSymbol(); }
    public String getSymbol() { return contract.getSymbol(); }
    public String currency() { return getCurrency(); }
    public jfix.ColumnFilter getFilter() { return contract.getSecType(); }
    public int getContractId() { return contract.getConid(); }
    public int getPositionId() { return contract.getConid(); }
    public Contract2 getPositionContract() { return contract; }
    /** The underlying of a derivative order, the order's own contract otherwise. */
    public Contract2 getAltContract() { return contract.hasUnderlying() ? contract.getUnderlying() : contract; }
    public boolean hasUnderlying() { return contract.hasUnderlying(); }
    public Contract2 getUnderlying() { return contract.getUnderlying(); }
    public boolean isSpreadOrder() { return isCombo(); }
    public Contract2 getInfo() { return contract; }
    public Contract2 getSecurity() { return contract; }
    /** The contract's details have not arrived from the server. */
    public boolean isDetailsMissing() { return !contract.isEmpty() && !contract.hasDetails(); }
    /** The keys of the attributes the order holds. */
    public Set<Object> getAttributeSet() { return attributes.keySet(); }
    public jfix.InstrumentType quantityUnit() { return contract.quantityUnit(); }
    public boolean isCashQuantityRestricted() { return contract.hasCashQtyRestriction(); }
    public boolean supportsCashQuantity() { return !isCashQuantityRestricted() && contract.supportsCashQty(); }
    public boolean usesContractRules() { return !contract.isEmpty(); }
    public String getDestination() { return exchange; }
    public boolean isVolatility() { return getOrderType() == syvivio.OrderType.VOLATILITY; }
    public boolean isVolatilityOrder() { return isVolatility(); }
    public long id() { return getId(); }
    public long orderId() { return getOrderId(); }
    public Fraction size() { return getQuantity(); }
    public jfix.ColumnFilter secType() { return getSecType(); }
    public String getDisplayName() { return displayName(); }
    public double getStopPrice() { return getAuxPrice(); }
    public char getSideCode() { return getSide(); }
    /** Made here and still active, but not yet transmitted to the server. */
    public boolean isStaged() { return isActive() && !isSubmitted(); }
    public boolean hasLegs() { return !getLegs().isEmpty(); }
    /** An exchange for physical: the contract's security type is EFP. */
    public boolean isEfp() { return getSecType() == jfix.ColumnFilter.EFP; }
    /** The FIX time in force code (tag 59) of the order, '6' for GTD. */
    public char getTypeCode() { return jfix.FieldFormatter.nameToCode( getTimeInForce()); }
    public boolean isTrailing() { return getOrderType().isTrailing(); }
    public boolean isPegged() { return getOrderType().name().startsWith( "PEG"); }
    public syvivio.OrderType getType() { return getOrderType(); }

    /** The price rules of the contract's market. */
    public talnozo.MarketRules getMarketRules() { return contract.getMarketRules(); }

    /** The stop price that triggers the order: its aux price; NaN when not set. */
    public double getTriggerPrice() { return getAuxPrice(); }

    /** The offset of a relative or pegged order, carried in the aux price; NaN when not set. */
    public double getOffset() { return getAuxPrice(); }

    /** The order's price as the contract's rules print it; empty when there is none. */
    public String getPriceText() { return getMarketRules().format( getPrice()); }

    /** A value shown with the decimals of the given rules. */
    public String formatValue( talnozo.MarketRules rules, double value) {
        return ( rules != null ? rules : getMarketRules()).formatValue( value);
    }

    // ---- prices and values

    private volatile double averagePrice = Double.MAX_VALUE;

    public double limitPrice() { return limitPrice; }
    /** The average fill price; Double.MAX_VALUE before any fill. */
    public double averagePrice() { return averagePrice; }
    public void setAveragePrice( double price) { averagePrice = price; }

    /** Size times price times multiplier; Double.MAX_VALUE without a price. */
    public double getValue() {
        double p = getPrice();
        if ( Double.isNaN( p) || !quantity.hasValue()) {
            return Double.MAX_VALUE;
        }
        return quantity.toDouble() * p * contract.getMultiplier();
    }

    public String timeInForce() { return timeInForce; }
    public String timeInForceLabel() { return timeInForce; }

    // ---- sizes

    private volatile Fraction displaySize;
    private volatile Fraction sizeIncrement;

    public void setSize( Fraction size) { setQuantity( size); }
    public Fraction getSizeFraction() { return getQuantity(); }

    /** The size; with roundTicks, rounded down to the contract's lot size. */
    public Fraction getSizeFraction( boolean roundTicks) {
        int lot = contract.getLotSize();
        if ( !roundTicks || lot <= 1 || !quantity.hasValue()) {
            return quantity;
        }
        return new Fraction( quantity.longValue() / lot * lot);
    }

    public String getSizeText( boolean roundTicks) {
        Fraction f = getSizeFraction( roundTicks);
        return f.hasValue() ? f.toString() : "";
    }

    /** The size of this order and its children. */
    public Fraction getTotalSize() {
        Fraction total = quantity;
        for ( Order child : children) {
            total = total.add( child.getQuantity());
        }
        return total;
    }

    public Fraction getDisplaySize() { return displaySize != null ? displaySize : Fraction.UNSET; }
    public void setDisplaySize( Fraction size) { displaySize = size; fireChanged(); }
    public boolean hasDisplaySize() { return displaySize != null && displaySize.hasValue(); }

    public Fraction getSizeIncrement() { return sizeIncrement != null ? sizeIncrement : Fraction.ONE; }
    public void setSizeIncrement( Fraction increment) { sizeIncrement = increment; }
    public boolean usesSizeIncrement() { return sizeIncrement != null || contract.allowsFractions(); }

    /** Sets the size when the order can still take one; the callback hears whether it did. */
    public void requestSize( Fraction size, java.util.function.Consumer<Boolean> done, boolean notify) {
        boolean accepted = !isQuantityLocked() && size != null && size.hasValue() && !Fraction.isZero( size);
        if ( accepted) {
            quantity = size;
            modified = true;
            if ( notify) {
                fireChanged();
            }
        }
        done.accept( accepted);
    }

    // ---- accounts and allocation

    private volatile Object accountOverride;
    private volatile String profileId;

    public String account() { return account; }
    public boolean isAccountSelected() { return !account.isEmpty(); }
    public jalrotor.def.AccountSpec getAccountInfo() { return new jalrotor.def.AccountSpec( account); }
    public jalrotor.def.AccountSpec getAccountSpec() { return getAccountInfo(); }
    /** The kind of account the order is for. */
    public jfix.AccountType getAccountType() {
        if ( account.isEmpty()) {
            return jfix.AccountType.DEFAULT;
        }
        jalrotor.def.AccountSpec spec = getAccountInfo();
        if ( spec.isProfile()) {
            return jfix.AccountType.PROFILE;
        }
        return spec.isGroup() ? jfix.AccountType.GROUP : jfix.AccountType.INDIVIDUAL;
    }
    public boolean hasAccount( jalrotor.def.AccountSpec spec) { return spec != null && account.equals( spec.getAccountId()); }
    /** An order with no own account yet may take the session's default one. */
    public boolean allowsGenericAccount() { return account.isEmpty() && !isModification(); }
    public boolean isGroup() { return isFaOrder( false); }
    public boolean isGroupOrder() { return isFaOrder( false); }

    /** An account chosen by the user over the default one; null when none. */
    public Object getAccountOverride() { return accountOverride; }
    public void setAccountOverride( Object account) { accountOverride = account; }
    public boolean hasAccountOverride() { return accountOverride != null; }

    /** The preset profile the order was made from; null when none. */
    public String getProfileId() { return profileId; }
    public void setProfileId( String id) { profileId = id; }

    public boolean isCashOrder() { return isCashQuantity(); }
    public boolean isPctSizeAllowed() { return isFaOrder() && !isModification(); }

    /** An algo may be chosen for the order: a single-contract order that is still open to change. */
    public boolean isAlgoEligible() { return !isEmpty() && !isCombo() && !isFinal() && !isReadOnly(); }
    /** The order's algo is one the account may only use where restricted algos are allowed. */
    public boolean isAlgoRestricted() { return isAlgo() && isRestricted(); }
    /** The order's algo takes parameters that are edited inline with the order. */
    public boolean hasInlineParams() { return isAlgo(); }
    /** The order can carry algo parameters described by the server. */
    public boolean supportsXmlAlgo() { return isAlgoEligible() && !contract.isEmpty(); }
    /** The order's type is an algo whose parameters need the algo settings. */
    public boolean requiresXmlAlgoSetting() { return isAlgo(); }
    /** A hedge can be attached: a standalone single-contract order on a tradable contract. */
    public boolean supportsHedging() { return !isCombo() && !isChild() && contract.isTradable(); }
    /** The order's type is one this client cannot show or submit. */
    public boolean isUnsupported() { syvivio.OrderType t = getOrderType(); return !isEmpty() && ( t == null || !t.isSupported()); }
    /** Nothing restricts the order. */
    public boolean isAllowed() { return !isRestricted(); }
    /** Nothing restricts the order; when strict, it must also still be open to change. */
    public boolean isAllowedFor( boolean strict) { return isAllowed() && ( !strict || ( !isReadOnly() && !isFinal())); }

    // ---- texts

    public String toShortString() {
        return "#" + id + " " + side + " " + quantity + " " + contract.getSymbol();
    }

    public String toLogString() {
        return toShortString() + " " + orderType + " " + limitPrice + " " + timeInForce + " acct=" + account
                + " id=" + orderId + " status=" + status;
    }

    // ---- more states

    public boolean isNew() { return status == Status.NEW; }
    public boolean isModify() { return isModification(); }
    public boolean isComplete() { return status.isFinal(); }
    public boolean isCompletedOrder() { return status.isFinal(); }
    public boolean isTerminal() { return status.isTerminal(); }
    public boolean isPendingCancel() { return status == Status.PENDING_CANCEL; }
    public boolean isSent() { return isSubmitted(); }
    public boolean isChildOrder() { return isChild(); }
    public boolean isMultiLeg() { return contract.getLegs().size() > 1; }
    public boolean isOption() { return contract.isOption(); }
    public boolean isFund() { return contract.isFund(); }
    public boolean isOutsideRth() { return hasFlag( Flag.OUTSIDE_RTH); }
    public boolean isTypeEditable() { return isTypeAdjustable(); }
    /** A new order can be made from this one: it was not sent yet. */
    public boolean isCreatable() { return !isModification(); }
    public boolean isCopyable() { return !isEmpty(); }
    public boolean isDisplayable() { return !isHidden() && !isEmpty(); }
    public boolean isResolved() { return contract.isResolved(); }
    public boolean isAllocated() { return isFaOrder(); }
    public boolean isAlgoOrder() { return isAlgo(); }
    public boolean isSideRequired() { return isSideless(); }
    /** Ready to be sent: not sent yet, for a known contract, with a size. */
    public boolean isTransmittable() {
        return !isSubmitted() && contract.isResolved() && quantity.hasValue() && !Fraction.isZero( quantity) && !isLocked();
    }

    // ---- routing, sessions and editing states

    /** A working order sent to one exchange may be moved to another one; SMART orders route themselves. */
    public boolean canReroute() { return !isFinal() && !isSmartRouted() && !exchange.isEmpty(); }
    /** The user agreed to have the order rerouted. */
    public boolean isRerouteConfirmed() { return attributeSet( "rerouteConfirmed"); }
    /** Outside-RTH can no longer change once the order is at the server with it set. */
    public boolean isOutsideRthLocked() { return isOutsideRth() && isSubmitted(); }
    public boolean usesSmartRouting() { return isSmartRouted(); }
    public String routeExchange() { return exchange; }
    public String getExchangeCode() { return exchange; }
    /** The key the order's trading hours are kept under: the trading class, else the exchange. */
    public String getTradingHoursId() {
        String tradingClass = contract.getTradingClass();
        return tradingClass != null && !tradingClass.isEmpty() ? tradingClass : exchange;
    }
    public boolean allowsFractions() { return contract.allowsFractions(); }
    public jfix.ColumnFilter getColumnFilter() { return getSecType(); }
    public char getTifCode() { return getTypeCode(); }
    public void setAction( char action) { setSide( action); }

    /** Priority given to the order by the user; 0 when none was set. */
    public int getPriority() {
        Object value = getAttribute( "priority");
        return value instanceof Number ? ( (Number) value).intValue() : 0;
    }

    /** Held orders stay in the client until released. */
    public boolean isHeld() { return attributeSet( "held"); }
    public void setHeld( boolean held) { setAttribute( "held", held ? Boolean.TRUE : null); }

    /** A cross order matches a buyer and a seller the firm holds orders for. */
    public boolean isCrossOrder() {
        syvivio.OrderType type = getOrderType();
        return type == syvivio.OrderType.CROSS || type == syvivio.OrderType.CROSS_ORDER;
    }
    /** Desk and OMS orders carry the name of the user who entered them. */
    public boolean isUserNameAllowed() { return hasDeskInputSource() || isOmsOrder(); }

    /** Orders entered by hand at a desk rather than by a program. */
    public boolean isManual() { return hasDeskInputSource(); }
    /** The second order of an OMS pair. */
    public boolean isSecondary() { return isOmsPairChild(); }
    public boolean isModifyAllowed() { return isModifiable(); }
    /** Waiting to be sent to the server. */
    public boolean isQueued() { return status == Status.PENDING_SUBMIT; }

    private volatile boolean pendingUpdate;

    /** A change of a working order is waiting to be sent. */
    public boolean isPendingUpdate() { return pendingUpdate && isSubmitted(); }
    public void setPendingFlag( boolean pending) { pendingUpdate = pending; }

    public boolean hasAllocation() { return isFaOrder( true); }
    public boolean hasAllocation( boolean withProfiles) { return isFaOrder( withProfiles); }
    public boolean hasCustomProfile() { return profileId != null && !profileId.isEmpty(); }
    public boolean isAllocationManaged() { return isManaged(); }

    /** The orders attached to this one (brackets, hedges); the list is live. */
    public List<Order> getAttachedOrders() { return children; }

    public void addOrderObserver( Observer observer) { addObserver( observer); }

    /** Marks the order changed after its attributes were set and tells the observers. */
    public void attributesChanged() {
        modified = true;
        fireChanged();
    }
    /** Derived values (totals, display texts) are worked out when read; observers show them again. */
    public void recalculate() { fireChanged(); }
    public void refreshDerivedFields() { fireChanged(); }
    public void onClearingChanged() { attributesChanged(); }

    // ---- clearing

    private volatile norrivio.attribs.Clearing clearing = norrivio.attribs.Clearing.NULL_CLEARING;
    private volatile String clearingAccountName = "";

    /** Where the order is cleared; NULL_CLEARING until one is chosen. */
    public norrivio.attribs.Clearing getClearing() { return clearing; }
    public void setClearing( norrivio.attribs.Clearing clearing) {
        this.clearing = clearing != null ? clearing : norrivio.attribs.Clearing.NULL_CLEARING;
        attributesChanged();
    }
    /**
     * Orders cleared away from the house, or booked under a consultant's mask for a chosen account,
     * carry open/close.
     */
    public static boolean isOpenCloseClearing( norrivio.attribs.Clearing clearing, jalrotor.def.AccountSpec spec, String consultantMask) {
        if ( clearing != null && clearing.hasNonIbIntention()) {
            return true;
        }
        return consultantMask != null && !consultantMask.isEmpty() && jalrotor.def.AccountSpec.isSet( spec);
    }
    /** The account the clearing firm books the order to; empty when none. */
    public String getClearingAccountName() { return clearingAccountName; }
    public void setClearingAccountName( String name) {
        clearingAccountName = name == null ? "" : name;
        attributesChanged();
    }
}
