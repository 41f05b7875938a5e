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
public class Order implements jfix.Fillable, ClientAttributes, veldaren.OrderContext, syvivio.OrderParams, syvivio.PricingInput,
        feature.clearing.ThreadStateGuard, feature.clearing.AccountSelection, syvivio.OrderTypeMatch,
        norrivio.algo.Context2, norrivio.algo.NodeTree<norrivio.algo.AlgoAttribute>,
        feature.algotrader.AlgoParams {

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

        /** Still live: neither final nor inactive at the server. */
        public boolean isActive() {
            return !isTerminal();
        }

        /** Not sent yet, so the order may still be sent (see {@link Order#isSubmitted()}). */
        public boolean isReady() {
            return this == NEW;
        }

        /** Not sent yet: the order is still only in its ticket dialog. */
        public boolean isDialog() {
            return this == NEW;
        }

        /** The order may still be sent: not sent yet, or on its way to the server. */
        public boolean canSubmit() {
            return this == NEW || this == PENDING_SUBMIT;
        }

        /**
         * The change the state allows: 2 when the order may be modified (not sent yet, or working
         * with no cancel pending), 1 when it may only be cancelled (on its way to the server), 0
         * when nothing can be done (terminal, or a cancel is pending).
         */
        public int getAction() {
            if (this == NEW || (isWorking() && this != PENDING_CANCEL)) {
                return 2;
            }
            return this == PENDING_SUBMIT ? 1 : 0;
        }

        /** A cancel may still be asked for: the order is not terminal and no cancel is pending. */
        public boolean canCancel() {
            return !isTerminal() && this != PENDING_CANCEL;
        }

        /** The state as shown to the user, e.g. "Partially Filled". */
        public String getText() {
            StringBuilder sb = new StringBuilder();
            for ( String word : name().split( "_")) {
                if ( sb.length() > 0) sb.append( ' ');
                sb.append( word.charAt( 0)).append( word.substring( 1).toLowerCase());
            }
            return sb.toString();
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
    /** The order of portfolio rows, which have none. */
    public static final Order PORTFOLIO = EMPTY;
    /** The kind of rows that show position transfers rather than orders. */
    public static final Order TRANSFER = new Order( Contract2.EMPTY);
    /** Marks selections made in the execution windows. */
    public static final Order EXECUTIONS = new Order( Contract2.EMPTY);

    /** Tag of the order presets settings page. */
    public static final String PRESETS = feature.configure.plugins.generic.ConfigTreeNode.DEFAULT_ORDER_SETTINGS_TAG;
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

    /** A new order of the type for the contract. */
    public Order( Contract contract, syvivio.OrderType type) {
        this( Contract.of( contract));
        if ( type != null) {
            setOrderType( type);
        }
    }

    public Order( Contract2 contract, String account) {
        this( contract);
        this.account = account == null ? "" : account;
        attributeSet.setAccount( this.account);
    }

    /**
     * An order of the kind; with transmit it goes to the server once placed, with preview it only
     * asks the server what it would do.
     */
    public Order( Contract2 contract, trader.order.OrderKind kind, boolean transmit, boolean preview) {
        this( contract);
        this.kind = kind;
        if ( transmit) {
            flags.add( Flag.TRANSMIT);
        }
        if ( preview) {
            flags.add( Flag.PREVIEW);
        }
    }

    // the order this one was copied from, e.g. the working order a pending change is based on
    private volatile Order baseOrder;

    /** The order this one was copied from; null for an order made from scratch. */
    public Order getBaseOrder() { return baseOrder; }

    /** How this revision of an incoming ticket changed the quantity of the order it was copied from. */
    public feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange quantityChange() {
        return feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange.of( getBaseOrder(), this);
    }

    /** How this revision of an incoming ticket changed the price of the order it was copied from. */
    public feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange priceChange() {
        return feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange.of( getBaseOrder(), this);
    }

    /** A copy of the order as it stands now, with its server id and status. */
    /**
     * A copy of the order's fields as they are now; with keepState also its id and status, as
     * getSnapshot gives.
     */
    public Order snapshot( boolean keepState) {
        return keepState ? getSnapshot() : new Order( this);
    }

    /** Whether the order's one-line text names its contract: not for combos, which list their legs. */
    public boolean showsContractSymbol() {
        return contract != null && !contract.isCombo() && contract.getSymbol() != null && !contract.getSymbol().isEmpty();
    }

    public Order getSnapshot() {
        Order snapshot = new Order( this);
        snapshot.orderId = orderId;
        snapshot.status = status;
        return snapshot;
    }

    /** A copy of another order made the given way; DUPLICATE_KEEP_ID keeps its ids, SIDE_REVERSAL takes the other side. */
    public Order( Order other, trader.order.proc.CloningType cloning) {
        this( other);
        if ( cloning == trader.order.proc.CloningType.DUPLICATE_KEEP_ID) {
            orderId = other.orderId;
        } else if ( cloning == trader.order.proc.CloningType.SIDE_REVERSAL) {
            side = other.isBuy() ? 'S' : 'B';
        }
    }

    /** A copy of another order with a new id, without its server id, status and observers. */
    public Order( Order other) {
        this( other.contract);
        baseOrder = other;
        account = other.account;
        attributeSet.setAccount( account);
        side = other.side;
        orderType = other.orderType;
        algoType = other.algoType;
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

    /** The order's place in the sequence this session made its orders in (its local id); Long.MAX_VALUE for the empty order. */
    public long getSequenceNumber() {
        return this == EMPTY ? Long.MAX_VALUE : id;
    }

    private OmsTicket ticket;

    /** The order management ticket of an OMS order, made with the order's id on first use; null for other orders. */
    public synchronized OmsTicket getTicket() {
        if ( ticket == null && isOmsOrder()) {
            ticket = new OmsTicket( getId());
        }
        return ticket;
    }

    /** The commission entered for the order; Double.MAX_VALUE while none is. */
    public double getCommission() {
        return getAttributes().commission();
    }

    /** Whether a commission was entered for the order by hand. */
    public boolean hasManualCommission() {
        return jutils.StringUtils.isValid( getCommission());
    }

    /** Whether the order is a leg under a multi-leg parent. */
    public boolean isLeg() {
        Order parent = getParentOrder();
        return parent != null && parent.isMultiLeg();
    }

    /** How the order's commission is charged: per leg when the order clears per leg. */
    public norrivio.attribs.Clearing getCommissionInfo() {
        Order parent = getParentOrder();
        return isLeg() && !isClearingOrder() ? parent.getClearing() : getClearing();
    }

    private volatile Object editSource;

    /** What edits of the order are reported as coming from; the order's kind until one is set. */
    public Object getEditSource() {
        Object source = editSource;
        return source != null ? source : getOrderKind();
    }

    public void setEditSource( Object source) {
        editSource = source;
    }

    /**
     * Records an edit of the attribute of the type to the text, made from the source, and tells the
     * order's listeners; false when the order may no longer be changed.
     */
    public boolean updateAttribute( Class<?> type, String text, Object source) {
        if ( !isModifiable()) {
            return false;
        }
        editSource = source;
        fireChanged();
        return true;
    }

    /** The order management ticket, as getTicket gives it. */
    public OmsTicket ticket() {
        return getTicket();
    }

    /** The id of the order's ticket in the order management system; empty for other orders. */
    public String getOmsId() {
        OmsTicket t = getTicket();
        return t == null ? "" : String.valueOf( t.getId());
    }

    /** Whether a ticket is to be created in the order management system for the order; null while the order does not say. */
    public Boolean getCreateOmsTicket() {
        norrivio.attribs.CreateOmsTicket a = attributeSet.get( norrivio.attribs.CreateOmsTicket.class);
        return a == null || a.isUnset() ? null : a.getValue();
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The key of the order's contract; "" without a contract. */
    public String getContractKey() {
        Contract2 c = contract;
        return c == null ? "" : c.getContractKey();
    }

    public String contractKey() {
        return getContractKey();
    }

    /** The legs of the order's combo contract; null for a contract that is no combo. */
    public jalrorio.ComboDefinition getComboDefinition() {
        Contract2 c = contract;
        return c == null ? null : c.getComboDefinition();
    }

    /** The order's contract as an instrument, which says how many decimals its quantities have. */
    public Instrument2 getInstrument() {
        Contract2 c = contract;
        if ( c == null) {
            return null;
        }
        return Instrument2.of( c);
    }

    public Contract2 contract() {
        return contract;
    }

    private volatile trader.rebalance.portfolio.RebalData rebalData;

    /** What the order was made from when a rebalance created it; null otherwise. */
    public trader.rebalance.portfolio.RebalData getRebalData() {
        return rebalData;
    }

    public void setRebalData( trader.rebalance.portfolio.RebalData rebalData) {
        this.rebalData = rebalData;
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

    /** The security type filter the order's contract falls under, e.g. for the routing strategies offered. */
    public jfix.ColumnFilter getContractFilter() { return getSecType(); }

    /** The product type the order trades, as its contract's security type. */
    public jfix.ColumnFilter product() {
        return contract.getSecType();
    }

    public String getCurrency() {
        return contract.getCurrency();
    }

    public boolean isCombo() {
        return contract.isCombo();
    }

    /** Whether the combo order routes through one chosen leg first (a leg is set in its combo routing attribute). */
    public boolean isComboRouting() {
        int leg = getAttributes().getComboRoutingLeg();
        return isCombo() && leg >= 0 && leg != Integer.MAX_VALUE;
    }

    public String getExpiry() {
        return contract.getExpiry();
    }

    public double getStrike() {
        return contract.getStrike();
    }

    /** Put/call code of the order's option contract. */
    public char getPutCall() {
        return contract.getRight();
    }

    /** Composite (listing) exchange of the contract. */
    public String getCompExch() {
        return contract.getPrimaryExchange();
    }

    /** Local symbol the contract is also known by; looked up in place of the symbol. */
    public String getAltSymbol() {
        String local = contract.getLocalSymbol();
        return local == null || local.equals( getSymbol()) ? null : local;
    }

    /** The combo contract of a combo order, null for a single-leg order. */
    public Contract2 getCombo() {
        return contract.isCombo() ? contract : null;
    }

    public List<Contract2> getLegs() {
        return contract.legs();
    }

    private final belvalio.OdFixFields fixFields = new belvalio.OdFixFields();

    /** The FIX fields the order carries besides its attributes, e.g. its settlement type. */
    public belvalio.OdFixFields getFixFields() {
        return fixFields;
    }

    /** Whether the order's combo has a second leg to leg in after the first. */
    public boolean hasSecondLeg() {
        List<Contract2> legs = contract == null ? null : getLegs();
        return legs != null && legs.size() > 1;
    }

    /** The leg worked at the place in the leg-in order: the combo's first leg goes in first, its second one after; null without such a leg. */
    public Contract2 getLegContract( norrivio.attribs.combo.LeginPrio.Type place) {
        List<Contract2> legs = contract == null ? null : getLegs();
        int index = place == norrivio.attribs.combo.LeginPrio.Type.SECOND_IN ? 1 : 0;
        return legs != null && legs.size() > index ? legs.get( index) : null;
    }

    /** The price set for the leg at the place in the leg-in order; Double.MAX_VALUE while none is set. */
    public double getLegPrice( norrivio.attribs.combo.LeginPrio.Type place) {
        Object price = getAttribute( "legPrice." + place);
        return price instanceof Double ? (Double) price : Double.MAX_VALUE;
    }

    /** Sets the price of the leg at the place in the leg-in order; an invalid price clears it. */
    public void setLegPrice( double price, norrivio.attribs.combo.LeginPrio.Type place) {
        setAttribute( "legPrice." + place, jutils.StringUtils.isValid( price) ? Double.valueOf( price) : null);
    }

    /** Whether a stock-pegged order has an underlying price range, lower or upper end, outside which it is cancelled. */
    public boolean hasStockRange() {
        norrivio.Attributes attributes = getAttributes();
        if ( attributes == null) {
            return false;
        }
        double lower = attributes.getDouble( norrivio.attribs.StockRangeLower.class);
        double upper = attributes.getDouble( norrivio.attribs.StockRangeUpper.class);
        return jutils.StringUtils.isValid( lower) || jutils.StringUtils.isValid( upper);
    }

    public String getAccount() {
        return account;
    }

    private final jalrorio.order.OrderFields orderFields = new jalrorio.order.OrderFields();

    /** The fields the order keeps beside its attributes. */
    public jalrorio.order.OrderFields getOrderFields() {
        return orderFields;
    }

    /** The data the order is sent with: its attributes. */
    public norrivio.Attributes orderData() {
        return getAttributes();
    }

    /** The account the order settles in: the one set in its attributes, else its own account. */
    public String getSettlingAccount() {
        String settling = getAttributes().getSettlingAccount();
        return settling == null || settling.isEmpty() ? account : settling;
    }

    public String getAccountName() {
        return account;
    }

    /** The account the order came from: its account, or its allocation group for allocation orders. */
    public String getAccountOrigin() {
        return account;
    }

    public void setAccount( String account) {
        this.account = account == null ? "" : account;
        attributeSet.setAccount( this.account);
        fireChanged();
    }

    private volatile RuleGroup ruleGroup;

    /** The accounts the order's trading rules apply to; null when no rules are set. */
    public RuleGroup getRuleGroup() {
        return ruleGroup;
    }

    public void setRuleGroup( RuleGroup ruleGroup) {
        this.ruleGroup = ruleGroup;
    }

    /** Sets the account of the spec (its code); an empty spec clears it. */
    public void setAccount( jalrotor.def.AccountSpec spec) {
        setAccount( spec == null ? "" : spec.getAccount());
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

    /** Routes the order to the exchange; same as setExchange. */
    public void setDestination( String exchange) { setExchange( exchange); }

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

    /** 'B' or 'S', or a FIX side code ('1' buy, '2' sell, ...), which is kept as given. */
    public void setSide( char side) {
        this.side = jfix.FixCharUtil.isSet( side) ? side : Character.toUpperCase( side) == SELL ? SELL : BUY;
        fireChanged();
    }

    public boolean isBuy() {
        return side == BUY || jfix.FixCharUtil.isBuy( side);
    }

    public boolean isSell() {
        return side == SELL || jfix.FixCharUtil.isSell( side);
    }

    /** The order type code, e.g. LMT, MKT, STP. */
    public String getOrderTypeCode() {
        return orderType;
    }

    public void setOrderTypeCode( String orderType) {
        if ( isModification() && !Objects.equals( this.orderType, orderType)) modifiedFields.add( "OTYPE");
        this.orderType = orderType == null ? "" : orderType;
        fireChanged();
    }

    private volatile Fraction quantityChange;

    /** By how much a modification changed the quantity of the submitted order (old less new); null when it was not changed. */
    public Fraction getQuantityChange() { return quantityChange; }
    public void setQuantityChange( Fraction change) { this.quantityChange = change; }

    public Fraction getQuantity() {
        return quantity;
    }

    public Fraction getTotalQuantity() {
        return quantity;
    }

    /** The quantity entered on the order. */
    public Fraction getOrderQuantity() { return getQuantity(); }

    public Fraction getSize() {
        return quantity;
    }

    private volatile char transponderSide = '0';

    /** The side of the transponder copy placed for the order; '0' when it has none. */
    public char getTransponder() { return transponderSide; }
    public void setTransponder( char side) { transponderSide = side; }

    /** Sets a whole-number size. */
    public void setQuantity( int quantity) { setQuantity( new Fraction( (long) quantity)); }
    /** The id of the order's contract. */
    public int getConId() { return contract.getConid(); }
    /** The user of the session the order belongs to. */
    public String getUserName() { return getSession().getUserName(); }
    /** The user of the session the order belongs to. */
    public User getUser() { return getSession().getUser(); }

    public void setQuantity( Fraction quantity) {
        this.quantity = quantity != null ? quantity : Fraction.ZERO;
        fireChanged();
    }

    private volatile Object quantitySource;

    /** Sets the quantity worked out from the source (such as a cash amount); tells the observers when notify. */
    public void updateQuantity( Fraction quantity, Object source, boolean notify) {
        this.quantity = quantity != null ? quantity : Fraction.ZERO;
        this.quantitySource = source;
        if ( notify) {
            fireChanged();
        }
    }

    /** What the quantity was last worked out from; null when it was set directly. */
    public Object getQuantitySource() {
        return quantitySource;
    }

    public Fraction getFilled() {
        return filled;
    }

    /** The filled quantity as a number; 0 before the first fill. */
    public double getFilledSize() {
        return getFillState().getFilledQuantity();
    }

    /** The filled quantity as a fraction; with absolute, without its sign. */
    public Fraction getFilledSize( boolean absolute) {
        Fraction f = getFilled();
        return absolute ? f.abs() : f;
    }

    /** Some of the order was executed. */
    public boolean hasExecutions() {
        return getFilledSize() > 0;
    }

    /** How much of the order is filled. */
    public FillState getFillState() {
        return new FillState();
    }

    /** How much of the order is filled, in whole units; as getFillState. */
    public FillState getFillInfo() { return getFillState(); }

    /** Where the order stands against its size: its total and its filled part; as getFillState. */
    public FillState getPosition() { return getFillState(); }

    /** The fill of the order as it stands. */
    public final class FillState {
        public double getFilledQuantity() { return filled.hasValue() ? filled.toDouble() : 0; }
        /** The order's total size in whole units; Integer.MAX_VALUE when it has none. */
        public int getTotal() { return quantity != null && quantity.hasValue() ? (int) Math.round( Math.abs( quantity.toDouble())) : Integer.MAX_VALUE; }
        /** The filled size in whole units; 0 before the first fill. */
        public int getFilled() { return (int) Math.round( Math.abs( getFilledQuantity())); }
        /** The order's size, the quantity the fill is measured against. */
        public Fraction getSize() { return quantity; }
        /** The whole size is filled. */
        public boolean isComplete() { return status == Status.FILLED || ( quantity.hasValue() && quantity.toDouble() > 0 && filled.hasValue() && filled.compareTo( quantity) >= 0); }
    }

    private volatile double executionPrice = Double.MAX_VALUE;

    /** The average price of the order's executions; Double.MAX_VALUE before the first fill. */
    public double getExecutionPrice() {
        return executionPrice;
    }

    public void setExecutionPrice( double price) {
        this.executionPrice = price;
        fireChanged();
    }

    /** Same as getExecutionPrice(). */
    public double getPriceValue() {
        return executionPrice;
    }

    /** The execution price as shown; empty before the first fill. */
    public String getExecPriceText() {
        double price = executionPrice;
        return price == Double.MAX_VALUE ? "" : formatPrice( price);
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

    /** The limit price as shown; empty when not set. */
    public String getLimitPriceText() {
        return isPriceValid() ? formatPrice( limitPrice) : "";
    }

    /** The limit price is set to a finite number the order can be sent with. */
    public boolean isPriceValid() {
        double p = limitPrice;
        return !Double.isNaN( p) && !Double.isInfinite( p) && p != Double.MAX_VALUE;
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

    /** The limit price; with the fallback, the stop price when no limit price is set (as getPrice()). */
    public double getPrice( boolean fallbackToAux) {
        return fallbackToAux ? getPrice() : limitPrice;
    }

    /**
     * A record of the order's booking values (account, side, type, time in force, short sale slot)
     * to compare later edits with; with keepState the values of the order as it is now, status
     * included, else of a plain copy of its fields.
     */
    public feature.details.common.AccountChangeListener createSnapshot( boolean keepState) {
        feature.details.common.AccountChangeListener snapshot = new feature.details.common.AccountChangeListener();
        snapshot.capture( snapshot( keepState));
        return snapshot;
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

    /** The price written by the market rules of the order's contract. */
    public String formatPrice( double price) {
        Contract2 c = getContract();
        talnozo.MarketRules rules = c == null ? null : c.getMarketRules();
        return ( rules != null ? rules : talnozo.MarketRules.DEFAULT).formatPrice( price, c);
    }

    /**
     * The order's price (the limit price, else the stop price) written by the given rules, or by
     * the contract's rules when none are given; with both, the stop price follows the limit price
     * after a slash. Empty when no price is set.
     */
    public String formatPrice( boolean both, talnozo.MarketRules rules) {
        Contract2 c = getContract();
        talnozo.MarketRules r = rules != null ? rules : ( c == null ? null : c.getMarketRules());
        if ( r == null) {
            r = talnozo.MarketRules.DEFAULT;
        }
        double price = getPrice();
        if ( !isSet( price)) {
            return "";
        }
        String text = r.formatPrice( price, c);
        if ( both && isSet( limitPrice) && isSet( auxPrice)) {
            text += "/" + r.formatPrice( auxPrice, c);
        }
        return text;
    }

    /** The limit and stop prices of the order, comma separated; empty when neither is set. */
    public String getPriceTooltip() {
        StringBuilder sb = new StringBuilder();
        if ( isSet( limitPrice)) {
            sb.append( "Limit: ").append( formatPrice( limitPrice));
        }
        if ( isSet( auxPrice)) {
            if ( sb.length() > 0) {
                sb.append( ", ");
            }
            sb.append( "Stop: ").append( formatPrice( auxPrice));
        }
        return sb.toString();
    }

    private static boolean isSet( double price) {
        return !Double.isNaN( price) && !Double.isInfinite( price) && price != Double.MAX_VALUE;
    }

    /** The time in force as it is shown to the user. */
    public String getTifDisplayText() {
        return jfix.FieldFormatter.formatTimeInForce( timeInForce);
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

    /** Whether the server gave the order its id, under which the ticket's history is kept. */
    public boolean hasTicketId() { return orderId != 0; }

    /** The ticket of the order, by its server order id; null before the order is placed. */
    public jfix.TicketId getTicketId() { return hasTicketId() ? new jfix.TicketId( orderId) : null; }

    /** The group the order is allocated to, as getGroupName; empty when none. */
    public String getGroupId() { return getGroupName(); }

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

    public Status getOrderStatus() { return status; }

    private volatile boolean jointFunded;

    /** Whether the order is funded jointly by the accounts of its allocation, as the allocation placing it says. */
    public boolean isJointFunded() { return jointFunded; }

    public void setJointFunded( boolean jointFunded) { this.jointFunded = jointFunded; }

    // when this order object was made, for ordering rows that have no other key
    private final long creationTime = System.currentTimeMillis();
    public long getCreationTime() { return creationTime; }
    // when the order first left NEW (was sent), and when it last changed; 0 = not yet
    private volatile long submitTime;
    private volatile long updateTime;
    /** When the order was made. */
    public jutils.CalendarDate getCreateTime() { return new jutils.CalendarDate( creationTime); }
    /** When the order was first sent (left NEW); null while it has not been. */
    public jutils.CalendarDate getSubmitTime() { long t = submitTime; return t == 0 ? null : new jutils.CalendarDate( t); }
    /** When the order last changed; null while it never has. */
    public jutils.CalendarDate getUpdateTime() { long t = updateTime; return t == 0 ? null : new jutils.CalendarDate( t); }
    /** The user who submitted the order: the user of its session. */
    public String getSubmitter() { return getUserName(); }
    /** The distinct submitters of the order's children, or its own submitter when it has none. */
    public List<String> getSubmitters() {
        List<String> out = new ArrayList<>();
        for ( Order child : children) {
            String s = child.getSubmitter();
            if ( s != null && !out.contains( s)) out.add( s);
        }
        if ( out.isEmpty() && getSubmitter() != null) out.add( getSubmitter());
        return out;
    }

    /** The key of the group the order's row goes under: its contract's key, or its own without a contract. */
    public String getGroupKey() { Contract2 c = contract; return c == null ? getKey() : c.getKey(); }
    public String groupKey() { return getGroupKey(); }

    public void setStatus( Status status, String text) {
        this.status = status != null ? status : Status.NEW;
        // The attributes as the server now has them, for comparing later edits with.
        if ( this.status != Status.NEW) previousAttributes = attributeSet.copy();
        if ( submitTime == 0 && this.status != Status.NEW) submitTime = System.currentTimeMillis();
        this.statusText = text == null ? "" : text;
        fireChanged();
    }

    /** The FIX status code of the state: 'A' pending new, '0' new, '1' partly filled, '2' filled, '6' pending cancel, '4' cancelled, '8' rejected, '9' suspended. */
    public int getStatusCode() {
        switch ( status) {
            case NEW: case PENDING_SUBMIT: return 'A';
            case SUBMITTED: case PRESUBMITTED: return '0';
            case PARTIALLY_FILLED: return '1';
            case FILLED: return '2';
            case PENDING_CANCEL: return '6';
            case CANCELLED: return '4';
            case REJECTED: return '8';
            default: return '9';
        }
    }

    /** The destination the order routes to. */
    public String getRoute() {
        return getDestination();
    }

    /** The order's price parameters; the order holds them itself. */
    public Order getParams() {
        return this;
    }

    /** True when a limit price is set. */
    public boolean hasPrice() {
        double p = getLimitPrice();
        return p != Double.MAX_VALUE && !Double.isNaN( p);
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

    /** Placed to be transmitted to the server (not only staged or previewed). */
    public boolean isTransOrder() {
        return hasFlag( Flag.TRANSMIT);
    }

    /**
     * Transmits an order held untransmitted: marks it to be transmitted and sends it through the
     * session's order sender. An order already transmitted, or final, is left alone.
     */
    public void activate() {
        if ( isTransmitted() || isFinal()) {
            return;
        }
        flags.add( Flag.TRANSMIT);
        ClientContext.getInstance().getOrderSender().send( this);
    }

    private volatile boolean stopped;

    /** A working order whose execution was stopped by the user; it waits until started again. */
    public boolean isStopped() {
        return stopped;
    }

    public void setStopped( boolean stopped) {
        this.stopped = stopped;
        fireChanged();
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

    /** Whether the order comes from an earlier day: it was sent before today. */
    public boolean isHistorical() {
        long t = submitTime;
        jutils.CalendarDate today = new jutils.CalendarDate();
        jutils.CalendarUtils.toStartOfDay( today);
        return t != 0 && t < today.getTimeInMillis();
    }

    /** Whether the order was sent (or, unsent, last changed or made) on the day of the history entry. */
    public boolean belongsTo( talrenex.history.HistoryEntry entry) {
        if ( entry == null) return false;
        long t = submitTime != 0 ? submitTime : updateTime != 0 ? updateTime : creationTime;
        return entry.contains( t);
    }

    /** The order's flags, read on the order itself. */
    public Order getAttribs() { return this; }
    /** The order was deactivated: it stays in the session without working. */
    public boolean isDeactivated() { return isInactive(); }
    /** Whether a combo order is shown and edited through its legs' own orders. */
    public boolean isDisplayOnLeg() { return attributeSet( "displayOnLeg"); }
    public void setDisplayOnLeg( boolean on) { setAttribute( "displayOnLeg", on ? Boolean.TRUE : null); }
    /** The segment of its combo a matching leg order belongs to; empty for other orders. */
    public String getSegmentName() { Object v = getAttribute( "segmentName"); return v == null ? "" : v.toString(); }
    public void setSegmentName( String name) { setAttribute( "segmentName", name); }

    /** The matching orders of this combo order, kept by the order manager. */
    public jalrorio.machingOrder.ComboMatchingOrders getMatching() {
        return ClientContext.getInstance().getOrderManager().matchingOrdersOf( this);
    }
    public jalrorio.machingOrder.ComboMatchingOrders matchingOrders() { return getMatching(); }

    /** The observer hears of the order's changes until unregister. */
    public void register( Observer observer) { addObserver( observer); }
    public void unregister( Observer observer) { removeObserver( observer); }

    /** Sends the order's changes (a new price, a new size) to the server. */
    public boolean update() {
        return ClientContext.getInstance().getOrderManager().place( this, jclient.order.OcoScope.NONE, null);
    }

    /** Shrinks the order to its size after a bust; open is the quantity that was still open then. */
    public void updateSize( int open, Fraction size) {
        if ( size != null && !size.equals( getQuantity())) {
            updateQuantity( size, "bust of " + open, true);
        }
    }

    /** The order can still be worked on: neither inactive nor final (see isActive()). */
    public boolean isEnabled() {
        return isActive();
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

    public boolean isCanceled() { return isCancelled(); }
    /** Asks the server to cancel the order, as an order of its kind; false when the request did not go out. */
    public boolean cancel() { return ClientContext.getInstance().getOrderService().cancel( this, getKind()); }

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

    /** True for a child order an algo parent made. */
    public boolean isAlgoChild() {
        return parent != null && parent.isAlgo();
    }

    /** The topmost algo order above this one, or null when no parent is an algo. */
    public Order getAlgoBaseOrder() {
        Order base = null;
        for ( Order o = parent; o != null; o = o.getParent()) {
            if ( o.isAlgo()) {
                base = o;
            }
        }
        return base;
    }

    /** The order this one was made from: its parent, or itself at the top. */
    public Order getSourceOrder() {
        return parent != null ? parent : this;
    }

    /** The cross order this order belongs to: itself or its parent when that is a cross, else null. */
    public Order getCrossOrder() {
        if ( isCrossOrder()) {
            return this;
        }
        return parent != null && parent.isCrossOrder() ? parent : null;
    }

    /** Whether the order is linked to a parent order (an attached order). */
    public boolean isLinked() { return parent != null; }
    /** Whether the order is linked to another: attached to a parent or carrying attached orders. */
    public boolean hasLinkedOrder() { return parent != null || !children.isEmpty(); }
    /**
     * Asks the user to go on with a quantity above the shares available to borrow; the callback
     * gets true when the user accepts.
     */
    public void confirmQuantity( int quantity, OrderCallback callback) {
        boolean ok = feature.messages.Messages.CONFIRM_WARNING.confirm( getDescription() + ": " + quantity);
        callback.onComplete( ok);
    }
    /** The order this one is linked to: its parent, or null. */
    public Order linkedOrder() { return parent; }
    public Order getLinkedOrder() { return linkedOrder(); }
    /** Links the other order to this one: it becomes this order's linked child. */
    public void linkOrder( Order other) { if ( other != null && other != this) other.setParent( this); }
    /** Whether the user asked, in a warning, for the order's problem to be fixed when it is sent. */
    public boolean isFixRequested() { return attributeSet( "fixRequested"); }
    public void setFixRequested( boolean requested) { setAttribute( "fixRequested", requested ? Boolean.TRUE : null); }
    /** The key of the linked order, or null. */
    public String linkedKey() { return parent == null ? null : parent.getKey(); }
    public String key() { return getKey(); }
    /** Whether the order is held back: not transmitted to the server yet. */
    public boolean isDeferred() { return !isTransmitted(); }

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

    /** The order is listed under its parent, e.g. indented in an order list: the same as isChild(). */
    public boolean isSubItem() {
        return isChild();
    }

    /** A child order made by allocating its parent across accounts. */
    public boolean isAllocationChild() {
        return isChild() && isAllocation();
    }

    /** Whether a leg order of the combo has a status from the server, i.e. is past NEW. */
    public boolean hasLegInStatus() {
        for ( Order leg : children) {
            if ( leg.getOrderStatus() != Status.NEW) {
                return true;
            }
        }
        return false;
    }

    public List<Order> getChildren() {
        return Collections.unmodifiableList( new ArrayList<>( children));
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /** Orders are already attached to this one (its options), so no more are offered in its menu. */
    public boolean hasOptions() {
        return !children.isEmpty();
    }

    /** A position was taken by the order (filled at least in part) and it is not itself a closing order. */
    public boolean isClosable() {
        return !isEmpty() && ( status == Status.FILLED || status == Status.PARTIALLY_FILLED) && !isClosing();
    }

    // ---- attributes and flags

    /** The order's attribute objects, as attributes() gives them. */
    /** The order's attribute values, as getAttributes. */
    public norrivio.Attributes getParameters() { return getAttributes(); }
    /** The attributes the order's codes are read from, as getAttributes. */
    public norrivio.Attributes getAttributeKey() { return getAttributes(); }

    public norrivio.Attributes getAttributes() {
        return attributeSet;
    }
    public norrivio.Attributes getOrderAttributes() { return getAttributes(); }
    /** Whether the order's size is taken relative to the position; see Attributes. */
    public boolean isRelativeToPosition() { return getAttributes().isRelativeToPosition(); }
    /** Whether the order is priced from the last trade price; see Attributes. */
    public boolean requiresLastTradePrice() { return getAttributes().requiresLastTradePrice(); }

    private final norrivio.Attributes attributeSet = new norrivio.Attributes();
    private final QuantitySettings quantitySettings = new QuantitySettings();

    private final trader.order.confirm.ConfirmState confirmState = new trader.order.confirm.ConfirmState();

    /** The confirmation the order's side needs and the record it was confirmed with. */
    public trader.order.confirm.ConfirmState getConfirmState() {
        return confirmState;
    }

    /** Sets the value of the order's attribute of the class. */
    public void setAttributeValue( Class<?> type, Object value) {
        attributeSet.setValue( type, value);
        fireChanged();
    }

    private final norrivio.Attributes displayAttributes = new norrivio.Attributes();

    /** The attributes the order shows while being edited, apart from the ones it is sent with. */
    public norrivio.Attributes getDisplayAttributes() {
        return displayAttributes;
    }

    /** How the order's shares may be divided. */
    public ShareSpec getShareSpec() {
        return new ShareSpec( contract != null && contract.allowsFractions() ? 3 : 1);
    }

    /** The share decimals code of an order: odd codes are share counts, e.g. 1 whole and 3 fractional shares. */
    public static final class ShareSpec {
        private final int code;

        ShareSpec( int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** The market rules the order's sizes and amounts are read with: its contract's. */
    public talnozo.MarketRules getMarketRule() {
        return getAttributeContext();
    }

    /** The market rule in force at the order's price, which sets its price and size steps. */
    public talnozo.MarketRules getPriceLevel() {
        return contract == null ? null : contract.getMarketRules();
    }

    private volatile norrivio.Attribute<?> displayAttribute;

    /** The attribute the order's size is shown and edited as: shares, cash or face value. */
    public norrivio.Attribute<?> getDisplayAttribute() {
        return displayAttribute;
    }

    public void setDisplayAttribute( norrivio.Attribute<?> attribute) {
        this.displayAttribute = attribute;
        fireChanged();
    }

    /** Whether the order carries an allocation that can be described. */
    public boolean hasAllocationDescription() {
        return isAllocation() && allocationParams != null && allocationParams.hasAnyValue();
    }

    private volatile SizeLimitRule sizeLimitRule = new SizeLimitRule( Double.MAX_VALUE, Double.MAX_VALUE);

    /** The server's limits on the order's size, in units and in money. */
    public SizeLimitRule getSizeLimitRule() {
        return sizeLimitRule;
    }

    public void setSizeLimitRule( SizeLimitRule rule) {
        this.sizeLimitRule = rule != null ? rule : new SizeLimitRule( Double.MAX_VALUE, Double.MAX_VALUE);
    }

    /** A cap on an order's size in units and in money; Double.MAX_VALUE where there is none. */
    public static final class SizeLimitRule {
        private final double maxSize;
        private final double maxValue;

        public SizeLimitRule( double maxSize, double maxValue) {
            this.maxSize = maxSize;
            this.maxValue = maxValue;
        }

        /** The limit for an order at the source's price: the money cap turned into units. */
        public SizeLimit evaluate( syvivio.PriceSource source) {
            double max = maxSize;
            double price = source == null ? Double.NaN : source.getPrice();
            if ( maxValue != Double.MAX_VALUE && price > 0 && price != Double.MAX_VALUE) {
                Contract2 c = source.getContract();
                double multiplier = c != null && c.getMultiplier() > 0 ? c.getMultiplier() : 1.0;
                max = Math.min( max, Math.floor( maxValue / ( price * multiplier)));
            }
            return new SizeLimit( max);
        }
    }

    /** The largest size an order may have; Double.MAX_VALUE for no limit. */
    public static final class SizeLimit {
        private final double maximum;

        SizeLimit( double maximum) {
            this.maximum = maximum;
        }

        public double getMaximum() {
            return maximum;
        }
    }

    /** The order's size: its cash amount for a cash quantity order, else its quantity. */
    public SizeInfo getSizeInfo() {
        return new SizeInfo();
    }

    /** The size of the order as a quantity. */
    public final class SizeInfo {
        public boolean isCash() {
            double cash = quantitySettings.getCashQuantity();
            return cash > 0 && cash != Double.MAX_VALUE;
        }

        public jutils.Quantity getQuantity() {
            return isCash() ? jutils.Quantity.of( quantitySettings.getCashQuantity()) : jutils.Quantity.of( quantity.toDouble( 0));
        }

        /** The whole size, filled part included. */
        public jutils.Quantity getTotal() {
            return getQuantity();
        }

        public boolean isZero() {
            return getQuantity().doubleValue() == 0;
        }
    }

    /** The order's cash and percent quantities; a modification edits its own copies until sent. */
    public QuantitySettings getQuantitySettings() {
        return quantitySettings;
    }

    /** The order's size as a cash amount and, for a percent order, the percentage of the position. */
    public OrderSize orderSize() {
        return new OrderSize( attributeSet.getPctShares(), attributeSet.getCashQuantity());
    }

    /** A size of an order: the cash amount, and the percentage of a position for a percent order. */
    public static final class OrderSize {
        private final trader.order.pcttoggle.PercentSharesQuantity percent;
        private final double cash;

        OrderSize( trader.order.pcttoggle.PercentSharesQuantity percent, double cash) {
            this.percent = percent;
            this.cash = cash;
        }

        /** The percentage of the position; Double.MAX_VALUE for an order not sized in percent. */
        public double percentValue() {
            return percent == null ? Double.MAX_VALUE : percent.getPercent();
        }

        /** The amount: the percent quantity's amount for a percent order, else the cash quantity. */
        public double amount() {
            return percent != null ? percent.getAmount() : cash;
        }
    }

    /** Cash and percent quantities of the order, and the values being edited by a modification. */
    public final class QuantitySettings {
        private double modifyCashQuantity = Double.MAX_VALUE;
        private trader.order.pcttoggle.PercentSharesQuantity modifyPercentQuantity;

        public double getCashQuantity() { return attributeSet.getCashQuantity(); }
        public void setCashQuantity( double quantity) { attributeSet.setCashQuantity( quantity); }
        public trader.order.pcttoggle.PercentSharesQuantity getPercentQuantity() { return attributeSet.getPctShares(); }

        /** The cash quantity being edited; the order's own until one is set. */
        public double getModifyCashQuantity() { return modifyCashQuantity != Double.MAX_VALUE ? modifyCashQuantity : getCashQuantity(); }
        public void setModifyCashQuantity( double quantity) { modifyCashQuantity = quantity; }
        /** The percent quantity being edited; the order's own until one is set. */
        public trader.order.pcttoggle.PercentSharesQuantity getModifyPercentQuantity() { return modifyPercentQuantity != null ? modifyPercentQuantity : getPercentQuantity(); }
    }

    /** The order's attribute objects and the plain values set on them (open/close and the like). */
    public norrivio.Attributes attributes() {
        return attributeSet;
    }

    /** The attributes of a change of the order not yet acknowledged; the order's own while none is pending. */
    public norrivio.Attributes getPendingAttributes() {
        return pendingAttributes != null ? pendingAttributes : attributeSet;
    }

    public void setPendingAttributes( norrivio.Attributes attributes) {
        this.pendingAttributes = attributes;
    }

    private volatile norrivio.Attributes pendingAttributes;

    /** What the order trades, as its specification names it. */
    public Spec spec() {
        return new Spec( getContract());
    }

    /** The specification of an order: the instrument it trades. */
    public static final class Spec {
        private final Contract2 instrument;

        Spec( Contract2 instrument) {
            this.instrument = instrument != null ? instrument : Contract2.EMPTY;
        }

        public Contract2 instrument() {
            return instrument;
        }
    }

    /** True when the order may take the attributes: it has a contract, can still be changed, and the attributes are given. */
    public boolean isEligible( norrivio.Attributes attributes) {
        return attributes != null && !Contract2.isEmpty( contract) && isModifiable();
    }
    /** The same test for the order's own attributes. */
    public boolean isEligible() { return isEligible( attributes()); }
    /** The same test for an order that may be missing: false for none. */
    public static boolean isEligible( Order order) { return order != null && order.isEligible(); }

    /** True when the order's type is among the allowed types; any type passes when none are known. */
    public boolean supports( norrivio.Attributes attributes, syvivio.IbTypes types) {
        if ( syvivio.IbTypes.isNullOrEmpty( types) || orderType.isEmpty()) {
            return true;
        }
        return types.hasType( orderType);
    }

    /** How sizes of the order's contract step and are written. */
    public talnozo.SizeRules getSizeRules() {
        return Contract2.isEmpty( contract) ? talnozo.SizeRules.DEFAULT : contract.getSizeRules();
    }

    /** The step the order's size moves in: the size increment of its contract. */
    public jutils.Quantity getIncrement() {
        return getSizeRules().getIncrement().toQuantity();
    }

    /** The name of the strategy the order is routed by; empty when it has none. */
    public String getStrategy() {
        return getStrategyName();
    }

    /** Whether a strategy routes the order. */
    public boolean isStrategyRouted() {
        return hasStrategy();
    }

    /** The threshold of the order's routing strategy; Double.MAX_VALUE while none is set. */
    public double getStrategyThreshold() {
        Object v = getAttribute( "strategyThreshold");
        return v instanceof Number ? ((Number) v).doubleValue() : Double.MAX_VALUE;
    }

    /** Whether the destination chosen for the order routes it to an entity (user, desk, workgroup). */
    public boolean usesRoutedDestination() {
        Object value = getAttribute( feature.destination.DestinationUtil.DESTINATION_KEY);
        return value instanceof feature.destination.Destination && ((feature.destination.Destination) value).getEntity() != null;
    }

    /** Whether parts of the order are out at routed destinations: a submitted order on a routed destination. */
    public boolean hasRoutedUnits() {
        return usesRoutedDestination() && isSubmitted();
    }

    /** The rules sizes typed for the order are read with; the same as getRules. */
    public talnozo.MarketRules getSizeContext() {
        return getRules();
    }

    private final Mifid mifid = new Mifid();

    /** The MiFID parties of the order, kept as its MiFID attributes. */
    public Mifid getMifid() { return mifid; }

    /** Who and which algo decided the order and who and which algo executed it; null where unset. */
    public final class Mifid {
        public String getDecisionMaker() { return value( norrivio.mifid.MIFIDDecisionMakerAttribute.class); }
        public String getDecisionAlgo() { return value( norrivio.mifid.MIFIDDecisionAlgo.class); }
        public String getExecutionTrader() { return value( norrivio.mifid.MIFIDExecutionTrader.class); }
        public String getExecutionAlgo() { return value( norrivio.mifid.MIFIDExecutionAlgo.class); }
        public void setDecisionMaker( String v) { put( new norrivio.mifid.MIFIDDecisionMakerAttribute(), v); }
        public void setDecisionAlgo( String v) { put( new norrivio.mifid.MIFIDDecisionAlgo(), v); }
        public void setExecutionTrader( String v) { put( new norrivio.mifid.MIFIDExecutionTrader(), v); }
        public void setExecutionAlgo( String v) { put( new norrivio.mifid.MIFIDExecutionAlgo(), v); }

        private String value( Class<? extends norrivio.StringAttribute> type) {
            norrivio.StringAttribute a = attributeSet.find( type);
            return a == null || a.isUnset() ? null : a.getValue();
        }

        private void put( norrivio.StringAttribute attribute, String v) {
            if ( v == null || v.isEmpty()) {
                attributeSet.remove( attribute.getClass());
            } else {
                attribute.setValue( v);
                attributeSet.add( attribute);
            }
            attributesChanged();
        }
    }

    /** The session types of the order's contract (RTH, LTH, extended hours...). */
    public syvivio.IbTypes session() {
        return ibTypes();
    }

    /** The session types for the order routed to the exchange; the contract's types hold for each of its exchanges. */
    public syvivio.IbTypes sessionFor( String exchange) {
        return ibTypes();
    }

    /** The order types allowed for the order's contract, as ibTypes. */
    public syvivio.IbTypes getOrderTypes() {
        return ibTypes();
    }

    /** Whether the order's contract may go to an alternative trading system: its types list IBKRATS. */
    public boolean isAtsCapable() {
        return ibTypes().isIbkrats();
    }

    /** The exchange the order's contract is listed on: its primary exchange. */
    public String getListingExchange() {
        return getPrimaryExchange();
    }

    /** The order types allowed for the order's contract. */
    public syvivio.IbTypes ibTypes() {
        return Contract2.isEmpty( contract) ? syvivio.IbTypes.EMPTY : contract.getIbTypes();
    }

    private volatile fa.allocations.AllocationParams allocationParams;

    /** How the order is allocated among accounts; null for a single-account order. */
    public fa.allocations.AllocationParams getAllocationParams() { return allocationParams; }
    /** The single account the allocation goes to; null when the order allocates by group or profile, or not at all. */
    public String getAllocAccount() {
        fa.allocations.AllocationParams p = allocationParams;
        String name = p == null ? null : p.getAccountName();
        return name == null || name.isEmpty() ? null : name;
    }
    public fa.allocations.AllocationParams allocationParams() { return allocationParams; }
    /** The params an on-demand allocation of the order reads and edits: the order's own allocation params. */
    public fa.allocations.AllocationParams getOnDemandAllocationParams() { return allocationParams; }
    public fa.allocations.AllocationParams getAllocation() { return allocationParams; }
    public void setAllocation( fa.allocations.AllocationParams params) { setAllocationParams( params); }
    /** Allocates the order to the named group or profile; null clears the allocation. */
    public void setAllocation( String allocation) {
        getAttributes().setAllocation( allocation);
        attributesChanged();
    }
    private volatile allocation.profiles.AllocationProfile allocationProfile;
    /** The allocation profile the order is split by; null when it uses none. */
    public allocation.profiles.AllocationProfile getAllocationProfile() { return allocationProfile; }
    public allocation.profiles.AllocationProfile getProfile() { return getAllocationProfile(); }
    public boolean hasProfile() { return getProfile() != null; }
    public void setAllocationProfile( allocation.profiles.AllocationProfile profile) {
        allocationProfile = profile;
        attributesChanged();
    }
    /** The name of the profile the order goes out with, in place of the allocation method; null without one. */
    public String allocationProfileTag() {
        allocation.profiles.AllocationProfile p = allocationProfile;
        return p == null || p.getName() == null || p.getName().isEmpty() ? null : p.getName();
    }
    public void setAllocationParams( fa.allocations.AllocationParams params) {
        allocationParams = params;
        attributesChanged();
    }

    /** Takes the params into the order's allocation: in place of it when replacing or when it has none, else copied over it. */
    public void mergeAllocation( fa.allocations.AllocationParams params, boolean replace) {
        fa.allocations.AllocationParams current = allocationParams;
        if ( params == null) {
            return;
        }
        if ( replace || current == null) {
            setAllocationParams( params);
        } else {
            current.copyFrom( params);
            attributesChanged();
        }
    }

    private volatile int comboClearingMode = jalrorio.ComboLegList.CLEARING_COMBO;

    /** The combo legs of the order with their ratios and sides, and how the combo clears. */
    public jalrorio.ComboLegList getComboLegs() {
        return new jalrorio.ComboLegList( new java.util.ArrayList<>( contract.getComboLegs().getLegs()), comboClearingMode);
    }

    /** Whether the combo clears as one or per leg; see ComboLegList. */
    public void setComboClearingMode( int mode) {
        this.comboClearingMode = mode;
    }

    /** What the order can carry: allocations, per-leg clearing. */
    public OrderCapabilities getCapabilities() {
        return new OrderCapabilities( this);
    }

    private final ClearingProfiles clearingProfiles = new ClearingProfiles();

    /** The clearing profiles of the order's legs. */
    public ClearingProfiles getClearingProfiles() {
        return clearingProfiles;
    }

    /** What provides the clearing profiles of the order's legs: its ClearingProfiles. */
    public ClearingProfiles getProfileProvider() {
        return clearingProfiles;
    }

    private OrderClearingHandler clearingHandler;

    /**
     * The handler that hands the order's clearing rules to the callbacks queued on it, registered
     * as a listener of the order when first asked for; null for an order clearing rules do not
     * apply to.
     */
    public synchronized OrderClearingHandler getHandler() {
        if ( !feature.clearing.ClearingEvent.isApplicable( this)) {
            return null;
        }
        if ( clearingHandler == null) {
            clearingHandler = new OrderClearingHandler();
            addListener( false, clearingHandler);
        }
        return clearingHandler;
    }

    /**
     * Takes the clearing and account an account field chose: the account (its spec, else the
     * key of a group or profile), the clearing, also as the contract's last chosen one, and the
     * clearing profile's name; with reAssignProfiles the legs' clearing profiles move to the new
     * clearing. A side other than 0, a FIX side code given by the page the order is edited in,
     * becomes the order's side.
     */
    public void processClearing( norrivio.attribs.Clearing clearing, String accKey, jalrotor.def.AccountSpec accountSpec,
            String accountName, String profile, boolean reAssignProfiles, int side) {
        if ( accountSpec != null && !jalrotor.def.AccountSpec.isBlank( accountSpec)) {
            setAccount( accountSpec);
        } else if ( accKey != null && !accKey.isEmpty()) {
            setAccount( accKey);
        }
        if ( clearing != null) {
            setClearing( clearing);
            if ( !Contract2.isEmpty( getContract())) {
                getContract().setClearing( clearing);
            }
        }
        setClearingProfileName( profile);
        if ( reAssignProfiles && clearing != null) {
            ClearingProfiles profiles = getClearingProfiles();
            feature.clearing.profiles.ClearingProfile[] current = profiles.getProfiles();
            feature.clearing.profiles.ClearingProfile[] moved = new feature.clearing.profiles.ClearingProfile[current.length];
            for ( int i = 0; i < current.length; i++) {
                moved[i] = new feature.clearing.profiles.ClearingProfile( clearing, current[i].getLegId());
            }
            profiles.setProfiles( moved);
        }
        if ( side != 0) {
            setSide( (char) side);
        }
    }

    /** What is known about the order's contract on its exchange: the contract itself. */
    public jfix.ExchangeInfo getExchangeInfo() {
        return getContract();
    }

    private final java.util.concurrent.atomic.AtomicReference<jutils.LocateInfo> locateInfo = new java.util.concurrent.atomic.AtomicReference<>();

    /** The locate behind the order's short sale; it holds null when there is none. */
    public java.util.concurrent.atomic.AtomicReference<jutils.LocateInfo> getLocateInfo() {
        return locateInfo;
    }

    /** Whether a settling account of its own is set in the order's attributes. */
    public boolean isSettled() {
        String settling = getAttributes().getSettlingAccount();
        return settling != null && !settling.isEmpty();
    }

    /** The account as the order's account field shows it: its spec. */
    public jalrotor.def.AccountSpec getAccountUi() {
        return getAccountSpec();
    }

    public Map<Object, Object> getAttributeMap() {
        return attributes;
    }

    /** The rules attribute values of the order are formatted and parsed with; the same as getAttributeContext(). */
    public talnozo.MarketRules getSettings() {
        return getAttributeContext();
    }

    public talnozo.MarketRules getRules() {
        return getAttributeContext();
    }

    /** The rules the order's current attribute values are parsed with, as getAttributeContext(). */
    public talnozo.MarketRules getCurrentValue() {
        return getAttributeContext();
    }

    /** The order's size has an upper bound. */
    public boolean isSizeBounded() {
        return attributes().getUpperBound() != Double.MAX_VALUE;
    }

    public talnozo.FractionalRules fractionalRules() {
        return contract().fractionalRules();
    }

    /** The rules the order's attribute values are read and written with: its contract's market rules. */
    public talnozo.MarketRules getAttributeContext() {
        return Contract2.isEmpty( contract) ? talnozo.MarketRules.DEFAULT : contract.getMarketRules();
    }

    /** The order type typed attribute values are validated against. */
    public syvivio.OrderType getValidationContext() {
        return getOrderType();
    }

    /** Sets the order's attribute of the class from typed text; false when the text is rejected. */
    public boolean setAttribute( Class<?> type, String text, talnozo.MarketRules rules) {
        try {
            return setAttributeText( type, text, rules);
        } catch ( trader.common.ValidationException e) {
            return false;
        }
    }

    /** Sets the attribute of the class from text read with the rules; text it refuses throws. */
    public boolean setAttributeText( Class<?> type, String text, talnozo.MarketRules rules) throws trader.common.ValidationException {
        norrivio.Attribute<?> attribute = null;
        for ( norrivio.Attribute<?> held : attributeSet) {
            if ( held.getClass() == type) {
                attribute = held;
            }
        }
        if ( attribute == null) {
            try {
                attribute = (norrivio.Attribute<?>) type.getDeclaredConstructor().newInstance();
            } catch ( ReflectiveOperationException | ClassCastException e) {
                throw new trader.common.ValidationException( "Not an attribute: " + type.getName());
            }
        }
        boolean changed = attribute.updateFromText( text, rules, this);
        attributeSet.add( attribute);
        attributesChanged();
        return changed;
    }

    /** True when the attributes the order must carry, or the order's own, hold an open/close value. */
    public boolean hasOpenCloseAttribute( norrivio.Attributes must) {
        return ( must != null && must.has( norrivio.attribs.OpenCloseAttrib.class)) || attributeSet.has( norrivio.attribs.OpenCloseAttrib.class)
                || attributeSet.openClose() != '?';
    }

    public Object getAttribute( Object key) {
        return attributes.get( key);
    }

    /** Switches the order's on/off attribute of the class: the order holds one (set on) while on, none when off. */
    public void setAttribute( Class<?> type, boolean on) {
        if ( !on) {
            attributeSet.remove( type);
        } else if ( !attributeSet.has( type)) {
            try {
                java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor();
                make.setAccessible( true);
                Object attribute = make.newInstance();
                if ( attribute instanceof norrivio.BooleanAttribute) {
                    ( (norrivio.BooleanAttribute) attribute).setValue( true);
                }
                attributeSet.put( type, attribute);
            } catch ( ReflectiveOperationException e) {
                jutils.StringUtils.logWarning( "Cannot switch on " + type.getName() + ": " + e);
            }
        }
        fireChanged();
    }

    /** Removes the named attribute from the order. */
    public void removeAttribute( String name) {
        setAttribute( name, null);
    }

    private volatile norrivio.Attributes previousAttributes;

    /** The attributes of the order as the server last confirmed them; null before it was sent. */
    public norrivio.Attributes getPrevious() {
        return previousAttributes;
    }

    /** Sets the seconds after which the order is rerouted to SMART from an ATS. */
    public void setPostToAts( int seconds) {
        getAttributes().setPostToAts( seconds);
        fireChanged();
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

    /** RESTRICTED for an order flagged as restricted, else REGULAR. */
    public jfix.OrderCategory getCategory() {
        return hasFlag( Flag.RESTRICTED) ? jfix.OrderCategory.RESTRICTED : jfix.OrderCategory.REGULAR;
    }

    private final jutils.flags.FlagSet processingFlags = new jutils.flags.FlagSet();

    /** Marks a step the order went through while it was being sent, e.g. that it was confirmed. */
    public synchronized void addFlag( jutils.flags.Flag flag) {
        processingFlags.add( flag);
    }

    public synchronized boolean hasFlag( jutils.flags.Flag flag) {
        return processingFlags.contains( flag);
    }

    public void setFlag( jutils.flags.Flag flag) { addFlag( flag); }

    public synchronized void clearFlag( jutils.flags.Flag flag) { processingFlags.remove( flag); }

    /** Marks every step of the set as gone through. */
    public synchronized void setFlags( jutils.flags.FlagSet flags) { processingFlags.addAll( flags); }

    /** The precaution findings of the order, one per check (CheckResult.NONE where it passes). */
    public CheckResult checkSize() { return trader.order.confirm.OrderChecker.SIZE.check( this); }
    public CheckResult checkSizeModification() { return trader.order.confirm.OrderChecker.SIZE_MODIFICATION.check( this); }
    public CheckResult checkTickPrice() { return trader.order.confirm.OrderChecker.TICKS.check( this); }
    public CheckResult checkValue() { return trader.order.confirm.OrderChecker.VALUE.check( this); }
    public CheckResult checkPricePercent() { return trader.order.confirm.OrderChecker.PRICE.check( this); }

    public boolean hasFlag( Flag flag) {
        return flags.contains( flag);
    }

    public void setFlag( Flag flag, boolean on) {
        if ( on ? flags.add( flag) : flags.remove( flag)) {
            fireChanged();
        }
    }

    private final Validation validation = new Validation();

    /** The validation messages raised for this order and whether validation is on for it. */
    public Validation getValidation() { return validation; }

    /** Validation state of an order: the messages found, in the order they were added. */
    public static class Validation {
        private final List<String> messages = new CopyOnWriteArrayList<>();
        private volatile boolean enabled = true;
        public List<String> getMessages() { return Collections.unmodifiableList( messages); }
        public void addMessage( String message) { if ( message != null) messages.add( message); }
        public boolean isEnabled() { return enabled; }
        public void setEnabled( boolean enabled) { this.enabled = enabled; }
    }

    private final jutils.flags.FlagSet shownWarnings = new jutils.flags.FlagSet();

    /** Records that the warning was shown to the user for this order. */
    public void registerWarning( jutils.flags.Flag warning) {
        synchronized ( shownWarnings) {
            shownWarnings.add( warning);
        }
    }

    /** Whether the warning was shown for this order. */
    public boolean isWarningRegistered( jutils.flags.Flag warning) {
        synchronized ( shownWarnings) {
            return shownWarnings.contains( warning);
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

    /** Registers the observer afresh, removed and then added, so it hears of the order's next change. */
    public void resubscribe( Observer observer) {
        removeObserver( observer);
        addObserver( observer);
    }

    /** Same as removeObserver. */
    public void deleteObserver( Observer observer) { removeObserver( observer); }
    /** Same as fireChanged: tells observers and listeners the order changed. */
    public void notifyChanged() { fireChanged(); }

    public void registerObserver( Observer observer) { addObserver( observer); }
    /** Same as addObserver: the observer hears of every change of the order. */
    public void addChangeObserver( Observer observer) { addObserver( observer); }

    /** A placed child order whose routing its parent tracks. */
    public boolean isTracked() { return parent != null && isPlaced(); }

    /** The id the order's routed units are tracked under: its order id. */
    public long getTrackingId() { return getOrderId(); }
    public void unregisterObserver( Observer observer) { removeObserver( observer); }

    /** An accumulate/distribute algo order: one that works a large size in small pieces over time. */
    public boolean isAccDist() { return isAlgo() && "AD".equalsIgnoreCase( orderType) || "ACCUDISTR".equalsIgnoreCase( getAlgoName()); }

    /** Tells every observer that the order changed; the order is passed as the argument. */
    public void fireChanged() {
        sequence.incrementAndGet();
        updateTime = System.currentTimeMillis();
        for ( Observer o : observers) {
            o.update( null, this);
        }
        for ( OrderChangeListener l : changeListeners) {
            l.orderChanged( this);
        }
        fireStateChanged();
    }

    private final List<Observer> stateObservers = new CopyOnWriteArrayList<>();
    private volatile Status toldStatus;

    /** Registers an observer told each time the order's status changes; the order is passed as the argument. */
    public void addStateObserver( Observer observer) {
        if ( toldStatus == null) toldStatus = status;
        if ( observer != null && !stateObservers.contains( observer)) stateObservers.add( observer);
    }

    public void removeStateObserver( Observer observer) {
        stateObservers.remove( observer);
    }

    private void fireStateChanged() {
        Status now = status;
        Status told = toldStatus;
        toldStatus = now;
        if ( stateObservers == null || told == null || now == told) return;
        for ( Observer o : stateObservers) {
            o.update( null, this);
        }
    }

    private final List<OrderChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    /** Registers a listener told after every change of the order. */
    public void addListener( OrderChangeListener listener) {
        if ( listener != null && !changeListeners.contains( listener)) changeListeners.add( listener);
    }

    public void removeListener( OrderChangeListener listener) {
        changeListeners.remove( listener);
    }

    /** Registers the observer as a listener of the order: as addObserver. */
    public void addListener( Observer observer) { addObserver( observer); }

    public void removeListener( Observer observer) { removeObserver( observer); }

    /**
     * Registers a handler told of the order's clearing rules: after each change of the order while
     * it has them, the handler takes them and is flushed; with once, it is dropped after that.
     */
    public void addListener( boolean once, feature.clearing.CallbackHandler handler) {
        if ( handler == null) {
            return;
        }
        addListener( new OrderChangeListener() {
            @Override
            public void orderChanged( Order order) {
                feature.clearing.ClearingEvent rules = order.getClearingLogic();
                if ( rules == null) {
                    return;
                }
                if ( once) {
                    order.removeListener( this);
                }
                handler.accept( rules);
                handler.flush();
            }
        });
    }

    /** Lets go of an order a ticket held but did not submit: unlocks it and drops the ticket's observers and listeners. */
    public void release() {
        if ( this == EMPTY || isSubmitted()) return;
        setFlag( Flag.LOCKED, false);
        observers.clear();
        changeListeners.clear();
    }

    private final AtomicLong sequence = new AtomicLong();

    /** Tells the observers when the trading hours of the order's market change. */
    private final feature.combo.ChangeListener changeListener = new feature.combo.ChangeListener() {
        public Runnable notifyChange( Set<Contract2> exchanges, Runnable flush) {
            return exchanges != null && exchanges.contains( getContract()) ? Order.this::fireChanged : null;
        }

        public void onUnsolicited( feature.combo.ExchangeRequest request) {
            fireChanged();
        }
    };

    public feature.combo.ChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * The change count of the order: it goes up each time the observers are told of a change, so
     * two readings differ when the order changed in between.
     */
    public long getSequence() {
        return sequence.get();
    }

    /** The stamp of the order's last change, as getSequence. */
    public long getStamp() {
        return getSequence();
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

    /** Readies the order to be edited in a popup: stale data is shown afresh first. */
    public void prepare() {
        refresh( false, null);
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

    public String getOrderDescription() {
        return describe();
    }

    /** The tag's text followed by the order's description, with account and status when detailed. */
    public String formatTag( trader.common.tag.Tag tag, boolean detailed) {
        return tag.getText() + " " + getDescription( detailed);
    }

    /** The text the order is shown by, as describe gives it. */
    public String displayName() {
        return describe();
    }

    public String getDisplayText() {
        return describe();
    }

    private final OrderDisplayInfo displayInfo = new OrderDisplayInfo( this);

    /** How the order is shown: the background its rows take. */
    public OrderDisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    private volatile char code;

    /** The order's origin code, e.g. the capacity an option order is given in; 0 while unset. */
    public char getCode() {
        return code;
    }

    public void setCode( char code) {
        if ( this.code != code) {
            this.code = code;
            fireChanged();
        }
    }

    /** The order as text, with the account and status when detailed. */
    public String format( boolean detailed) {
        return getDescription( detailed);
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

    /** Whether the order has no contract to ask the server about. */
    public static boolean isEc( Order o) {
        return o == null || Contract2.isEmpty( o.getContract());
    }

    /** The exchange the order is routed to: its own, else its contract's. */
    public String getRoutingExchange() {
        String ex = getExchange();
        if ( ( ex == null || ex.trim().isEmpty()) && getContract() != null) {
            ex = getContract().getExchange();
        }
        return ex == null ? null : ex.trim();
    }

    /** Whether the order names an exchange it can be routed to. */
    public boolean isRoutable() {
        String ex = getRoutingExchange();
        return ex != null && !ex.isEmpty();
    }

    /** Whether the given attributes carry an algo strategy for the order. */
    public boolean hasAttributes( norrivio.Attributes model) {
        return model != null && model.getStrategyType() != null;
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

    /** An order whose quantity is not a plain size: none, a combo or a parent of other orders. */
    public static boolean isSpecialOrder( Order o) {
        return o == null || isComposite( o);
    }

    /** The order's size has a fractional part. */
    public boolean isFractionalFlag() { return getSize() != null && getSize().isFractional(); }

    /** The order's size was given as an amount of money. */
    public boolean isSizeFlag() { return isCashQuantity(); }

    /** A single order, neither a combo nor the parent of other orders. */
    public boolean isSimple() { return isSingleOrder( this); }

    public static boolean isMultiOrder( Order o) {
        return o != null && o.hasChildren();
    }

    /** Whether the order shows its alternate date instead of its trade date: it holds one. */
    public boolean usesAlternateDate() { return getAttributes().getAlternateDate() != null; }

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

    /** True once the server gave the order an id. */
    public boolean isPlaced() {
        return getOrderId() != 0;
    }

    private volatile trader.order.entry.OrderEntry entry;

    /** The entry (ticket, row...) the order was made in; null when made without one. */
    public trader.order.entry.OrderEntry getEntry() { return entry; }
    public void setEntry( trader.order.entry.OrderEntry entry) { this.entry = entry; }

    public static boolean isPlaced( Order o) {
        return o != null && o.getOrderId() != 0;
    }

    public static boolean isExisting( Order o) {
        return isPlaced( o);
    }

    public static boolean isPending( Order o) {
        return o != null && (o.status == Status.PENDING_SUBMIT || o.status == Status.PENDING_CANCEL);
    }

    /** Whether this order waits for the server to accept a submission or change. */
    public boolean isPending() { return isPending( this); }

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

    /** Whether the order has reached a final state. */
    public boolean isDone() {
        return isFinal( this);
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

    /** Ticket actions (copy, route) are blocked on a locked order. */
    public boolean isBlocked() { return isLocked(); }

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

    /** No order, or one excluded from sending, is disabled. */
    public static boolean isDisabled( Order o) {
        return o == null || isExcluded( o);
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

    /** True for a hedge order attached to a parent. */
    public boolean isHedgeOrder() {
        return isHedgeOrder( this);
    }

    public static boolean isSimulated( Order o) {
        return o != null && o.hasFlag( Flag.SIMULATED);
    }

    public boolean isSimulated() {
        return isSimulated( this);
    }

    public boolean isExisting() {
        return isExisting( this);
    }

    public boolean isDirectRouted() {
        return isDirectRouted( this);
    }

    public boolean isSynthetic() {
        return isSynthetic( this);
    }

    /** The value of a number field that holds none. */
    public static final double NO_VALUE = Double.MAX_VALUE;

    /** An order for one account, not allocated across a group or profile. */
    public boolean isDirectOrder() { return !isFaOrder( true); }

    /** Its commission can be changed until the order is transmitted. */
    public boolean isCommissionEditable() { return !isTransmitted(); }

    /** Whether the account may book the order: its account is eligible, or a profile allocates it. */
    public static boolean isEligible( feature.clearing.ThreadStateGuard account, allocation.profiles.AllocationProfile profile) {
        return profile != null || account != null && jalrotor.def.AccountSpec.isEligible( account.getAccountSpec());
    }

    /** The order types allowed for the order's contract, as ibTypes. */
    public syvivio.IbTypes getIbTypes() { return ibTypes(); }

    /** The combo leg whose order types govern the order: its routing leg when it routes through one, else -1 (the order's own contract). */
    public int getTypeIndex() { return isComboRouting() ? getAttributes().getComboRoutingLeg() : -1; }

    /** The order types allowed for the leg at the index (as getTypeIndex gives it); those of the order's contract for -1 or an unknown leg. */
    public syvivio.IbTypes getIbType( int legIndex) {
        List<Contract2> legs = getLegs();
        if ( legIndex < 0 || legIndex >= legs.size() || Contract2.isEmpty( legs.get( legIndex))) {
            return ibTypes();
        }
        return legs.get( legIndex).getIbTypes();
    }

    /** The order's market data record: that of its contract. */
    public jclient.record.MarketBook getRecord() { return getContract().getRecord(); }

    private final ComboVolatility comboVolatility = new ComboVolatility();

    /** The volatilities the option model holds for the legs of the order's combo. */
    public ComboVolatility getComboVolatility() { return comboVolatility; }

    /**
     * The volatilities of a combo order's legs, by leg contract id: mixed while the legs hold
     * different volatilities, until a volatility for the whole order resets them.
     */
    public final class ComboVolatility {
        private final Map<Integer, Double> legVolatilities = new LinkedHashMap<>();

        /** Keeps the annual volatility (a fraction) of the leg. */
        public synchronized void setLegVolatility( int conid, double volatility) {
            legVolatilities.put( conid, volatility);
        }

        /** The leg's volatility; Double.MAX_VALUE when none is held. */
        public synchronized double getLegVolatility( int conid) {
            Double v = legVolatilities.get( conid);
            return v == null ? Double.MAX_VALUE : v;
        }

        /** Whether the legs hold more than one distinct volatility. */
        public synchronized boolean isMixed() {
            return legVolatilities.values().stream().distinct().count() > 1;
        }

        /** Drops the legs' volatilities, so the order's own volatility applies to all. */
        public synchronized void reset() {
            legVolatilities.clear();
            fireChanged();
        }

        /**
         * The tooltip of the combo's volatility: the symbol and the order's volatility, then each
         * leg with its own volatility (the order's where the leg has none), in the volatility
         * format, with the currency.
         */
        public String getToolTip( List<Contract2> legs, String symbol, double volatility, jfix.VolType format, String currency) {
            java.text.NumberFormat choice = Expiry2.displayFormat( true);
            StringBuilder sb = new StringBuilder( "<html>");
            sb.append( symbol == null ? "" : symbol);
            if ( currency != null && !currency.isEmpty()) {
                sb.append( " (").append( currency).append( ')');
            }
            sb.append( ": ").append( Expiry2.formatVolatility( volatility, format, choice));
            if ( legs != null) {
                for ( Contract2 leg : legs) {
                    if ( leg == null) {
                        continue;
                    }
                    double legVol = getLegVolatility( leg.getConid());
                    sb.append( "<br>").append( leg.getSymbol()).append( ": ")
                        .append( Expiry2.formatVolatility( legVol != Double.MAX_VALUE ? legVol : volatility, format, choice));
                }
            }
            return sb.append( "</html>").toString();
        }
    }

    private final Pricing pricing = new Pricing();

    /** The order's prices and the attribute its price fields are given in. */
    public Pricing getPricing() { return pricing; }

    /** The prices of the order and the attribute (amount or percent) they were last entered as. */
    public final class Pricing {
        private volatile norrivio.Attribute<?> attribute;

        /** The order's limit price. */
        public double getLimitPrice() { return Order.this.getLimitPrice(); }

        /** The order's stop or trailing amount. */
        public double getAuxPrice() { return Order.this.getAuxPrice(); }

        /** The attribute the prices were last entered as; null when none was marked. */
        public norrivio.Attribute<?> getAttribute() { return attribute; }

        /** Marks the attribute the prices are entered as and tells the order's observers. */
        public void setAttribute( norrivio.Attribute<?> attribute) {
            this.attribute = attribute;
            fireChanged();
        }

        /** Whether the order's contract is quoted with a spread: both a bid and an ask are known and the ask is above the bid. */
        public boolean hasSpread() {
            Contract2 c = getContract();
            InstrumentState state = Contract2.isNull( c) ? null : c.getMarketData();
            if ( state == null) {
                return false;
            }
            double bid = state.getBid();
            double ask = state.getAsk();
            return jutils.StringUtils.isValidPrice( bid) && jutils.StringUtils.isValidPrice( ask) && ask > bid;
        }
    }
    /** Whether the order's contract takes an active time window (start and end) for its algo. */
    public boolean supportsActiveTime() { return ibTypes().isActiveTime(); }

    /** A duration can be changed until the order has been submitted. */
    public boolean isDurationEditable() { return !isSubmitted(); }

    /** Whether the order names an exchange it is routed to. */
    public boolean isRouted() { return exchange != null && !exchange.isEmpty(); }
    /** Whether the order is there and already routed to a destination. */
    public static boolean isRouted( Order o) { return o != null && o.isRouted(); }

    private boolean rthOnly;

    /** The order's trading session facts: extended hours, pre-open and opening auction support. */
    public BaseInfo getBaseInfo() { return new BaseInfo(); }

    public final class BaseInfo {
        /** Whether the order may work in extended hours: its type allows it and it is not kept to regular hours. */
        public boolean isExtended() { return !rthOnly && norrivio.attribs.OutsideRth.isExtended( getOrderType()); }
        public boolean supportsPreOpen() { return norrivio.attribs.AllowPreOpenForRth.INSTANCE.isSupported( Order.this); }
        public boolean supportsIgnoreAuction() { return norrivio.attribs.IgnoreOpeningAuctionForRth.INSTANCE.isSupported( Order.this); }
        /** Keeps the order to regular trading hours, or releases it. */
        public void setRthOnly( boolean value) { rthOnly = value; }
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
    public trader.order.OrderOrigin origin() { return origin; }
    /** The reference the user gave the order, kept with its attributes under "orderRef"; null while none is given. */
    public String orderRef() { Object ref = getAttribute( "orderRef"); return ref == null ? null : ref.toString(); }
    public String reference() { return orderRef(); }
    public void setOrigin( trader.order.OrderOrigin origin) { this.origin = origin; }
    public void setKind( trader.order.OrderKind kind) { this.kind = kind; }

    /** The order type, read from its code. */
    public syvivio.OrderType getOrderType() { return syvivio.OrderType.fromString( orderType); }
    /** The order type as shown: its display name. */
    public String getTypeText() { return getOrderType().getDisplayName(); }
    public syvivio.OrderType orderType() { return getOrderType(); }
    /** What estimates the price the order trades at. */
    public trader.common.OrderPricer pricer() { return trader.common.OrderPricer.INSTANCE; }
    public void setOrderType( syvivio.OrderType type) { setOrderTypeCode( type.name()); }

    public ClientContext clientContext() { return ClientContext.getInstance(); }
    /** The session the order belongs to; same as clientContext(). */
    public ClientContext getSession() { return clientContext(); }
    public ClientContext getClientContext() { return clientContext(); }
    public ClientContext getContext() { return clientContext(); }
    /** The session of the order, whose quote listeners and client id order helpers use; same as clientContext(). */
    public ClientContext context() { return clientContext(); }

    public Fraction totalQuantity() { return getQuantity(); }
    public void setTotalQuantity( Fraction quantity) { setQuantity( quantity); }
    public Fraction cumulativeQuantity() { return getFilled(); }
    public Fraction getCumulativeFill() { return getFilled(); }
    public Fraction filledQuantity() { return getFilled(); }
    public Fraction getFilledFraction() { return getFilled(); }
    /** What is left to fill. */
    public Fraction pendingQuantity() { return getQuantity().subtract( getFilled()); }

    /** The order was sent before: it is being changed, not placed. */
    public boolean isModification() { return orderId > 0; }
    /** A change to an order already placed; same as isModification. */
    public boolean isAmendment() { return isModification(); }
    public Order parent() { return getParent(); }
    public boolean isExistingOrder() { return orderId > 0; }

    public Contract2 getDisplayContract() { return getContract(); }
    public Contract2 tradedContract() { return getContract(); }
    public String getAccountCode() { return account; }
    /** The key the order's account is known by: its account code. */
    public String getAccountKey() { return getAccountCode(); }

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
    /** The user was shown and accepted that the order's costs need no disclosure. */
    public boolean isCostsExempt() { return attributeSet( "costsExempt"); }
    /** The order is held in the client and sent later, e.g. at a set time. */
    public boolean isDeferredTransmit() { return attributeSet( "deferredTransmit"); }
    /** A short sale asked for by the user that has no short sale slot yet. */
    public boolean lacksShortSaleSlot() { return isSell() && attributeSet( "shortSale") && shortSaleSlot == null; }
    /** Every order but a cancel runs the precaution checks. */
    public boolean needsChecks() { return !isCanceled(); }
    /** A spread combo the user has not confirmed yet. */
    public boolean needsSpreadConfirmation() { return isCombo() && contract.isSpreadEligible() && !attributes().isConfirmed(); }
    /** The order's value limits are set. */
    public boolean hasLimits() { return attributes().maxValue() != Double.MAX_VALUE || attributes().minValue() != Double.MAX_VALUE; }
    /** The order's value lies outside its value limits. */
    public boolean exceedsLimits() {
        double value = getValue();
        return value != Double.MAX_VALUE
                && ( ( attributes().maxValue() != Double.MAX_VALUE && value > attributes().maxValue())
                || ( attributes().minValue() != Double.MAX_VALUE && value < attributes().minValue()));
    }
    /** A preset conflict the user is told about. */
    public boolean hasPresetWarning() { return hasConflict( norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity.INFORMATION_ONLY); }
    /** The order's strategy: its order type. */
    public syvivio.OrderType strategy() { return getOrderType(); }
    public optionmodel.order.ContractInfo contractInfo() { return new optionmodel.order.ContractInfo( contract); }
    /** The order's attached and OCO orders. */
    public jclient.order.LinkedOrders linkedOrders() { return new jclient.order.LinkedOrders( this); }
    /** The security type duplicate orders are reported under. */
    public jfix.ColumnFilter duplicateKey() { return getSecType(); }

    /** Another working order of the session for the same contract, side, size, type and price. */
    public boolean isDuplicate() {
        for ( Order other : ClientContext.getInstance().getOrderRegistry().getOrders()) {
            if ( other != this && !other.isComplete() && other.getConid() == getConid() && other.getSide() == getSide()
                    && Objects.equals( other.getQuantity(), getQuantity()) && other.getOrderType() == getOrderType()
                    && Double.compare( other.getPrice(), getPrice()) == 0) {
                return true;
            }
        }
        return false;
    }

    /** A new order takes the OCA group name of a working order already sent for another contract. */
    public boolean hasOcaConflict() {
        if ( groupName.isEmpty() || isTransmitted()) {
            return false;
        }
        for ( Order other : ClientContext.getInstance().getOrderRegistry().getOrders()) {
            if ( other != this && !other.isComplete() && other.isTransmitted() && groupName.equals( other.getGroupName())
                    && other.getConid() != getConid()) {
                return true;
            }
        }
        return false;
    }

    private volatile Order successor;

    /** The order that replaces this one once it is sent, e.g. the modified side of a cross. */
    public Order successor() { return successor; }
    public void setSuccessor( Order successor) { this.successor = successor; }
    public boolean hasSuccessor() { return successor != null; }
    public boolean isSuccessorSent() { return successor != null && successor.isTransmitted(); }
    public boolean isUnitPriceMode() { return attributeSet( "unitPriceMode"); }
    /** Keeps the value of the attribute class with the order's attributes; Double.MAX_VALUE removes it. */
    public void putAttribute( Class<?> type, double value) {
        attributeSet.put( type, value == Double.MAX_VALUE ? null : value);
        modified = true;
        fireChanged();
    }
    /** An EFP order priced in basis points over its financing rate rather than as a price. */
    public boolean usesBasisPoints() { return isEfp() && !attributeSet( "efpPriced"); }

    /**
     * The order's basis points: those set on it, else those of its target value over the
     * reference price; Double.MAX_VALUE when neither is known.
     */
    public double getBasisPointsValue() {
        double value = getAttributes().getBasisPoints();
        if (value != Double.MAX_VALUE) return value;
        double target = getTargetValue();
        if (target == Double.MAX_VALUE || getContract() == null || getContract().getMarketDataSource() == null) return Double.MAX_VALUE;
        return getContract().getMarketDataSource().getConverter( this).toBasisPoints( target);
    }
    /** The amount of money the order is to reach; Double.MAX_VALUE where it is sized by quantity. */
    public double getTargetValue() { return attributeSet.getTargetValue(); }
    /** The side whose quote prices the order (BUY for the ask, SELL for the bid); the order's own side unless set. */
    public char getPriceType() { Object v = getAttribute( "priceType"); return v instanceof Character ? (Character) v : getSide(); }
    public void setPriceType( char side) { setAttribute( "priceType", side); }
    /** A combo order priced leg by leg: its net price is worked out from the legs' prices. */
    public boolean hasPerLegPrices() { return attributeSet( "perLegPrices"); }
    public void setPerLegPrices( boolean on) { setAttribute( "perLegPrices", on ? Boolean.TRUE : null); }
    /** A per-leg priced combo whose price is its first leg's price rather than the sum of the legs. */
    public boolean isFirstLegInPrice() { return attributeSet( "firstLegInPrice"); }
    public void setFirstLegInPrice( boolean on) { setAttribute( "firstLegInPrice", on ? Boolean.TRUE : null); }
    /** The id of the order this one was derived from (e.g. a reversal or a child); blank when none. */
    public String getDerivedId() { Object v = getAttribute( "derivedId"); return v == null ? "" : v.toString(); }
    public void setDerivedId( String id) { setAttribute( "derivedId", id); }
    /** The quote the order answers; QuoteInfo.NONE when none. */
    public QuoteInfo getQuoteInfo() { Object v = getAttribute( "quoteInfo"); return v instanceof QuoteInfo ? (QuoteInfo) v : QuoteInfo.NONE; }
    public void setQuoteInfo( QuoteInfo info) { setAttribute( "quoteInfo", info); }
    /** The order answers a quote: it has quote info. */
    public boolean isQuoted() { return !QuoteInfo.NONE.equals( getQuoteInfo()); }
    /** The text shown for the order's expiry, e.g. its good-till date; blank when it does not expire. */
    public String getExpiryText() { Object v = getAttribute( "expiryText"); return v == null ? "" : v.toString(); }
    public void setExpiryText( String text) { setAttribute( "expiryText", text); }
    /** The text shown when the order closes a position; blank otherwise. */
    public String getCloseText() { Object v = getAttribute( "closeText"); return v == null ? "" : v.toString(); }
    public void setCloseText( String text) { setAttribute( "closeText", text); }
    /** The index into jfix.ShareholderTypes.ITEMS the order is marked with; 0 when not set. */
    public int getShareholderIndex() { Object v = getAttribute( "shareholderIndex"); return v instanceof Integer ? (Integer) v : 0; }
    public void setShareholderIndex( int index) { setAttribute( "shareholderIndex", index); }
    /** The tags the order carries, e.g. "LARGE" for an order of a large shareholder; empty when none. */
    @SuppressWarnings("unchecked")
    public java.util.Set<String> getTags() { Object v = getAttribute( "tags"); return v instanceof java.util.Set ? (java.util.Set<String>) v : java.util.Collections.emptySet(); }

    /** The cash amount the order is sized by; Double.MAX_VALUE when it is sized by quantity. */
    public double getCashQuantity() { return attributeSet.getCashQuantity(); }
    public void setCashQuantity( double cash) { attributeSet.setCashQuantity( cash); fireChanged(); }
    public double cashQuantity() { return getCashQuantity(); }
    /** Whether the order is sized by a cash amount rather than by quantity. */
    public boolean hasCashQuantity() { return getCashQuantity() != Double.MAX_VALUE; }
    /** The cash value of a cash quantity order; Double.MAX_VALUE when it is sized in units. */
    public double cashValue() { return getCashQuantity(); }
    public boolean isCashValueStyle() { return hasCashQuantity(); }
    /** Whether the order pays out cash (a buy), so a positive amount is a debit. */
    public boolean isDebit() { return isBuy(); }
    /** The order's detail fields; the order holds them itself. */
    public Order details() { return this; }

    private final norrivio.attribs.GoodAfterTimeAttrib timeAttribute = new norrivio.attribs.GoodAfterTimeAttrib();
    private trader.alert.data.AlertConditions conditions = new trader.alert.data.AlertConditions();

    /** The good-after time of the order, as the attribute the order entry edits. */
    public norrivio.attribs.GoodAfterTimeAttrib timeAttribute() {
        timeAttribute.setDate( goodAfterTime);
        return timeAttribute;
    }

    /** When the order starts working: its good-after time; null when it works at once. */
    public jutils.CalendarDate getStartDate() { return goodAfterTime; }

    /** The conditions the order waits for before it is sent. */
    public trader.alert.data.AlertConditions conditions() { return conditions; }
    /** The conditions the order waits on, as conditions() gives them. */
    public trader.alert.data.AlertConditions getCondition() { return conditions; }

    /** Whether the order is set up: it names a valid contract. */
    public boolean isSet() { return !Contract2.isInvalid( getContract()); }

    /** The name of the order's strategy: its algo's name; empty for none. */
    public String getStrategyName() { return getAlgoName(); }

    /** The kind of entity the order is routed within; null when it is routed to none. */
    public String getScope() { return getAttributes().getRoutedEntityType(); }
    public void setConditions( trader.alert.data.AlertConditions conditions) {
        this.conditions = conditions != null ? conditions : new trader.alert.data.AlertConditions();
    }

    private jutils.CalendarDate goodTillDate;
    private jutils.CalendarDate goodAfterTime;

    /** When a good-till-date order expires; null when the order has no such date. */
    public jutils.CalendarDate goodTillDate() { return goodTillDate; }
    public void setGoodTillDate( jutils.CalendarDate date) { goodTillDate = date; }

    /**
     * Takes a good-till date for the order: -1 when there is none (the date is cleared), 0 when it
     * has already passed (refused), 1 when the order now expires then.
     */
    public int validateExpiry( jutils.CalendarDate date) {
        if ( date == null) {
            setGoodTillDate( null);
            return -1;
        }
        if ( date.before( jutils.CalendarDate.now())) {
            return 0;
        }
        setGoodTillDate( date);
        return 1;
    }

    /** When the order becomes active; null when it is active at once. */
    public jutils.CalendarDate goodAfterTime() { return goodAfterTime; }
    public void setGoodAfterTime( jutils.CalendarDate time) { goodAfterTime = time; }

    private feature.combo.TradingHours tradingHours;

    /** The sessions of the order's exchange, once loaded for its time params; null before. */
    public feature.combo.TradingHours getTradingHours() { return tradingHours; }
    public void setTradingHours( feature.combo.TradingHours hours) { tradingHours = hours; }
    /** The order's own data, as details(). */
    public Order getOrderData() { return details(); }
    public Order getDetails() { return details(); }
    /** When the order starts working (its good-after time); null when it works at once. */
    public jutils.CalendarDate getStartTime() { return goodAfterTime; }
    /** When the order stops working (its good-till date) with its text; empty text when none. */
    public jutils.TimedText getEndTime() {
        jutils.CalendarDate end = goodTillDate;
        return end == null ? jutils.TimedText.EMPTY
                : new jutils.TimedText(new java.text.SimpleDateFormat(jutils.CalendarDate.DATE_TIME_PATTERN).format(end.getTime()), end.getTime());
    }
    /** The id of the order this one crosses against; empty or null where none. */
    public String getCrossId() { return getAttributes().getCrossOrderId(); }

    /** The user's trailing key on the order, kept with its attributes; null where none is set. */
    public jfix.TrailingKey getTrailingKey() { return getAttributes().trailingKey(); }
    /** The account the order is for, with the size it moves there; for a model account its name is the model's. */
    public OrderTarget getTarget() {
        String target = getAccount();
        Fraction size = getSize();
        jutils.Quantity quantity = size != null && size.hasValue() ? jutils.Quantity.of( size.toDouble()) : jutils.Quantity.ZERO;
        return new OrderTarget() {
            @Override public boolean isLoaded() { return !target.isEmpty(); }
            @Override public String getName() { return target; }
            @Override public jutils.Quantity getQuantity() { return quantity; }
        };
    }
    /** The allocations of the order's profile; null when it has none. */
    public allocation.profiles.ListOfAllocations getAllocations() { return allocationProfile == null ? null : allocationProfile.getAllocations(); }
    /** The target a value goes to when the order has no allocations: its account. */
    public String getDefaultAllocationKey() { return getAccount(); }
    /** The details of the contract the order is for: its contract. */
    public Contract2 getContractDetails() { return getContract(); }
    public boolean isCashQuantity() { return getCashQuantity() != Double.MAX_VALUE; }
    public boolean isCashQuantityOrder() { return isCashQuantity(); }
    public boolean isCashQty() { return isCashQuantity(); }
    /** A cash quantity order gives no share quantity of its own. */
    public boolean hidesQuantity() { return isCashQuantity(); }
    /** The basket the order was loaded from, kept in its attributes under "basketId"; null for an order of no basket. */
    public String getBasketId() { Object id = getAttribute( "basketId"); return id == null ? null : id.toString(); }
    public void setBasketId( String basketId) { setAttribute( "basketId", basketId); }
    /** The account code as written to a basket file. */
    public String getAccountText() { return getAccountCode(); }
    /** The OCA type held in the order attributes; the default type where none is. */
    public jfix.OCAType getOcaType() { Object v = getAttributes().getValue( norrivio.attribs.holder.OCATypeHolder.class); return v instanceof Integer ? jfix.OCAType.fromIndex( ( Integer) v) : jfix.OCAType.DEFAULT_TYPE; }
    public boolean usesCashQuantity() { return isCashQuantity(); }
    public boolean isDollarQuantityOrder() { return isCashQuantity(); }
    /** Whether the order is given as a cash amount; as isDollarQuantityOrder. */
    public boolean isDollarQuantity() { return isDollarQuantityOrder(); }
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
    /** Same as getFixState. */
    public jfix.FixOrderState av() { return getFixState(); }
    /** Same as getQuantity. */
    public Fraction m() { return getQuantity(); }
    /** Same as setQuantity(int). */
    public void b( int quantity) { setQuantity( quantity); }
    /** Same as getId. */
    public long hs() { return getId(); }
    public jfix.FixOrderState getFixState() { return state(); }
    /** Same as getFixState. */
    public jfix.FixOrderState fixState() { return state(); }
    /** Same as getParams: the order holds its price parameters itself. */
    public Order params() { return getParams(); }
    /** The order's id on this client, as text; listeners of local id changes compare with it. */
    public String localId() { return String.valueOf( getId()); }
    /** The reference the client knows the order by: its local id. */
    public String clientRef() { return localId(); }
    /** The key the session's order settings hold this order's settings under: its local id. */
    public String getSettingsKey() { return localId(); }
    /** The reference the server knows the order by: its order id; "0" before the server gave one. */
    public String serverRef() { return String.valueOf( getOrderId()); }
    /** The size still to fill as a quantity; zero when the order has no size. */
    public jutils.Quantity remaining() { Fraction r = getRemainingSize(); return r == null || !r.hasValue() ? jutils.Quantity.ZERO : jutils.Quantity.of( r.doubleValue()); }
    /** The order's price as text: the price as the rules print it, else the order type (e.g. for a market order). */
    public jutils.FieldValue priceSpec() { return new jutils.FieldValue( "price", jutils.StringUtils.isValidPrice( getPrice()) ? getPriceText() : getTypeText()); }
    /** When the order was submitted, or made while it was not yet submitted. */
    public jutils.CalendarDate timestamp() { long t = submitTime; return new jutils.CalendarDate( t != 0 ? t : creationTime); }
    public jfix.FixOrderState orderState() { return state(); }
    public jfix.FixOrderState getOrderState() { return state(); }
    /** How the order is reported as solicited; DEFAULT where unset. */
    public jfix.FixSolicitation getSolicitation() { return getAttributes().solicitation(); }
    public jfix.FixOrderState getFixOrderState() { return state(); }

    /** Sets the FIX state locally, without telling listeners; the caller fires the change. */
    public void setState( jfix.FixOrderState state) {
        applyState( state, false, null, false);
    }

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
    /** Kept in the client and not submitted yet. */
    public boolean isSaved() { return !isSubmitted(); }

    /**
     * Whether an attribute of the order conflicts with the order or its preset at a severity the
     * filter passes: a conflict indicator held on the order, or a conflict-aware attribute that
     * finds a conflict.
     */
    public boolean hasConflict( norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity filter) {
        if ( filter == null) return false;
        for ( norrivio.Attribute<?> held : attributeSet) {
            boolean conflict;
            if ( held instanceof norrivio.attribs.orderdef.PresetsConflictIndicator) {
                conflict = true;
            } else if ( held instanceof norrivio.attribs.orderdef.PresetsConflictAwareAttribute aware) {
                conflict = aware.conflictType( this, attributeSet, null, getOrderDefault()) != trader.order.proc.OrderCreationEvent$Type.NONE;
            } else {
                conflict = false;
            }
            if ( conflict && filter.covers( ( (norrivio.attribs.orderdef.IPresetsConflictAwareAttribute) held).conflictSeverity())) {
                return true;
            }
        }
        return false;
    }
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
    /** Whether this is a real order, not the empty one. */
    public boolean isValid() { return !isEmpty( this); }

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
    /** Made in this application: neither sent by an API client nor placed outside it. */
    public boolean isTwsOrder() { return !isExternal() && !isFromClient(); }
    /** The leg prices of the (combo) order may not be changed when the order is modified. */
    public boolean isLegPriceLocked() { return attributeSet( "legPriceLocked"); }
    public void setLegPriceLocked( boolean locked) { setAttribute( "legPriceLocked", locked ? Boolean.TRUE : null); }
    public boolean isOmsOrder() { return hasFlag( Flag.OMS); }

    /** A ticket: an order-management order that was not routed from another order. */
    public boolean isTicket() { return isOmsOrder() && !isChild(); }
    public boolean isReceived() { return hasFlag( Flag.RECEIVED); }
    /** An exercise date is set on the order's attributes. */
    public boolean hasExerciseDate() { return attributeSet.getExerciseDate() != null; }
    private volatile String source;
    /** The code of where the order came from, as the server reported it; null when unknown. */
    public String getSource() { return source; }
    public void setSource( String source) { this.source = source; }
    public boolean hasDeskInputSource() { return hasFlag( Flag.DESK_INPUT); }
    public boolean isFlagged() { return hasFlag( Flag.FLAGGED); }
    /** A marked order carries the flag. */
    public boolean isMarked() { return isFlagged(); }
    /** Whether a hedge or other flow already took care of sending the order. */
    public boolean isHandled() { return handled; }
    public void setHandled( boolean handled) { this.handled = handled; }
    private volatile boolean handled;
    /** Whether the order is marked; with children included, a marked child order counts too. */
    public boolean isMarked( boolean includeChildren) {
        if ( isMarked()) {
            return true;
        }
        if ( includeChildren) {
            for ( Order child : getChildren()) {
                if ( child != this && child.isMarked()) {
                    return true;
                }
            }
        }
        return false;
    }
    public void setMarked( boolean marked) { setFlag( Flag.FLAGGED, marked); }
    public boolean isPreview() { return hasFlag( Flag.PREVIEW); }
    /** A what-if copy of the order: the same contract, legs, side, size and prices, marked as a preview and not to be transmitted. */
    public Order toPreview() {
        Order copy = new Order( this);
        copy.flags.add( Flag.PREVIEW);
        copy.flags.remove( Flag.TRANSMIT);
        return copy;
    }
    public boolean isOrderEntry() { return hasFlag( Flag.ORDER_ENTRY); }
    public boolean isPortfolioMode() { return hasFlag( Flag.PORTFOLIO_MODE); }
    public boolean isScale() { return hasFlag( Flag.SCALE); }
    /** Whether the order's clearing may still be edited: an order that is not locked and may be changed. */
    public static boolean isClearingEditable( Order order) {
        return order != null && !trader.order.OrderKind.isLocked( order.kind()) && order.isModifiable();
    }
    /** Whether the order's allocation goes to a resolved account; orders without allocation have none to check. */
    public boolean isAllocationValid() {
        fa.allocations.AllocationParams params = getAllocationParams();
        return params == null || params.isResolved();
    }
    /** Same as isScale: the order is a scale order itself. */
    public boolean isScaled() { return isScale(); }
    /** The order belongs to a scale order: its parent is one. */
    public boolean hasScale() { return parent != null && parent.isScale(); }
    /** The size of each scale component: the initial component size; 0 where none is set. */
    public int getScaleSize() {
        norrivio.attribs.scale.ScaleInitialComponentSize size = getAttributes().get( norrivio.attribs.scale.ScaleInitialComponentSize.class);
        return size == null || size.isUnset() ? 0 : size.getValue();
    }
    /** The net price of a combo order: its limit price; Double.MAX_VALUE for other orders. */
    public double getNetPrice() { return isCombo() ? getLimitPrice() : Double.MAX_VALUE; }
    /** The side the net price is read from: true for buying, where a positive net price is a debit. */
    public boolean getDirection() { return isBuy(); }
    /** Same as getSide. */
    public char I() { return getSide(); }
    /** Same as getAccountCode. */
    public String f() { return getAccountCode(); }
    /** Same as isScale. */
    public boolean e5() { return isScale(); }
    /** The profit-taking child of a scale order, whose offsets read as stops. */
    public boolean e8() { return parent != null && parent.isScale(); }
    /** A new order, not yet sent. */
    public boolean e6() { return !isSubmitted(); }
    /** Same as isModification. */
    public boolean e3() { return isModification(); }
    /** Offsets may be negative: combo prices can be. */
    public boolean fh() { return isCombo(); }
    /** The order has a profit taker. */
    public boolean kk() { return getProfitOrder() != null; }
    /** Same as isAutoManaged: the client adjusts the order's prices. */
    public boolean hY() { return isAutoManaged(); }
    /** Same as getProfitOrder. */
    public Order Z() { return getProfitOrder(); }
    /** Same as isOpen: the order works at the server. */
    public boolean iG() { return isOpen(); }
    /** Same as isScale: scale attributes apply only to scale orders. */
    public boolean jg() { return isScale(); }
    /** Same as getContract. */
    public Contract2 g() { return getContract(); }
    public boolean isConvertedQuantity() { return hasFlag( Flag.CONVERTED_QUANTITY); }
    public boolean isAutoManaged() { return hasFlag( Flag.AUTO_MANAGED); }
    private volatile ShortSaleSlot shortSaleSlot;

    /** The short sale slot (locate) the order sells against; null when none. */
    public ShortSaleSlot getShortSaleSlot() { return shortSaleSlot; }

    /** The FIX identity of the order as sent: ids, account and route. */
    public jfix.FixOrderInfo getFixInfo() { return new jfix.FixOrderInfo( this); }

    private feature.clearing.ClearingEvent clearingInfo;

    /** The clearing set for the order; an empty one until it is chosen. */
    public synchronized feature.clearing.ClearingEvent getClearingInfo() {
        if ( clearingInfo == null) clearingInfo = new feature.clearing.ClearingEvent();
        return clearingInfo;
    }

    public synchronized void setClearingInfo( feature.clearing.ClearingEvent info) { clearingInfo = info; }

    /** The order seen as a combination of legs with its account. */
    public jalrorio.order.ComboOrder getCombination() { return new jalrorio.order.ComboOrder( this); }

    /** How far a combo's legs are known; null for an order that is no combo. */
    public jalrorio.order.ComboStatus getComboStatus() { return isCombo() ? new jalrorio.order.ComboStatus( this) : null; }

    /** The rules prices of the order are formatted and stepped with. */
    public talnozo.MarketRules getPriceRules() { return getMarketRules(); }

    /** The market rules of the order's contract itself. */
    public talnozo.MarketRules getContractRules() { return Contract2.isEmpty( contract) ? talnozo.MarketRules.DEFAULT : contract.getMarketRules(); }

    /** The named properties of the order: its contract's order types, and ALGO for algo orders. */
    public syvivio.PropertySet getProperties() {
        List<String> names = new ArrayList<>();
        for ( String n : ibTypes().joinNames().split( ",")) if ( !n.isEmpty()) names.add( n);
        if ( isAlgo() || !getAlgoName().isEmpty()) names.add( "ALGO");
        return new syvivio.PropertySet( names);
    }

    public belvalio.OrderDefault getOrderDefaults() { return getOrderDefault(); }

    private final ModelSettings modelSettings = new ModelSettings();

    /** How the option model prices the order. */
    public ModelSettings getModelSettings() { return modelSettings; }

    /** How the option model prices an order: automatically or not, and the offset from the model price. */
    public static final class ModelSettings {
        private volatile boolean autoPriced;
        private volatile double offset;

        public boolean isAutoPriced() { return autoPriced; }
        public void setAutoPriced( boolean autoPriced) { this.autoPriced = autoPriced; }
        public double getOffset() { return offset; }
        public void setOffset( double offset) { this.offset = offset; }
    }

    private volatile double referencePrice = Double.MAX_VALUE;

    /** The price the order's price is derived from: the one set, else the contract's last price; MAX_VALUE where none. */
    public double getReferencePrice() {
        if ( referencePrice != Double.MAX_VALUE) return referencePrice;
        double last = Contract2.isEmpty( contract) ? Double.NaN : contract.getMarketData().getLast();
        return Double.isNaN( last) || last <= 0 ? Double.MAX_VALUE : last;
    }

    public void setReferencePrice( double price) { referencePrice = price; }
    public void setShortSaleSlot( ShortSaleSlot slot) { shortSaleSlot = slot; fireChanged(); }
    public boolean hasShortSaleSlot() { return shortSaleSlot != null; }
    public ShortSaleSlot getShortSaleInfo() { return shortSaleSlot; }
    /** An algo order that names its strategy. */
    public boolean hasStrategy() { return !getAlgoName().isEmpty(); }
    /** The algo strategy may not be sent: the order is restricted. */
    public boolean isStrategyBlocked() { return isAlgoRestricted(); }
    /** Routed through the default smart route. */
    public boolean usesDefaultRoute() { return isSmartRouted(); }
    /** The option right of the order contract. */
    public char getRight() { return getContract().getRight(); }
    /** A sell that carries a short sale slot. */
    public boolean isShortSale() { return isSell() && shortSaleSlot != null; }
    /** The filled quantity so far. */
    public Fraction getCumQuantity() { return getFilled(); }
    /** The size still to fill: total size less the filled part. */
    public Fraction getRemainingSize() { return Fraction.isUsable( filled) ? getTotalSize( false).subtract( filled) : getTotalSize( false); }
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
    public void setDirty( boolean dirty) { this.modified = dirty; }

    /** Ends an edit: the changes count as taken and observers are told. */
    public void commit() {
        modified = false;
        modifiedFields.clear();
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
    /** The component messages about the order are shown over, as component(). */
    public java.awt.Component parentComponent() { return component(); }

    // ---- tree

    public Order parentOrder() { return parent; }
    public boolean hasParent() { return parent != null; }
    public boolean hasParentOrder() { return parent != null; }
    public boolean isParent() { return !children.isEmpty(); }
    public boolean isParentOrder() { return !children.isEmpty(); }
    public boolean hasChild() { return !children.isEmpty(); }
    /** The first child, or null. */
    public Order getChild() { return children.isEmpty() ? null : children.get( 0); }
    /** The attached orders as a group that can be walked down to their descendants. */
    public ChildOrders getChildOrders() { return new ChildOrders( children); }
    /** The child at the index, in the order the children were attached. */
    public Order getChild( int index) { return children.get( index); }
    /** The linked (attached) order at the index; null past the last one. */
    public Order linkedOrder( int index) { return index >= 0 && index < children.size() ? children.get( index) : null; }
    /** The order type of the first child; null when the order has none. */
    public syvivio.OrderType childOrderType() { Order c = getChild(); return c == null ? null : c.getOrderType(); }
    public int getChildCount() { return children.size(); }
    /** The number of linked (attached) orders, as linkedOrder( index) walks them. */
    public int count() { return getChildCount(); }
    /** The key the confirmation of the order's algo is kept under: the algo and the order. */
    public String getConfirmKey() { return trader.order.confirm.ConfirmKeys.key( getAlgoName(), getDescription()); }
    /** The attached orders one by one, as getChildCount and getChild give them. */
    public int getComponentCount() { return getChildCount(); }
    public Order getComponent( int index) { return getChild( index); }
    /** The whole size an algo order works through: the order's own quantity. */
    public void setTotalSize( int size) { setQuantity( size); }
    /** How many of the ticket's nested orders are still working. */
    public int workingOrderCount() { return (int) children.stream().filter( o -> o.isOpen()).count(); }
    /**
     * The ticket and revision this order shows, as the server last reported it; before any report,
     * the order's id (the server's, or this session's before it is placed) at revision 0.
     */
    public jfix.TicketKey ticketKey() {
        Object key = getAttribute( "ticketKey");
        return key instanceof jfix.TicketKey ? (jfix.TicketKey) key : new jfix.TicketKey( getOrderId() != 0 ? getOrderId() : getId(), 0);
    }
    public void setTicketKey( jfix.TicketKey key) { setAttribute( "ticketKey", key); }
    /** Marks the incoming ticket accepted. */
    public void setAccepted( boolean accepted) { attributeSet.setAccepted( accepted); fireChanged(); }
    /** A locked order cannot be changed in the client. */
    public void setLocked( boolean locked) { setFlag( Flag.LOCKED, locked); }

    /** Sets the size of the order. */
    public void setFraction( Fraction size) { setQuantity( size); }

    /** The local symbol of the order's contract. */
    public String localSymbol() { Contract2 c = getContract(); return c != null ? c.getLocalSymbol() : null; }

    /** The primary exchange of the order's contract. */
    public String getPrimaryExchange() { Contract2 c = getContract(); return c != null ? c.getPrimaryExchange() : ""; }

    /** The codes of the exchanges the order's contract trades on, as the server listed them. */
    public java.util.List<String> getExchanges() { Contract2 c = getContract(); return c != null ? c.getExchanges().getCodes() : java.util.Collections.emptyList(); }

    /** The account the order is for, or null when none is set. */
    public String getAccountId() { String a = getAccount(); return a == null || a.isEmpty() ? null : a; }

    /** Whether an account is set on the order. */
    public boolean hasAccount() { return account != null && !account.isEmpty(); }
    /** Whether the order belongs to an OCA group: it carries a group name. */
    public boolean hasOcaGroup() { return !groupName.isEmpty(); }
    /** Free text notes kept with the order under "notes"; empty when none. */
    public String getNotes() { Object v = getAttribute( "notes"); return v == null ? "" : v.toString(); }
    /** A child goes with its parent and follows the parent's conditions, so it shows none of its own. */
    public boolean hidesConditions() { return isChild(); }
    /** The parameters of the order's algo; null when the order uses no algo and carries no algo parameters. */
    public norrivio.algo.AlgoAttributeMap getAlgoData() {
        return getAlgoName().isEmpty() && !algoAttributeMap.hasAttributes() ? null : algoAttributeMap;
    }
    /** The price step between scale components (its scale increment); Double.MAX_VALUE when the order does not scale its price. */
    public double getScaleLimit() { return getAttributes().getDouble( norrivio.attribs.scale.ScaleIncrement.class); }
    /** Scale orders can be placed for the order's contract: a valid, tradable contract that is no combo. */
    public boolean isScalable() { return Contract2.isValid( contract) && contract.isTradable() && !contract.isCombo(); }
    /** Whether ScaleTrader can show the order: a scalable one; with topLevelOnly, no child (children show under their parent there). */
    public boolean canOpenInScaleTrader( boolean topLevelOnly) { return isScalable() && !( topLevelOnly && isChild()); }

    /** The strategy name of an algo order type, empty for other types. */
    private final norrivio.algo.AlgoAttributeMap algoAttributeMap = new norrivio.algo.AlgoAttributeMap();
    /** The parameters of the order's algo strategy, by name. */
    public norrivio.algo.AlgoAttributeMap getAlgoAttributeMap() { return algoAttributeMap; }
    /** The order's algo parameters: the same as getAlgoAttributeMap. */
    public norrivio.algo.AlgoAttributeMap getAlgoParams() { return algoAttributeMap; }
    /** The algo parameters by name, as the nodes algo rules resolve names against. */
    @Override public norrivio.algo.AlgoAttributeMap getNodes() { return algoAttributeMap; }

    /** The order's attribute of the same class as the given one (of the same name for algo parameters); null where it has none. */
    public norrivio.Attribute<?> findAttribute( norrivio.Attribute<?> attribute) {
        if ( attribute == null) return null;
        if ( attribute instanceof norrivio.algo.AlgoAttribute) return algoAttributeMap.get( (norrivio.algo.AlgoAttribute) attribute);
        return getAttributes().get( attribute.getClass());
    }

    private volatile norrivio.algo.AlgoExchanges chosenAlgoExchanges;

    /** Narrows the algo exchanges the order may go to (e.g. to those its destination names); null gives all the server defined. */
    public void setAlgoExchanges( norrivio.algo.AlgoExchanges exchanges) {
        chosenAlgoExchanges = exchanges;
    }

    /** The algo exchanges set for the order, or the server's where one of them offers the algo; null until its definition is loaded. */
    public norrivio.algo.AlgoExchanges getAlgoExchanges( String algoName) {
        norrivio.algo.AlgoExchanges all = chosenAlgoExchanges != null ? chosenAlgoExchanges : norrivio.algo.AlgoExchanges.INSTANCE;
        return algoName == null || algoName.isEmpty() || !all.hasExchanges() || all.findExchange( algoName) == null ? null : all;
    }

    /**
     * Asks for the definition of the algo the order uses: the parameters it defines beyond those
     * set are added, and the callback is given the algo exchanges once they are present.
     */
    public void requestAlgoDefinition( String algoName, java.util.function.Consumer<norrivio.algo.AlgoExchanges> callback) {
        clientContext().getServices().getAlgoService().requestAttributes( this).thenAccept( missing -> {
            for ( norrivio.algo.AlgoAttribute a : missing.valueIterable()) algoAttributeMap.put( a.clone());
            if ( callback != null) callback.accept( getAlgoExchanges( algoName));
            fireChanged();
        });
    }

    /** The key of the algo the order uses: its exchange and strategy name. */
    public String getAlgoKey() {
        String name = getAlgoName();
        return name == null || name.isEmpty() ? "" : algoAttributeMap.getExchange() + "/" + name;
    }

    /** The contract's smallest price step; throws while the contract's rules are not known. */
    @Override public Fraction getMinTick() throws trader.common.ValidationException {
        talnozo.MarketRules rules = getMarketRules();
        if ( rules == null || rules.isDefault() || rules.getMinTick() <= 0) throw new trader.common.ValidationException( "MinTick");
        return new Fraction( rules.getMinTick());
    }

    @Override public double getBidPrice() throws trader.common.ValidationException { return quotePrice( contract.getMarketData().getBid(), "Bid"); }
    @Override public double getAskPrice() throws trader.common.ValidationException { return quotePrice( contract.getMarketData().getAsk(), "Ask"); }
    @Override public double getLastPrice() throws trader.common.ValidationException { return quotePrice( contract.getMarketData().getLast(), "Last"); }

    /** A quoted price, or a throw where none has arrived. */
    private static double quotePrice( double price, String name) throws trader.common.ValidationException {
        if ( Double.isNaN( price) || price == Double.MAX_VALUE || price <= 0) throw new trader.common.ValidationException( name);
        return price;
    }

    /**
     * Loads the definitions of the order's algo from the server's algo data, adds the parameters
     * the order does not set yet and tells the callback once they are present.
     */
    public void load( String key, norrivio.algo.PresenceCallback callback) {
        if ( key == null || !key.equals( getKey())) return;
        clientContext().getServices().getAlgoService().requestAttributes( this).thenAccept( missing -> {
            for ( norrivio.algo.AlgoAttribute a : missing.valueIterable()) algoAttributeMap.put( a.clone());
            if ( callback != null) callback.loaded();
            fireChanged();
        });
    }
    public norrivio.algo.AlgoAttributeMap getAlgoAttributes() { return algoAttributeMap; }
    public norrivio.algo.AlgoAttributeMap getAlgos() { return algoAttributeMap; }
    public norrivio.algo.AlgoAttributeMap algoAttributes() { return algoAttributeMap; }
    public String getAlgoName() { syvivio.OrderType t = syvivio.OrderType.fromName( orderType); return t != null ? t.getAlgoName() : ""; }
    public int childCount() { return children.size(); }
    public int getChildOrderCount() { return children.size(); }
    public boolean isStandalone() { return parent == null && children.isEmpty(); }
    public boolean isIndented() { return parent != null; }
    public boolean isOmsPairChild() { return parent != null && parent.isOmsPair(); }

    /** One order per leg of a combo, for the leg's contract and this order's account. */
    public List<Order> getOrderLegs() {
        List<Order> result = new ArrayList<>();
        for ( Contract2 leg : contract.legs()) {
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
    public int contractId() { return getContractId(); }
    public double auxPrice() { return getAuxPrice(); }
    public int getPositionId() { return contract.getConid(); }
    public Contract2 getPositionContract() { return contract; }
    /** The underlying of a derivative order, the order's own contract otherwise. */
    public Contract2 getAltContract() { return contract.hasUnderlying() ? contract.getUnderlying() : contract; }
    public boolean hasUnderlying() { return contract.hasUnderlying(); }
    public Contract2 getUnderlying() { return contract.getUnderlying(); }
    public Contract2 underlying() { return getUnderlying(); }
    /** The contract whose market data tells whether the order's market is ready: its underlying. */
    public Contract2 indicativeContract() { return getUnderlying(); }
    public int conid() { return getConid(); }
    public String description() { return getDescription(); }
    /** The component the order's dialogs open over. */
    public java.awt.Component owner() { return component(); }
    public boolean isCrypto() { return contract != null && contract.isCrypto(); }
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
    /** Cash quantity orders are permitted for the session and the contract supports them; an order type must be set. */
    public static boolean supportsCashQuantity( ClientContext context, Contract2 contract, syvivio.OrderType type) {
        return context != null && ClientContext.isCashQtyPermitted() && !Contract2.isEmpty( contract)
                && !contract.hasCashQtyRestriction() && contract.supportsCashQty() && type != null;
    }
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
    public char sideCode() { return getSideCode(); }
    public void setSideCode( char side) { setSide( side); }
    /** The contract the order trades, as rows name it. */
    public Contract2 getContractInfo() { return getContract(); }
    public String accountCode() { return getAccountCode(); }
    /** Made here and still active, but not yet transmitted to the server. */
    public boolean isStaged() { return isActive() && !isSubmitted(); }
    public boolean hasLegs() { return !getLegs().isEmpty(); }
    /** A delivery instruction rather than a trade: one of the delivery types is set. */
    public boolean isPhysical() { return getAttributes().isPhysicalDelivery(); }
    /** An exchange for physical: the contract's security type is EFP. */
    public boolean isEfp() { return getSecType() == jfix.ColumnFilter.EFP; }
    /** The FIX time in force code (tag 59) of the order, '6' for GTD. */
    public char getTypeCode() { return jfix.FieldFormatter.nameToCode( getTimeInForce()); }
    public boolean isTrailing() { return getOrderType().isTrailing(); }
    public boolean isPegged() { return getOrderType().name().startsWith( "PEG"); }

    /** What the order is pegged to; its filter is active while the order is pegged. */
    public PegInfo getPegInfo() { return new PegInfo( this); }

    /** The peg of an order: whether it is in force. */
    public static final class PegInfo {
        private final Order order;

        PegInfo( Order order) {
            this.order = order;
        }

        /** ACTIVE for a pegged order, INACTIVE otherwise. */
        public jfix.ColumnFilter getFilter() {
            return order.isPegged() ? jfix.ColumnFilter.ACTIVE : jfix.ColumnFilter.INACTIVE;
        }
    }
    public syvivio.OrderType getType() { return getOrderType(); }
    /** What the order's type asks of it, e.g. whether it takes a price. */
    public syvivio.OrderType getTypeInfo() { return getOrderType(); }

    /** The price rules of the contract's market. */
    public talnozo.MarketRules getMarketRules() { return contract.getMarketRules(); }
    /** The price rules whose ticks step the order's price choices: its market rules. */
    public talnozo.MarketRules getPriceSteps() { return getMarketRules(); }

    /** The stop price that triggers the order: its aux price; NaN when not set. */
    public double getTriggerPrice() { return getAuxPrice(); }
    /** The price that activates the order: its trigger price. */
    public double getActivationPrice() { return getTriggerPrice(); }

    /** The offset of a relative or pegged order, carried in the aux price; NaN when not set. */
    public double getOffset() { return getAuxPrice(); }
    /** The trailing amount of a trailing order, as the order creator stores it; NaN when not set. */
    public double getTrailAmount() { Object v = getAttribute( "trailAmount"); return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN; }
    /** Same as getTrailAmount. */
    public double getTrailingAmount() { return getTrailAmount(); }
    /** The leg quantity a delta-neutral combo's model gives, 0 while none is set. */
    public double getTheoreticalValue() { Object v = getAttribute( "theoreticalValue"); return v instanceof Number ? ((Number) v).doubleValue() : 0; }
    /** Sets the stop price that triggers the order: its aux price. */
    public void setTriggerPrice( double price) { setAuxPrice( price); }
    /** Whether the limit of a stop limit order is kept as an offset from its stop, so it moves with the stop. */
    public boolean isLimitOffsetLinked() { return getAttributes().getDouble( norrivio.attribs.LimitPriceOffset.class) != Double.MAX_VALUE; }
    /** Keeps the distance of the limit price from the stop price. */
    public void setLimitOffset( double offset) {
        norrivio.attribs.LimitPriceOffset attribute = new norrivio.attribs.LimitPriceOffset();
        attribute.setValue( offset);
        getAttributes().put( attribute);
        fireChanged();
    }
    /** Sets the limit offset; Double.MAX_VALUE unlinks it. */
    public void setLimitPriceOffset( double offset) { setLimitOffset( offset); }
    /** Sets the combo's limit price and the leg that is worked first. */
    public void setComboLimitPrice( double price, norrivio.attribs.combo.LeginPrio.Type firstLeg) {
        setAttribute( "leginPrio", firstLeg);
        setLimitPrice( price);
    }
    /** The order's flags, bound to the order so they can read its state. */
    @Override
    public trader.order.OrderFlags getFlags() { return new trader.order.OrderFlags( attributes(), this); }

    /** The order's price as the contract's rules print it; empty when there is none. */
    public String getPriceText() { return getMarketRules().format( getPrice()); }

    /** Writes a value of an order as text. */
    @FunctionalInterface
    public interface TextFormatter {
        String format( Order order);
    }

    /**
     * Writes the price an order aims at: its limit price, or its type (e.g. "MKT") where it has
     * none; empty for no order.
     */
    public TextFormatter getTargetFormatter() {
        return o -> o == null ? "" : jutils.StringUtils.isValidPrice( o.getPrice()) ? o.getPriceText() : o.getTypeText();
    }
    public String getAuxPriceText() { return getMarketRules().format( getAuxPrice()); }
    public String getStopPriceText() { return getMarketRules().format( getStopPrice()); }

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
    public double getAvgPrice() { return averagePrice(); }

    /** True when the order has no average fill price yet (or is no order). */
    public static boolean hasNoAvgPrice( Order order) {
        return order == null || !jutils.StringUtils.isValid( order.averagePrice());
    }

    /**
     * The average fill price of a trade-at-settlement order. Its fills are booked at the day's
     * settlement price plus the traded offset, and the server reports that average as the order's
     * average price; Double.MAX_VALUE before any fill.
     */
    public double getSettlementAvgPrice() { return averagePrice(); }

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

    /** The size as text; rounded to whole lots when roundToLots is set. */
    public String getFormattedSize( boolean roundToLots) {
        return getSizeText( roundToLots);
    }

    /** The quantity as text, as getSizeText. */
    public String getQuantityText( boolean roundToLots) {
        return getSizeText( roundToLots);
    }

    /** The size as entered, not rounded to lots. */
    public String getSizeText() {
        return getSizeText( false);
    }

    /** The size of this order, with its children's when asked. */
    public Fraction getTotalSize( boolean withChildren) {
        return withChildren ? getTotalSize() : quantity;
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
    /** The account the order is placed for; null while it names none. */
    public jalrotor.def.AccountSpec linkedAccount() { return isAccountSelected() ? getAccountSpec() : null; }
    public jalrotor.def.AccountSpec getAccountInfo() { return new jalrotor.def.AccountSpec( account); }
    public jalrotor.def.AccountSpec getAccountSpec() { return getAccountInfo(); }
    /** Whether the order spans several accounts: its account is a group, a summary of all accounts or an allocation, or it allocates to a group; false for none. */
    public static boolean isMultiAccount( Order order) {
        if ( order == null) {
            return false;
        }
        jalrotor.def.AccountSpec spec = order.getAccountSpec();
        if ( spec != null && ( spec.isGroup() || spec.isAggregate() || spec.isMultiAccount())) {
            return true;
        }
        fa.allocations.AllocationParams params = order.getAllocationParams();
        return params != null && params.hasGroupAndNoProfile();
    }
    public void setAccountSpec( jalrotor.def.AccountSpec spec) { setAccount( spec == null ? null : spec.getAccount()); }
    public jalrotor.def.AccountSpec accountInfo() { return getAccountInfo(); }
    public jalrotor.def.AccountSpec info() { return getAccountInfo(); }
    /** The code below the account an order is filed under: its local symbol. */
    public String subCode() { return localSymbol(); }
    /** The account settings of the session the order belongs to. */
    public AccountSettings settings() { return clientContext().getAccountSettings(); }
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
    /** Whether the account was overridden, as hasAccountOverride tells. */
    public boolean isAccountOverridden() { return hasAccountOverride(); }
    /** True for a ticket that carries an account of its own. */
    public boolean hasTicketAccount() { return isTicket() && isAccountSelected(); }

    private volatile belvalio.OrderDefault orderDefault;
    private volatile fa.allocations.ChameleonParams chameleonParams;

    /** The preset the order was filled in from; null when none. */
    public belvalio.OrderDefault getOrderDefault() { return orderDefault; }

    /** Same as hasConflict: whether an attribute conflicts with the preset at a severity the filter covers. */
    public boolean hasConflicts( norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity filter) { return hasConflict( filter); }

    private volatile jclient.order.OrderTracker tracker;

    /** The tracker that follows this order's changes and status, made on first use. */
    public jclient.order.OrderTracker getTracker() {
        jclient.order.OrderTracker t = tracker;
        if ( t == null) {
            synchronized ( this) {
                if ( tracker == null) {
                    tracker = new jclient.order.OrderTracker( this);
                }
                t = tracker;
            }
        }
        return t;
    }
    /** The order was made from a preset that stays at the top of its list. */
    public boolean isPinned() { return orderDefault != null && orderDefault.isPinned(); }
    public belvalio.OrderDefault orderDefault() { return orderDefault; }
    public void setOrderDefault( belvalio.OrderDefault preset) { orderDefault = preset; }

    /** The order's preset; where none is set and lookUp holds, the session's preset for its contract. */
    public belvalio.OrderDefault getPreset( boolean lookUp) {
        belvalio.OrderDefault preset = orderDefault;
        Contract2 c = getContract();
        if ( preset == null && lookUp && c != null && ClientContext.hasInstance() && ClientContext.hasSettings()) {
            preset = ClientContext.getInstance().getSettings().orderDefaults().findPreset(
                    c.getSecType(), c.getUnderlyingSecType(), c.getSymbol(), c.getTradingClass(), false);
        }
        return preset;
    }

    /** A new order of the contract as its preset starts one: the preset's default size, else this order's size. */
    public Order getDefaults() {
        Order defaults = new Order( getContract());
        belvalio.OrderDefault preset = getPreset( true);
        defaults.setQuantity( preset != null && preset.getDefaultSize() > 0 ? Fraction.of( preset.getDefaultSize()) : getSize());
        return defaults;
    }

    /** How the order's allocation method is picked per account; null when not set. */
    public fa.allocations.ChameleonParams getChameleonParams() { return chameleonParams; }
    public void setChameleonParams( fa.allocations.ChameleonParams params) { chameleonParams = params; }
    /** Whether the order's allocation method is picked per account (a chameleon order). */
    public boolean isChameleon() { return chameleonParams != null; }

    private final feature.ticketownership.TicketState ticketState = new feature.ticketownership.TicketState();
    /** The ticket ownership state of the order: pending reporting, confirmation and lock. */
    public feature.ticketownership.TicketState getTicketState() { return ticketState; }

    /** The preset profile the order was made from; null when none. */
    public String getProfileId() { return profileId; }
    public void setProfileId( String id) { profileId = id; }

    public boolean isCashOrder() { return isCashQuantity(); }
    /** The size is given as a percent of a position. */
    public boolean isPercentOrder() { return attributeSet.getPctShares() != null; }
    /** Whether the order is sized as a percentage of a position, as isPercentOrder. */
    public boolean isPercentSizing() { return isPercentOrder(); }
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
    /** The order's contract lets it work outside regular trading hours. */
    public boolean isOutsideRthAllowed() { return getContract().allowsOutsideRth(); }
    /** The regular-hours choices apply to the order: its contract trades outside regular hours. */
    public boolean isRthApplicable() { return isOutsideRthAllowed(); }
    /** The order's regular-hours choices (outside RTH, pre-open, opening auction), kept with its attributes. */
    public norrivio.Attributes getRthSettings() { return getAttributes(); }
    public boolean isTypeEditable() { return isTypeAdjustable(); }
    /** A new order can be made from this one: it was not sent yet. */
    public boolean isCreatable() { return !isModification(); }
    public boolean isCopyable() { return !isEmpty(); }
    public boolean isDisplayable() { return !isHidden() && !isEmpty(); }
    public boolean isResolved() { return contract.isResolved(); }
    public boolean isAllocated() { return isFaOrder(); }
    /** Where the order was routed to within the firm. */
    public OrderRouting getRouting() { return new OrderRouting( this); }
    /** Where the order is routed within the firm, as getRouting. */
    public OrderRouting getRoutingParams() { return getRouting(); }
    /** The allocations of an allocated order; null when it has no profile. */
    public allocation.profiles.AllocationProfile getAllocationSet() { return allocationProfile; }
    public boolean isExcluded() { return hasFlag( Flag.EXCLUDED); }
    /** Whether the order carries a clearing instruction of its own. */
    public boolean isClearingOrder() { return clearing != null && clearing != norrivio.attribs.Clearing.NULL_CLEARING; }
    /** The profit taker of a scale order: its child on the other side; null where it has none. */
    public Order getProfitOrder() {
        for ( Order child : children) {
            if ( child.getSide() != getSide()) return child;
        }
        return null;
    }
    public boolean hasClientCommission() { return getAttribute( "clientCommission") instanceof feature.blotter.columns.ClientCommission; }
    /** The commission charged to the order's client; null where none was entered. */
    public feature.blotter.columns.ClientCommission getClientCommission() {
        Object value = getAttribute( "clientCommission");
        return value instanceof feature.blotter.columns.ClientCommission ? ( feature.blotter.columns.ClientCommission) value : null;
    }
    public void setClientCommission( feature.blotter.columns.ClientCommission commission) { setAttribute( "clientCommission", commission); }
    /** The expiry of a good-till-date order, as the attribute that formats it. */
    public norrivio.attribs.GoodTilDate getGoodTilDate() { return new norrivio.attribs.GoodTilDate( goodTillDate); }
    /** The cash price the order is priced at; Double.MAX_VALUE where none. */
    public double getCashPrice() {
        Object value = getAttribute( "cashPrice");
        return value instanceof Number ? ( (Number) value).doubleValue() : Double.MAX_VALUE;
    }
    public void setCashPrice( double price) { setAttribute( "cashPrice", price); }
    /** Whether the order is priced relative to the market (relative or pegged). */
    public boolean isRelative() { return getOrderType() != null && getOrderType().supportsRelative(); }
    public boolean isMarketToLimit() { return getOrderType() != null && "MTL".equals( getOrderType().getApiName()); }
    /** The way prices are rounded to a tick: up for selling, down for buying. */
    public boolean getRoundingSide() { return isSell(); }
    public boolean isAlgoOrder() { return isAlgo(); }

    /** Works the order for an algo tool on the client side; null when no tool does. */
    private transient volatile AlgoController algoController;

    public AlgoController getAlgoController() { return algoController; }

    public void setAlgoController( AlgoController controller) { this.algoController = controller; }
    public boolean isSideRequired() { return isSideless(); }
    /** Ready to be sent: not sent yet, for a known contract, with a size. */
    /** The order may be sent now (see {@link #isTransmittable()}). */
    public boolean canTransmit() {
        return isTransmittable();
    }

    /** The order may be sent now; with children included, every child order must be sendable too. */
    public boolean canTransmit( boolean includeChildren) {
        if ( !canTransmit()) {
            return false;
        }
        if ( includeChildren) {
            for ( Order child : getChildren()) {
                if ( child != this && !child.canTransmit()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the order has a title of its own (the "title" attribute), which windows show unprefixed. */
    public static boolean hasOwnTitle( Order order) {
        Object title = order == null ? null : order.getAttribute( "title");
        return title instanceof String && !((String) title).isEmpty();
    }

    /**
     * Listeners told of the orders about to be sent with this one: a listener added is told of
     * this order and its children at once.
     */
    private final java.util.List<jutils.Sink<Order>> transmitListeners = new java.util.concurrent.CopyOnWriteArrayList<jutils.Sink<Order>>() {
        @Override
        public boolean add( jutils.Sink<Order> sink) {
            boolean added = super.add( sink);
            if ( sink != null) {
                sink.accept( Order.this);
                for ( Order child : getChildren()) {
                    sink.accept( child);
                }
            }
            return added;
        }
    };

    public java.util.List<jutils.Sink<Order>> getTransmitListeners() { return transmitListeners; }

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
    /** The key the session keeps the security types refused for this order's account under: the account id. */
    public String getFilterKey() { return getAccount(); }
    /** Whether the order's warnings must be confirmed even when it is not previewed: it has a preset conflict to tell. */
    public boolean requiresWarningCheck() { return hasPresetWarning(); }
    /** The FIX fields answering an advanced order reject, sent with the order; null when none. */
    public String getRejectTags() { Object v = getAttribute( "rejectTags"); return v instanceof String ? (String) v : null; }
    public void setRejectTags( String tags) { setAttribute( "rejectTags", tags == null || tags.isEmpty() ? null : tags); }
    public char getTifCode() { return getTypeCode(); }
    public void setAction( char action) { setSide( action); }
    /** The order's action, as its side: 'B' to buy, 'S' to sell. */
    public char action() { return side(); }
    /** The order's action: the side it buys or sells on; as action(). */
    public char getAction() { return action(); }
    /** The action (side) as text; inverted gives the opposite side's text. */
    public String getActionText( boolean inverted) { return jfix.FixCharUtil.toSideText( action(), inverted); }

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
    public boolean isCross() { return isCrossOrder(); }
    /** Whether the order was matched into a cross: it is a leg of a cross order. */
    public boolean isCrossed() { return isCrossLeg(); }
    /** The contract line the order trades: its contract. */
    public Contract2 getLine() { return contract; }
    /** Whether the time in force may still be changed: until the order is submitted. */
    public boolean isTifEditable() { return !isSubmitted(); }
    /** The time in force as it is shown to the user; the same as getTifDisplayText. */
    public String getTifText() { return getTifDisplayText(); }
    /** Drops the named field from the order's changed fields; the same as clearField. */
    public void removeField( String field) { clearField( field); }
    /** Whether the order may trade only in the pre-open session. */
    public boolean isPreOpenOnly() { return norrivio.attribs.PreOpenOnly.INSTANCE.isSet( this); }
    /** Whether the order may also trade in the pre-open session. */
    public boolean isPreOpenAllowed() { return norrivio.attribs.AllowPreOpenForRth.INSTANCE.isSet( this); }
    /** Whether the time in force cell shows the spread icon: for spread (combo) orders. */
    public boolean usesSpreadIcon() { return isSpreadOrder(); }
    /** Whether the order is a combo order; the same as isCombo. */
    public boolean isComboOrder() { return isCombo(); }
    /** Whether the time in force of a combo or group order is fixed: the order may no longer change it. */
    public boolean hasFixedTif() { return !isTifEditable(); }
    /** One side of a cross: its parent is the cross order. */
    public boolean isCrossLeg() { return parent != null && parent.isCrossOrder(); }

    /** How many units of a cross leg make one unit of this order; 1 unless set. */
    public int getRatio() { Object v = getAttribute( "ratio"); return v instanceof Number ? ((Number) v).intValue() : 1; }
    public void setRatio( int ratio) { setAttribute( "ratio", ratio == 1 ? null : Integer.valueOf( ratio)); }

    /** The discretionary amount of a relative order; Double.MAX_VALUE when none is set. */
    public double getDiscretionaryAmount() { Object v = getAttribute( "discretionaryAmount"); return v instanceof Number ? ((Number) v).doubleValue() : Double.MAX_VALUE; }
    public void setDiscretionaryAmount( double amount) { setAttribute( "discretionaryAmount", jutils.StringUtils.isValid( amount) ? Double.valueOf( amount) : null); }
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
    /** The change waiting for acceptance: 1 a revision, 2 a cancel, 0 none. */
    public int getPendingChange() { return isPendingCancel() ? 2 : isPendingUpdate() ? 1 : 0; }

    public boolean hasAllocation() { return isFaOrder( true); }
    /** Whether the order is allocated across accounts; the same as hasAllocation. */
    public boolean usesAllocation() { return hasAllocation(); }
    /** Whether the order's clearing is fixed: a clearing other than none or the house is set. */
    public boolean hasFixedClearing() { return trader.order.OrderRules.hasFixedClearing( this); }
    /** Whether the order lets its clearing be chosen: its clearing may still be edited. */
    public boolean allowsClearing() { return isClearingEditable( this); }
    /** The entry of the order's clearing rules its clearing comes from; null while the order has no clearing or rules, or none matches. */
    public feature.clearing.ClearingItem getClearingSource() {
        feature.clearing.ClearingEvent rules = getClearingLogic();
        norrivio.attribs.Clearing c = getClearing();
        return rules == null || c == null ? null : rules.findItem( getAccountName(), c, getGroupName());
    }
    public boolean hasAllocation( boolean withProfiles) { return isFaOrder( withProfiles); }
    public boolean hasCustomProfile() { return profileId != null && !profileId.isEmpty(); }
    public boolean isAllocationManaged() { return isManaged(); }

    /** The orders attached to this one (brackets, hedges); the list is live. */
    public List<Order> getAttachedOrders() { return children; }

    public void addOrderObserver( Observer observer) { addObserver( observer); }
    public void removeOrderObserver( Observer observer) { removeObserver( observer); }

    /** Marks the order changed after its attributes were set and tells the observers. */
    public void attributesChanged() {
        modified = true;
        fireChanged();
    }
    /** Derived values (totals, display texts) are worked out when read; observers show them again. */
    public void recalculate() { fireChanged(); }
    public void refreshDerivedFields() { fireChanged(); }
    public void onClearingChanged() { attributesChanged(); }
    /** Drops the clearing account set on the order, so the account's default applies again. */
    /** The clearing account set in the order's attributes; null when none. */
    public String getClearingAccount() { return attributeSet.getClearingAccount(); }
    public boolean hasClearingAccount() { String a = getClearingAccount(); return a != null && !a.isEmpty(); }

    public void resetClearingAccount() {
        attributeSet.setClearingAccount( null);
        onClearingChanged();
    }
    /** The allocation changed: its values are taken again and observers show them. */
    public void refreshAllocation() { attributesChanged(); }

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
    /** The clearing that applies: the order's own, else the nearest parent's, else NULL_CLEARING. */
    public norrivio.attribs.Clearing getEffectiveClearing() {
        for ( Order o = this; o != null; o = o.getParent()) {
            norrivio.attribs.Clearing c = o.clearing;
            if ( c != null && c != norrivio.attribs.Clearing.NULL_CLEARING) {
                return c;
            }
        }
        return norrivio.attribs.Clearing.NULL_CLEARING;
    }

    /** The account the clearing firm books the order to; empty when none. */
    public String getClearingAccountName() { return clearingAccountName; }
    public void setClearingAccountName( String name) {
        clearingAccountName = name == null ? "" : name;
        attributesChanged();
    }

    private volatile feature.clearing.ClearingEvent clearingLogic;
    private volatile String clearingProfileName = "";
    private volatile String clearingFirm = "";

    /** Whether a firm other than the house clears the order. */
    public boolean isAwayClearing() { return clearing != null && clearing.isAway(); }
    /** The name of the clearing profile chosen for the order; empty when none. */
    public String getClearingProfileName() { return clearingProfileName; }
    public void setClearingProfileName( String name) { clearingProfileName = name == null ? "" : name; }
    /** The clearing rules that apply to the order; null until they have arrived. */
    public feature.clearing.ClearingEvent getClearingLogic() { return clearingLogic; }
    public feature.clearing.ClearingEvent getClearingEvent() { return getClearingLogic(); }
    public void setClearingLogic( feature.clearing.ClearingEvent rules) {
        clearingLogic = rules;
        fireChanged();
    }
    /** The firm that clears the order; empty for the house. */
    public String getClearingFirm() { return clearingFirm; }
    /** The exchange the order is routed to. */
    public String getRouteData() { return getExchange(); }
    /** The route the order takes at the exchange. */
    public String getRouteOptions() { return getRoute(); }
    /** The method of the order's allocation; null when it has none. */
    public String getAllocationMethod() { return allocationParams == null ? null : allocationParams.getMethod(); }

    /** Takes the account and clearing the rules chose; with lock set the account is locked. */
    public void select( String clearingFirm, String groupName, jalrotor.def.AccountSpec spec, String clearingAccount,
            String extras, boolean notify, Object source, boolean lock) {
        this.clearingFirm = clearingFirm == null ? "" : clearingFirm;
        this.groupName = groupName == null ? "" : groupName;
        if ( spec != null) {
            this.account = spec.getAccount() == null ? "" : spec.getAccount();
        }
        clearingAccountName = clearingAccount == null ? "" : clearingAccount;
        attributeSet.setClearingAccount( clearingAccount);
        if ( lock) {
            setFlag( Flag.LOCKED, true);
        }
        if ( notify) {
            attributesChanged();
        }
    }

    private volatile Integer scheduleId;

    /** The id of the model investment run that created the order; null for other orders. */
    public Integer getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId( Integer scheduleId) {
        this.scheduleId = scheduleId;
    }

    // ---- combo order editing

    private volatile String legCodes = "";
    private volatile String asset;

    /** Makes the order new again on the side (a FIX side char), as a combo change needs. */
    public void reset( char side) {
        fixState = null;
        status = Status.NEW;
        setSide( side);
    }

    /** The order's leg codes, as their comma-separated text lists them. */
    public java.util.List<String> getLegCodes() {
        java.util.List<String> list = new java.util.ArrayList<>();
        for ( String s : legCodes.split( ",")) {
            if ( !s.trim().isEmpty()) {
                list.add( s.trim());
            }
        }
        return list;
    }

    public void setLegCodes( String codes) {
        legCodes = codes == null ? "" : codes;
    }

    /** The asset leg the order is priced against; null when it has none. */
    public String getAsset() {
        return asset;
    }

    public void setAsset( String asset) {
        this.asset = asset;
    }

    /** Adds the observer, which is told of every change; as addObserver. */
    public void attach( Observer observer) {
        addObserver( observer);
    }

    /** The side shown to the user: the one the order was entered with, before any change. */
    public char getDisplaySide() { return getOriginalSide(); }

    /** Whether the order's contract can be routed to the exchange, e.g. "SMART". */
    public boolean supportsExchange( String exchange) {
        return exchange != null && getExchanges().stream().anyMatch( exchange::equalsIgnoreCase);
    }

    /** Same as addObserver. */
    public void attachObserver( Observer observer) {
        addObserver( observer);
    }

    /** Same as removeObserver. */
    public void detachObserver( Observer observer) {
        removeObserver( observer);
    }

    /** Same as setLimitPrice: the order's price. */
    public void setPrice( double price) {
        setLimitPrice( price);
    }

    private volatile boolean pctChangeExcluded;
    private volatile boolean pctRollAllowed = true;

    /** Whether the order's allocation may not use the percent change method. */
    public boolean excludesPctChange() {
        return pctChangeExcluded;
    }

    public void setPctChangeExcluded( boolean excluded) {
        this.pctChangeExcluded = excluded;
    }

    /** Whether the order's allocation may use the percent roll method. */
    public boolean allowsPctRoll() {
        return pctRollAllowed;
    }

    public void setPctRollAllowed( boolean allowed) {
        this.pctRollAllowed = allowed;
    }

    // ---- subscriptions, editing and texts read by columns and panels

    public void subscribe( Observer observer) { addObserver( observer); }
    /** Has the handler flushed when the order changes: on its next change only with once, else on every change. */
    public void subscribe( boolean once, feature.clearing.CallbackHandler handler) {
        addObserver( new Observer() {
            @Override
            public void update( java.util.Observable source, Object arg) {
                if ( once) {
                    removeObserver( this);
                }
                handler.flush();
            }
        });
    }
    public void unsubscribe( Observer observer) { removeObserver( observer); }

    /** An edited order that is neither final nor read-only can be saved. */
    public boolean canSave() { return isModified() && !isFinal() && !isReadOnly(); }

    /** Bits the order's confirmation records, e.g. which cost and charges links were opened. */
    private volatile int linkFlags;

    /** Sets the flag bits of the mask. */
    public synchronized void addFlag( int mask) { linkFlags |= mask; }

    /** Whether every bit of the mask is set. */
    public boolean hasFlag( int mask) { return ( linkFlags & mask) == mask; }

    /** The order is placed for the advisor's alternate allocation. */
    public boolean isAlternate() {
        jalrotor.def.AccountSpec spec = getAccountSpec();
        return spec != null && spec.isAlternate();
    }

    private volatile feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase costRequest;

    /** The cost and charges request made for the order's confirmation; null while none was made. */
    public void setCostRequest( feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase request) { this.costRequest = request; }
    public feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase costAndChargesRequest() { return costRequest; }

    /** An order for one account rather than allocated through a group or profile. */
    public boolean isDirect() { return isDirectOrder(); }

    /** Names of the fields changed on a sent order, e.g. "OTYPE" for its type. */
    private final Set<String> modifiedFields = Collections.synchronizedSet( new java.util.HashSet<>());

    /** The type of a sent order was changed since it was sent. */
    public boolean isTypeModified() { return modifiedFields.contains( "OTYPE"); }

    /** Records a change of the named field, e.g. "RTH"; observers are told when it is new. */
    public void markChanged( String field) {
        if ( field != null && modifiedFields.add( field)) {
            fireChanged();
        }
    }

    /** Forgets the change of the named field; observers are told. */
    public void clearField( String field) {
        if ( modifiedFields.remove( field)) {
            fireChanged();
        }
    }

    /** The type the order's algo routes its child orders as; UNSET while none was chosen. */
    private volatile syvivio.OrderType algoType = syvivio.OrderType.UNSET;

    /** The type the order's algo routes its child orders as; UNSET while none was chosen. */
    @Override
    public syvivio.OrderType getAlgoType() {
        return algoType;
    }

    /**
     * Takes the type the algo selection chose for the order's algo to route its child orders as;
     * the order's own type stays. Null clears it back to UNSET.
     */
    @Override
    public void setAlgoType( syvivio.OrderType type) {
        syvivio.OrderType value = type == null ? syvivio.OrderType.UNSET : type;
        if ( value != algoType) {
            algoType = value;
            fireChanged();
        }
    }

    /** The symbol of the contract; with the local symbol in brackets where asked for and it differs. */
    public String getSymbolText( boolean withLocalSymbol) {
        Contract2 c = getContract();
        String symbol = c == null || c.getSymbol() == null ? "" : c.getSymbol();
        String local = localSymbol();
        if ( withLocalSymbol && local != null && !local.isEmpty() && !local.equals( symbol)) {
            return symbol + " (" + local + ")";
        }
        return symbol;
    }

    /** Side, size, type, prices and time in force, without the contract, e.g. "BUY 100 LMT 150.25 DAY". */
    public String getSummary() {
        StringBuilder sb = new StringBuilder( isSell() ? "SELL" : "BUY");
        sb.append( ' ').append( quantity.hasValue() ? quantity.toString() : "?");
        sb.append( ' ').append( orderType);
        if ( isSet( limitPrice)) {
            sb.append( ' ').append( formatPrice( limitPrice));
        }
        if ( isSet( auxPrice)) {
            sb.append( ' ').append( formatPrice( auxPrice));
        }
        return sb.append( ' ').append( timeInForce).toString();
    }

    /** The note the router left on the order; empty when none. */
    public String getRoutingNote() { Object v = getAttribute( "routingNote"); return v == null ? "" : v.toString(); }

    /** The sleeve the order trades for; null when it belongs to none. */
    public String getSleeveId() { Object v = getAttribute( "sleeveId"); return v == null ? null : v.toString(); }

    /** A short sale has to be located before it is sent. */
    public boolean isLocateRequired() { return jfix.FixCharUtil.isShortSale( getSideCode()); }

    /** A short sale slot (locate) is there to sell against. */
    public boolean isLocateAvailable() { return shortSaleSlot != null; }

    /** Orders to be excluded from allocation: those flagged excluded. */
    public static boolean isExcludedFromAllocation( Order order) { return order != null && order.isExcluded(); }

    /** Whether the order may be sent to an ATS first: the contract and destination allow it. */
    public boolean isPostToAtsAllowed() { return isAtsCapable(); }

    /** The post-to-ATS setting can no longer change once the order is sent. */
    public boolean isPostToAtsLocked() { return isSubmitted(); }

    private volatile trader.order.OrderKind originalKind;

    /** Keeps the kind the order had before it was turned into another kind. */
    public void setOriginalKind( trader.order.OrderKind kind) { originalKind = kind; }

    /** The allocation can no longer be changed: the order is an allocation child, read-only or locked. */
    public boolean isAllocationBlocked() { return isAllocationChild() || isReadOnly() || isLocked(); }

    /** The order's allocation may be set or changed. */
    public boolean isAllocationAllowed() { return !isAllocationBlocked(); }

    /** What the allocation cell shows: the allocation's name, else the account. */
    public String getDisplayValue() {
        fa.allocations.AllocationParams params = allocationParams;
        return params != null ? params.displayName( false) : getAccount();
    }

    /** The allocation of an order placed for a group or profile; null for a single-account order. */
    public fa.allocations.AllocationParams getFaAllocationParams() { return isFaOrder( true) ? allocationParams : null; }

    /** The account the order's preset names, else the order's own account. */
    public String getPresetAccount() {
        belvalio.OrderDefault preset = orderDefault;
        String a = preset == null ? null : preset.getAccount();
        return a == null || a.isEmpty() ? getAccount() : a;
    }

    /** The account (site) the order trades for. */
    public jalrotor.def.AccountSpec getSite() { return getAccountSpec(); }

    /** The account code with the account's name where it has one. */
    public String getAccountToolTip() {
        String name = getAccountName();
        return name == null || name.isEmpty() || name.equals( account) ? account : account + " - " + name;
    }

    /** The tool tip of the order's allocation: the account with its name and, where set, the allocation. */
    public String getTooltipText() {
        String tip = getAccountToolTip();
        fa.allocations.AllocationParams params = allocationParams;
        String allocation = params == null ? null : params.getSummary();
        if ( allocation == null || allocation.isEmpty()) {
            return tip;
        }
        return tip == null || tip.isEmpty() ? allocation : tip + " (" + allocation + ")";
    }

    /** Sets the server's id of the order; null clears it, so the order goes out as a new one. */
    public void setId( Integer id) { setOrderId( id == null ? 0 : id); }

    private volatile String label;

    /** Sets the label shown for the order, e.g. the clearing account's name. */
    public void setLabel( String label) { this.label = label; }

    /** Orders made from a preset are checked for conflicts between the preset and the order's values. */
    public boolean needsConflictCheck() { return orderDefault != null && !isModification(); }

    private volatile String parentRef = "";

    /** Names the parent order by its reference, its order id, where the parent order itself is not at hand. */
    public void setParentRef( String ref) {
        parentRef = ref == null ? "" : ref.trim();
        fireChanged();
    }

    /** The parent the order refers to: its parent order, else the reference set. */
    public ParentRef getParentRef() {
        Order p = parent;
        if ( p != null) {
            return new ParentRef( p.getOrderId());
        }
        try {
            return new ParentRef( parentRef.isEmpty() ? 0 : Long.parseLong( parentRef));
        } catch ( NumberFormatException e) {
            return new ParentRef( 0);
        }
    }

    /** A reference to a parent order by its id; 0 when there is none. */
    public static final class ParentRef {
        private final long id;

        ParentRef( long id) { this.id = id; }

        public long getId() { return id; }

        /** Refers to an order. */
        public boolean isValid() { return id > 0; }
    }

    /** The filled part of the order's size. */
    public Fraction getFilledQuantity() { return getFilled(); }

    /** A pegged-to-benchmark order. */
    public boolean isPegToBench() {
        syvivio.OrderType t = getOrderType();
        return t != null && "PEG BENCH".equals( t.getApiName());
    }

    /** Algos can be chosen for the order. */
    public boolean supportsAlgos() { return isAlgoEligible(); }

    /** The order's price may be moved up or down by a tick: it has a price and can still be changed. */
    public boolean isTickable() { return isPriceValid() && !isFinal() && !isReadOnly() && !isLocked(); }

    /** Actions apply to an order that is not empty and not final. */
    public boolean hasActions() { return !isEmpty() && !isFinal(); }

    /** An accumulate/distribute order, which has its own settings tab. */
    public boolean hasAccountDistribution() { return isAccDist(); }

    /** A sent order whose changes are not sent yet. */
    public boolean isBeingModified() { return isModification() && isModified(); }

    private volatile int algoStrategyId;

    /** Sets the id of the algo strategy (template) the order was made from. */
    public void setAlgoStrategyId( int id) { algoStrategyId = id; }

    /** When the order was received, sent and last changed. */
    public Times getTimes() { return new Times(); }

    /** The times of the order; null where a time is not known yet. */
    public final class Times {
        /** When the order last changed at the server. */
        public jutils.CalendarDate getLastTime() { return getUpdateTime(); }
        /** When the order was sent. */
        public jutils.CalendarDate getSubmitTime() { return Order.this.getSubmitTime(); }
        /** When the order came in (was made) in this session. */
        public jutils.CalendarDate getReceiptTime() { return getCreateTime(); }
    }

    /** The order's other (auxiliary: stop, trail or offset) price as shown; null when it has none. */
    public String getOtherPrice() { return isSet( auxPrice) ? formatPrice( auxPrice) : null; }
    /**
     * The unit the other price is given in: an offset or trigger price is in the contract's price,
     * a trailing amount is an amount; DEFAULT for orders without a type.
     */
    public trader.order.Unit getPriceUnit() {
        syvivio.OrderType type = getOrderType();
        if ( type == null || type.hasPriceUnit()) {
            return trader.order.Unit.DEFAULT;
        }
        return type.isTrailing() ? trader.order.Unit.AMOUNT : trader.order.Unit.DEFAULT;
    }
    /** The other price as the order entry line shows it: with the mark of its unit; null while unset. */
    public String getFlowLinePrice() {
        return trader.order.Unit.format( getOtherPrice(), getPriceUnit());
    }

    /** The user picked a destination other than the contract's own exchange. */
    public boolean hasUserDestination() {
        String e = exchange;
        return e != null && !e.isEmpty() && !e.equalsIgnoreCase( contract.getExchange());
    }

    /** Routes the order to the contract's own exchange again. */
    public void resetDestination() { setExchange( contract.getExchange()); }

    /** The order heads a group of child orders. */
    public boolean isOwner() { return hasChildren(); }

    /** The allocation the order has now, as opposed to one made on demand. */
    public fa.allocations.AllocationParams getCurrentAllocationParams() { return allocationParams; }

    private final jalrorio.order.ComboOrderData comboOrderData = new jalrorio.order.ComboOrderData();

    /** The combo part of the order: the ids of the legs it was placed with. */
    public jalrorio.order.ComboOrderData getComboOrderData() { return comboOrderData; }

    private final List<Double> legQuantities = Collections.synchronizedList( new ArrayList<>());

    /** The quantity of each leg of a combo, in leg order; 0 for a leg not set yet. */
    public List<Double> getLegQuantities() {
        int legs = getLegs().size();
        synchronized ( legQuantities) {
            while ( legQuantities.size() < legs) {
                legQuantities.add( 0.0);
            }
        }
        return legQuantities;
    }

    /** The action codes of the combo's legs, in leg order (see {@link LegActions}). */
    public LegActions getLegActions() {
        return new LegActions( isCombo() ? getComboLegs() : new jalrorio.ComboLegList( new java.util.ArrayList<>(), comboClearingMode));
    }

    /**
     * The action of each leg of a combo order as the leg action codes of
     * trader.order.ComboActionUtils: ACTION_BUY, ACTION_SELL or ACTION_SHORT.
     */
    public static final class LegActions {
        private final int[] codes;

        LegActions( java.util.List<jalrorio.ComboLeg> legs) {
            codes = new int[legs.size()];
            for (int i = 0; i < codes.length; i++) {
                char side = legs.get( i).getSideCode();
                codes[i] = side == jalrorio.ComboLeg.BUY ? trader.order.ComboActionUtils.ACTION_BUY
                        : side == jalrorio.ComboLeg.SELL_SHORT ? trader.order.ComboActionUtils.ACTION_SHORT
                        : trader.order.ComboActionUtils.ACTION_SELL;
            }
        }

        public int[] getCodes() {
            return codes.clone();
        }

        public int size() {
            return codes.length;
        }
    }

    /**
     * Asks the server for the order's current definition on the contract (its algo parameters and
     * exchanges) and calls back with the order once it arrived.
     */
    public void requestUpdate( Contract2 contract, jalrotor.models.Callback<Order> callback) {
        if ( contract != null && contract != getContract()) {
            return;
        }
        requestAlgoDefinition( getAlgoName(), exchanges -> {
            if ( callback != null) callback.execute( this);
        });
    }

    /**
     * Tells the listener the algo exchanges the order may use for the exchange's algos: those
     * known at once, else after the order's algo definition was loaded from the server.
     */
    public void lookupExchange( String exchange, ExchangeListener listener) {
        norrivio.algo.AlgoExchanges known = chosenAlgoExchanges != null ? chosenAlgoExchanges : norrivio.algo.AlgoExchanges.INSTANCE;
        if ( known.hasExchanges()) {
            listener.onExchanges( known);
            return;
        }
        requestAlgoDefinition( getAlgoName(), loaded -> listener.onExchanges( loaded != null ? loaded : known));
    }

    /** The key of the post-to-ATS attribute of orders and of its column: the attribute's tag key. */
    public static final String POST_TO_ATS = "Post_To_Ats";

    /** Saves the order's changes: sends it with the default order kind. */
    public SaveHandler getSaveHandler() {
        return new SaveHandler( this);
    }

    /** Saves an order's changes by sending the order. */
    public static final class SaveHandler {
        private final Order order;

        SaveHandler( Order order) {
            this.order = order;
        }

        /** Sends the order; false when it did not go out. */
        public boolean save() {
            return order.clientContext().getOrderController().save( order, trader.order.OrderKind.DEFAULT);
        }
    }

    /** Where the order's quantity comes from: PRESET when it was worked out from an order preset, FIXED otherwise. */
    public jcolumn.quantity.QuantityMode getQuantityMode() {
        return quantitySource instanceof belvalio.OrderDefault ? jcolumn.quantity.QuantityMode.PRESET : jcolumn.quantity.QuantityMode.FIXED;
    }

    /** An order that may be allocated among accounts: an advisor's allocation order that is not a child and not final. */
    public boolean isAllocatable() {
        return isAllocation() && !isAllocationChild() && !isFinal();
    }

    /** The state of the order's allocation (see {@link AllocationInfo}). */
    public AllocationInfo getAllocationInfo() {
        return new AllocationInfo( this);
    }

    /** The state of an order's allocation among accounts. */
    public static final class AllocationInfo {
        private final Order order;

        AllocationInfo( Order order) {
            this.order = order;
        }

        /** The allocation can no longer change: the order was sent to the server or is final. */
        public boolean isFixed() {
            return order.isSubmitted() || order.isFinal();
        }
    }

    /** The kind of order defaults that apply to the order: its security type. */
    public jfix.ColumnFilter getDefaultKey() {
        return getSecType();
    }

    /** Sets the time in force from its code (e.g. from jfix.FieldFormatter.toTif). */
    public void setTif( char tif) {
        setTimeInForce( jfix.FieldFormatter.codeToName( tif));
    }

    private volatile feature.algotrader.AlgoOrderState algoState;

    /** The state of the algo trader running the order; null for an order the algo trader does not run. */
    public feature.algotrader.AlgoOrderState getAlgoState() {
        return algoState;
    }

    public void setAlgoState( feature.algotrader.AlgoOrderState state) {
        algoState = state;
    }

    // ---- size editing in order tables

    /** Whether the order belongs to a basket (it was loaded from one and keeps its basket id). */
    public boolean isInBasket() {
        return getBasketId() != null;
    }

    /** Whether the order is part of a program trade: one of the orders a rebalance of a portfolio made. */
    public boolean isProgramTrade() {
        return getRebalData() != null;
    }

    /** Whether the order may only be sent together with the other orders of its basket or portfolio. */
    public boolean isBasketOnly() {
        return isProgramTrade() || hasFlag( Flag.PORTFOLIO_MODE);
    }

    /** Whether the size cannot be changed on its own: a combo leg takes the combo's size, an algo child the algo's. */
    public boolean isQuantityFixed() {
        return isLeg() || isAlgoChild();
    }

    /** Whether the order is done (filled, cancelled or otherwise final), as isClosed(Order). */
    public boolean isClosed() {
        return isClosed( this);
    }

    /** The units one unit of the entered size stands for: the contract's lot size for contracts traded in lots, else 1. */
    public double getMultiplier() {
        int lot = contract == null ? 1 : contract.getLotSize();
        return lot > 1 ? lot : 1;
    }

    /** The smallest size the contract takes; 0 when it sets none. */
    public double getMinimumSize() {
        Fraction min = contract == null ? null : contract.getMinSize();
        return min != null && min.isValid() ? min.toDouble() : 0;
    }

    /** Changes the size so that the given size is left to fill on top of what was filled already. */
    public void setRemainingSize( double remaining) {
        setQuantity( Fraction.fromDouble( getFilledSize() + remaining));
    }

    /** Whether the order's size can be changed on its own: any single-contract order, and a combo that may be spread. */
    public boolean isSpreadable() {
        return !isCombo() || contract.isSpreadEligible();
    }

    /** Sets the size of a combo order (the number of spreads), without the size check a single order gets. */
    public void setSpreadSize( Fraction size) {
        setQuantity( size);
    }

    /** Whether the order is routed to the exchange (e.g. "SMART"); the case of the code does not matter. */
    public boolean isExchange( String exchange) {
        return exchange != null && exchange.equalsIgnoreCase( getExchange());
    }

    /** Whether the order carries a cash quantity warning of its own, which its row shows, so no message needs to pop up. */
    public boolean requiresCashWarning() {
        return feature.market.CashQuantityRules.isCashQuantityWarningNeeded( this);
    }

    /** Whether the order trades a currency pair, whose size may be given in either currency's cash. */
    public boolean isForexCash() {
        return contract != null && contract.isForex();
    }

    /** Whether the order cannot be sized as a percentage of a position: combos and combo legs. */
    public boolean excludesPercentQuantity() {
        return isCombo() || isLeg();
    }

    /** Checks a size for the order: null when it may be used, else the message saying why not. */
    public String validateSize( Fraction size) {
        String message = trader.order.OrderSizes.validateSize( null, size, size == null ? "" : size.toString(), this);
        return message == null || message.isEmpty() ? null : message;
    }

    /** The order as an order entry, for the rules that value its size in cash. */
    public OrderValuation getValuation() {
        return new OrderValuation( this);
    }

    /** Told that a size given to setSize(Fraction, SizeCallback, boolean) was taken. */
    public interface SizeCallback {
        /** The size was set on the order. */
        void sizeApplied( Fraction size);
    }

    /**
     * Sets the size after checking it (validateSize), unless unchecked is set, and tells the callback
     * it was taken; a refused size is not set and the exception says why.
     */
    public void setSize( Fraction size, SizeCallback callback, boolean unchecked) throws trader.common.ValidationException {
        String problem = unchecked ? null : validateSize( size);
        if ( problem != null) {
            throw new trader.common.ValidationException( problem);
        }
        setQuantity( size);
        if ( callback != null) {
            callback.sizeApplied( size);
        }
    }

    /** The price set for the leg worked first in a leg-in order; Double.MAX_VALUE while none is set. */
    public double firstLeg() {
        return getLegPrice( norrivio.attribs.combo.LeginPrio.Type.FIRST_IN);
    }

    public void setFirstLeg( double price) {
        setLegPrice( price, norrivio.attribs.combo.LeginPrio.Type.FIRST_IN);
    }

    /** The price set for the leg worked second in a leg-in order; Double.MAX_VALUE while none is set. */
    public double secondLeg() {
        return getLegPrice( norrivio.attribs.combo.LeginPrio.Type.SECOND_IN);
    }

    public void setSecondLeg( double price) {
        setLegPrice( price, norrivio.attribs.combo.LeginPrio.Type.SECOND_IN);
    }

    /** Whether the allocation window's transfer model may send the order: it is working and no transfer of it is pending. */
    public boolean isTransferable() {
        return isWorking() && !hasFlag( Flag.TRANSFER_PENDING);
    }

    /** Whether the order carries the position its confirmation shows: an order of a contract the account holds, i.e. a closing order. */
    public boolean hasPositionInfo() {
        return hasFlag( Flag.CLOSING) || getAttributes().openClose() == 'C';
    }

    /** Whether the position of the order must not be shown in its confirmation: the order was made where positions are hidden. */
    public boolean isPositionHidden() {
        return hasFlag( Flag.HIDDEN);
    }

    /** What the order is worked through in the session: the dispatcher its cancels go through. */
    public CancelContext getOrderContext() {
        return new CancelContext();
    }

    /** The session services that act on the order. */
    public final class CancelContext {
        private final CancelDispatcher dispatcher = new CancelDispatcher();

        public CancelDispatcher getDispatcher() {
            return dispatcher;
        }
    }

    /** Sends cancels of orders to the server through the session's order services. */
    public static final class CancelDispatcher {
        private static final org.apache.logging.log4j.Logger log = org.apache.logging.log4j.LogManager.getLogger( CancelDispatcher.class);

        /** Asks the server to cancel the order on the route it went out on; the request says what asked for it. */
        public void dispatch( Order order, String route, CancelRequest request) {
            if ( Order.isEmpty( order)) {
                return;
            }
            boolean sent = order.clientContext().getOrderServices().getCanceller().cancel( order);
            log.info( "cancel of order {} on route {} ({}): {}", order.getOrderId(), route, request, sent ? "sent" : "not sent");
        }
    }

    /** The exposure-fee check amount set on the order (its "checkAmount" attribute); null when none. */
    public Object getCheckAmount() {
        return getAttribute( "checkAmount");
    }

    /** The data services the order's market data is requested through. */
    public DataService getDataService() {
        return new DataService();
    }

    /** The data services of the order's session. */
    public static final class DataService {
        private final DataSession session = new DataSession();

        public DataSession getSession() {
            return session;
        }
    }

    /** The session's data subscriptions. */
    public static final class DataSession {
        /** The service market data of contracts is subscribed through. */
        public cybezo.SubscriptionService getSubscriptions() {
            return ClientContext.getInstance().getServices().getSubscriptionService();
        }
    }

    /** The order's status as a FIX OrdStatus code: '0' new, '1' partially filled, '2' filled, '4' cancelled, '6' pending cancel, '8' rejected, 'A' pending new, 'E' pending replace... */
    public char getOrdStatus() {
        Status s = getStatus();
        if ( s == null) {
            return 'A';
        }
        switch ( s) {
            case PARTIALLY_FILLED: return '1';
            case FILLED: return '2';
            case PENDING_CANCEL: return '6';
            case CANCELLED: return '4';
            case REJECTED: return '8';
            case INACTIVE: return '9';
            case SUBMITTED:
            case PRESUBMITTED: return '0';
            case NEW:
            case PENDING_SUBMIT:
            default: return 'A';
        }
    }

    /** The size of the order, with its children's when asked, as getTotalSize(boolean). */
    public Fraction getTotalQuantity( boolean withChildren) {
        return getTotalSize( withChildren);
    }

    /** The order's one-line description (e.g. "BUY 100 IBM LMT 12.50"); the price only when asked. */
    public String getTitle( boolean withPrice) {
        StringBuilder sb = new StringBuilder();
        sb.append( isBuy() ? "BUY" : isSell() ? "SELL" : String.valueOf( getSide()));
        Fraction size = getQuantity();
        if ( size != null && size.hasValue()) {
            sb.append( ' ').append( size);
        }
        sb.append( ' ').append( contract == null ? "" : contract.getSymbol());
        String type = getOrderTypeCode();
        if ( type != null && !type.isEmpty()) {
            sb.append( ' ').append( type);
        }
        if ( withPrice && hasPrice()) {
            sb.append( ' ').append( formatPrice( getPrice()));
        }
        return sb.toString().trim();
    }

    /** Sets the size and transmits the order through the session's order router. */
    public void submit( Fraction size) {
        setQuantity( size);
        clientContext().getOrderService().submit( this, null);
    }

    /** Finishes the order's dialog flow with the outcome (e.g. OrderKind.CLOSED: closed without sending); the order keeps it as its kind. */
    public void complete( trader.order.OrderKind outcome) {
        if ( outcome != null && outcome != kind) {
            kind = outcome;
            fireChanged();
        }
    }

    /** Gives the order's contract the symbol (e.g. after a corporate action renamed it) and tells the order's listeners. */
    public void setSymbol( String symbol) {
        Contract2 c = getContract();
        if ( c != null && symbol != null && !symbol.equals( c.getSymbol())) {
            c.setSymbol( symbol);
            fireChanged();
        }
    }

    /** Whether the user of the session owns the order: it names no user, or the session's user. */
    public boolean isOwnedByUser() {
        String owner = getAttributes().getUserName();
        return owner == null || owner.isEmpty() || owner.equalsIgnoreCase( getUserName());
    }

    /** Whether a destination can be chosen for the order. */
    public boolean supportsDestinations() {
        return ClientContext.getInstance().getDestinations().accepts( this);
    }

    /** The FIX side code of a short sale ('5' short, '6' short exempt); '0' for other sides. */
    public char getShortSaleFlag() {
        char side = getSide();
        return side == '5' || side == '6' ? side : '0';
    }

    /** Sets the total size, keeping the user who changed it. */
    public void changeTotalSize( String user, int size) {
        setTotalSize( size);
        setAttribute( "totalSizeChangedBy", user);
    }

    /** An order of the kind for the contract, neither transmitted nor a preview. */
    public Order( Contract2 contract, trader.order.OrderKind kind) {
        this( contract, kind, false, false);
    }

    /** Takes the preset as the order's defaults, as setOrderDefault. */
    public void setDefaults( belvalio.OrderDefault preset) { setOrderDefault( preset); }
}
