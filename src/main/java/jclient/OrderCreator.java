package jclient;

import fa.allocations.AllocationParams;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;

import syvivio.OrderType;

import talnozo.Fraction;

import trader.order.OrderKind;
import trader.order.OrderOrigin;

/**
 * What a ticket, a hotkey or a tool fills in for a new or changed order before it is sent: the
 * kind of order, side, type, size, prices, account and allocation, and the order attributes.
 * The order it builds is read with getOrder().
 */
public class OrderCreator implements ClientAttributes {

    /** A price not set. */
    public static final double UNSET_PRICE = Double.MAX_VALUE;

    private final Attributes attributes = new Attributes();
    private final norrivio.algo.AlgoAttributeMap algoAttributes = new norrivio.algo.AlgoAttributeMap();
    private final Order order;
    private volatile OrderKind kind;
    private volatile OrderOrigin origin;
    private volatile OrderType orderType;
    private volatile char side;
    private volatile char modeCode;
    private volatile char timeInForce = ' ';
    private volatile Fraction quantity = Fraction.NONE;
    private volatile double price = UNSET_PRICE;
    private volatile double auxPrice = UNSET_PRICE;
    private volatile PriceType priceType = PriceType.DEFAULT;
    private volatile PriceType auxPriceType = PriceType.DEFAULT;
    private volatile AccountSpec accountSpec = AccountSpec.EMPTY;
    private volatile AllocationParams allocation;
    private volatile int requestId;
    private volatile boolean transmit = true;
    private volatile boolean confirm = true;
    private volatile boolean active;
    private volatile boolean preview;
    private volatile boolean autoSubmit = true;
    private volatile boolean imported;
    private volatile boolean persistent;
    private volatile boolean attached;
    private volatile boolean hedge;
    private volatile boolean conditional;
    private volatile boolean quoteRequest;

    public OrderCreator( OrderKind kind) {
        this.kind = kind;
        this.order = new Order( Contract2.EMPTY);
    }

    public OrderCreator( OrderOrigin origin) {
        this( (OrderKind) null);
        this.origin = origin;
    }

    /** A creator for changing the order: it starts from the order's side, size, prices and account. */
    public OrderCreator( OrderKind kind, Order existing) {
        this.kind = kind;
        this.order = existing;
        this.side = existing.getSide();
        this.quantity = existing.getQuantity();
        this.price = existing.getLimitPrice();
        this.auxPrice = existing.getAuxPrice();
        this.accountSpec = new AccountSpec( existing.getAccount());
    }

    /** A creator for orders coming from the origin. */
    public static OrderCreator forSource( OrderOrigin origin) {
        return new OrderCreator( origin);
    }

    /** Marks the order as a request for quote; the order carries it as its quoteRequest attribute. */
    public void setQuoteRequest( boolean quoteRequest) {
        this.quoteRequest = quoteRequest;
        order.setAttribute( "quoteRequest", quoteRequest ? Boolean.TRUE : null);
    }

    /** True when the order is a request for quote. */
    public boolean isQuoteRequest() {
        return quoteRequest;
    }

    /** True when the order waits for conditions before it is sent. */
    public static boolean isConditional( OrderCreator creator) {
        return creator != null && creator.conditional;
    }

    // ---- what is created

    /** The order as filled in so far. */
    public Order getOrder() {
        order.setSide( side);
        order.setQuantity( getOrderTotalSize());
        if ( orderType != null) {
            order.setOrderType( orderType);
        }
        if ( price != UNSET_PRICE) {
            order.setLimitPrice( price);
        }
        if ( auxPrice != UNSET_PRICE) {
            order.setAuxPrice( auxPrice);
        }
        order.setAccount( accountSpec.getAccountId());
        if ( destination != null) {
            order.setExchange( destination);
        }
        if ( trailAmount != UNSET_PRICE) {
            order.setAttribute( "trailAmount", trailAmount);
        }
        if ( trailPercent != UNSET_PRICE) {
            order.setAttribute( "trailPercent", trailPercent);
        }
        if ( openClose != 0) {
            order.setAttribute( "openClose", openClose);
        }
        if ( tradeTime != null) {
            order.setAttribute( "tradeTime", tradeTime);
        }
        return order;
    }

    /** The size the order is sent with; subclasses that add up sizes give the total. */
    protected Fraction getOrderTotalSize() {
        return quantity;
    }

    /** The order is a change of one already sent. */
    public boolean isExisting() {
        return order.getOrderId() > 0;
    }

    /** The order already sent that this creator changes; null for a new order. */
    public Order getExistingOrder() {
        return isExisting() ? order : null;
    }

    public long orderId() {
        return order.getOrderId();
    }

    /** The id of the order the creator changes; 0 for a new order. The same as orderId. */
    public long getOrderId() {
        return orderId();
    }

    private int sessionId;

    /** The backend session the order is created in. */
    public int sessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public Contract2 getContract() {
        return order.getContract();
    }

    public Contract2 contract() {
        return getContract();
    }

    public void setContract( Contract2 contract) {
        order.setContract( contract);
    }

    public boolean isCombo() {
        return getContract().isCombo();
    }

    /** The order details the creator sets, such as the execution an allocation is for: its attributes. */
    public Attributes details() {
        return attributes;
    }

    /** The attributes the order is sent with, such as its cross type: the same as details(). */
    public Attributes getFixOrder() {
        return attributes;
    }

    /** The order data as set so far, before the creator's own fields are applied (see getOrder()). */
    public Order orderDetails() {
        return order;
    }

    /** Makes the contract of the id the one ordered; an id the session does not know leaves the contract as it is. */
    public void setContractId( int conid) {
        Contract2 c = ClientContext.getInstance().getContracts().find( conid);
        if ( !Contract2.isEmpty( c)) {
            setContract( c);
        }
    }

    /** The cross flag of the order, e.g. '0' for a standard cross. */
    public void setCrossFlag( char flag) {
        order.setAttribute( "crossFlag", flag);
    }

    private final norrivio.attribs.GoodAfterTimeAttrib timeAttribute = new norrivio.attribs.GoodAfterTimeAttrib();
    private trader.alert.data.AlertConditions conditions = new trader.alert.data.AlertConditions();

    /** The good-after time the order is entered with. */
    public norrivio.attribs.GoodAfterTimeAttrib timeAttribute() {
        return timeAttribute;
    }

    /** The good-till date the order is entered with; an unset one when the order has none. */
    public norrivio.DateTimeAttribute getDateSetting() {
        norrivio.attribs.GoodTilDate gtd = attributes.find( norrivio.attribs.GoodTilDate.class);
        return gtd != null ? gtd : new norrivio.attribs.GoodTilDate();
    }

    /** The order as filled in so far, with its dates. */
    public Order getOrderDetails() {
        return getOrder();
    }

    /** The conditions the order is to wait for before it is sent. */
    public trader.alert.data.AlertConditions conditions() {
        return conditions;
    }

    public void setConditions( trader.alert.data.AlertConditions conditions) {
        this.conditions = conditions != null ? conditions : new trader.alert.data.AlertConditions();
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Attributes attributes() {
        return attributes;
    }

    public Attributes getOrderAttributes() {
        return attributes;
    }

    /** The data the order is made with: its attributes. */
    public Attributes getOrderData() {
        return attributes;
    }

    // ---- kind and origin

    public OrderKind getKind() {
        return kind;
    }

    public OrderKind getOrderKind() {
        return kind;
    }

    public void setKind( OrderKind kind) {
        this.kind = kind;
    }

    public void applyKind( OrderKind kind) {
        setKind( kind);
    }

    public OrderOrigin getOrigin() {
        return origin;
    }

    /** Sets what the order is made from. */
    public void setOrigin( OrderOrigin origin) {
        this.origin = origin;
    }

    private volatile norrivio.conflict.AttributeConflictHandler conflictHandler;

    /** What settles the conflicts between the order and its preset; null for none. */
    public void setConflictHandler( norrivio.conflict.AttributeConflictHandler handler) {
        this.conflictHandler = handler;
    }

    public norrivio.conflict.AttributeConflictHandler getConflictHandler() {
        return conflictHandler;
    }

    /** The trading mode the ticket was opened in, as its code. */
    public char getModeCode() {
        return modeCode;
    }

    public void setModeCode( char modeCode) {
        this.modeCode = modeCode;
    }

    /** The request the order answers, for orders sent by the programming interface. */
    public int getRequestId() {
        return requestId;
    }

    public void setRequestId( int requestId) {
        this.requestId = requestId;
    }

    // ---- side, type, size and prices

    public char getSide() {
        return side;
    }

    /** The side the order takes in the market: buy, sell or short sell. */
    public Character getMarket() {
        return side;
    }

    public void setSide( char side) {
        this.side = side;
    }

    public void setSideCode( char side) {
        setSide( side);
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public OrderType orderType() {
        return orderType;
    }

    /** The order type of the order's attached child, or null where it has none. */
    public OrderType childOrderType() {
        return order.childOrderType();
    }

    /** The algo parameters the new order carries; callers fill it before the order is sent. */
    public norrivio.algo.AlgoAttributeMap getAlgoAttributes() {
        return algoAttributes;
    }

    public norrivio.algo.AlgoAttributeMap algoAttributes() {
        return algoAttributes;
    }

    public void setOrderType( OrderType orderType) {
        this.orderType = orderType;
    }

    public void setType( OrderType orderType) {
        setOrderType( orderType);
    }

    public Fraction getSize() {
        return quantity;
    }

    /** The quantity ordered, as getSize. */
    public Fraction getQuantity() {
        return quantity;
    }

    public void setQuantity( Fraction quantity) {
        this.quantity = quantity != null ? quantity : Fraction.NONE;
    }

    public void setQuantity( double quantity) {
        setQuantity( Fraction.of( quantity));
    }

    public void setSize( Fraction size) {
        setQuantity( size);
    }

    public double getPrice() {
        return price;
    }

    public void setPrice( double price) {
        this.price = price;
    }

    public double getAuxPrice() {
        return auxPrice;
    }

    public void setAuxPrice( double auxPrice) {
        this.auxPrice = auxPrice;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public void setPriceType( PriceType priceType) {
        this.priceType = priceType;
    }

    public PriceType getAuxPriceType() {
        return auxPriceType;
    }

    public void setAuxPriceType( PriceType auxPriceType) {
        this.auxPriceType = auxPriceType;
    }

    /** The time in force as its code; a blank for the default. */
    public char getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce( char timeInForce) {
        this.timeInForce = timeInForce;
    }

    // ---- account and allocation

    public AccountSpec getAccount() {
        return accountSpec;
    }

    public void setAccount( AccountSpec account) {
        this.accountSpec = account != null ? account : AccountSpec.EMPTY;
    }

    public void setAccount( String account) {
        setAccount( new AccountSpec( account));
    }

    public void setAccountSpec( AccountSpec account) {
        setAccount( account);
    }

    /** The state of the order this creator builds. */
    public jfix.FixOrderState getOrderState() {
        return order.getOrderState();
    }

    public AllocationParams getAllocation() {
        return allocation;
    }

    public AllocationParams getAllocationParams() {
        return allocation;
    }

    public void setAllocation( AllocationParams allocation) {
        this.allocation = allocation;
    }

    public void setAllocationParams( AllocationParams allocation) {
        setAllocation( allocation);
    }

    private volatile boolean profileShared;

    /**
     * Splits the order by the profile; shared tells whether the profile is one of the user's saved
     * ones. Without a destination of its own the order goes to the exchange given.
     */
    public void setAllocationProfile( allocation.profiles.AllocationProfile profile, boolean shared, String exchange) {
        getOrder().setAllocationProfile( profile);
        profileShared = shared;
        if ( destination == null && exchange != null && !exchange.isEmpty()) {
            destination = exchange;
        }
    }

    public boolean isProfileShared() {
        return profileShared;
    }

    public boolean hasAllocation() {
        return allocation != null;
    }

    // ---- how it is sent

    public boolean isTransmit() {
        return transmit;
    }

    public void setTransmit( boolean transmit) {
        this.transmit = transmit;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm( boolean confirm) {
        this.confirm = confirm;
    }

    public void setConfirmRequired( boolean confirm) {
        setConfirm( confirm);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive( boolean active) {
        this.active = active;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview( boolean preview) {
        this.preview = preview;
    }

    public boolean isAutoSubmit() {
        return autoSubmit;
    }

    public void setAutoSubmit( boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public boolean isImported() {
        return imported;
    }

    /** How the ticket made from this creator behaves: locked, dirty, focused, forced to the default preset. */
    public static final class Options {
        private volatile boolean locked;
        private volatile boolean dirty;
        private volatile boolean focusRequested;
        private volatile boolean forceDefault;

        public boolean isLocked() { return locked; }
        public void setLocked( boolean locked) { this.locked = locked; }
        public boolean isDirty() { return dirty; }
        public void setDirty( boolean dirty) { this.dirty = dirty; }
        public boolean isFocusRequested() { return focusRequested; }
        public void setFocusRequested( boolean focusRequested) { this.focusRequested = focusRequested; }
        public boolean isForceDefault() { return forceDefault; }
        public void setForceDefault( boolean forceDefault) { this.forceDefault = forceDefault; }
    }

    private final Options options = new Options();

    public Options getOptions() {
        return options;
    }

    public void setImported( boolean imported) {
        this.imported = imported;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent( boolean persistent) {
        this.persistent = persistent;
    }

    /** The order is attached to a parent, as a bracket or hedge child. */
    public boolean isAttached() {
        return attached;
    }

    public void setAttached( boolean attached) {
        this.attached = attached;
    }

    public boolean isHedge() {
        return hedge;
    }

    public void setHedge( boolean hedge) {
        this.hedge = hedge;
    }

    public void setConditional( boolean conditional) {
        this.conditional = conditional;
    }

    public boolean isReadOnly() {
        return order.isReadOnly();
    }

    /** The order must have a side before it can be sent. */
    public boolean isSideRequired() {
        return side != Order.BUY && side != Order.SELL;
    }

    // ---- routing, trailing and position effect

    private volatile String destination;
    private volatile double trailAmount = UNSET_PRICE;
    private volatile double trailPercent = UNSET_PRICE;
    private volatile char openClose;
    private volatile jutils.TradeTime tradeTime;
    private volatile trader.order.EditorType editorType;
    private volatile AccountSpec clearingAccountSpec = AccountSpec.EMPTY;

    /** The exchange the order is routed to; null keeps the contract's. */
    public void setDestination( String destination) { this.destination = destination; }
    public String getDestinationName() { return destination != null ? destination : getContract().getExchange(); }
    public String exchange() { return getDestinationName(); }
    /** The security type of the contract ordered. */
    public jfix.ColumnFilter secType() { return getContract().getSecType(); }
    /** The action is the side code of the order. */
    public void setAction( char action) { setSide( action); }
    public void setTrailAmount( double amount) { trailAmount = amount; trailPercent = UNSET_PRICE; }
    public double getTrailAmount() { return trailAmount; }
    public void setTrailPercent( double percent) { trailPercent = percent; trailAmount = UNSET_PRICE; }
    public double getTrailPercent() { return trailPercent; }
    /** 'O' opens, 'C' closes a position. */
    public void setOpenClose( char openClose) { this.openClose = openClose; }

    /** The capacity the order is given in, kept as the order's origin code; 0 while unset. */
    private volatile char capacity;

    public char getCapacity() { return capacity; }

    public void setCapacity( char capacity) {
        this.capacity = capacity;
        if ( order != null) {
            order.setCode( capacity);
        }
    }
    public char getOpenClose() { return openClose; }
    public void setTradeTime( jutils.TradeTime time) { tradeTime = time; }
    public jutils.TradeTime getTradeTime() { return tradeTime; }
    /** The editor the order is made in. */
    public void setEditorType( trader.order.EditorType type) { editorType = type; }
    public trader.order.EditorType getEditorType() { return editorType; }
    /** The account the order clears through; the order's account when none is set. */
    public AccountSpec getClearingAccountSpec() {
        return AccountSpec.EMPTY.equals( clearingAccountSpec) ? accountSpec : clearingAccountSpec;
    }
    public void setClearingAccountSpec( AccountSpec spec) { clearingAccountSpec = spec != null ? spec : AccountSpec.EMPTY; }

    // ---- closing, presets and short sales

    private volatile ClosePosition closePosition = ClosePosition.NOT_POSITION_CLOSE;
    private volatile belvalio.OrderDefault orderDefault;
    private volatile fa.allocations.ChameleonParams chameleonParams;
    private volatile ShortSaleSlot shortSaleSlot;

    /** Whether the order closes a position, and how. */
    public ClosePosition getClosePosition() { return closePosition; }
    public void setClosePosition( ClosePosition close) { closePosition = close != null ? close : ClosePosition.NOT_POSITION_CLOSE; }

    /** The preset the order was filled in from; null when none. */
    public belvalio.OrderDefault getOrderDefault() { return orderDefault; }
    public void setOrderDefault( belvalio.OrderDefault preset) { orderDefault = preset; order.setOrderDefault( preset); }

    public fa.allocations.ChameleonParams getChameleonParams() { return chameleonParams; }
    public void setChameleonParams( fa.allocations.ChameleonParams params) { chameleonParams = params; order.setChameleonParams( params); }

    /** The short sale slot (locate) the order sells against; null when none. */
    public ShortSaleSlot getShortSaleSlot() { return shortSaleSlot; }
    public void setShortSaleSlot( ShortSaleSlot slot) { shortSaleSlot = slot; }

    private volatile boolean allocationOrder;

    /** The order allocates a fill among accounts rather than trading. */
    public boolean isAllocationOrder() { return allocationOrder; }
    public void setAllocationOrder( boolean allocationOrder) { this.allocationOrder = allocationOrder; }

    /** An order that is previewed or waits for the user to submit it holds its creation process until the user acts. */
    public boolean requiresBlocking() { return preview || !autoSubmit; }
    /** Links the order into its OCO group, or unlinks it so it goes out on its own. */
    public void setOcoLinked( boolean linked) { attributes.setOco( linked); }

    /** The order parameters the creator holds (see {@link Params}). */
    public Params getParams() {
        return new Params( this);
    }

    /** Whether the creator makes a trailing order. */
    public boolean isTrailing() {
        return orderType != null && orderType.isTrailing();
    }

    /** The order parameters of a creator: its order type and algo parameters. */
    public static final class Params {
        private final OrderCreator creator;

        Params( OrderCreator creator) {
            this.creator = creator;
        }

        /** The order is an adjusted (adjustable stop) order. */
        public boolean isAdjusted() {
            return creator.orderType == OrderType.ADJUSTABLE;
        }

        /** The algo parameters set a start time. */
        public boolean hasStartTime() {
            return hasValue( "startTime");
        }

        /** The algo parameters set an end time. */
        public boolean hasEndTime() {
            return hasValue( "endTime");
        }

        /** The algo strategy the parameters are for; null where none is set. */
        public String getAlgoStrategy() {
            return creator.algoAttributes.getAlgoName();
        }

        private boolean hasValue( String key) {
            norrivio.algo.AlgoAttribute attribute = creator.algoAttributes.get( key);
            Object value = attribute == null ? null : attribute.getValue();
            return value != null && !value.toString().trim().isEmpty();
        }
    }

    private volatile pelbetec.selection.SelectionContext selectionContext;

    /** Where the order is made from, which its ticket is placed at: the one set, else the session's default selection. */
    public pelbetec.selection.SelectionContext getSelectionContext() {
        pelbetec.selection.SelectionContext context = selectionContext;
        return context != null ? context : ClientContext.getDefaultSelection();
    }

    public void setSelectionContext( pelbetec.selection.SelectionContext context) {
        selectionContext = context;
    }

    /** Sets the price from a price field: its price type and its amount. */
    public void setPrice( belvalio.PriceTypeQuantityUnit price) {
        if ( price == null) {
            return;
        }
        setPriceType( price.getPriceType());
        setPrice( price.getQuantity());
    }
}
