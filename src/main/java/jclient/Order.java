package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
public class Order {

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
    }

    /** Properties of an order that are on or off. */
    public enum Flag { LOCKED, READ_ONLY, TRANSMIT, EXCLUDED, SYNTHETIC, DIRECT_ROUTED, HEDGE, IOI, SIMULATED, OUTSIDE_RTH }

    /** The order that stands for "none". */
    public static final Order EMPTY = new Order( Contract2.EMPTY);
    public static final Order NONE = EMPTY;
    public static final Order NULL_ORDER = EMPTY;
    public static final Order PLACEHOLDER = EMPTY;

    public static final char BUY = 'B';
    public static final char SELL = 'S';

    private static final AtomicLong nextId = new AtomicLong( 1);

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
        for ( Observer o : observers) {
            o.update( null, this);
        }
    }

    /** Tells the observers to show the order again. */
    public void refresh() {
        fireChanged();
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
    public void setKind( trader.order.OrderKind kind) { this.kind = kind; }

    /** The order type, read from its code. */
    public syvivio.OrderType getOrderType() { return syvivio.OrderType.fromString( orderType); }
    public syvivio.OrderType orderType() { return getOrderType(); }
    public void setOrderType( syvivio.OrderType type) { setOrderTypeCode( type.name()); }

    public ClientContext clientContext() { return ClientContext.getInstance(); }

    public Fraction totalQuantity() { return getQuantity(); }
    public void setTotalQuantity( Fraction quantity) { setQuantity( quantity); }
    public Fraction cumulativeQuantity() { return getFilled(); }
    public Fraction filledQuantity() { return getFilled(); }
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
}
