package jclient;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.ColumnFilter;

/**
 * A tradable instrument: its server id (conid), symbol, security type, exchange, currency and,
 * for derivatives, expiry, strike, right and multiplier; a combo holds its legs. Listeners are
 * told when the contract's data changes.
 */
public class Contract2 extends Contract implements jfix.Contract2, jfix.ContractData, jfix.ExchangeInfo, jfix.FixInstrument, jfix.Instrument, jfix.OrderBridge, jfix.NameMatchable,
        ContractDetails, rallero.CtciSessionManager<Contract2> {

    /** Properties the server or the user set on a contract. */
    public enum Flag {
        RESTRICTED, EXCLUDED, INACTIVE, HIDDEN, CLOSED, LINKED, LIVE_FEED, DEPTH_DISABLED,
        DIVIDEND_SUPPRESSED, PRICE_BASED, FRACTIONAL, CASH_QTY_DEFAULT, DIRECT_ROUTED, SYNTHETIC,
        SPECIAL, BLOCKED, CROSS_EXCLUDED, PINNED, MARKED, DEMO, UNPRICED, TRADE_FOR_CASH,
        YIELD_EXCLUDED, VARIABLE_COUPON, EVENT_RULE, REALTIME, CLEARING_REQUIRED, ALLOCATION_EXEMPT,
        /** The exchange applies a bid rule to the contract's short sales. */
        BID_RULE,
        /** The contract's issuer is covered by ESG (environmental, social, governance) scores. */
        ESG_COVERED
    }

    private static final DateTimeFormatter EXPIRY_FORMAT = DateTimeFormatter.BASIC_ISO_DATE;

    /** A row that is shown before its contract is known; its id is negative. */
    public static final Contract2 PLACEHOLDER = new Contract2( null, -1, null);
    public static final Contract2 PENDING = PLACEHOLDER;
    public static final Contract2 DUMMY = PLACEHOLDER;
    /** The contract of a chart's range crosshair marker, which belongs to no contract. */
    public static final Contract2 RANGE_CROSSHAIR = PLACEHOLDER;

    private final ContractUtils utils;
    private final int id;
    private final Object derivativeEntry;
    private final List<InstanceListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Flag> flags = Collections.synchronizedSet( EnumSet.noneOf( Flag.class));

    private volatile int conid;
    private volatile String symbol = "";
    private volatile ColumnFilter secType;
    private volatile String exchange = "";
    private volatile String primaryExchange = "";
    private volatile String currency = "";
    private volatile String localSymbol = "";
    private volatile String tradingClass = "";
    private volatile String newsSource = "";
    private volatile String description = "";
    private volatile String longName = "";
    private volatile String account = "";
    private volatile String groupName = "";
    private volatile String isin = "";
    private volatile String figi = "";
    private volatile String expiry = "";
    private volatile double strike;
    private volatile char right;
    private volatile double multiplier = 1;
    private volatile double priceIncrement;
    private volatile int lotSize = 1;
    private volatile double minSize = 1;
    private volatile Contract2 underlying;
    private volatile List<Contract2> legs = Collections.emptyList();
    private volatile InstrumentState marketData;
    private volatile jclient.record.MarketBook marketBook;

    /**
     * A contract with the given row id, built from the given info of the session; derivativeEntry
     * is the derivative cache entry it was read from, or null.
     */
    public Contract2( ContractUtils utils, int id, Object derivativeEntry) {
        this.utils = utils;
        this.id = id;
        this.derivativeEntry = derivativeEntry;
        if ( utils != null) {
            this.conid = utils.getConid();
            this.secType = utils.getColumnFilter();
        }
    }

    /** A contract known by its main fields. */
    private transient ContractSubscriptions subscriptions;
    /** Who wants this contract's market data, made on first use. */
    public synchronized ContractSubscriptions getSubscriptions() {
        if ( subscriptions == null) subscriptions = new ContractSubscriptions( this);
        return subscriptions;
    }

    public Contract2( int conid, String symbol, ColumnFilter secType, String exchange, String currency) {
        this( null, conid, null);
        this.conid = conid;
        this.symbol = nn( symbol);
        this.secType = secType;
        this.exchange = nn( exchange);
        this.currency = nn( currency);
    }

    private static String nn( String s) {
        return s == null ? "" : s;
    }

    // ---- identity

    public int getId() {
        return id;
    }

    public int getConid() {
        return conid;
    }

    /** The id the contract's trade records are matched to it by: its contract id. */
    @Override
    public int getMode() {
        return getConid();
    }

    /** The session's services, as the contract's loaders and views ask for them. */
    public ClientServices getServices() {
        return ClientContext.getInstance().getServices();
    }

    public int conid() {
        return conid;
    }

    public int getConId() {
        return conid;
    }

    public int getContractId() {
        return conid;
    }

    /** The security type, as the kind of contract. */
    public ColumnFilter getContractType() {
        return getSecType();
    }

    public void setConid( int conid) {
        this.conid = conid;
        fireChanged();
    }

    public String getSymbol() {
        return symbol;
    }

    public String symbol() {
        return symbol;
    }

    private volatile boolean emphasized;

    /** Whether the contract's news is drawn emphasized, as for a contract the user marked. */
    public boolean isEmphasized() {
        return emphasized;
    }

    public void setEmphasized( boolean emphasized) {
        this.emphasized = emphasized;
    }

    public String getSymbolName() {
        return symbol;
    }

    /** The symbol as shown to the user: the local symbol where the exchange has one. */
    public String getDisplaySymbol() {
        return localSymbol.isEmpty() ? symbol : localSymbol;
    }

    /** The trading currency's code, e.g. "USD". */
    public String getCurrencyCode() {
        return getCurrency();
    }

    /** The last price of the live market data; NaN before one arrived. */
    public double getLastPrice() {
        return getMarketData().getLastPrice();
    }

    /** Market data has arrived for the contract. */
    public boolean hasData() {
        return getMarketData().isAvailable();
    }

    private final ContractSimulation simulation = new ContractSimulation();

    /** Whether the contract's market data is simulated by a test tool. */
    public ContractSimulation simulation() {
        return simulation;
    }

    /** The live quote state: subscribed, delayed or frozen, and its prices. */
    public InstrumentState getQuote() {
        return getMarketData();
    }

    private final jclient.record.PreviousDay previousDay = new jclient.record.PreviousDay();

    /** The contract's high, low, close and volume of the previous trading day. */
    public jclient.record.PreviousDay getPreviousDay() {
        return previousDay;
    }

    /** A copy of the contract as it is now, not changed by later updates. */
    public Contract2 snapshot() {
        return copy();
    }

    public void setSymbol( String symbol) {
        this.symbol = nn( symbol);
        fireChanged();
    }

    /** The security type; null while unknown. */
    /** A reference to this contract. */
    public ContractRef getRef() {
        return new ContractRef(this);
    }

    public ColumnFilter getSecType() {
        return secType;
    }

    public ColumnFilter secType() {
        return secType;
    }

    /** The key the contract's chart settings are chosen by: its security type code, "" while unknown. */
    public String getSettingsKey() {
        return secType == null ? "" : secType.getCode();
    }

    /** Whether the contract's data keeps to regular trading hours: it does not trade outside them. */
    public boolean isRth() {
        return !allowsOutsideRth();
    }

    public ColumnFilter getType() {
        return secType;
    }

    public ColumnFilter getSecurityType() {
        return secType;
    }

    /** The contract's instrument type, as getInstrumentType. */
    public ColumnFilter instrumentType() { return getInstrumentType(); }

    public ColumnFilter getInstrumentType() {
        return secType;
    }

    public ColumnFilter getColumnFilter() {
        return secType;
    }

    public ColumnFilter columnFilter() {
        return secType;
    }

    /** The filter of the contract's kind; the same as getColumnFilter. */
    public ColumnFilter getFilterType() {
        return getColumnFilter();
    }

    public void setSecType( ColumnFilter secType) {
        this.secType = secType;
        fireChanged();
    }

    public String getExchange() {
        return exchange;
    }

    /** The exchange; with primaryFallback an empty or SMART exchange gives the primary one. */
    public String getExchange( boolean primaryFallback) {
        if ( primaryFallback && (exchange.isEmpty() || "SMART".equalsIgnoreCase( exchange)) && !primaryExchange.isEmpty()) {
            return primaryExchange;
        }
        return exchange;
    }

    public String exchange() {
        return exchange;
    }

    public void setExchange( String exchange) {
        this.exchange = nn( exchange);
        fireChanged();
    }

    public String getPrimaryExchange() {
        return primaryExchange;
    }

    public String getListingExchange() {
        return primaryExchange.isEmpty() ? exchange : primaryExchange;
    }

    public void setPrimaryExchange( String primaryExchange) {
        this.primaryExchange = nn( primaryExchange);
    }

    public String getCurrency() {
        return currency;
    }

    public String currency() {
        return currency;
    }

    public void setCurrency( String currency) {
        this.currency = nn( currency);
    }

    /** The label the contract has on a term structure axis and in its data maps: its local symbol, else its key. */
    public String getIdentifier() {
        String local = getLocalSymbol();
        return local != null && !local.trim().isEmpty() ? local : getKey();
    }

    public String getLocalSymbol() {
        return localSymbol;
    }

    /** News source the contract's headlines come from; "" for none. */
    public String getNewsSource() {
        return newsSource;
    }

    public void setNewsSource( String newsSource) {
        this.newsSource = nn( newsSource);
    }

    /** Adds the listener to those told of the contract's changes, as addInstanceListener. */
    public void accept( InstanceListener listener) {
        addInstanceListener( listener);
    }

    /** Removes the listener, as removeInstanceListener. */
    public void detach( InstanceListener listener) {
        removeInstanceListener( listener);
    }

    /** A contract id on an exchange. */
    public static final class Route implements ExchangeRoute {
        private final int conid;
        private final String exchange;

        public Route( int conid, String exchange) {
            this.conid = conid;
            this.exchange = exchange == null ? "" : exchange;
        }

        @Override public int getConid() { return conid; }
        @Override public String getExchange() { return exchange; }

        @Override
        public boolean equals( Object o) {
            return o instanceof Route && ( (Route) o).conid == conid && ( (Route) o).exchange.equalsIgnoreCase( exchange);
        }

        @Override
        public int hashCode() {
            return conid * 31 + exchange.toUpperCase().hashCode();
        }

        @Override
        public String toString() {
            return conid + "@" + exchange;
        }
    }

    /** The contract's route on the exchange: the route contract's id once known, else this contract's id. */
    public ExchangeRoute getRoute( String exchange) {
        Contract2 route = getRoutes().getRoute( exchange);
        return new Route( isPlaceholder( route) ? getConid() : route.getConid(), exchange);
    }

    /** A request for this contract (id, exchange and security type). */
    public ContractRequest getSpec() {
        return new ContractRequest( getConid(), getExchange(), getSecType());
    }

    /** The codes of the exchanges the contract can be routed to, as getValidExchanges. */
    public java.util.List<String> getExchangeList() {
        return getValidExchanges();
    }

    /**
     * The market data services offered for the contract: top of book always; depth when it has a
     * deep book, and aggregated depth when it can also be routed SMART.
     */
    public ServiceSet getServiceSet() {
        java.util.Set<jconnection.service.DataService> services = new java.util.LinkedHashSet<>();
        services.add( jconnection.service.DataService.TOP);
        if ( hasDeepBook()) {
            services.add( jconnection.service.DataService.DEEP);
            if ( getValidExchanges().stream().anyMatch( jfix.FixUtils::isSmart)) {
                services.add( jconnection.service.DataService.AGG_DEEP);
            }
        }
        return new ServiceSet( services);
    }

    /**
     * The data services the contract's data can be shown with: those offered for it and those the
     * session is permitted for its data (such as DEEP_X).
     */
    public java.util.Set<jconnection.service.DataService> serviceSet() {
        java.util.Set<jconnection.service.DataService> services = new java.util.LinkedHashSet<>( getServiceSet().getServices());
        services.addAll( getMarketData().getServices());
        return services;
    }

    /**
     * Whether orders for the contract can be priced relative to its bid and ask: a single (not
     * combo) contract, and an option only where the order line allows option prices.
     */
    public boolean supportsRelativePrice( boolean option) {
        return !isEmpty() && !isCombo() && ( option || !isOption());
    }

    /** Whether the contract has a news source, so its headlines can be shown in the news (RSS) columns. */
    public boolean supportsRss() {
        return !newsSource.isEmpty();
    }

    public void setLocalSymbol( String localSymbol) {
        this.localSymbol = nn( localSymbol);
    }

    public String getTradingClass() {
        return tradingClass;
    }

    public String tradingClass() {
        return getTradingClass();
    }

    /** The instrument the contract belongs to: its trading class, or its symbol when it has none. */
    public String getInstrumentName() {
        String tc = getTradingClass();
        return tc != null && !tc.isEmpty() ? tc : getSymbol();
    }

    /** The ticker of the contract: its symbol, with "@exchange" appended when asked. */
    public String getTicker( boolean withExchange) {
        String exchange = getExchange();
        return withExchange && exchange != null && !exchange.isEmpty() ? getSymbol() + "@" + exchange : getSymbol();
    }

    private volatile ContractTicker ticker;
    private volatile TickService tickService;

    /** The ticks of the contract as its listeners see them; made on first use. */
    public ContractTicker getTicker() {
        ContractTicker t = ticker;
        if ( t == null) {
            synchronized ( listeners) {
                if ( ticker == null) {
                    ticker = new ContractTicker( this);
                }
                t = ticker;
            }
        }
        return t;
    }

    /** The ticks computed for the contract on the client, by key; made on first use. */
    public TickService getTickService() {
        TickService s = tickService;
        if ( s == null) {
            synchronized ( listeners) {
                if ( tickService == null) {
                    tickService = new TickService();
                }
                s = tickService;
            }
        }
        return s;
    }

    /** The conid the aggregate of the contract is held under: its own, the group's when it has none. */
    public int getAggregateConid() {
        return getConid() > 0 ? getConid() : getGroupId();
    }

    /** The contract month (yyyyMM) of a future: the month of its expiry; empty when it has none. */
    public String getContractMonth() {
        String expiry = getExpiry();
        return expiry != null && expiry.length() >= 6 ? expiry.substring( 0, 6) : "";
    }

    /** Whether the contract has a contract month, i.e. an expiry of at least yyyyMM. */
    public boolean hasContractMonth() {
        return !getContractMonth().isEmpty();
    }

    /** Name of the product at its exchange: the trading class, else the symbol. */
    public String getProductName() {
        return tradingClass == null || tradingClass.isEmpty() ? getSymbol() : tradingClass;
    }

    public void setTradingClass( String tradingClass) {
        this.tradingClass = nn( tradingClass);
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin( String isin) {
        this.isin = nn( isin);
    }

    public String getFigi() {
        return figi;
    }

    public void setFigi( String figi) {
        this.figi = nn( figi);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount( String account) {
        this.account = nn( account);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName( String groupName) {
        this.groupName = nn( groupName);
    }

    /** The contract belongs to a named group of contracts. */
    public boolean isGrouped() { return isGroup(); }

    /** The key shared by the contracts of the contract's group (underlying, group name, currency), or null outside a group. */
    public jfix.ContractKey getGroupKey() {
        return isGrouped() ? new jfix.ContractKey( getUnderlyingConid(), groupName, getCurrency()) : null;
    }

    // ---- derivative terms

    /** The expiry as yyyyMMdd (or yyyyMM for a month contract); empty when none. */
    public String getExpiry() {
        return expiry;
    }

    public String expiry() {
        return getExpiry();
    }

    public void setExpiry( String expiry) {
        this.expiry = nn( expiry);
    }

    /** The expiry day as yyyy-MM-dd; null when the contract has none. */
    public String getDate() {
        LocalDate date = getExpiryDate();
        return date == null ? null : date.toString();
    }

    public boolean hasExpiry() {
        return !expiry.isEmpty();
    }

    /** No contract, or one without an expiry, is undated. */
    public static boolean isUndated( Contract2 c) {
        return c == null || !c.hasExpiry();
    }

    /** The expiry day; a month expiry gives the last day of that month; null when none. */
    public LocalDate getExpiryDate() {
        try {
            if ( expiry.length() >= 8) {
                return LocalDate.parse( expiry.substring( 0, 8), EXPIRY_FORMAT);
            }
            if ( expiry.length() == 6) {
                LocalDate first = LocalDate.parse( expiry + "01", EXPIRY_FORMAT);
                return first.withDayOfMonth( first.lengthOfMonth());
            }
        } catch ( DateTimeParseException e) {
            return null;
        }
        return null;
    }

    public String getExpiryText() {
        LocalDate d = getExpiryDate();
        return d == null ? expiry : d.format( DateTimeFormatter.ofPattern( "MMM dd ''yy"));
    }

    /** True once the expiry day is over. */
    public boolean isExpired() {
        LocalDate d = getExpiryDate();
        return d != null && d.isBefore( LocalDate.now());
    }

    public double getStrike() {
        return strike;
    }

    public void setStrike( double strike) {
        this.strike = strike;
    }

    /** 'C' for a call, 'P' for a put, 0 when not an option. */
    public char getRight() {
        return right;
    }

    /** The right as CALL, PUT or NONE; takes letters ('C', 'P') and FIX codes ('1', '0'). */
    public jfix.OptionRight getRightKind() {
        return right == 'C' || right == '1' ? jfix.OptionRight.CALL : right == 'P' || right == '0' ? jfix.OptionRight.PUT : jfix.OptionRight.NONE;
    }

    public char getOptionRight() {
        return right;
    }

    private volatile jfix.OptionExerciseStyle exerciseStyle = jfix.OptionExerciseStyle.NONE;

    /** When an option may be exercised (American: any day, European: at expiry); NONE when not an option. */
    public jfix.OptionExerciseStyle getExerciseStyle() {
        return exerciseStyle;
    }

    public void setExerciseStyle( jfix.OptionExerciseStyle style) {
        this.exerciseStyle = style == null ? jfix.OptionExerciseStyle.NONE : style;
    }

    public void setRight( char right) {
        this.right = Character.toUpperCase( right);
    }

    public double getMultiplier() {
        return multiplier;
    }

    public double getPriceMultiplier() {
        return multiplier;
    }

    /** What a price times a quantity is multiplied by to give an amount; 1 when no multiplier is known. */
    public double getAmountMultiplier() {
        return multiplier > 0 ? multiplier : 1.0;
    }

    /** Priced in US dollars. */
    public boolean isUsdPriced() {
        return "USD".equals( getCurrency());
    }

    /** Amounts of the contract are its prices times a multiplier other than 1. */
    public boolean isPriceScaled() {
        return multiplier != 1;
    }

    private int priceMagnifier = 1;

    /** The factor the server magnifies the contract's prices by; 1 for most contracts. */
    public int getPriceMagnifier() {
        return priceMagnifier;
    }

    public void setPriceMagnifier( int priceMagnifier) {
        this.priceMagnifier = priceMagnifier > 0 ? priceMagnifier : 1;
    }

    /** Turns prices as the server sends them into the contract's prices. */
    public PriceConverter getPriceConverter() {
        return new PriceConverter( priceMagnifier);
    }

    public void setMultiplier( double multiplier) {
        this.multiplier = multiplier > 0 ? multiplier : 1;
    }

    /** Compares prices of the contract: prices closer than half its price increment are equal. */
    public java.util.Comparator<Double> getComparator() {
        double half = getPriceIncrement() > 0 ? getPriceIncrement() / 2 : 1e-9;
        return ( a, b) -> Math.abs( a - b) < half ? 0 : Double.compare( a, b);
    }

    /** The step prices of the contract are shown at in price ladders: its price increment. */
    public double getDisplayIncrement() {
        return getPriceIncrement();
    }

    public double getPriceIncrement() {
        return priceIncrement;
    }

    public void setPriceIncrement( double priceIncrement) {
        this.priceIncrement = priceIncrement;
    }

    /** The price increment as a quantity; Quantity.UNDEFINED while it is not known. */
    public jutils.Quantity getTickUnit() {
        double increment = priceIncrement;
        return increment > 0 ? jutils.Quantity.of( increment) : jutils.Quantity.UNDEFINED;
    }

    /** The contract has market depth: its depth is not disabled. */
    public boolean hasDeepBook() {
        return !isDepthDisabled( this);
    }

    /** True when the contract has a minimum size above one unit. */
    public boolean hasMinSize() {
        return minSize > 1;
    }

    public talnozo.Fraction getMinSize() {
        return new talnozo.Fraction( minSize);
    }

    /** Lot sizes apply to contracts not traded in fractions. */
    public boolean isLotSizeApplicable() {
        return !isFractionalEnabled();
    }

    /** Stock sizes are rounded to lots of 100 by the basket size policy; other contracts keep their size. */
    public boolean usesLotRounding() {
        return isStock() && isLotSizeApplicable();
    }

    /** Traded in US dollars, which puts the contract under the US odd-lot rules. */
    public boolean isUsListed() {
        return "USD".equals( getCurrency());
    }

    public int getLotSize() {
        return lotSize;
    }

    public void setLotSize( int lotSize) {
        this.lotSize = Math.max( 1, lotSize);
    }

    /** The smallest order size; below one only for contracts that allow fractions. */
    /** How sizes of the contract step, lot and are written, from its minimum size and lot size. */
    public talnozo.SizeRules getSizeRules() {
        return talnozo.SizeRules.of( minSize, lotSize);
    }
    /** Same as getSizeRules. */
    public talnozo.SizeRules s() { return getSizeRules(); }
    /** Same as getSizeRules. */
    public talnozo.SizeRules getSizeRule() { return getSizeRules(); }

    /** Whether algo orders can be placed on the contract: decided by its security type. */
    public boolean supportsAlgo() {
        jfix.ColumnFilter secType = getSecType();
        return secType != null && secType.supportsAlgo();
    }

    /** The size an order for the contract starts with: one lot, as a whole number. */
    public int getDefaultSize() {
        return getSizeRules().getDefaultSize( jclient.order.CalculationIntent.SUBMIT).intValue();
    }

    public jclient.order.OrderSizeRules getActionHandler() {
        return new jclient.order.OrderSizeRules( getSizeRules());
    }

    /** The sub-type presets of the contract are kept under: its underlying's security type. */
    public jfix.ColumnFilter getSubFilter() {
        return getUnderlyingSecType();
    }

    /** The filter of the secondary legs of the contract's combo center: its underlying's security type; null without an underlying. */
    public jfix.ColumnFilter secondaryFilter() {
        return getUnderlyingSecType();
    }

    /** The code of the secondary filter: its position among the filters plus one; 0 when there is none. */
    public int secondaryFilterCode() {
        jfix.ColumnFilter filter = secondaryFilter();
        return filter == null ? 0 : filter.ordinal() + 1;
    }

    /** Whether the contract always trades the same size. */
    public static boolean hasFixedDefaultSize( Contract2 c) {
        return c != null && c.getSizeRules().isFixed();
    }

    /** Whether the contract is a fixed income one (a bond): it pays coupons, not dividends. */
    public static boolean isFixed( Contract2 c) {
        return c != null && c.isBond();
    }

    /** Turns a preset's default size into a size the contract takes: whole increments, at least one. */
    public SizeConverter getSizeConverter() {
        return new SizeConverter( getSizeRules().getIncrement().doubleValue(), isFractional());
    }

    private final ContractExchanges exchanges = new ContractExchanges();

    /** The exchanges the contract trades on, once the server has listed them. */
    public ContractExchanges getExchanges() {
        return exchanges;
    }

    /** The sizes the contract takes: step, increment and minimum. */
    public jclient.order.QuantityRules getQuantityRules() {
        return new jclient.order.QuantityRules( getSizeRules(), minSize());
    }

    /** The sizes order entry accepts for the contract: multiples of the increment, at least the minimum. */
    public jclient.order.OrderInfo getOrderSizeRules() {
        talnozo.Fraction min = minSize();
        return new jclient.order.OrderInfo( getSizeRules().getIncrement().toBigDecimal(),
                talnozo.Fraction.UNSET.equals( min) ? null : min.toBigDecimal());
    }

    /** The whole size increment order sizes are checked against. */
    public int getSizeIncrement() {
        return getSizeRules().getMinQuantity();
    }

    /** The contract takes any size: it allows fractions, so sizes are not checked against an increment. */
    public boolean allowsAnySize() {
        return allowsFractions();
    }

    /** Sizes of the contract entered in lots. */
    public VirtualSupport getVirtualSupport() {
        return new VirtualSupport( this);
    }

    /** Sizes of the contract written as face value amounts. */
    public FaceValueSupport getFaceValueSupport() {
        return new FaceValueSupport( this);
    }

    /** Whether sizes of the contract are shown in its own units, not as face value amounts. */
    public static boolean isNativeSize( Contract2 c) {
        return c == null || !c.getDisplayRules().isFaceValue();
    }

    /** How the contract's sizes are shown. */
    public SizeDisplaySettings getDisplaySettings() {
        return new SizeDisplaySettings();
    }

    /** How the sizes of the contract are shown: the face value form of its amounts. */
    public final class SizeDisplaySettings {
        public FaceValueSupport getSizeDisplay() {
            return getFaceValueSupport();
        }
    }

    /** How the session shows the contract's numbers in choosers. */
    public NumberSettings getDisplayContext() {
        return ClientContext.getInstance().getNumberSettings();
    }

    private volatile belvalio.SizeDisplayType formatSettings = belvalio.SizeDisplayType.FACE_VALUE_LONG;

    /** How face value sizes of the contract are written: the long form unless set. */
    public belvalio.SizeDisplayType getFormatSettings() { return formatSettings; }
    public void setFormatSettings( belvalio.SizeDisplayType type) { formatSettings = type != null ? type : belvalio.SizeDisplayType.FACE_VALUE_LONG; }

    /** How the contract's amounts are written: a bond's face value form, plain for any other contract. */
    public belvalio.SizeDisplayType getDisplayRules() {
        return isBond() ? getFormatSettings() : belvalio.SizeDisplayType.NORMAL;
    }

    /** Whether the contract's amounts may be shortened to thousands, millions or billions; fractional sizes are not. */
    public static boolean supportsAbbreviation( Contract2 c) {
        return c != null && c.getDisplayRules() != belvalio.SizeDisplayType.FRACTIONAL;
    }

    /** The smallest size the contract takes; unset when it names none. */
    public talnozo.Fraction minSize() {
        return minSize == Double.MAX_VALUE || Double.isNaN( minSize) ? talnozo.Fraction.UNSET : talnozo.Fraction.valueOf( minSize);
    }

    public void setMinSize( double minSize) {
        this.minSize = minSize;
    }

    public boolean isAmericanStyle() {
        return isSingleOption() && exerciseStyle != jfix.OptionExerciseStyle.EUROPEAN;
    }

    // ---- underlying and legs

    public Contract2 getUnderlying() {
        return underlying != null ? underlying : EMPTY;
    }

    public Contract2 underlying() {
        return getUnderlying();
    }

    /** The related contract an extended quote shows: the underlying where there is one. */
    public Contract2 getSecondary() {
        return underlying != null ? underlying : this;
    }

    public Contract2 getUnderlyingContract() {
        return getUnderlying();
    }

    /** The underlying of a derivative; the contract itself when it has none. */
    public Contract2 toUnderlying() {
        return underlying != null ? underlying : this;
    }

    public void setUnderlying( Contract2 underlying) {
        this.underlying = underlying;
    }

    public boolean hasUnderlying() {
        return !isEmpty( underlying);
    }

    /** The next contract of the chain a derivative prices from: its underlying; null at the chain's end. */
    public Contract2 getNext() {
        return isEmpty( underlying) ? null : underlying;
    }

    /** The conid of the chain's last contract, the root the others derive from. */
    public int getRootConid() {
        Contract2 c = this;
        while ( c.getNext() != null) c = c.getNext();
        return c.getConid();
    }

    /** The contract's id and exchange, as selections remember it. */
    public jfix.ConidExchangePair getPair() {
        return new jfix.ConidExchangePair( getConid(), getExchange(), 0);
    }

    /** The underlying's id and exchange. */
    public jfix.ConidExchangePair getUnderlyingPair() {
        return getUnderlying().getPair();
    }

    public int getUnderlyingConid() {
        return underlying == null ? 0 : underlying.getConid();
    }

    public int underlyingConid() {
        return getUnderlyingConid();
    }

    /** The key of the instrument the contract stands for: its underlying's key, or its own key when it has none. */
    public String getInstrumentKey() {
        return toUnderlying().getKey();
    }

    /** The id of the contract this one is paired with for rebalancing: its underlying's. */
    public int getPairId() {
        return getUnderlyingConid();
    }

    public ColumnFilter getUnderlyingSecType() {
        return underlying == null ? null : underlying.getSecType();
    }
    public ColumnFilter getUnderlyingType() { return getUnderlyingSecType(); }

    /** The legs of a combo, in order; empty for a single contract. */
    /** Whether a combo's legs share one underlying. */
    public enum ComboType {
        SAME_UNDERLYING, MIXED;

        public boolean isSameUnderlying() {
            return this == SAME_UNDERLYING;
        }
    }

    /** SAME_UNDERLYING when every leg's underlying (or the leg itself where it has none) is the same contract. */
    public ComboType getComboType() {
        String first = null;
        for ( Contract2 leg : legs) {
            Contract2 u = leg.getUnderlying();
            String key = ( u != null && !u.isEmpty() ? u : leg).getSymbol();
            if ( first == null) {
                first = key;
            } else if ( !first.equals( key)) {
                return ComboType.MIXED;
            }
        }
        return ComboType.SAME_UNDERLYING;
    }

    /** The signed ratio of the leg whose conid is the key: negative for a sold leg; Integer.MAX_VALUE for none. */
    @Override
    public int getRatio( String legKey) {
        if ( legKey == null || !isCombo()) {
            return Integer.MAX_VALUE;
        }
        for ( jalrorio.ComboLeg leg : getLegs()) {
            if ( leg.getContract() != null && legKey.equals( String.valueOf( leg.getContract().getConid()))) {
                return leg.getSideCode() == jalrorio.ComboLeg.BUY ? leg.getRatio() : -leg.getRatio();
            }
        }
        return Integer.MAX_VALUE;
    }

    /** The legs with their ratios and sides. */
    public List<jalrorio.ComboLeg> getLegs() {
        return getComboLegs().getLegs();
    }

    /** The number of legs; 0 for a single contract. */
    public int getLegCount() {
        return isCombo() ? getLegs().size() : 0;
    }

    /** The legs with their ratios and sides; made from the plain legs when no definition was set. */
    public jalrorio.ComboDefinition getComboLegs() {
        jalrorio.ComboDefinition def = comboDefinition;
        if ( def != null) {
            return def;
        }
        jalrorio.ComboDefinition made = new jalrorio.ComboDefinition();
        for ( Contract2 leg : legs) {
            made.addLeg( 1, leg);
        }
        return made;
    }

    public List<Contract2> legs() {
        return legs;
    }

    /** The combo's legs with their ratios and sides, as the combo compares with others. */
    public jalrorio.ComboDefinition comboInfo() {
        return getComboLegs();
    }

    /** The key of the combo by its legs: signed ratios by leg conid; empty for a single contract. */
    public jfix.ComboKey getSecCodes() {
        return isCombo() ? getComboLegs().getKey() : jfix.ComboKey.EMPTY;
    }

    public boolean hasLegs() {
        return !legs.isEmpty();
    }

    public void setLegs( List<Contract2> legs) {
        this.legs = legs == null ? Collections.emptyList() : Collections.unmodifiableList( new ArrayList<>( legs));
        fireChanged();
    }

    /** The combo's key: the leg conids joined with '_', or the conid for a single contract. */
    public String getLegsKey() {
        if ( legs.isEmpty()) {
            return String.valueOf( conid);
        }
        StringBuilder sb = new StringBuilder();
        for ( Contract2 leg : legs) {
            if ( sb.length() > 0) {
                sb.append( '_');
            }
            sb.append( leg.getConid());
        }
        return sb.toString();
    }

    // ---- type checks

    private boolean group( String code) {
        ColumnFilter t = secType;
        return t != null && code.equals( t.getCode());
    }

    public boolean isCombo() {
        return (secType != null && secType.isCombo()) || !legs.isEmpty();
    }

    /** The combo flag a definition request for the contract carries: set for a combo. */
    public boolean getComboFlag() {
        return isCombo();
    }

    /** A combo of several legs that may be sent as one spread. */
    public boolean isSpreadEligible() {
        return isCombo() && getLegs().size() > 1;
    }

    /** Markets of forex and crypto contracts trade around the clock. */
    public static boolean isAlwaysOpen( Contract2 c) {
        return c != null && ( c.isForex() || c.isCrypto());
    }

    /** The price of an order is checked against the market while the contract has no data at hand. */
    public boolean needsPriceCheck() {
        return !getMarketData().isAvailable();
    }

    /** What the contract's exchange asks of orders. */
    public ExchangeInfo exchangeInfo() {
        return new ExchangeInfo( this);
    }

    /** What an exchange asks of the orders for a contract. */
    public static final class ExchangeInfo {
        private final Contract2 contract;

        ExchangeInfo( Contract2 contract) {
            this.contract = contract;
        }

        public String getExchange() {
            return contract.getExchange();
        }

        /** Orders need a market price before they are checked, except on forex and combo markets, which price them themselves. */
        public boolean requiresPrice() {
            return !contract.isForex() && !contract.isCombo();
        }
    }

    public boolean isBag() {
        return isCombo();
    }

    public boolean isCombination() {
        return isCombo();
    }

    public boolean isComposite() {
        return isCombo() && legs.size() > 1;
    }

    public boolean isStock() {
        return secType == ColumnFilter.STOCK || secType == ColumnFilter.STOCKS || secType == ColumnFilter.ETF;
    }

    public boolean isSingleOption() {
        return secType != null && (secType.isOption() || secType.isFutureOption()) && !isCombo();
    }

    public boolean isOption() {
        return secType != null && (secType.isOption() || secType.isFutureOption());
    }

    /** An option whose expiry is over: only its history is left to show. */
    public boolean isHistoricalOption() {
        return isOption() && isExpired();
    }

    /** Whether options on this contract are known to the session. */
    public boolean hasOptions() {
        return getConid() != 0 && getClientContext() != null
                && getClientContext().getContractRegistry().hasOptionsOn( getConid());
    }

    public boolean isFuture() {
        return secType != null && secType.isFuture();
    }

    /** A trade-at-settlement future (or combo of them), while the session handles those apart. */
    public boolean isTradeAtSettlement() {
        return feature.tradeatsettlement.TradeAtSettlementChecker.isActive( this);
    }

    /** Prices of the contract are shown in NAV form: trade-at-settlement with NAV prices on. */
    public boolean usesNavFormat() {
        ClientContext context = ClientContext.getInstance();
        return isTradeAtSettlement() && context != null && context.getFeatures() != null
                && context.getFeatures().isNavPriceEnabled();
    }

    public boolean isSingleStockFuture() {
        return isFuture() && underlying != null && underlying.isStock();
    }

    public boolean isForex() {
        return secType != null && secType.isCash();
    }

    /** Whether the contract is priced at the bid/ask midpoint rather than at its last or close: currencies, which quote without trades. */
    public boolean usesMidpoint() {
        return isForex();
    }

    /** The contract's FX price comes in its market data record (LAST_FX_PRICE): valid currency contracts. */
    public static boolean hasRecordPrice( Contract2 c) {
        return c != null && !isNull( c) && c.isForex();
    }

    public boolean isCurrencyPair() {
        return isForex();
    }

    public boolean isCrypto() {
        return secType == ColumnFilter.CRYPTO;
    }

    public boolean isDerivative() {
        return secType != null && secType.isDerivative();
    }

    public boolean isIndex() {
        return group( "IND");
    }

    /** Checks order sizes against the contract's rules. */
    public jclient.order.OrderCalculator getCalculator() {
        return new jclient.order.OrderCalculator( this);
    }

    /** The rules order sizes of the contract are checked against. */
    public jclient.order.OrderCalculator getOrderRules() {
        return getCalculator();
    }

    public jclient.order.OrderCalculator getOrderCalculator() {
        return getCalculator();
    }

    public boolean isBond() {
        return secType != null && secType.isBond();
    }

    /** How the contract's market counts sizes. */
    @Override
    public feature.market.Market getMarket() { return new feature.market.Market( this); }

    /** Whether the contract is one the broker trades: it has an id the server gave. */
    public static boolean isIbContract( jfix.ExchangeInfo info) {
        return info instanceof Contract2 && ContractUtils.isValidConid( ((Contract2) info).getConid());
    }

    /** Whether positions in the contract belong to a demo session, which shows plain codes. */
    public static boolean isDemo( Contract2 contract) {
        ClientContext client = ClientContext.getInstance();
        return client != null && client.accountManager().currentAccount() != null
                && client.accountManager().currentAccount().isDemo();
    }

    private volatile String cusip;

    /** The CUSIP the user entered for the contract; null when none was. */
    public String getCusip() { return cusip; }

    public void setCusip( String cusip) { this.cusip = cusip; fireChanged(); }

    private volatile String ric;

    /** The RIC (Reuters instrument code) the contract is known by; null when it has none. */
    public String getRic() { return ric; }

    public void setRic( String ric) { this.ric = ric; fireChanged(); }

    /** Whether the contract is known by a RIC. */
    public boolean isRic() {
        return ric != null && !ric.isEmpty();
    }

    /** The identifiers of the contract (CUSIP and the like); the contract holds them itself. */
    public Contract2 getIdentifiers() { return this; }

    /** Whether the contract is known by a CUSIP: a bond of the US or Canada. */
    public boolean hasCusip() {
        String isin = getIsin();
        return isBond() && (isin == null || isin.isEmpty() || isin.startsWith( "US") || isin.startsWith( "CA"));
    }

    /** A contract known by a CUSIP for which the user has not entered one yet. */
    public boolean needsCusipEntry() {
        return hasCusip() && ( cusip == null || cusip.isEmpty());
    }

    /**
     * Options and bonds trade too seldom for their last price to value a position, so their daily
     * profit and loss is taken against the mark price.
     */
    public boolean requiresMarkPrice() {
        return isOption() || isBond();
    }

    /** The option model of the contract, made on first use; null for contracts no model supports. */
    public optionmodel.CalculationCache calculations() {
        return optionmodel.CalculationCache.forContract( this);
    }

    public optionmodel.CalculationCache getCalculationCache() {
        return calculations();
    }

    /** The option model cache of the contract; the same as calculations. */
    public optionmodel.CalculationCache getOptionCache() {
        return calculations();
    }

    /** The option analytics of the contract: its option model cache, as calculations. */
    public optionmodel.CalculationCache getAnalytics() {
        return calculations();
    }

    public boolean isMunicipalBond() {
        return secType == ColumnFilter.MUNI;
    }

    public boolean isFund() {
        return group( "FUND");
    }

    // ---- state

    /** True for a contract with neither a conid, a symbol nor legs. */
    public boolean isEmpty() {
        return conid <= 0 && symbol.isEmpty() && legs.isEmpty();
    }

    public boolean isInvalid() {
        return isEmpty();
    }

    public boolean isValid() {
        return !isEmpty();
    }

    /** A row shown before its contract is known. */
    public boolean isPlaceholder() {
        return id < 0 && conid <= 0;
    }

    /** True once the server has given the conid. */
    public boolean isResolved() {
        return conid > 0 || (isCombo() && !legs.isEmpty());
    }

    public boolean isIncomplete() {
        return !isEmpty() && !isResolved();
    }

    /** True when the contract can be shown: it is resolved and valid. */
    public boolean isReady() {
        return isResolved() && isValid();
    }

    public boolean hasFlag( Flag flag) {
        return flags.contains( flag);
    }

    public void setFlag( Flag flag, boolean on) {
        boolean changed = on ? flags.add( flag) : flags.remove( flag);
        if ( changed) {
            fireChanged();
        }
    }

    private volatile List<jsecdef.RestrictionItem> restrictionList = Collections.emptyList();

    /** The trading restrictions the server reported for the contract; empty when there are none. */
    public List<jsecdef.RestrictionItem> getRestrictionList() { return restrictionList; }

    public void setRestrictionList( List<jsecdef.RestrictionItem> items) {
        restrictionList = items == null ? Collections.emptyList() : Collections.unmodifiableList( new ArrayList<>( items));
        fireChanged();
    }

    public boolean isRestricted() {
        return hasFlag( Flag.RESTRICTED);
    }

    public boolean isExcluded() {
        return hasFlag( Flag.EXCLUDED);
    }

    /** Same as isContinuousFutures(). */
    public boolean isContinuous() {
        return isContinuousFutures();
    }

    /** True for a non-null continuous futures contract. */
    public static boolean isContinuous(Contract2 c) {
        return c != null && c.isContinuousFutures();
    }

    /** The security type, which tells what the contract supports. */
    public ColumnFilter getTypeInfo() {
        return getSecType();
    }

    /** A futures contract that rolls to the next expiry: it has no fixed expiry of its own. */
    public boolean isContinuousFutures() {
        return isFuture() && ( getExpiry() == null || getExpiry().isEmpty());
    }

    /** ESG scores cover the contract's issuer. */
    public boolean hasEsgCoverage() {
        return hasFlag( Flag.ESG_COVERED);
    }

    /** Same as hasEsgCoverage: whether ESG scores cover the contract's issuer. */
    public boolean supportsEsg() {
        return hasEsgCoverage();
    }

    /** Whether the contract has a tear sheet: its research page is opened by the contract id. */
    public boolean hasTearsheet() {
        return !isEmpty( this) && getConid() > 0;
    }

    /** Model portfolios may hold the contract. */
    public boolean hasModelsSupport() {
        return !isExcludedFromModels( this);
    }

    /** The contract is restricted, or a reported restriction blocks trading it. */
    public boolean hasTradingRestriction() {
        return isRestricted() || restrictionList.stream().anyMatch( jsecdef.RestrictionItem::isBlocking);
    }

    /** Restrictions were reported, none of which blocks trading. */
    public boolean hasPartialRestriction() {
        return !restrictionList.isEmpty() && !hasTradingRestriction();
    }

    public boolean isInactive() {
        return hasFlag( Flag.INACTIVE);
    }

    public boolean isTradable() {
        return isValid() && !isExpired() && !isInactive() && !isRestricted();
    }

    private volatile boolean compact;

    /** A request for quote is open for the contract. */
    private volatile boolean rfqActive;

    /** Whether a request for quote is open for the contract: marked so, or its window is shown. */
    public boolean hasOpenRfq() {
        ClientContext context = ClientContext.getInstance();
        return rfqActive || ( context != null && context.getRfqManager().hasOpen( this));
    }

    /** Brings the window of the contract's open request for quote to the front. */
    public void showRfq() {
        ClientContext context = ClientContext.getInstance();
        if ( context != null) {
            context.getRfqManager().show( this);
        }
    }

    /** A municipal bond; the same as isMunicipalBond. */
    public boolean isMuni() {
        return isMunicipalBond();
    }

    /** The market data records of the contract by keep-alive preference; the same as getMarketBook. */
    public jclient.record.MarketBook getRecordStore() {
        return getMarketBook();
    }

    /**
     * The description of the given type (the contract's description); a MessageFormat given as the
     * format takes the text as its argument.
     */
    public String describe( Object format, feature.description.DescriptionType type) {
        String text = getDescription();
        return format instanceof java.text.MessageFormat ? ( ( java.text.MessageFormat) format).format( new Object[] { text}) : text;
    }

    /**
     * The contract's description (formatted as describe does) and tells the context's handlers of
     * it; a null context only gives the text.
     */
    public String getDescription( Object format, feature.description.DescriptionContext context) {
        String text = describe( format, feature.description.DescriptionType.DEFAULT);
        if ( context != null) {
            context.fireDescription( this, text);
        }
        return text;
    }

    /** The compliance rules of a bond: what a trade in it needs first. */
    public static final class ComplianceRules {
        private volatile boolean consent;
        private volatile boolean report;

        /** The user must consent to the bond's terms before trading it. */
        public boolean requiresConsent() { return consent; }
        public void setRequiresConsent( boolean consent) { this.consent = consent; }
        /** A trade in the bond must be reported. */
        public boolean requiresReport() { return report; }
        public void setRequiresReport( boolean report) { this.report = report; }
    }

    /** What the server says about the contract as a bond. */
    public static final class BondInfo {
        private final ComplianceRules complianceRules = new ComplianceRules();

        public ComplianceRules getComplianceRules() { return complianceRules; }
    }

    private final BondInfo bondInfo = new BondInfo();

    public BondInfo getBondInfo() {
        return bondInfo;
    }

    /** Whether a request for quote is open for the contract, so its quotes come from the dealers asked. */
    public boolean isRfqActive() {
        return rfqActive;
    }

    public void setRfqActive( boolean rfqActive) {
        this.rfqActive = rfqActive;
    }

    /** True when the contract is shown in its compact form, without the account. */
    public boolean isCompact() {
        return compact;
    }

    public void setCompact( boolean compact) {
        this.compact = compact;
    }

    /** Checks prices against the contract's price rules; null when the contract has none. */
    public PriceValidator getPriceValidator() {
        talnozo.MarketRules rules = getMarketRules();
        return rules == null ? null : new PriceValidator( rules);
    }

    /** True when orders of the contract may be edited: it is not null and is tradable. */
    public static boolean isEditable( Contract2 contract) {
        return contract != null && contract.isTradable();
    }

    /** True when the contract may only be viewed, e.g. it is not tradable or has expired. */
    public boolean isReadOnly() {
        return !isTradable();
    }

    /** True when the state the contract stands for is final: it was closed or became inactive. */
    public boolean isTerminal() {
        return hasFlag( Flag.CLOSED) || hasFlag( Flag.INACTIVE);
    }

    /**
     * Whether fills in the contract are final only once the trade is marked traded: funds fill at
     * a price the fund sets later, so their fills wait for the mark; other fills are final at once.
     */
    public static boolean requiresTradeMark( jfix.ExchangeInfo info) {
        return info != null && info.getSecType() == jfix.ColumnFilter.FUND;
    }

    /** Whether the contract is tradable and its market data permission lets its price be seen (streaming or by snapshot). */
    public static boolean isTradable( Contract2 c, jclient.record.SnapshotDataPermissions permissions) {
        return c != null && c.isTradable() && permissions != null && permissions.isSnapshotPermissioned();
    }

    /** Whether the contract with the key (its conid, optionally followed by "@" and the exchange) is known to the session and tradable. */
    public static boolean isSelectable( String key) {
        if ( key == null || key.isEmpty()) {
            return false;
        }
        int at = key.indexOf( '@');
        try {
            Contract2 c = ClientContext.getInstance().getContractRegistry().find( Integer.parseInt( ( at >= 0 ? key.substring( 0, at) : key).trim()));
            return c != null && c.isTradable();
        } catch ( NumberFormatException e) {
            return false;
        }
    }

    public boolean isSynthetic() {
        return hasFlag( Flag.SYNTHETIC);
    }

    public boolean isDirectRouted() {
        return hasFlag( Flag.DIRECT_ROUTED);
    }

    public boolean isEventRuleBased() {
        return hasFlag( Flag.EVENT_RULE);
    }

    public boolean isCashQtyByDefault() {
        return hasFlag( Flag.CASH_QTY_DEFAULT);
    }

    /** How sizes of the contract are counted: FRACTIONAL where fractions are allowed, else WHOLE_UNITS. */
    public ColumnFilter getQuantityType() {
        return allowsFractions() ? ColumnFilter.FRACTIONAL : ColumnFilter.WHOLE_UNITS;
    }

    /** Whether orders may have fractional sizes. */
    public boolean allowsFractions() {
        return hasFlag( Flag.FRACTIONAL) || isForex() || isCrypto();
    }

    public boolean isFractional() {
        return allowsFractions();
    }

    public boolean isFractionalEnabled() {
        return allowsFractions();
    }

    /** Whether positions of the contract may be held and moved in fractions, as allowsFractions. */
    public boolean supportsFractions() {
        return allowsFractions();
    }

    /** The precision sizes of the contract are rounded to: as many decimals as its size rules show. */
    public jutils.JtsDecimal.Precision getSizeRounding() {
        return jutils.JtsDecimal.Precision.quantityPrecision( getSizeRules().getSizeDecimals());
    }

    /** Positions and sizes are written as quantities with decimals: the contract allows fractions. */
    public boolean formatsQuantity() {
        return allowsFractions();
    }

    /** The contract trades in fixed sizes only. */
    public boolean hasBoundedSize() {
        return getSizeRules().isFixed();
    }

    /** Bonds and funds are held long, so their charts default to long periods. */
    public boolean isLongTermInstrument() {
        return isBond() || isFund();
    }

    /** The trading restrictions of the contract. */
    public Instrument.Restrictions getRestrictions() {
        return Instrument.of( this).getRestrictions();
    }

    public talnozo.FractionalRules fractionalRules() {
        return talnozo.FractionalRules.of( this);
    }

    // ---- session

    /** The contract info this contract was built from, or null. */
    public ContractUtils getContractUtils() {
        return utils;
    }

    public ContractUtils contractUtils() {
        return getContractUtils();
    }

    /** Same as getContractUtils: where the contract's data comes from. */
    public ContractUtils getDataSource() {
        return utils;
    }

    public ContractUtils getDetails() {
        return utils;
    }

    /** The contract's details, as getDetails. */
    public ContractUtils getInfo() { return getDetails(); }

    /** The issuer of the contract: its company details, which carry the issuer's country. */
    public ContractUtils getIssuer() { return getDetails(); }

    private volatile int settlementType;

    /** The contract's settlement type code (FIX SettlType) as its details sent it; 0 is regular. */
    public int getSettlementType() { return settlementType; }
    public void setSettlementType( int settlementType) { this.settlementType = settlementType; }

    /** The contract's trades settle regularly (settlement type 0). */
    public boolean isSettled() { return settlementType == 0; }

    /** The account information of the session the contract is traded in, for its base currency; null without a session. */
    public jalrotor.AccountInfo getAccountInfo() {
        ClientContext context = ClientContext.getInstance();
        return context == null ? null : context.getAccountInfo();
    }

    private final ContractStudies studies = new ContractStudies();

    /** The studies (moving averages) asked for the contract, one per settings key. */
    public ContractStudies getStudies() { return studies; }

    /** The contract's studies: the same settings key always gives the same study. */
    public static final class ContractStudies {
        private final java.util.Map<jcolumn.MovingAverageKey, torlerel.MovingAverageSentinel> byKey = new java.util.concurrent.ConcurrentHashMap<>();

        /** The study of the key, made on first use; null for no key. */
        public torlerel.MovingAverageSentinel getStudy( jcolumn.MovingAverageKey key) {
            return key == null ? null : byKey.computeIfAbsent( key, torlerel.MovingAverageSentinel::new);
        }
    }

    /** The details of the contract; ContractUtils.NONE for no contract. */
    public static ContractUtils getDetails( Contract2 contract) { return contract == null ? ContractUtils.NONE : contract.getDetails(); }

    /** The contract's details, for the names and flags its cells show. */
    public ContractUtils getDisplayInfo() { return getDetails(); }

    /** The contract's market data states, one per keep-alive preference. */
    public jclient.record.MarketBook getMarketStates() { return getMarketBook(); }

    /** The details of the contract; NONE until the server sent them. */
    public ContractUtils details() {
        return utils != null ? utils : ContractUtils.NONE;
    }

    /** The details the contract was made with; null when it was made without. */
    public ContractUtils getUtils() {
        return utils;
    }

    /** The company data of the contract, as details(). */
    public ContractUtils getCompanyInfo() {
        return details();
    }

    /** The holder of the contract's company details (long name, sector, industry, category). */
    public ContractDetailsHolder getDetailsHolder() {
        return new ContractDetailsHolder( this);
    }

    /** The details that hold the contract's generic tick data (dividends); null before they came. */
    /** Whether the company is known by a code in fundamentals data. */
    public boolean hasCode() { return isin != null && !isin.isEmpty(); }
    /** The code the company is known by in fundamentals data: its ISIN. */
    public String getCode() { return isin; }
    /** Whether the server reports extended fundamentals data for the company. */
    public boolean hasExtendedData() { return details().hasExtendedData(); }

    public ContractUtils tickData() {
        return utils;
    }

    public boolean hasDetails() {
        return utils != null;
    }

    private jsecdef.DerivativeCacheEntry secdef;

    /** The security definition of the contract: the one the server sent, else one made of its fields. */
    public synchronized jsecdef.DerivativeCacheEntry getSecdef() {
        if ( secdef == null) {
            jsecdef.DerivativeCacheEntry entry = new jsecdef.DerivativeCacheEntry();
            entry.setField( jsecdef.DerivativeCacheEntry.CONID, String.valueOf( conid));
            entry.setField( jsecdef.DerivativeCacheEntry.SYMBOL, getSymbol());
            entry.setField( jsecdef.DerivativeCacheEntry.LOCAL_SYMBOL, getLocalSymbol());
            entry.setField( jsecdef.DerivativeCacheEntry.EXCHANGE, getExchange());
            entry.setField( jsecdef.DerivativeCacheEntry.CURRENCY, getCurrency());
            entry.setField( jsecdef.DerivativeCacheEntry.SEC_TYPE, getSecType() == null ? null : getSecType().toString());
            entry.setField( jsecdef.DerivativeCacheEntry.EXPIRY, getExpiry());
            entry.setField( jsecdef.DerivativeCacheEntry.DESCRIPTION, getDescription());
            return entry;
        }
        return secdef;
    }

    /** The contract as an entry of a watchlist: its security definition. */
    public jsecdef.DerivativeCacheEntry toWatchlistEntry() {
        return getSecdef();
    }

    /** Whether the contract can be added to a watchlist: it is known to the server and not expired. */
    public boolean isAddable() {
        return conid > 0 && !isExpired();
    }

    public jsecdef.DerivativeCacheEntry getDefinition() {
        return getSecdef();
    }

    /** The last trading day (or contract month) as its security definition gives it. */
    public String getLastTradingDay() {
        return getSecdef().getLastTradingDay();
    }

    /** The multiplier as plain text ("100", "0.1"). */
    public String getMultiplierText() {
        return java.math.BigDecimal.valueOf( getMultiplier()).stripTrailingZeros().toPlainString();
    }

    /** The multiplier volumes are scaled by, as a whole number of at least 1. */
    public int getVolumeMultiplier() {
        return (int) Math.max( 1, Math.min( Integer.MAX_VALUE, Math.round( getMultiplier())));
    }

    /** The lot size quoted sizes are counted in: the market rules' lot, 1 without rules. */
    public long getSizeMultiplier() {
        return getMarketRules() != null ? getMarketRules().getLotSize() : 1;
    }

    /** Quotes outside a national best bid and offer may show an alternate bid. */
    public boolean supportsAlternatePrice() {
        return hasAlternateLabels();
    }

    /** The record price changes are measured against: the contract's market data. */
    public InstrumentState getReferenceRecord() {
        return getMarketData();
    }

    /** True when a tape blanks no repeated values of the contract: none given, or a combo, whose legs trade apart. */
    public static boolean skipsRepeatCheck( Contract2 c) {
        return c == null || c.isCombo();
    }

    /** The quote state of this contract: its market data. */
    public InstrumentState getQuoteData() {
        return getMarketData();
    }

    /** The multiplier rounded to a whole number, as basket files compare it. */
    public long getMultiplierValue() {
        return Math.round( getMultiplier());
    }

    /** True when one of the given trading hours' sessions holds the current time (the contract trades now). */
    public boolean isTrading( feature.combo.TradingHours hours) {
        return hours != null && hours.sessionIndexAt( System.currentTimeMillis()) != null;
    }

    /**
     * When the contract expires, at the start of its expiry day in the zone of its trading hours;
     * null for a contract without an expiry.
     */
    public ExpiryInfo getExpiryInfo( feature.combo.TradingHours hours) {
        String expiry = getExpiry();
        if ( expiry == null || expiry.trim().isEmpty()) {
            return null;
        }
        jutils.CalendarDate date = jutils.CalendarDate.parse( expiry.trim());
        if ( date == null) {
            return null;
        }
        if ( hours != null && hours.getTimeZone() != null) {
            java.util.Calendar local = java.util.Calendar.getInstance( hours.getTimeZone());
            local.clear();
            java.util.Calendar parsed = java.util.Calendar.getInstance();
            parsed.setTimeInMillis( date.getTimeInMillis());
            local.set( parsed.get( java.util.Calendar.YEAR), parsed.get( java.util.Calendar.MONTH), parsed.get( java.util.Calendar.DAY_OF_MONTH));
            date = new jutils.CalendarDate( local.getTimeInMillis());
        }
        return new ExpiryInfo( date, false);
    }

    /** Keeps the security definition the server sent for the contract. */
    public synchronized void setSecdef( jsecdef.DerivativeCacheEntry secdef) {
        this.secdef = secdef;
    }

    /** The contract as the holder of its server details. */
    public Contract2 getContractDetails() {
        return this;
    }

    /** The contract as the holder of its server details, as getContractDetails. */
    public Contract2 getContractInfo() {
        return getContractDetails();
    }

    /** Whether the details must still be asked of the server. */
    public boolean needsLoading() {
        return !hasDetails() && conid > 0;
    }

    /** Tells the callback of the contract once its details are in: at once when they are, else after asking the server. */
    public void whenDetailsReady( trader.common.data.DataCallback callback) {
        if ( needsDetails() && conid > 0) {
            requestDetails( callback);
        } else {
            callback.onData( this);
        }
    }

    /** Gets the contract ready for display: its details are asked from the server when still missing. */
    public void prepare() {
        if ( needsDetails() && conid > 0) {
            requestDetails( new trader.common.data.DataCallback() { });
        }
    }

    /** Asks the server for the contract's details; the callback is told once they are in. */
    public void requestDetails( trader.common.data.DataCallback callback) {
        ClientContext.getInstance().getContractManager().requestContract( conid, "ANYEXCH", ExchangeProtocol.DEFAULT, callback);
    }

    private ContractRelations relations;

    /** The contracts related to this one, loaded from the server on first use. */
    public synchronized ContractRelations getRelations() {
        if ( relations == null) relations = new ContractRelations( this);
        return relations;
    }

    /** Asks the server for the contract's underlying; the callback gets it, or why it cannot. */
    public void requestUnderlying( trader.common.data.DataCallback callback) {
        if ( getUnderlyingConid() <= 0) {
            callback.onError( "No underlying known for " + getSymbol());
            return;
        }
        ClientContext.getInstance().getContractManager().requestContract( getUnderlyingConid(), "ANYEXCH", ExchangeProtocol.DEFAULT, callback);
    }

    /** A request for the underlyings of the contracts, sent when a callback subscribes. */
    public static UnderlyingRequest requestUnderlying( Contract2[] contracts) {
        return new UnderlyingRequest( contracts);
    }

    /** Asks for the underlying of each contract once per distinct underlying; the callback gets each. */
    public static final class UnderlyingRequest {
        private final Contract2[] contracts;

        UnderlyingRequest( Contract2[] contracts) {
            this.contracts = contracts == null ? new Contract2[0] : contracts.clone();
        }

        public void subscribe( trader.common.data.DataCallback callback) {
            java.util.Set<Integer> asked = new java.util.HashSet<>();
            for ( Contract2 c : contracts) {
                if ( isEmpty( c)) continue;
                if ( c.getUnderlyingConid() > 0 && !asked.add( c.getUnderlyingConid())) continue;
                c.requestUnderlying( callback);
                asked.add( c.getUnderlyingConid());
            }
            if ( asked.isEmpty()) callback.onError( "No contract selected");
        }
    }

    /** Asks the server for the contract's own details, which name its underlying. */
    public void requestUnderlyingDetails( trader.common.data.DataCallback callback) {
        requestDetails( callback);
    }

    public ContractUtils getUnderlyingInfo() {
        return underlying == null ? null : underlying.getContractUtils();
    }

    /** The derivative cache entry this contract was built from, or null. */
    public Object getDerivativeEntry() {
        return derivativeEntry;
    }

    /** Runs the task on the event thread, where the views of the contract are updated. */
    public void post( Runnable task) {
        if ( task != null) {
            javax.swing.SwingUtilities.invokeLater( task);
        }
    }

    /** The derivative cache entry this contract was built from, typed; null when it has none. */
    public jsecdef.DerivativeCacheEntry getDerivative() {
        return derivativeEntry instanceof jsecdef.DerivativeCacheEntry ? (jsecdef.DerivativeCacheEntry) derivativeEntry : null;
    }

    /** The id of the contract's group: the conid of its underlying, its own when it has none. */
    public int getGroupId() {
        return getUnderlyingConid() > 0 ? getUnderlyingConid() : getConid();
    }

    /** Whether other contracts of the group merge into the contract's row: it is the group's underlying itself. */
    public boolean isMergeable() {
        return getGroupId() == getConid();
    }

    /** The cache entry a row of the contract carries as its order, as getDerivative. */
    public jsecdef.DerivativeCacheEntry getOrder() { return getDerivative(); }

    /** The derivative cache entry the contract was built from, as getDerivative. */
    public jsecdef.DerivativeCacheEntry getCacheEntry() { return getDerivative(); }

    /** The session this contract belongs to; the current one when it was built without one. */
    public ClientContext getClientContext() {
        return utils != null && utils.getContext() != null ? utils.getContext() : ClientContext.current();
    }

    /** Same as getClientContext(). */
    public ClientContext getContext() {
        return getClientContext();
    }

    private volatile ContractDefinition definition;

    /** What the details tell about the contract: notes, description, maturity; null until they arrived. */
    public ContractDefinition definition() {
        return definition;
    }

    public void setDefinition( ContractDefinition definition) {
        this.definition = definition;
        fireChanged();
    }

    private volatile jsecdef.SecurityDefinition securityDefinition;

    /** The contract's quote as its views show it: last, bid and ask prices and sizes. */
    public QuoteFields getFields() {
        return new QuoteFields( this);
    }

    /** The fund terms of this security, or null until its definition arrived. */
    public jsecdef.SecurityDefinition getSecurityDefinition() {
        return securityDefinition;
    }

    public void setSecurityDefinition(jsecdef.SecurityDefinition definition) {
        securityDefinition = definition;
        fireChanged();
    }

    /** The contract's details: its listings, names and news. */
    public ContractUtils getContract() {
        return getContractUtils();
    }

    /** The order preset that applies to the contract; null before the presets are known. */
    public belvalio.OrderDefault getDefaultOrder() { return getOrderDefault(); }

    private final QuoteSettings quoteSettings = new QuoteSettings();

    /** How the contract's quotes are taken: the clock that times them. */
    public QuoteSettings getQuoteSettings() { return quoteSettings; }

    /** The contract's quote settings; its quotes are timed by the local clock. */
    public static final class QuoteSettings {
        private final jutils.Clock clock = System::currentTimeMillis;

        public jutils.Clock getDefault() { return clock; }
    }

    public belvalio.OrderDefault getOrderDefault() {
        ClientContext context = ClientContext.getInstance();
        return context == null || context.getSettings() == null ? null : context.getSettings().orderDefaults().orderFor( this, false);
    }

    /** Market data stream for the contract now: its live state is subscribed (live, frozen or delayed). */
    public synchronized boolean hasFeed() {
        return marketBook != null && marketBook.getMarketData().isActive();
    }

    /** The contract's market data is streaming in real time: subscribed, not frozen and not delayed. */
    public synchronized boolean hasRealtimeData() {
        return marketBook != null && marketBook.getMarketData().isLive();
    }

    private volatile double navOffset;

    /** The amount the fund's price is offset from its net asset value; 0 for none. */
    public double getNavOffset() {
        return navOffset;
    }

    public void setNavOffset( double navOffset) {
        this.navOffset = navOffset;
    }

    /** The market data book of this contract, made on first use. */
    public synchronized jclient.record.MarketBook getMarketBook() {
        if ( marketBook == null) {
            marketBook = new jclient.record.MarketBook( this);
        }
        return marketBook;
    }

    /** The contract described by its fields, as subscriptions key it; null while its id names it. */
    public jfix.ContractSpec getContractSpec() {
        return getConid() > 0 ? null : new FieldSpec( this);
    }

    /** The id the contract's subscribers are recorded under: its key. */
    public String getSubscriberId() {
        return getKey();
    }

    /** The fields of a contract at the time it was taken, equal when all fields are. */
    private static final class FieldSpec implements jfix.ContractSpec {
        private final String symbol;
        private final jfix.ColumnFilter secType;
        private final String exchange;
        private final String currency;
        private final String expiry;
        private final double strike;
        private final char putCall;
        private final String multiplier;

        FieldSpec( Contract2 c) {
            symbol = c.getSymbol();
            secType = c.getSecType();
            exchange = c.getExchange();
            currency = c.getCurrency();
            expiry = c.getExpiry();
            strike = c.getStrike();
            putCall = c.getRight();
            multiplier = String.valueOf( c.getMultiplier());
        }

        @Override public String getSymbol() { return symbol; }
        @Override public jfix.ColumnFilter getSecType() { return secType; }
        @Override public String getExchange() { return exchange; }
        @Override public String getCurrency() { return currency; }
        @Override public String getExpiry() { return expiry; }
        @Override public double getStrike() { return strike; }
        @Override public char getPutCall() { return putCall; }
        @Override public String getMultiplier() { return multiplier; }

        @Override
        public boolean equals( Object o) {
            if ( !( o instanceof FieldSpec)) {
                return false;
            }
            FieldSpec f = ( FieldSpec) o;
            return java.util.Objects.equals( symbol, f.symbol) && java.util.Objects.equals( secType, f.secType)
                    && java.util.Objects.equals( exchange, f.exchange) && java.util.Objects.equals( currency, f.currency)
                    && java.util.Objects.equals( expiry, f.expiry) && Double.compare( strike, f.strike) == 0
                    && putCall == f.putCall && java.util.Objects.equals( multiplier, f.multiplier);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash( symbol, secType, exchange, currency, expiry, strike, putCall, multiplier);
        }
    }

    /** The book that holds the contract's depth data along with its top data. */
    public jclient.record.MarketBook getDepthData() {
        return getMarketBook();
    }

    /** The record view of this contract: notifying it tells the contract's listeners. */
    public IRecObservable getRecObservable() {
        return new IRecObservable() {
            @Override
            public void notifyObservers( Scope scope, ObserverType type) {
                fireChanged();
            }

            /** The contract's listeners that are rows shown against it. */
            @Override
            public List<jclient.record.Displayable> getRows() {
                List<jclient.record.Displayable> rows = new ArrayList<>();
                for ( InstanceListener l : listeners) {
                    if ( l instanceof jclient.record.Displayable) {
                        rows.add( (jclient.record.Displayable) l);
                    }
                }
                return rows;
            }
        };
    }

    /** The first trading date as the server sent it in the listing info; "" while not known. */
    public String getFirstTradeDate() {
        return getMarketData().getListingInfo().getListingDate();
    }

    /** The market state of this contract, made on first use. */
    public InstrumentState getMarketData() {
        InstrumentState m = marketData;
        if ( m == null) {
            synchronized ( this) {
                m = marketData;
                if ( m == null) {
                    m = new InstrumentState( this);
                    marketData = m;
                }
            }
        }
        return m;
    }

    // ---- texts

    /** The default description parts, built for this contract. */
    public feature.description.DescriptionItems getDescriptionItems() {
        feature.description.DescriptionItems items = new feature.description.DescriptionItems( feature.description.DescriptionItems.DEFAULT.getConfig());
        items.addAll( feature.description.DescriptionItems.DEFAULT.getItems());
        items.setContract( this);
        items.setTimestamp( System.currentTimeMillis());
        return items;
    }

    public String getDescription() {
        return description.isEmpty() ? describe() : description;
    }

    /** Whether a description was set for the contract, rather than built from its fields. */
    public boolean hasDescription() {
        return !description.isEmpty();
    }

    /** The contract's description for the session (the current one when null); the listener gets the exchanges it lists. */
    public feature.description.Description createDescription( ClientContext context, feature.description.DestinationsListener listener) {
        feature.description.Description d = context == null ? new feature.description.Description( this) : new feature.description.Description( context);
        d.setContract( this);
        if ( listener != null) listener.onDestinations( exchanges());
        return d;
    }

    /** The description without details. */
    public String description() { return getDescription( false); }

    /** As getDescription(boolean). */
    public String description( boolean withDetails) {
        return getDescription( withDetails);
    }

    /** With details, the description is followed by exchange and currency. */
    public String getDescription( boolean withDetails) {
        if ( !withDetails) {
            return getDescription();
        }
        StringBuilder sb = new StringBuilder( getDescription());
        if ( !exchange.isEmpty()) {
            sb.append( ' ').append( exchange);
        }
        if ( !currency.isEmpty()) {
            sb.append( ' ').append( currency);
        }
        return sb.toString();
    }

    public void setDescription( String description) {
        this.description = nn( description);
        fireChanged();
    }

    /** The title of a window that shows the contract: its description, exchange and currency. */
    public String getTitle() {
        return getDescription( true);
    }

    public String getLongName() {
        return longName.isEmpty() ? getDescription() : longName;
    }

    public String getFullName() {
        return getLongName();
    }

    /** The long name of the contract, else its description. */
    public String getLongDescription() {
        return getLongName();
    }

    public String fullName() { return getFullName(); }

    public void setLongName( String longName) {
        this.longName = nn( longName);
    }

    /** The name of the icon a flagged contract is marked with; empty when it has none. */
    private volatile String iconName = "";

    public String getIconName() {
        return iconName;
    }

    public void setIconName( String iconName) {
        this.iconName = nn( iconName);
        fireChanged();
    }

    public String getName() {
        return symbol;
    }

    public String getContractName() {
        return getDescription();
    }

    public String getDisplayName() {
        return getDisplayText();
    }

    /** With the exchange, when one is set and it is not the smart route. */
    public String getDisplayName( boolean withExchange) {
        if ( withExchange && !exchange.isEmpty() && !"SMART".equalsIgnoreCase( exchange)) {
            return getDisplayText() + " @" + exchange;
        }
        return getDisplayText();
    }

    public String getText() {
        return getDescription();
    }

    /** The name shown for the contract, with its exchange when asked. */
    public String format( boolean withExchange) {
        return getDisplayName( withExchange);
    }

    public String getDisplayText() {
        return localSymbol.isEmpty() || isCombo() ? describe() : localSymbol;
    }

    public String getShortText() {
        return symbol;
    }

    public String getLabel() {
        return ownLabel.isEmpty() ? getDisplayText() : ownLabel;
    }

    /** A label given to the contract (e.g. by clearing); empty while it shows its display text. */
    private volatile String ownLabel = "";

    public void setLabel( String label) {
        this.ownLabel = nn( label);
        fireChanged();
    }

    /** Whether the contract was given a label of its own. */
    public boolean hasOwnLabel() {
        return !ownLabel.isEmpty();
    }

    private volatile norrivio.attribs.Clearing clearing = norrivio.attribs.Clearing.NULL_CLEARING;

    /** The clearing last chosen for an order of the contract; NULL_CLEARING until one is. */
    public norrivio.attribs.Clearing getClearing() {
        return clearing;
    }

    public void setClearing( norrivio.attribs.Clearing clearing) {
        this.clearing = clearing != null ? clearing : norrivio.attribs.Clearing.NULL_CLEARING;
    }

    /** Symbol, and for a derivative its expiry, strike and right, e.g. "IBM Jun 21 '24 150 C". */
    public String describe() {
        if ( isEmpty()) {
            return "";
        }
        if ( isCombo() && !legs.isEmpty()) {
            StringBuilder sb = new StringBuilder( symbol.isEmpty() ? "Combo" : symbol);
            sb.append( " (").append( legs.size()).append( " legs)");
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder( symbol);
        if ( isDerivative() && hasExpiry()) {
            sb.append( ' ').append( getExpiryText());
        }
        if ( isOption() && strike != 0) {
            sb.append( ' ').append( formatStrike( strike));
            if ( right != 0) {
                sb.append( ' ').append( right);
            }
        }
        if ( isForex() && !currency.isEmpty() && !symbol.contains( ".")) {
            sb.append( '.').append( currency);
        }
        return sb.toString();
    }

    /** The description; with ticks the conid and exchange follow, with accounts the currency. */
    public String describe2( boolean ticks, boolean accounts) {
        String text = describe( ticks);
        return accounts && !currency.isEmpty() && !isEmpty() ? text + " " + currency : text;
    }

    private volatile jsecdef.PredefinedCombo.PredefinedComboSubtype subtype = jsecdef.PredefinedCombo.PredefinedComboSubtype.NONE;

    private final ContractEventChannel eventChannel = new ContractEventChannel();
    /** Who follows which market data of the contract. */
    public ContractEventChannel getEventChannel() { return eventChannel; }

    /** What the security definition says about the legs. */
    public jsecdef.LegDefinition getSecurityDef() { return new jsecdef.LegDefinition( this); }

    /** The economic value rule of the contract, its own or its ticker's; EvRule.NONE when none is set. */
    public feature.evrule.EvRule getEvRule() {
        return ClientContext.hasInstance() ? ClientContext.getInstance().eventRules().getRule( getKey(), getSymbol()) : feature.evrule.EvRule.NONE;
    }

    /** The kind of predefined combo the contract is; NONE for others. */
    public jsecdef.PredefinedCombo.PredefinedComboSubtype getSubtype() { return subtype; }
    public void setSubtype( jsecdef.PredefinedCombo.PredefinedComboSubtype subtype) {
        this.subtype = subtype != null ? subtype : jsecdef.PredefinedCombo.PredefinedComboSubtype.NONE;
        fireChanged();
    }

    /** With the conid and exchange when verbose. */
    public String describe( boolean verbose) {
        return verbose ? describe() + " [" + conid + (exchange.isEmpty() ? "" : "@" + exchange) + "]" : describe();
    }

    private static String formatStrike( double v) {
        return v == Math.rint( v) ? String.valueOf( (long) v) : String.valueOf( v);
    }

    public String toShortString() {
        return symbol + (secType == null ? "" : " " + secType.getCode());
    }

    /** The short text of the contract; empty without one. */
    public static String toShortString( Contract2 c) {
        return c == null ? "" : c.toShortString();
    }

    public String toDisplayString() {
        return getDisplayText();
    }

    /** The key a contract is stored under: conid@exchange, or the legs key for a combo. */
    public ColumnFilter H() { return getSecType(); }
    public String f() { return getSymbol(); }
    public char h() { return getRight(); }
    public String d() { return getExchange(); }
    public String j() { return getLocalSymbol(); }
    public boolean aB() { return isCombo(); }
    /** True when there is no contract: null or empty. */
    public static boolean f( Contract2 c) { return c == null || c.isEmpty(); }
    /** True when the contract is missing or not resolved yet. */
    public static boolean j( Contract2 c) { return c == null || !c.isResolved(); }
    public boolean c8() { return isOption(); }
    public boolean dr() { return isExpired(); }
    public boolean dq() { return isFuture(); }
    public boolean dn() { return isWarrant(); }
    public boolean ds() { return isBond(); }
    /** The legs of a combination. */
    public ContractLegs aD() { return new ContractLegs( legs); }

    public String getOrderKey() {
        return getKey();
    }

    public String getKey() {
        return isCombo() ? getLegsKey() + "@" + exchange : conid + "@" + exchange;
    }

    /** Without the exchange the key is the conid (or legs) alone. */
    public String getKey( boolean withExchange) {
        return withExchange ? getKey() : (isCombo() ? getLegsKey() : String.valueOf( conid));
    }

    public String getContractKey() {
        return getKey();
    }

    /** The key the contract's symbol is kept under: its key. */
    public String getSymbolKey() {
        return getKey();
    }

    /** The kind of contract: a regular one, traded as itself; stand-in contracts give their own kind. */
    public ContractKind getKind() {
        return ContractKind.REGULAR;
    }

    /** The key the contract's market data is routed by: its key (conid or legs, at the exchange). */
    public String getRoutingKey() {
        return getKey();
    }

    // ---- listeners

    /** What the contract's listeners register with: the contract itself. */
    public Contract2 getListenerSupport() {
        return this;
    }

    /** Keeps the listener told of changes of the contract and tells it of the contract as it is now. */
    public void update( InstanceListener listener) {
        if ( listener == null) return;
        addListener( listener);
        listener.onInstanceChanged( this);
    }

    public void addListener( InstanceListener listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( InstanceListener listener) {
        listeners.remove( listener);
    }

    /** Logs the changes of this contract to the logger until removeLogger. */
    public void addLogger( ContextLogger logger) {
        addListener( logger);
    }

    public void removeLogger( ContextLogger logger) {
        removeListener( logger);
    }

    public void addInstanceListener( InstanceListener listener) {
        addListener( listener);
    }

    /** Releases the contract: its listeners are dropped, so nothing hears of it any more. */
    public void destroy() {
        listeners.clear();
    }

    public void removeInstanceListener( InstanceListener listener) {
        removeListener( listener);
    }

    /** Subscribes the handle to the contract's market data records, with the given priority mask. */
    public void addRecordListener( jclient.record.RecordHandle handle, int priority) {
        getMarketBook().addRecordListener( handle, priority);
    }

    public void removeRecordListener( jclient.record.RecordHandle handle) {
        getMarketBook().removeRecordListener( handle);
    }

    /** Tells the listeners that the contract's data changed. */
    public void fireChanged() {
        for ( InstanceListener l : listeners) {
            l.onInstanceChanged( this);
        }
        for ( trader.common.data.DataListener l : loadListeners) {
            l.onUpdate( this);
        }
    }

    private final List<trader.common.data.DataListener> loadListeners = new CopyOnWriteArrayList<>();

    /** The listeners told of every change of the loaded contract's data. */
    public List<trader.common.data.DataListener> getLoadListeners() {
        return loadListeners;
    }

    // ---- comparison

    /** The same instrument: same conid when both have one, else same key. */
    public boolean matches( Contract2 other) {
        if ( other == null) {
            return false;
        }
        if ( other == this) {
            return true;
        }
        if ( conid > 0 && other.conid > 0 && !isCombo()) {
            return conid == other.conid;
        }
        return getKey().equals( other.getKey()) && symbol.equals( other.symbol);
    }

    public boolean isSame( Contract2 other) {
        return matches( other) && exchange.equalsIgnoreCase( other.exchange);
    }

    @Override
    public boolean equals( Object o) {
        if ( this == o) {
            return true;
        }
        if ( !(o instanceof Contract2)) {
            return false;
        }
        Contract2 other = (Contract2) o;
        if ( isEmpty() && other.isEmpty()) {
            return true;
        }
        return conid == other.conid && Objects.equals( secType, other.secType) && exchange.equals( other.exchange)
                && symbol.equals( other.symbol) && legs.equals( other.legs);
    }

    @Override
    public int hashCode() {
        if ( isEmpty()) {
            return 0;
        }
        return conid != 0 ? conid : Objects.hash( symbol, secType, exchange);
    }

    @Override
    public String toString() {
        return describe( true);
    }

    /** A copy with the same fields and flags, without the listeners. */
    public Contract2 copy() {
        return copyInto( new Contract2( utils, id, derivativeEntry));
    }

    /** Copies this contract's fields into the given contract of another package's subclass. */
    public <T extends Contract2> T copyTo( T target) {
        return copyInto( target);
    }

    /** Copies this contract's fields into the given contract, e.g. one of a subclass. */
    protected <T extends Contract2> T copyInto( T target) {
        Contract2 c = target;
        c.conid = conid;
        c.symbol = symbol;
        c.secType = secType;
        c.exchange = exchange;
        c.primaryExchange = primaryExchange;
        c.newsSource = newsSource;
        c.currency = currency;
        c.localSymbol = localSymbol;
        c.tradingClass = tradingClass;
        c.description = description;
        c.longName = longName;
        c.account = account;
        c.groupName = groupName;
        c.isin = isin;
        c.figi = figi;
        c.expiry = expiry;
        c.strike = strike;
        c.right = right;
        c.multiplier = multiplier;
        c.priceIncrement = priceIncrement;
        c.lotSize = lotSize;
        c.minSize = minSize;
        c.underlying = underlying;
        c.legs = legs;
        c.flags.addAll( flags);
        // an instrument made from a contract reads the contract's own market data
        if ( target instanceof Instrument2) {
            c.marketData = getMarketData();
            c.marketBook = getMarketBook();
        }
        return target;
    }

    // ---- static helpers: a null contract counts as empty

    /** True when the info is no contract or an empty one. */
    public static boolean isEmpty( jfix.ExchangeInfo info) {
        return !( info instanceof Contract2) || isEmpty( (Contract2) info);
    }

    /** Whether a snapshot of the contract may be offered: there is a contract and the permission allows snapshots. */
    public static boolean canShowSnapshot( Contract2 c, jclient.record.SnapshotDataPermissions permissions) {
        return !isEmpty( c) && permissions != null && permissions.isSnapshotPermissioned();
    }

    /** The rebate rate of the contract may be shown: it is a known contract and the session may see rebate rates. */
    public static boolean isRebateAvailable( Contract2 c) {
        return !isEmpty( c) && ClientContext.hasInstance() && ClientContext.getInstance().getConfig().isRebateRatesEnabled();
    }

    public static boolean isEmpty( Contract2 c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNull( Contract2 c) {
        return isEmpty( c);
    }

    /** Price-distance colors need a price: a missing contract or one without a price gets static colors. */
    public static boolean skipsDynamicColors( Contract2 c) {
        return isNull( c) || !c.hasPrice();
    }

    /** The option model of the contract, made on first use; null for contracts no model supports. */
    public optionmodel.CalculationCache getOptionModel() {
        return optionmodel.CalculationCache.forContract( this);
    }

    /** Quotes outside the US market are not a national best bid and offer, so they get the alternate labels. */
    public boolean hasAlternateLabels() { return !"USD".equals( getCurrency()); }
    /** Whether the contract's quotes come from several exchanges: it is routed smart. */
    public boolean hasExchangeQuotes() { return "SMART".equalsIgnoreCase( exchange); }

    /** Whether the contract's quotes come from the one exchange it is routed to directly. */
    public boolean hasDirectQuotes() { return isDirectRouted(); }

    /** Whether no exchange quotes are shown for the contract: none, unresolved, a combo or an index. */
    public static boolean skipsExchangeQuotes( Contract2 c) {
        return c == null || isUnresolved( c) || c.isCombo() || c.isIndex();
    }

    /** Same as hasAlternateLabels. */
    public boolean usesAlternateLabels() { return hasAlternateLabels(); }

    /** Which top-of-book values the contract's quotes carry: an index has only its last value. */
    public rallero.TopQuote getQuoteInfo() { return isIndex() ? rallero.TopQuote.LAST : rallero.TopQuote.ALL; }

    public static boolean isInvalid( Contract2 c) {
        return isEmpty( c);
    }

    /** True when the contract stands for no particular instrument: none, empty, or without a server id (e.g. a generic combo). */
    public static boolean isGeneric( Contract2 c) {
        return isEmpty( c) || c.getConid() <= 0;
    }

    public static boolean isUndefined( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isUnavailable( Contract2 c) {
        return isEmpty( c);
    }

    /** An instrument that is no contract counts as unavailable. */
    public static boolean isUnavailable( jfix.FixInstrument i) {
        return !( i instanceof Contract2) || isUnavailable( (Contract2) i);
    }

    /** The contract as orders for its executions are built on. */
    public ExecutionContract executionContract() {
        return new ExecutionContract( this);
    }

    /** Years to expiry the contract selects when used as a derivative filter; 1 selects any. */
    private int period = 1;

    public int getPeriod() { return period; }

    public void setPeriod( int period) { this.period = period; }

    public static boolean isUnset( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isMissing( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isUnknown( Contract2 c) {
        return isEmpty( c);
    }

    /** Whether c stands for no contract, as DUMMY does. */
    public static boolean isDummy( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isEmptyContract( Contract2 c) {
        return isEmpty( c);
    }

    /** What the contract's market data service offers. */
    private final jconnection.service.ServiceInfo serviceInfo = new jconnection.service.ServiceInfo();

    public jconnection.service.ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    /** The volume profiles of the contract, by period, delayed or not, and market data account. */
    private final java.util.Map<String, VolumeProfile> volumeProfiles = new java.util.concurrent.ConcurrentHashMap<>();

    /** The volume traded at each price over the period, from delayed or live data, for the account's market data. */
    public VolumeProfile getVolumeData( solleza.settings.TimePeriod period, boolean delayed, String accountKey) {
        return volumeProfiles.computeIfAbsent( period + "|" + delayed + "|" + accountKey, k -> new VolumeProfile());
    }

    /** The order types the session allows for the contract's security type. */
    public OrderTypeSupport getOrderTypeSupport() {
        return new OrderTypeSupport( ClientContext.hasInstance() ? ClientContext.getInstance() : null, this);
    }

    public static boolean isBlank( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isNone( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isNullContract( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isNotValid( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isNoInstrument( Contract2 c) {
        return isEmpty( c);
    }

    /** True when the contract is not yet known to the server, as isUnresolved(this). */
    public boolean isUnresolved() {
        return isUnresolved( this);
    }

    /** The resolved contract of the same id the session's contract manager holds; this contract when it holds none. */
    public Contract2 getResolved() {
        ClientContext context = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        if ( context == null || context.getContractManager() == null || getConid() <= 0) {
            return this;
        }
        ContractEntry entry = context.getContractManager().getContract( getConid());
        Contract2 known = entry == null ? null : entry.getContract();
        return known != null && !isUnresolved( known) ? known : this;
    }

    /** True when the contract is not yet known to the server: empty, or without a conid. */
    public static boolean isUnresolved( Contract2 c) {
        return isEmpty( c) || !c.isResolved();
    }

    /** True when no contract is given, or every one is empty. */
    public static boolean isNullOrEmpty( Contract2... contracts) {
        if ( contracts == null) {
            return true;
        }
        for ( Contract2 c : contracts) {
            if ( !isEmpty( c)) {
                return false;
            }
        }
        return true;
    }

    /** Passes contracts that are set and not empty. */
    public static final java.util.function.Predicate<Contract2> VALID = c -> isValid( c);

    public static boolean isValid( Contract2 c) {
        return !isEmpty( c);
    }

    /** Whether this contract is defined, as isDefined(this). */
    public boolean isDefined() {
        return isDefined( this);
    }

    public static boolean isDefined( Contract2 c) {
        return !isEmpty( c);
    }

    public static boolean isAvailable( Contract2 c) {
        return !isEmpty( c);
    }

    public static boolean nonNull( Contract2 c) {
        return !isEmpty( c);
    }

    public static boolean isResolved( Contract2 c) {
        return c != null && c.isResolved();
    }

    public static boolean isLoaded( Contract2 c) {
        return isResolved( c);
    }

    /** A contract is loaded once its definition has been resolved. */
    public boolean isLoaded() {
        return isResolved();
    }

    public static boolean isComplete( Contract2 c) {
        return isResolved( c);
    }

    public static boolean isIncomplete( Contract2 c) {
        return c != null && c.isIncomplete();
    }

    public static boolean isPending( Contract2 c) {
        return c != null && c.isIncomplete();
    }

    public boolean isPending() {
        return isPending( this);
    }

    public static boolean isPlaceholder( Contract2 c) {
        return c != null && c.isPlaceholder();
    }

    public static boolean isActive( Contract2 c) {
        return !isEmpty( c) && !c.isInactive() && !c.isExpired();
    }

    /** Not empty, inactive or expired. */
    public boolean isActive() {
        return isActive( this);
    }

    public static boolean isInactive( Contract2 c) {
        return c != null && c.isInactive();
    }

    public static boolean isExpired( Contract2 c) {
        return c != null && c.isExpired();
    }

    public static Contract2 orEmpty( Contract2 c) {
        return c == null ? EMPTY : c;
    }

    public static Contract2 normalize( Contract2 c) {
        return isEmpty( c) ? EMPTY : c;
    }

    public static Contract2 copyOf( Contract2 c) {
        return isEmpty( c) ? EMPTY : c.copy();
    }

    public static Contract2 from( Contract2 c) {
        return copyOf( c);
    }

    /** The contract as a window keeps and compares it: a fixed copy, or EMPTY when empty. */
    public Contract2 ec() {
        return copyOf( this);
    }

    public static boolean isSame( Contract2 a, Contract2 b) {
        if ( isEmpty( a) || isEmpty( b)) {
            return isEmpty( a) && isEmpty( b);
        }
        return a.matches( b);
    }

    public static boolean areEqual( Contract2 a, Contract2 b) {
        return isSame( a, b);
    }

    public static boolean equal( Contract2 a, Contract2 b) {
        return isSame( a, b);
    }

    public static boolean matches( Contract2 a, Contract2 b) {
        return a != null && a.matches( b);
    }

    public static String describe( Contract2 c) {
        return c == null ? "" : c.describe();
    }

    public static String toLogString( Contract2 c) {
        return c == null ? "null" : c.describe( true);
    }

    public static String toDisplayString( Contract2 c) {
        return c == null ? "" : c.getDisplayText();
    }

    // ---- static type checks

    public static boolean isCombo( Contract2 c) {
        return c != null && c.isCombo();
    }

    public static boolean isSpread( Contract2 c) {
        return c != null && c.isCombo();
    }

    /** The market data service of the contract, which data permissions are asked for by. */
    public ServiceId getServiceId() {
        return new ServiceId( getConid(), getExchange());
    }

    /** The underlying, to be resolved when it is not yet: see resolve. */
    public Contract2 getUnderlyingRef() {
        return getUnderlying();
    }

    /** Asks the server for this contract by its id; the callback gets the full contract or the error. */
    public void resolve( trader.common.data.DataCallback callback) {
        requestDetails( callback);
    }

    /** The registered instance of this contract: the registry's one with the same id, else this contract. */
    public Contract2 resolve() {
        return getResolver().resolve( this, null);
    }

    /** The session's resolver of contracts named by symbol and exchange. */
    public ContractRegistry getResolver() {
        return ClientContext.getInstance().getContractRegistry().resolver();
    }

    /** The market data subscription of the contract: its state, released when no longer used. */
    public InstrumentState getSubscription() {
        return getMarketData();
    }

    /**
     * The contract's value of a filter attribute. For DATA_TYPE that is SNAPSHOT unless the
     * contract has a live or real-time feed (then DEFAULT_FEED); for a security type attribute it
     * is the contract's security type; UNDEFINED otherwise.
     */
    public static ColumnFilter getFilterValue( Contract2 c, ColumnFilter filter) {
        if ( c == null || filter == null) {
            return ColumnFilter.UNDEFINED;
        }
        if ( filter == ColumnFilter.DATA_TYPE) {
            return c.hasFlag( Flag.LIVE_FEED) || c.hasFlag( Flag.REALTIME) ? ColumnFilter.DEFAULT_FEED : ColumnFilter.SNAPSHOT;
        }
        if ( filter.isSecType()) {
            return c.getSecType();
        }
        return ColumnFilter.UNDEFINED;
    }

    /** Whether this contract is a spread of legs. */
    public boolean isSpread() {
        return isSpread( this);
    }

    public static boolean isComposite( Contract2 c) {
        return c != null && c.isComposite();
    }

    public static boolean isBond( Contract2 c) {
        return c != null && c.isBond();
    }

    public static boolean isCorporateBond( Contract2 c) {
        return c != null && (c.getSecType() == ColumnFilter.BOND || c.getSecType() == ColumnFilter.ALT_BOND);
    }

    public static boolean isGovernmentBond( Contract2 c) {
        return c != null && c.getSecType() == ColumnFilter.BILL;
    }

    public static boolean isCrypto( Contract2 c) {
        return c != null && c.isCrypto();
    }

    public static boolean isForex( Contract2 c) {
        return c != null && c.isForex();
    }

    public static boolean isCashContract( Contract2 c) {
        return isForex( c);
    }

    /** Whether the exchange info is of a cash (currency) contract. */
    public static boolean isCash( jfix.ExchangeInfo info) {
        return info != null && info.getSecType() != null && info.getSecType().isCash();
    }

    /** Whether the contract trades in a currency other than the account's base currency. */
    public boolean isForeignCurrency() {
        String currency = getCurrency();
        return currency != null && !currency.isEmpty()
                && !currency.equals( ClientContext.getInstance().getAccountSettings().baseCurrency());
    }

    /** The record that serves the contract's quote to observers and snapshot requests. */
    public jclient.record.MarketBook getQuoteRecord() {
        return getMarketBook();
    }

    /** The handles subscribed to the contract's market data. */
    public ObserverSupport getObserverSupport() {
        return new ObserverSupport( getMarketBook());
    }

    public jclient.record.MarketBook quoteRecord() {
        return getMarketBook();
    }

    /** The position the selected account holds in the contract. */
    public HeldPosition position() { return new HeldPosition( this); }

    /** The position held in a contract; current() reads it as it stands. */
    public static final class HeldPosition {
        private final Contract2 contract;

        HeldPosition( Contract2 contract) {
            this.contract = contract;
        }

        /** The position as it stands now. */
        public HeldQuantity current() {
            return new HeldQuantity( contract.getPosition());
        }
    }

    /** A position as read at one moment. */
    public static final class HeldQuantity {
        private final jutils.Quantity quantity;

        HeldQuantity( jutils.Quantity quantity) {
            this.quantity = quantity;
        }

        public jutils.Quantity quantity() {
            return quantity;
        }
    }

    /** The quantity the selected account holds of the contract; zero without an account. */
    public jutils.Quantity getPosition() {
        ClientContext ctx = ClientContext.getInstance();
        jalrotor.def.AccountSpec account = ctx.getSelectedAccount();
        talrenex.AccountTradingSummary summary = account == null ? null : ctx.getTradingSummaries().getSummary( account);
        return summary == null ? jutils.Quantity.ZERO : summary.getQuantity( getConid());
    }

    private final LotPositions lotPositions = new LotPositions();

    /** The lots the position in the contract is held in. */
    public LotPositions getPositions() {
        return lotPositions;
    }

    private transient jclient.record.ContractAccess access;

    /** The market data access of the contract, per access filter. */
    /** The market data access of the contract, by which records follow it; same as getAccess. */
    public jclient.record.ContractAccess accessManager() { return getAccess(); }

    public synchronized jclient.record.ContractAccess getAccess() {
        if ( access == null) {
            access = new jclient.record.ContractAccess( this);
        }
        return access;
    }

    /** The codes of the exchanges the contract can be routed to. */
    public java.util.List<String> getValidExchanges() {
        return getExchanges().getCodes();
    }

    /** The market data access of the contract and its observers: the same as getAccess. */
    public jclient.record.ContractAccess getAccessLevel() {
        return getAccess();
    }

    /** What snapshots of the contract are asked through: its market book. */
    public jclient.record.MarketBook getSnapshotRequester() {
        return getMarketBook();
    }

    /** Whether the selected account holds a position in the contract. */
    public boolean hasPosition() {
        ClientContext ctx = ClientContext.getInstance();
        jalrotor.def.AccountSpec account = ctx.getSelectedAccount();
        talrenex.AccountTradingSummary summary = account == null ? null : ctx.getTradingSummaries().getSummary( account);
        return summary != null && jutils.Quantity.isNonZero( summary.getQuantity( getConid()));
    }

    public static boolean isFutures( Contract2 c) {
        return c != null && c.isFuture();
    }

    public static boolean isFuture( Contract2 c) {
        return isFutures( c);
    }

    public static boolean isOption( Contract2 c) {
        return c != null && c.isOption();
    }

    public static boolean isDerivative( Contract2 c) {
        return c != null && c.isDerivative();
    }

    public static boolean isIndex( Contract2 c) {
        return c != null && c.isIndex();
    }

    /** An index, or a future or option on an index. */
    public static boolean isIndexLike( Contract2 c) {
        return c != null && (c.isIndex() || (c.isDerivative() && c.underlying != null && c.underlying.isIndex()));
    }

    /**
     * Whether the row's contract stands for no instrument of its own: null or empty, as an unset
     * underlying is. The quote details groups show no values for it, and the underlying column no
     * label; every real contract, a stock as well as a derivative, answers false.
     */
    public static boolean isUnderlying( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isFund( Contract2 c) {
        return c != null && c.isFund();
    }

    public static boolean isEquity( Contract2 c) {
        return c != null && c.isStock();
    }

    public static boolean isEfp( Contract2 c) {
        return c != null && c.getSecType() == ColumnFilter.EFP;
    }

    /** Whether the contract's sizes are plain whole numbers (not fractional, forex or crypto). */
    public static boolean isPlainQuantity( Contract2 c) {
        return c == null || !( isFractionalSize( c) || isForex( c) || isCrypto( c));
    }

    public static boolean isFractionalSize( Contract2 c) {
        return c != null && c.allowsFractions();
    }

    public static boolean isFractionalContract( Contract2 c) {
        return isFractionalSize( c);
    }

    public static boolean isIntegerSized( Contract2 c) {
        return c == null || !c.allowsFractions();
    }

    // ---- static flag checks

    private static boolean has( Contract2 c, Flag flag) {
        return c != null && c.hasFlag( flag);
    }

    public static boolean isRestricted( Contract2 c) {
        return has( c, Flag.RESTRICTED);
    }

    public static boolean isRestrictedContract( Contract2 c) {
        return has( c, Flag.RESTRICTED);
    }

    public static boolean isUnrestricted( Contract2 c) {
        return !isEmpty( c) && !c.isRestricted();
    }

    public static boolean isExcluded( Contract2 c) {
        return has( c, Flag.EXCLUDED);
    }

    /** Whether the contract the exchange view shows is excluded; views of no contract are not. */
    public static boolean isExcluded( jfix.ExchangeInfo info) {
        return info instanceof Contract2 && isExcluded( (Contract2) info);
    }

    public static boolean isHidden( Contract2 c) {
        return has( c, Flag.HIDDEN);
    }

    /** Whether the contract is hidden from the tables, as isHidden(Contract2). */
    public boolean isHidden() {
        return isHidden( this);
    }

    /** What is known of the contract's legs. */
    public LegInfo getLegInfo() {
        return new LegInfo();
    }

    /** The legs of a multi-leg contract as far as they are known. */
    public final class LegInfo {
        /** Whether the contract lists legs and each of them names its contract. */
        public boolean hasDetails() {
            List<jalrorio.ComboLeg> legs = hasLegs() ? getLegs() : null;
            if ( legs == null || legs.isEmpty()) {
                return false;
            }
            for ( jalrorio.ComboLeg leg : legs) {
                if ( leg.getConid() <= 0) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean isClosed( Contract2 c) {
        return has( c, Flag.CLOSED);
    }

    public static boolean isLinked( Contract2 c) {
        return has( c, Flag.LINKED);
    }

    /** Whether the contract's volatility follows another contract's: a linked contract with a known underlying. */
    public boolean hasLinkedContract() {
        return ( isLinked( this) || getFilter() == jfix.ColumnFilter.LINKED) && getUnderlyingConid() > 0;
    }

    /** The id of the contract the volatility follows: the underlying's. */
    public int getLinkedConid() {
        return getUnderlyingConid();
    }

    public static boolean isLiveFeed( Contract2 c) {
        return has( c, Flag.LIVE_FEED);
    }

    /** Whether the contract's market data is real time (or a live feed); the same as isRealtime(this). */
    public boolean isRealtime() {
        return isRealtime( this);
    }

    /** Whether the contract's data comes only as a live feed, with no frozen or delayed values to show. */
    public boolean isRealtimeOnly() {
        return hasFlag( Flag.LIVE_FEED);
    }

    public static boolean isRealtime( Contract2 c) {
        return has( c, Flag.REALTIME) || has( c, Flag.LIVE_FEED);
    }

    public static boolean isDepthDisabled( Contract2 c) {
        return has( c, Flag.DEPTH_DISABLED);
    }

    /** The market depth settings used without a session; made on first use. */
    private static final class DefaultBookConfig {
        static final lannovio.BookConfig INSTANCE = new lannovio.BookConfig();
    }

    /** The settings of the contract's depth book: the session's market depth settings. */
    public lannovio.BookConfig getBookConfig() {
        return ClientContext.hasInstance() ? ClientContext.getInstance().getConfig().getBookSettings().getBookConfig()
                : DefaultBookConfig.INSTANCE;
    }

    /** The record of the contract's depth book. */
    public DeepRecord getDepth() {
        return getMarketBook().getDeepRecord();
    }

    /** The record of the contract's depth book; the same as getDepth. */
    public DeepRecord deepBook() {
        return getDepth();
    }

    /** The id of the contract's depth book, conid@exchange; the user's own orders' book ends in /user. */
    public String getBookId( boolean user) {
        return getConid() + "@" + getExchange() + ( user ? "/user" : "");
    }

    /** The size of a count of units of the tick scheme; the count itself without a valid scheme. */
    public jutils.Quantity toSize( long count, jutils.Quantity tickScheme) {
        jutils.Quantity size = jutils.Quantity.valueOf( count);
        return jutils.Quantity.isValid( tickScheme) ? size.scaleBy( tickScheme) : size;
    }

    public static boolean isDividendSuppressed( Contract2 c) {
        return has( c, Flag.DIVIDEND_SUPPRESSED);
    }

    public static boolean isPriceBased( Contract2 c) {
        return has( c, Flag.PRICE_BASED);
    }

    public static boolean isSpecial( Contract2 c) {
        return has( c, Flag.SPECIAL);
    }

    /** The contract is special (e.g. a placeholder kind the server marks apart). */
    public boolean isSpecial() {
        return hasFlag( Flag.SPECIAL);
    }

    /** Same as describeInfo: a contract's description, else the symbol; "" for none. */
    public static String describe( jfix.ExchangeInfo info) {
        return describeInfo( info);
    }

    /** The text that names the exchange info: a contract's description, else the symbol. */
    public static String describeInfo( jfix.ExchangeInfo info) {
        if ( info == null) {
            return "";
        }
        return info instanceof Contract2 ? ( (Contract2) info).describe() : info.getSymbol();
    }

    /** Whether a field was sent: not null, and for numbers a valid value. */
    public static boolean isSet( Object field) {
        return field instanceof Number ? jutils.StringUtils.isValid( ((Number) field).doubleValue()) : field != null;
    }

    public static boolean isBlocked( Contract2 c) {
        return has( c, Flag.BLOCKED);
    }

    public static boolean isCrossExcluded( Contract2 c) {
        return has( c, Flag.CROSS_EXCLUDED);
    }

    public static boolean isCrossBlocked( Contract2 c) {
        return has( c, Flag.CROSS_EXCLUDED) || has( c, Flag.BLOCKED);
    }

    public static boolean isPinned( Contract2 c) {
        return has( c, Flag.PINNED);
    }

    public static boolean isMarked( Contract2 c) {
        return has( c, Flag.MARKED);
    }

    /** The user marked the contract (e.g. highlighted in a watchlist). */
    public boolean isMarked() {
        return hasFlag( Flag.MARKED);
    }

    public static boolean isUnpriced( Contract2 c) {
        return has( c, Flag.UNPRICED);
    }

    public static boolean isTradeForCash( Contract2 c) {
        return has( c, Flag.TRADE_FOR_CASH);
    }

    public static boolean isYieldExcluded( Contract2 c) {
        return has( c, Flag.YIELD_EXCLUDED);
    }

    /** Whether the yield of the contract is kept from view: the contract itself is hidden. */
    public static boolean isYieldHidden( Contract2 c) {
        return has( c, Flag.HIDDEN);
    }

    private final YieldData yieldData = new YieldData();

    /** The income the contract pays, from which its current yield is figured. */
    public YieldData getYieldData() { return yieldData; }

    /** The contract's mark price, read from its market data when asked for. */
    public ContractValue getMarkData() {
        return new ContractValue( () -> getMarketBook().getPrice( PriceType.MARK_PRICE));
    }

    public static boolean isVariableCoupon( Contract2 c) {
        return has( c, Flag.VARIABLE_COUPON);
    }

    /**
     * The value of the size at the price, per unit of the security type (no multiplier);
     * unsigned when asked. Double.MAX_VALUE when the price or size is not valid.
     */
    public static double computeValue( double price, jutils.Quantity size, jfix.ColumnFilter secType, boolean absolute) {
        if ( price == Double.MAX_VALUE || Double.isNaN( price) || !jutils.Quantity.isValid( size)) {
            return Double.MAX_VALUE;
        }
        double value = price * size.doubleValue();
        return absolute ? Math.abs( value) : value;
    }

    /** Traits of the instrument that order defaults depend on. */
    public InstrumentTraits getInstrumentInfo() {
        return new InstrumentTraits( this);
    }

    /** The product the contract stands for, as described to the user. */
    public String getProductInfo() {
        return getDescription();
    }

    /** True when the session cannot trade: none, closed or read-only. */
    public static boolean isDisabled( ClientContext session) {
        return session == null || session.isClosed() || session.isReadOnly();
    }

    public static boolean isSynthetic( Contract2 c) {
        return c != null && c.isSynthetic();
    }

    /** A bond that is not excluded from yields shows its yield. */
    public static boolean showsYield( Contract2 c) {
        return isBond( c) && !isYieldExcluded( c);
    }

    public static boolean isSupported( Contract2 c) {
        return !isEmpty( c) && c.getSecType() != null && c.getSecType().isSecType();
    }

    /** Whether trading supports the contract's kind. */
    public boolean isSupported() {
        return isSupported( this);
    }

    public static boolean isUnsupported( Contract2 c) {
        return !isEmpty( c) && !isSupported( c);
    }

    /** No close price is known for the contract: none, or its market data brought none yet. */
    public static boolean isWithoutClose( Contract2 c) {
        return isEmpty( c) || !c.getMarketData().getSnapshot().hasClose();
    }

    /** Its market data carries a close price in money terms (e.g. for contracts priced in yield). */
    public boolean hasMonetaryClose() {
        return getMarketData().getRecord().hasValue( jclient.record.MarketDataUnit.MONETARY_CLOSE_PRICE);
    }

    /** Its volume is read from the alternate (FX) volume tick: forex, or market data that carries only the FX volume. */
    public boolean usesAlternateVolumeTick() {
        jclient.record.MarketRecord record = getMarketData().getRecord();
        return isForex() || !record.hasValue( jclient.record.MarketDataUnit.VOLUME) && record.hasValue( jclient.record.MarketDataUnit.VOLUME_FX);
    }

    /** Whether the contract's market data carries a volume: its snapshot or its record has one. */
    public static boolean hasVolume( Contract2 c) {
        if ( isNull( c)) {
            return false;
        }
        InstrumentState data = c.getMarketData();
        return data.getSnapshot().hasVolume() || data.getRecord().hasValue( jclient.record.MarketDataUnit.VOLUME);
    }

    /** Whether its volume cells explain volume, price and size in their tooltip: contracts whose volume is the plain VOLUME tick. */
    public boolean supportsVolumeTooltip() {
        return !usesAlternateVolumeTick();
    }

    private volatile boolean customTooltip;

    /** Whether the contract has a tooltip of its own, which description cells show in place of its description. */
    public boolean hasCustomTooltip() { return customTooltip; }
    public void setCustomTooltip( boolean custom) { this.customTooltip = custom; }

    /** Whether the contract's description is given as HTML. */
    public boolean usesHtmlDescription() {
        String text = getDescription();
        return text != null && text.regionMatches( true, 0, "<html>", 0, 6);
    }

    /** What the contract's plain description is built from: the contracts of its legs. */
    public final class DescriptionInfo {
        /** Whether the description can be built: the contract has legs and each is a known contract. */
        public boolean isAvailable() {
            List<Contract2> current = legs;
            if ( current.isEmpty()) {
                return false;
            }
            for ( Contract2 leg : current) {
                if ( isUndefined( leg)) {
                    return false;
                }
            }
            return true;
        }
    }
    public DescriptionInfo getDescriptionInfo() { return new DescriptionInfo(); }

    /** Whether orders for the contract may be allocated across accounts: it is not allocation exempt. */
    public boolean isAllocatable() {
        return !hasFlag( Flag.ALLOCATION_EXEMPT);
    }

    /** The record of the contract's market data fields beyond the top of the book (volumes, alerts). */
    public jclient.record.MarketDataRecord getMarketDataRecord() {
        return getMarketBook().getDataUnit();
    }

    /** Whether its prices are shown in NAV form, as usesNavFormat. */
    public boolean isNavPriced() {
        return usesNavFormat();
    }

    /** The decimals a NAV price of the contract is shown with: the precision of its market rules. */
    public int getNavDecimals() {
        return ( marketRules != null ? marketRules : talnozo.MarketRules.DEFAULT).getPrecision();
    }

    /** The market capitalization as its market data shows it; empty while none has come. */
    public String getMarketCapText() {
        return getMarketData().getRecord().getDisplayValue( jclient.record.MarketDataUnit.FUNDAMENTALS_MARKET_CAP, jclient.record.KeepAlivePreference.AS_IS);
    }

    /** The client does not support this contract (see isSupported). */
    public boolean isUnsupported() {
        return isUnsupported( this);
    }

    public static boolean isUnsupported( jfix.FixInstrument i) {
        return i instanceof Contract2 && isUnsupported( (Contract2) i);
    }

    /** A contract routed by exchange needs one: everything but a combo across exchanges. */
    public static boolean needsExchange( Contract2 c) {
        return !isEmpty( c) && c.getExchange().isEmpty() && !c.isCombo();
    }

    // ---- price rules and cash sizing

    private volatile talnozo.MarketRules marketRules = talnozo.MarketRules.DEFAULT;

    /** How prices of the contract tick, round and print; the server sends them with the details. */
    public talnozo.MarketRules getMarketRules() { return marketRules; }
    /** The price rules of the contract; the default rules while none are known. */
    public talnozo.MarketRules priceRules() { return aV(); }

    private String timeZoneId = "";

    /** The zone of the exchange's trading hours, as the contract details give it; empty when unknown. */
    public void setTimeZoneId( String id) { timeZoneId = id == null ? "" : id.trim(); }

    public boolean hasTimeZone() { return !timeZoneId.isEmpty(); }
    /** The zone of the exchange's trading hours; the local zone while the details give none. */
    public java.util.TimeZone getTimeZone() { return hasTimeZone() ? java.util.TimeZone.getTimeZone( timeZoneId) : java.util.TimeZone.getDefault(); }
    /** How sizes of the contract are shown: its market rules' size display. */
    /** The record of the contract's market data, which line charts subscribe to. */
    public jclient.record.MarketBook getRecordProvider() { return getMarketBook(); }
    /** The market data an EFP contract is priced from. */
    public feature.market.efp.MarketDataSource getMarketDataSource() { return new feature.market.efp.MarketDataSource( this); }
    /** The listeners of the contract's generic ticks. */
    public torlerel.TorleRelRegistry getTickRegistry() { return torlerel.TorleRelRegistry.of( this); }
    /** The market data side of the contract as generic ticks use it: route, tick registry, state. */
    public torlerel.MarketDataSession getMarketDataSession() { return new torlerel.MarketDataSession( this); }
    /** A synthetic contract standing for a whole portfolio: a combo of more than one leg. */
    public boolean isPortfolio() { return isCombo() && getLegs().size() > 1; }
    public torlerel.TorleRelRegistry getTorleRelRegistry() { return getTickRegistry(); }
    /** The contract's market rules; the default rules where it has none. */
    public talnozo.MarketRules aV() { return marketRules != null ? marketRules : talnozo.MarketRules.DEFAULT; }
    public feature.market.ISizeDisplay bG() { return marketRules != null ? marketRules.getSizeDisplay() : feature.market.NullSizeDisplay.INSTANCE; }
    /** How the contract's values are shown. */
    public DisplayFormats displayFormats() { return new DisplayFormats( this); }
    /** The rules prices of the contract are formatted with: its market rules. */
    public talnozo.MarketRules getPriceFormatter() { return getMarketRules(); }
    public talnozo.MarketRules getPriceFormat() { return getMarketRules(); }
    /** The price rules the contract's order prices are written by, as getMarketRules. */
    public talnozo.MarketRules getPriceType() { return getMarketRules(); }
    public talnozo.MarketRules getFormatter() { return getMarketRules(); }
    /** The rules the contract's rates step and print by: its market rules. */
    public talnozo.MarketRules getRateRules() { return getMarketRules(); }
    /** The order model new orders of the contract are built with: one trading this contract. */
    public jclient.order.OrderModel createOrderModel() { return new jclient.order.OrderModel( this); }
    public talnozo.MarketRules marketRules() { return marketRules; }
    public talnozo.MarketRules getPriceRules() { return marketRules; }

    public void setMarketRules( talnozo.MarketRules rules) {
        this.marketRules = rules != null ? rules : talnozo.MarketRules.DEFAULT;
    }

    /** The number contracts of one symbol sort by: the strike, null when there is none. */
    public Double getNumber() { return strike > 0 && strike != Double.MAX_VALUE ? strike : null; }

    /** Orders for the contract are sized by cash amount by default. */
    public boolean isCashQuantity() { return hasFlag( Flag.CASH_QTY_DEFAULT); }
    public boolean supportsCashQuantity() { return hasFlag( Flag.CASH_QTY_DEFAULT) || hasFlag( Flag.TRADE_FOR_CASH); }
    public boolean isHighlighted() { return hasFlag( Flag.MARKED); }
    public boolean hasEventRule() { return hasFlag( Flag.EVENT_RULE); }
    /** Whether the exchange applies a bid rule to the contract's short sales, as the server flagged it. */
    public boolean hasBidRule() { return hasFlag( Flag.BID_RULE); }

    /** The unit cash amounts are given in: the contract's currency. */
    public String cashUnitLabel() { return getCurrency(); }
    public String getCurrencyText() { return getCurrency(); }

    // ---- kinds of combos and routing

    public boolean isMultiLeg() { return legs.size() > 1; }
    /** A contract of more than one leg. */
    public static boolean isMultiple( Contract2 c) { return c != null && c.isMultiLeg(); }
    public boolean isComboContract() { return isCombo(); }
    public boolean isComboEc() { return isCombo() && conid > 0; }
    /** A combo the client built itself, with no exchange-defined conid. */
    public boolean isGenericCombo() { return isCombo() && conid <= 0; }
    public boolean isGroup() { return !groupName.isEmpty(); }
    public boolean isDirectedRouting() { return isDirectRouted(); }
    public boolean isMarketBlocked() { return hasFlag( Flag.BLOCKED); }
    /** The number of the contract's exchange, equal for contracts of the same exchange (see ExchangeIds). */
    public int getExchangeId() { return jfix.ExchangeIds.of( getExchange()); }
    /** The user may see market data of the contract: it has a real-time or live feed. */
    public boolean isMarketDataPermitted() { return hasFlag( Flag.REALTIME) || hasFlag( Flag.LIVE_FEED); }
    /** Orders for the contract may not be changed: it is blocked or a restriction blocks trading it. */
    public boolean isLocked() { return isMarketBlocked() || hasTradingRestriction(); }
    /** Market orders are refused for the contract: its market is blocked. */
    public boolean isMarketDisabled() { return isMarketBlocked(); }
    /** Whether the contract can be traded at all and now. */
    public TradingInfo getTradingInfo() { return new TradingInfo( this); }
    public boolean hasSyntheticMarket() { return isSynthetic(); }
    /** Synthetic combos always show the price made from their legs. */
    public boolean forceSyntheticPrice() { return isSynthetic() && isCombo(); }
    public boolean usesFractions() { return getMarketRules().usesFractions(); }
    public boolean allowsFractionalQuantity() { return allowsFractions(); }
    public boolean allowsFractionalSize() { return allowsFractions(); }
    public ContractSettings getSettings() { return new ContractSettings( this); }
    /** Same as getSettings: how the contract's sizes and prices are shown. */
    public ContractSettings settings() { return getSettings(); }

    /** The price rule of the contract: its market rules, as market depth rows format prices with them. */
    public talnozo.PriceRule priceRule() { return new talnozo.PriceRule( getPriceRules()); }

    /** Prices of the contract show through a display of its own, as a combo shown through its factor. */
    public boolean usesCustomFormat() { return bG() instanceof belvalio.IPriceFormatter; }

    /** The display the contract's prices show through; the market rules' own format when it has none. */
    public belvalio.IPriceFormatter customFormat() {
        feature.market.ISizeDisplay display = bG();
        return display instanceof belvalio.IPriceFormatter ? (belvalio.IPriceFormatter) display : belvalio.IPriceFormatter.DEFAULT;
    }

    /** The unit prices are quoted in: percent of the face value for bonds, none for others. */
    public String priceUnit() { return isBond() ? "%" : ""; }

    private volatile talrenex.PriceUnit pricingInfo;

    /** Whether the contract's price is quoted per unit of something (e.g. troy ounces) rather than per contract. */
    public boolean hasPricingInfo() { return pricingInfo != null; }

    /** The unit the contract's price is quoted per; null when it is priced per contract. */
    public talrenex.PriceUnit getPricingInfo() { return pricingInfo; }

    /** Sets the unit the contract's price is quoted per, as the contract details give it; null for per contract. */
    public void setPricingInfo( talrenex.PriceUnit unit) { this.pricingInfo = unit; }
    public double multiplier() { return multiplier; }
    public talnozo.MarketRules marketRule() { return getMarketRules(); }
    public talnozo.MarketRules getMarketRule() { return getMarketRules(); }
    public talnozo.MarketRules tickRules() { return getMarketRules(); }
    public jclient.record.MarketBook getPriceProvider() { return marketData(); }
    /** Units of the underlying one contract stands for, e.g. 100 for a standard option. */
    public double getRatio() { return getMultiplier(); }

    /** A combo whose legs are two options of one expiry and strike and opposite rights. */
    public boolean isBox() {
        if ( legs.size() != 4) {
            return false;
        }
        int calls = 0;
        for ( Contract2 leg : legs) {
            if ( leg.getRight() == 'C') {
                calls++;
            }
        }
        return calls == 2;
    }

    /** A combo of three option strikes of one right and expiry. */
    public boolean isButterfly() {
        if ( legs.size() != 3) {
            return false;
        }
        char r = legs.get( 0).getRight();
        for ( Contract2 leg : legs) {
            if ( leg.getRight() != r || r == 0) {
                return false;
            }
        }
        return true;
    }

    /** A future that is a leg of a combo. */
    public boolean isFutureLeg() { return isFuture() && hasFlag( Flag.LINKED); }

    public boolean contains( Contract2 leg) { return containsLeg( leg); }

    /** True when one of the legs is the given contract. */
    public boolean containsLeg( Contract2 leg) {
        if ( leg == null) {
            return false;
        }
        for ( Contract2 l : legs) {
            if ( l.matches( leg)) {
                return true;
            }
        }
        return false;
    }

    // ---- derived and restricted

    /** Its value derives from an underlying: a derivative with an underlying, or a combo. */
    public boolean isDerived() { return ( isDerivative() && hasUnderlying()) || isCombo(); }
    public boolean isOptionSet() { return isOption() && strike <= 0 && expiry.isEmpty(); }
    public boolean needsVolatility() { return isOption(); }
    public boolean needsDefaultPrice() { return isUnpriced( this) || isFund(); }
    public boolean needsMarketDataCheck() { return !hasFlag( Flag.LIVE_FEED); }
    public boolean hasEvaluationRule() { return hasEventRule(); }
    public boolean hasNavPricing() { return isFund(); }
    public boolean showsPriceAsIs() { return isIndex() || isUnpriced( this); }
    /** Restricted contracts of a group hold no own actions. */
    public boolean hasContractActions() { return isValid() && !isRestricted() && !isInactive(); }
    public boolean isOpenCloseCapable() { return isDerivative() || isStock(); }
    public boolean usesStatusLabel() { return isInactive() || isRestricted() || isMarketBlocked(); }
    public boolean usesExchangeSizeRules() { return !allowsFractions() && lotSize > 1; }
    /** The sizes the exchange accepts: from the larger of one lot and the minimum size. */
    public talnozo.SizeLimits getSizeLimits() {
        int min = Math.max( Math.max( 1, lotSize), minSize().isValid() ? minSize().intValue() : 0);
        return new talnozo.SizeLimits( min, Integer.MAX_VALUE);
    }
    public boolean hasRoundLadder() { return lotSize > 1; }
    public boolean isSnapshotEligible() { return isValid() && !isCombo() && !hasFlag( Flag.LIVE_FEED); }
    public boolean hasCashQtyRestriction() { return !supportsCashQuantity(); }
    public boolean supportsCashQty() { return supportsCashQuantity(); }
    public boolean isCashQuantityCapable() { return supportsCashQuantity(); }
    /** Percentage sizes need a price to turn a share of a balance into a size. */
    public boolean supportsPct() { return isValid() && !isCombo(); }
    public boolean usesContracts() { return isDerivative(); }
    public jfix.ColumnFilter getFilter() { return secType; }
    /** The filter of the contract's kind; UNKNOWN while the security type is not known, as for EMPTY. */
    public jfix.ColumnFilter filter() { return getFilter() != null ? getFilter() : jfix.ColumnFilter.UNKNOWN; }
    public String getShortName() { return localSymbol.isEmpty() ? symbol : localSymbol; }
    public String getSecondaryName() { return longName; }
    /** The kind of security, by its server code; the same kind a partition position reports. */
    public jfix.SecType getTypeCode() { return jfix.SecType.fromCode( getSecType() == null ? null : getSecType().getCode()); }
    public String getKeyPrefix() { return getSecType() == null ? "" : getSecType().getCode() + ":"; }
    public String getSortKey() { return symbol + " " + expiry + " " + String.format( "%012.4f", strike) + " " + right; }

    /** The value a row of this contract sorts by: the strike, or the conid. */
    public double getValue() { return strike > 0 ? strike : conid; }

    private volatile String cachedSortText;

    public String getCachedSortText() { return cachedSortText; }
    public void setCachedSortText( String text) { cachedSortText = text; }

    private volatile char openClose = '?';

    /** 'O' to open, 'C' to close, '?' when unknown. */
    public char getOpenClose() { return openClose; }
    public void setOpenClose( char openClose) { this.openClose = openClose; }

    private volatile norrivio.attribs.OpenCloseRules openCloseRules = norrivio.attribs.OpenCloseRules.DEFAULT;
    private volatile syvivio.IbTypes ibTypes;

    /** When open/close may be edited on this contract as a combination. */
    public norrivio.attribs.OpenCloseRules getOpenCloseRules() { return openCloseRules; }
    public void setOpenCloseRules( norrivio.attribs.OpenCloseRules rules) {
        openCloseRules = rules == null ? norrivio.attribs.OpenCloseRules.NONE : rules;
    }

    /** The order types the server allows for this contract, else those the settings give its type. */
    public syvivio.IbTypes getIbTypes() {
        syvivio.IbTypes t = ibTypes;
        return t != null ? t : syvivio.IbTypes.fromSettings( secType);
    }
    public void setIbTypes( syvivio.IbTypes types) { ibTypes = types; fireChanged(); }
    public syvivio.IbTypes types() { return getIbTypes(); }
    /** A facilitation cross on the contract must carry a facilitation percentage. */
    public boolean requiresFacilitationPct() { return norrivio.attribs.CrossType.isFacilitating( this); }
    /** The exchanges the contract trades on; its own exchange until the server lists them. */
    public List<String> exchanges() {
        List<String> codes = exchanges.getCodes();
        return !codes.isEmpty() || exchange.isEmpty() ? codes : java.util.Collections.singletonList( exchange);
    }
    public boolean hasExchange( String code) {
        return code != null && exchanges().stream().anyMatch( code::equalsIgnoreCase);
    }

    /** The session types of the contract (RTH, LTH, extended hours...), part of its order types. */
    public syvivio.IbTypes tradingHours() { return getIbTypes(); }
    /** Orders and alerts on the contract may work outside regular trading hours. */
    public boolean allowsOutsideRth() { return norrivio.attribs.OutsideRth.isSupported( this); }

    private volatile double navPrice = Double.MAX_VALUE;
    private volatile long plPriceUpdateTime;

    public double getNavPrice() { return navPrice; }
    public void setNavPrice( double price) { navPrice = price; }
    /** When the P&L price of the contract was last updated, in ms; 0 when never. */
    public long getPlPriceUpdateTime() { return plPriceUpdateTime; }
    public void setPlPriceUpdateTime( long time) { plPriceUpdateTime = time; }

    /** The last price of the contract's market state; Double.MAX_VALUE without one. */
    public double getPrice() {
        InstrumentState m = marketData;
        return m == null ? Double.MAX_VALUE : m.getLast();
    }

    /** Same as getPrice(). */
    public double price() { return getPrice(); }

    /** The position held in the contract (getPosition()) as a number. */
    public double quantity() { return getPosition().doubleValue(); }

    /** The contract has prices: it is not flagged unpriced. */
    public boolean isPriced() { return !isUnpriced( this); }

    /** The contract's market data has a bid. */
    public boolean hasBidInfo() { return getMarketData().hasBid(); }

    /** The contract's market data has an ask. */
    public boolean hasAskInfo() { return getMarketData().hasAsk(); }

    /** The contract's market book, as diagnostics read its data status (getStatus, getSummary). */
    public jclient.record.MarketBook getMarketDataState() { return getMarketBook(); }
    /** The contract's market book, as read for where its data comes from (getDataSource()). */
    public jclient.record.MarketBook getMarketDataInfo() { return getMarketBook(); }
    /** The key that names the contract uniquely; as getKey(). */
    public String getUniqueKey() { return getKey(); }
    /** The same contract as the other one: both have the same key (getKey()). */
    public boolean sameAs( Contract2 other) { return other != null && ( other == this || getKey().equals( other.getKey())); }

    private volatile String paramId;

    /** The id of the definition parameters the contract was last subscribed with; null until one is set. */
    public String getParamId() { return paramId; }
    public void setParamId( String paramId) { this.paramId = paramId; }
    /**
     * Whether the definition is of this contract: the same contract id and, where the definition
     * names an exchange, the same exchange.
     */
    public boolean matches( jsecdef.DerivativeCacheEntry secdef) {
        if ( secdef == null || secdef.getConid() != getConid()) {
            return false;
        }
        String exchange = secdef.getExchange();
        return exchange == null || exchange.isEmpty() || exchange.equalsIgnoreCase( getExchange());
    }

    /** The exchange param id the definition gives this contract when it is this contract's; else the one the contract has. */
    public String paramIdFor( jsecdef.DerivativeCacheEntry secdef) {
        return matches( secdef) ? secdef.getField( 6256 /* exchange param id */) : getParamId();
    }
    /** The number of decimals prices of the contract are shown with: its market rules' precision. */
    public int getDigits() { talnozo.MarketRules rules = getMarketRules(); return rules != null ? rules.getPrecision() : talnozo.MarketRules.DEFAULT.getPrecision(); }

    private volatile String qualifier = "";

    /** The dividend qualifier of the contract; empty when none. */
    public String getQualifier() { return qualifier; }
    public void setQualifier( String qualifier) { this.qualifier = nn( qualifier); }
    /** A contract with a dividend qualifier is dividend protected. */
    public boolean isDividendProtected() { return !qualifier.isEmpty(); }

    // ---- static checks

    public static boolean isComboLeg( Contract2 c) { return c != null && c.hasFlag( Flag.LINKED); }
    public static boolean isEligible( Contract2 c) { return isValid( c) && c.isDerived(); }
    public static boolean isHubContract2( Contract2 c) { return isValid( c) && c.isCombo() && c.conid <= 0; }
    public static boolean isNonStandard( Contract2 c) { return c != null && c.isSingleOption() && c.multiplier != 100; }
    public static boolean isRawPriced( Contract2 c) { return c != null && !c.usesFractions(); }
    /** Whether the contract's prices are used as they come, with no fraction conversion. */
    public boolean isRawPrice() { return isRawPriced( this); }
    /** Whether traces about the contract are left out: a missing or blank contract has nothing to describe. */
    public static boolean isTraceSuppressed( Contract2 c) { return c == null || isBlank( c); }
    public static boolean isUnitQuoted( Contract2 c) { return c != null && c.isBond(); }
    /** Whether the contract sorts with no value: none, excluded or a special (placeholder) contract. */
    public static boolean isExcludedFromSort( Contract2 c) { return c == null || c.isExcluded() || isSpecial( c); }
    public static boolean isExcludedFromModels( Contract2 c) { return c == null || c.isExcluded() || c.isCombo(); }
    public static boolean isExcludedFromSnapshots( Contract2 c) { return c == null || !c.isSnapshotEligible(); }
    public static boolean requiresSnapshotPermission( Contract2 c) { return c != null && !c.hasFlag( Flag.REALTIME); }
    public static boolean supportsSnapshot( Contract2 c) { return c != null && c.isSnapshotEligible(); }
    public static boolean useDefaultPrice( Contract2 c) { return c != null && c.needsDefaultPrice(); }
    /** The contract, or the empty one for null. */
    public static Contract2 resolve( Contract2 c) { return c != null ? c : EMPTY; }

    /** The market book that holds the contract's states by keep-alive preference. */
    public jclient.record.MarketBook getStates() { return getMarketBook(); }
    /** The market data record of the contract: its states and the handles subscribed to it. */
    public jclient.record.MarketBook getRecord() { return getMarketBook(); }
    public jclient.record.MarketBook getPriceRecord() { return getMarketBook(); }
    public jclient.record.MarketBook getRecordHolder() { return getMarketBook(); }
    public jclient.record.MarketBook getRecordSource() { return getMarketBook(); }
    public jclient.record.MarketBook getStateMap() { return getMarketBook(); }
    /** The latest regular quote snapshot of the contract's live market data. */
    public jclient.record.TickSnapshot getSnapshot() { return getInstrumentState().getSnapshot(); }
    /** The handles subscribed to the contract's market data. */
    public jclient.record.MarketBook subscriptions() { return getMarketBook(); }
    /** The handles subscribed to the contract's market book now, in the order they registered. */
    public jclient.record.RecordHandle[] getClients() { return getMarketBook().getListeners().toArray( new jclient.record.RecordHandle[0]); }
    /** Whether any handle listens to the contract's market data. */
    public boolean hasClients() { return getClients().length > 0; }
    /** The contract as logs and diagnostics describe it. */
    public String getEcDescription() { return describe(); }
    /** The code of the exchange the contract is set on. */
    public String getExchangeCode() { return getExchange(); }
    /** The live market data state of the contract. */
    public InstrumentState getInstrumentState() { return getMarketBook().getMarketData(); }
    public InstrumentState instrumentState() { return getInstrumentState(); }
    public jclient.record.MarketBook getRecords() { return getMarketBook(); }
    /** The id the session's contract registry knows the contract by: its conid. */
    public int getLookupId() { return getConid(); }
    /** Subscribes the handle to the contract's market data record at the priority. */
    public void subscribe( jclient.record.RecordHandle handle, int priority) { getRecords().subscribe( handle, priority); }
    /** Subscribes the handle to the contract's market data, after the handles of lower priority. */
    public void addProvider( jclient.record.RecordHandle handle) { addProvider( handle, 0); }
    public void addProvider( jclient.record.RecordHandle handle, int priority) { subscribe( handle, priority); }
    /** Registers the sink for the contract's option model results, in the sink's mode. */
    public void addProvider( optionmodel.DataSink sink) {
        optionmodel.EquityOptionModel.subscribe( this, sink, sink.getCalculationMode());
    }
    /** The option model results of the contract; null while the model keeps none for it. */
    public optionmodel.CalculationCache getCache() { return optionmodel.CalculationCache.lookup( this); }
    public void unsubscribe( jclient.record.RecordHandle handle) { getRecords().unsubscribe( handle); }

    private final java.util.Map<jclient.MarketDataListener, java.util.function.Consumer<InstrumentState>> marketDataListeners = new java.util.concurrent.ConcurrentHashMap<>();

    /** Tells the listener of the contract's changes, as addInstanceListener. */
    public void subscribe( InstanceListener listener) { addInstanceListener( listener); }

    /** Tells the listener of each update of the contract's live market data: its last price and the snapshot before it. */
    public void subscribe( jclient.MarketDataListener listener) {
        if ( listener == null) {
            return;
        }
        InstrumentState state = getMarketData();
        java.util.concurrent.atomic.AtomicReference<jclient.record.TickSnapshot> previous = new java.util.concurrent.atomic.AtomicReference<>( state.getSnapshot());
        java.util.function.Consumer<InstrumentState> forward = s -> listener.onUpdate( s.getLastPrice(), previous.getAndSet( s.getSnapshot()));
        if ( marketDataListeners.putIfAbsent( listener, forward) == null) {
            state.addUpdateListener( forward);
            if ( state.isAvailable()) {
                listener.onReady( false);
            }
        }
    }

    /** Drops the listener from the contract's changes and market data updates it was subscribed to. */
    public void unsubscribe( Object listener) {
        if ( listener instanceof InstanceListener) {
            removeInstanceListener( (InstanceListener) listener);
        }
        java.util.function.Consumer<InstrumentState> forward = marketDataListeners.remove( listener);
        if ( forward != null) {
            getMarketData().removeUpdateListener( forward);
        }
    }

    /** The amount one unit of the contract counts for: its multiplier. */
    public double getAmount() { return getAmountMultiplier(); }
    /** Attaches the handle to the contract's market book as one of its listeners. */
    public void attach( jclient.record.RecordHandle handle) { getMarketBook().register( handle); }
    public jclient.record.MarketBook records() { return getMarketBook(); }
    public jclient.record.MarketBook marketBook() { return getMarketBook(); }
    public jclient.record.MarketBook getRecordManager() { return getMarketBook(); }
    public jclient.record.MarketBook getRecordCache() { return getMarketBook(); }
    public jclient.record.MarketBook recordManager() { return getMarketBook(); }

    private volatile jalrorio.ComboDefinition comboDefinition;

    /** The legs of a combo with their ratios, as the server defined it; null for a single contract. */
    public jalrorio.ComboDefinition getComboDefinition() { return comboDefinition; }
    public void setComboDefinition( jalrorio.ComboDefinition definition) { comboDefinition = definition; fireChanged(); }
    /** The combo's leg definition as set, or null for a contract that is no combo. */
    public jalrorio.ComboDefinition comboDefinition() { return comboDefinition; }

    private volatile Object owner;

    /** The view or manager the contract was loaded for; null when none claimed it. */
    public Object getOwner() { return owner; }
    public void setOwner( Object owner) { this.owner = owner; }

    /** The security type of the contract. */
    public ColumnFilter getSecurity() { return getSecType(); }

    /** The midpoint of the live bid and ask, Double.MAX_VALUE unless both are known. */
    public double getMid() { return getInstrumentState().getPrice( PriceType.BIDASK_MIDPOINT); }

    /** The price and size rules of the contract. */
    public talnozo.MarketRules getRules() { return getMarketRules(); }
    /** The legs of a combo; an empty definition, not shared, for a contract that has none. */
    public jalrorio.ComboDefinition getCombo() {
        jalrorio.ComboDefinition def = comboDefinition;
        return def != null ? def : new jalrorio.ComboDefinition();
    }

    private volatile Contract2 parentCombo;

    /** The combo the contract is linked to, whose legs it trades as; null when it has none. */
    public Contract2 getParent() { return parentCombo; }
    public void setParent( Contract2 combo) { this.parentCombo = combo; }

    /** Whether the contract is linked to a combo (see getParent()). */
    public boolean hasLinkedCombo() { return parentCombo != null && parentCombo.isCombo(); }

    public String displayName( boolean withExchange) { return getDisplayName( withExchange); }
    /** Stocks pay dividends unless the server suppressed them for the contract. */
    public boolean hasDividends() { return ( isStock() || isFund()) && !hasFlag( Flag.DIVIDEND_SUPPRESSED); }
    public boolean hasInfo() { return hasDetails(); }

    /** Whether the contract has a local symbol of its own. */
    public boolean hasLocalSymbol() { return localSymbol != null && !localSymbol.trim().isEmpty(); }

    /** Whether only default info is known for the contract: no details have arrived for it. */
    public static boolean hasDefaultInfo( jfix.ExchangeInfo info) {
        return !( info instanceof Contract2) || ContractUtils.isUnavailable( ( (Contract2) info).getDetails());
    }

    /** Whether the contract shows its default symbol: it has no local symbol other than its symbol. */
    public static boolean hasDefaultSymbol( Contract2 c) {
        return c == null || !c.hasLocalSymbol() || c.getLocalSymbol().trim().equals( c.getSymbol());
    }

    /** Whether the contract cell draws this contract's own icon: its security type has icons. */
    public boolean showsIcon() { return getColumnFilter() != null && getColumnFilter().supportsIcons(); }

    /** The symbol as the cell shows it, and whether icons are drawn beside it. */
    public SymbolInfo getSymbolInfo() { return new SymbolInfo( getSymbol(), hasDetails() && !isExpired()); }

    /** A contract's symbol and whether its cell decorations are on. */
    public record SymbolInfo( String symbol, boolean enabled) {
        public String getSymbol() { return symbol == null ? "" : symbol; }
        public boolean isEnabled() { return enabled; }
    }
    public Instrument getInstrument() { return Instrument.of( this); }
    /** The market book of the contract, by keep-alive preference. */
    public jclient.record.MarketBook instrumentStates() { return getMarketBook(); }

    /** The unit order sizes of the contract count in. */
    public jfix.InstrumentType quantityUnit() {
        jfix.InstrumentType t = secType == null ? null : jfix.InstrumentType.fromCode( secType.getCode());
        return t != null ? t : jfix.InstrumentType.DEFAULT;
    }

    /** The market book of the contract, by keep-alive preference. */
    public jclient.record.MarketBook marketData() { return getMarketBook(); }
    /** The market states of the contract (open, halted, ...), as its market book keeps them. */
    public jclient.record.MarketBook marketState() { return getMarketBook(); }
    public jclient.record.MarketBook record() { return getMarketBook(); }
    public jclient.record.MarketBook getQuoteView() { return getMarketBook(); }

    /** The server was asked for the contract's details and has not answered yet. */
    public boolean hasPendingDetails() { return conid > 0 && !hasDetails(); }
    public boolean hasExchangeInfo() { return !exchange.isEmpty(); }

    /** Cash quantities need a contract that takes them and a market or limit order. */
    public boolean rejectsCashQuantity( syvivio.OrderType type) {
        return hasCashQtyRestriction() || type == null || !( type.isMarket() || type.isLimit());
    }

    /** Sizes step in fractions: the contract allows fractions below one unit. */
    public boolean usesFractionStep() { return allowsFractions() && minSize > 0 && minSize < 1; }
    public boolean supportsFractionStep() { return allowsFractions(); }

    /** The contract's own market state. */
    public InstrumentState getState() { return getMarketData(); }
    /** The market state that asks the server for a price of this contract (see InstrumentState.requestPrice). */
    public InstrumentState getPriceRequester() { return getMarketData(); }
    /** The market data session of the contract: live, delayed or frozen. */
    public InstrumentState getSession() { return getMarketData(); }
    /** STANDARD for a single listed contract; a combo is DEFAULT and a contract without an id NO_CON_ID. */
    public jfix.InstrumentType getInstrumentKind() {
        return getConid() == 0 ? jfix.InstrumentType.NO_CON_ID : secType != null && secType.isCombo() ? jfix.InstrumentType.DEFAULT : jfix.InstrumentType.STANDARD;
    }
    /** The market book of the contract, by keep-alive preference. */
    public jclient.record.MarketBook getInstrumentStates() { return getMarketBook(); }

    // ---- market data state and kinds

    /** The number of subscribers of the contract's market data. */
    public int getSubscriptionCount() { return getMarketBook().getSubscriberCount(); }
    public boolean isDelayed() { return getMarketData().isDelayed(); }
    public boolean isFrozen() { return getMarketData().isFrozen(); }
    /** Trading in the contract is suspended (halted). */
    public boolean isSuspended() { return getMarketData().isSuspended(); }
    public boolean isLive() { return getMarketData().isLive(); }
    /** Market data of the contract is subscribed. */
    public boolean isSubscribed() { return getMarketData().isActive(); }
    public boolean hasMarketData() { return getMarketData().isAvailable(); }
    public static boolean hasMarketData( Contract2 c) { return c != null && c.hasMarketData(); }
    public boolean hasPrice() { return getPrice() != Double.MAX_VALUE && !Double.isNaN( getPrice()); }
    public boolean isWarrant() { return secType == ColumnFilter.WAR || secType == ColumnFilter.WARRANT || secType == ColumnFilter.IOPT; }
    /**
     * The structured-product kind of the contract: NONE for contracts that are no structured
     * products (warrants and structured notes), COMPLETE once the definition of one is resolved
     * with its terms, SKELETAL while only its outline is known.
     */
    public jfix.StructuredProductsType getStructuredProductsType() {
        if ( !isWarrant()) {
            return jfix.StructuredProductsType.NONE;
        }
        return isResolved() && hasDetails() ? jfix.StructuredProductsType.COMPLETE : jfix.StructuredProductsType.SKELETAL;
    }
    public boolean isSmart() { return "SMART".equalsIgnoreCase( exchange); }
    /** Orders for it are routed automatically (the smart route) rather than to a chosen exchange. */
    public boolean isAutoRouted() { return isSmart(); }
    /** Listed on the exchange it is shown for. */
    public boolean isPrimary() { return !exchange.isEmpty() && exchange.equalsIgnoreCase( primaryExchange); }
    public boolean isSingleLeg() { return legs.size() <= 1; }
    public boolean isShortable() { return isStock() || isFund() || secType == ColumnFilter.CFD; }
    public boolean hasGreeks() { return isOption(); }
    private volatile double theoreticalPrice = Double.MAX_VALUE;
    /** The option model's values answer on the contract itself. */
    public Contract2 getPricingModel() { return this; }

    private final feature.company.ratios.FundamentalsCache fundamentals = new feature.company.ratios.FundamentalsCache();

    /** The company's fundamental ratios, by view. */
    public feature.company.ratios.FundamentalsCache fundamentalsCache() { return fundamentals; }

    /** The steps the contract's order sizes move in. */
    public SizeIncrementRules getIncrementRules() { return new SizeIncrementRules( this); }

    /** The contract's prices as its market data gives them. */
    public ContractPricing getPricing() { return new ContractPricing( this); }
    /** The model price of the contract; Double.MAX_VALUE until the model computed one. */
    public double getTheoreticalPrice() { return theoreticalPrice; }
    public void setTheoreticalPrice( double price) { theoreticalPrice = price; fireChanged(); }
    /** Indices have no orders, so no limit prices. */
    public boolean supportsLimitPrice() { return !isIndex(); }
    public boolean needsDetails() { return !hasDetails(); }
    public boolean needsResolution() { return !isResolved(); }

    public boolean isMutualFund() { return isFund(); }
    /** The security type requests for the contract are routed under. */
    public ColumnFilter getRoutedSecurityType() { return secType; }

    /** A snapshot of the contract may be requested under the permissions. */
    public static boolean hasSnapshot( Contract2 c, jclient.record.SnapshotDataPermissions permissions) {
        return c != null && c.isSnapshotEligible() && permissions != null && permissions.isSnapshotPermissioned();
    }

    /** A snapshot of the contract may be requested under the permissions the session has for it. */
    public static boolean hasSnapshot( Contract2 c) {
        ClientContext context = ClientContext.getInstance();
        return c != null && context != null && hasSnapshot( c, context.getSnapshotPermissionChecker().getPermissions( c));
    }

    /**
     * The observers of the contract's snapshots, highest priority first; among equal priorities in
     * the order they registered.
     */
    public final class SnapshotRegistry {
        private final java.util.List<java.util.Map.Entry<jclient.record.FundamentalsNotification, Integer>> observers =
                new java.util.concurrent.CopyOnWriteArrayList<>();

        /** Has the observer told of the contract's snapshots; registering it again changes its priority. */
        public synchronized void register( jclient.record.FundamentalsNotification observer, int priority) {
            if ( observer == null) {
                return;
            }
            unregister( observer);
            int at = 0;
            while ( at < observers.size() && observers.get( at).getValue() >= priority) {
                at++;
            }
            observers.add( at, new java.util.AbstractMap.SimpleImmutableEntry<>( observer, priority));
        }

        public synchronized void unregister( jclient.record.FundamentalsNotification observer) {
            observers.removeIf( e -> e.getKey() == observer);
        }

        public boolean isEmpty() {
            return observers.isEmpty();
        }

        /** Tells the observers, highest priority first, of a snapshot of the contract. */
        public void fire( RecordEvent event) {
            for ( java.util.Map.Entry<jclient.record.FundamentalsNotification, Integer> e : observers) {
                e.getKey().onSnapshot( event);
            }
        }

        /** The contract the snapshots are of. */
        public Contract2 getContract() {
            return Contract2.this;
        }
    }

    private transient volatile SnapshotRegistry snapshotRegistry;

    /** The observers of the contract's snapshots; made on first use. */
    public SnapshotRegistry getSnapshotRegistry() {
        SnapshotRegistry registry = snapshotRegistry;
        if ( registry == null) {
            synchronized ( this) {
                if ( snapshotRegistry == null) {
                    snapshotRegistry = new SnapshotRegistry();
                }
                registry = snapshotRegistry;
            }
        }
        return registry;
    }

    /** The combo's legs as a definition: the server's, else one of its leg contracts at ratio one. */
    public jalrorio.ComboDefinition getComboInfo() {
        jalrorio.ComboDefinition def = comboDefinition;
        if ( def != null) return def;
        def = new jalrorio.ComboDefinition();
        for ( Contract2 leg : legs) def.addLeg( 1.0, leg);
        return def;
    }

    /** The key of a combo by its legs; ratios are signed, negative for sold legs; EMPTY for a single contract. */
    public jfix.ComboKey getComboKey() {
        java.util.Map<Integer, Double> ratios = new java.util.LinkedHashMap<>();
        jalrorio.ComboDefinition def = comboDefinition;
        if ( def != null && def.hasLegs()) {
            for ( jalrorio.ComboLeg leg : def) {
                double r = leg.getRatio();
                ratios.merge( leg.getContract().getConid(), leg.getSideCode() == jalrorio.ComboLeg.BUY ? r : -r, Double::sum);
            }
        } else {
            for ( Contract2 leg : legs) {
                ratios.merge( leg.getConid(), 1.0, Double::sum);
            }
        }
        return ratios.isEmpty() ? jfix.ComboKey.EMPTY : new jfix.ComboKey( ratios);
    }

    public boolean hasComboKey() { return comboDefinition != null || !legs.isEmpty(); }

    /** The generic tick subscriptions of the contract. */
    /** The scheduler that renews the contract's refreshable subscriptions. */
    public jclient.record.RefreshScheduler getRefreshScheduler() { return jclient.record.RefreshScheduler.getInstance(); }
    public torlerel.TorleRelRegistry getGenericTicks() { return torlerel.TorleRelRegistry.of( this); }

    // ---- sessions and routing

    /** Stocks also trade before and after the regular session. */
    public boolean hasExtendedSession() { return isStock() && !isCombo(); }
    /** Same as hasExtendedSession: the contract trades before and after the regular session. */
    public boolean hasExtendedHours() { return hasExtendedSession(); }
    /** Stocks routed to the overnight venue trade through the night. */
    public boolean hasOvernightSession() { return isStock() && "OVERNIGHT".equalsIgnoreCase( exchange); }
    /** A combo with option legs goes to option exchanges. */
    public boolean routesToOptions() { return isCombo() && legs.stream().anyMatch( leg -> leg.isOption()); }
    /** A combo with stock legs also routes those legs to stock exchanges. */
    public boolean routesToStocks() { return isCombo() && legs.stream().anyMatch( leg -> leg.isStock()); }
    /** A combo that can be sent as one order. */
    public boolean isComboRoutable() { return isCombo() && isTradable(); }
    /**
     * Whether a combo may trade outside regular hours: stock-only combos may, combos with option
     * legs may not, and others need their legs checked.
     */
    public ExchangeCurrency.EnableComboRTH enableComboRth() {
        if ( !isCombo() || legs.isEmpty()) {
            return ExchangeCurrency.EnableComboRTH.NEED_TO_CHECK;
        }
        if ( legs.stream().allMatch( leg -> leg.isStock())) {
            return ExchangeCurrency.EnableComboRTH.ENABLE;
        }
        if ( legs.stream().anyMatch( leg -> leg.isOption())) {
            return ExchangeCurrency.EnableComboRTH.DISABLE;
        }
        return ExchangeCurrency.EnableComboRTH.NEED_TO_CHECK;
    }
    public boolean isCashQuantityEligible() { return supportsCashQuantity(); }
    /** The expiry as its code, e.g. "20241220"; empty when the contract has none. */
    public String getExpiryCode() { return expiry; }
    /** Symbol, conid and exchange, for logs. */
    public String getDebugName() { return describe( true); }

    /** Cash balances are allowed in every model. */
    public static boolean isAlwaysSupported( jfix.ExchangeInfo info) { return info != null && "CASH".equals( info.typeCode()); }
    /** Contracts are found by their symbol. */
    @Override
    public String getMatchName() { return getSymbol(); }
    /** Nothing named, or an empty contract. */
    public static boolean isAbsent( jfix.NameMatchable item) { return item == null || ( item instanceof Contract2 ? ((Contract2) item).isEmpty() : item.getMatchName() == null || item.getMatchName().isEmpty()); }
    /** A contract view is restricted where it is a contract flagged restricted. */
    public static boolean isRestricted( jfix.ExchangeInfo info) { return info instanceof Contract2 && isRestricted( (Contract2) info); }
    /** A synthetic combo is checked as one contract, not leg by leg. */
    public static boolean skipsLegCheck( jfix.ExchangeInfo info) { return info instanceof Contract2 && has( (Contract2) info, Flag.SYNTHETIC); }
    /** An index cannot be held, so no P&L applies to it. */
    public static boolean isNotApplicable( jfix.ExchangeInfo info) { return info == null || "IND".equals( info.typeCode()); }

    /** Same as isNotApplicable for an instrument that carries its exchange info; any other one is not applicable. */
    public static boolean isNotApplicable( jfix.Instrument instrument) {
        return !( instrument instanceof jfix.ExchangeInfo) || isNotApplicable( (jfix.ExchangeInfo) instrument);
    }

    /** A computed contract: its value is calculated from its components (synthetic), not quoted. */
    public boolean isComputed() {
        return isSynthetic();
    }

    /** The live market data state of the contract (the one read without a keep-alive preference). */
    public InstrumentState getDefaultState() {
        return getMarketData();
    }

    /** How the contract settles, from its details; null while they are not known. */
    public jsecdef.SettlementMethod getSettlementMethod() {
        ContractUtils details = getDetails();
        return details == null ? null : details.getSettlementMethod();
    }

    private volatile double computedValue = Double.MAX_VALUE;

    /** Notes a figure worked out for the contract (e.g. a spread's maximum loss) as its latest computed value; unknown values are not kept. */
    public void processValue( double value) {
        if ( !Double.isNaN( value) && value != Double.MAX_VALUE) {
            computedValue = value;
        }
    }

    /** The latest figure worked out for the contract; Double.MAX_VALUE while none was. */
    public double getComputedValue() { return computedValue; }

    private final GreeksCache greeksCache = new GreeksCache();

    /**
     * The contract's delta: 1 for a contract that is not a derivative, else the delta of the
     * latest greeks recorded for it; Double.MAX_VALUE while none were.
     */
    public double getDelta() {
        if ( !isDerivative()) {
            return 1.0;
        }
        return greeksCache.latestDelta();
    }

    /** Whether the contract has a delta of its own to show: it is a derivative or a combo. */
    public boolean supportsDelta() {
        return isDerivative() || isCombo();
    }

    /** The greeks computed for the contract under each pricing model, by time. */
    public GreeksCache getGreeksCache() { return greeksCache; }

    /** Greeks snapshots of a contract, kept per pricing model key and time. */
    public static final class GreeksCache {
        private final java.util.Map<String, GreeksSeries> byModel = new java.util.concurrent.ConcurrentHashMap<>();

        /** The snapshots of the model key; an empty series when none were recorded. */
        public GreeksSeries select( String modelKey) {
            return byModel.computeIfAbsent( modelKey == null ? "" : modelKey, k -> new GreeksSeries());
        }

        /** The delta of the most recent snapshot of any model; Double.MAX_VALUE when there is none. */
        double latestDelta() {
            long bestTime = Long.MIN_VALUE;
            double delta = Double.MAX_VALUE;
            for ( GreeksSeries series : byModel.values()) {
                java.util.Map.Entry<Long, optionmodel.GreeksSnapshot> last = series.snapshots.lastEntry();
                if ( last != null && last.getKey() >= bestTime) {
                    bestTime = last.getKey();
                    delta = last.getValue().getDelta();
                }
            }
            return delta;
        }

        /** Records the snapshot computed at the time under the model key. */
        public void record( String modelKey, long timestamp, optionmodel.GreeksSnapshot snapshot) {
            select( modelKey).put( timestamp, snapshot);
        }
    }

    /** Greeks snapshots of one pricing model, by the time they were computed. */
    public static final class GreeksSeries {
        private final java.util.concurrent.ConcurrentSkipListMap<Long, optionmodel.GreeksSnapshot> snapshots = new java.util.concurrent.ConcurrentSkipListMap<>();

        void put( long timestamp, optionmodel.GreeksSnapshot snapshot) {
            if ( snapshot != null) {
                snapshots.put( timestamp, snapshot);
            }
        }

        /** The snapshot computed closest to the time; null when there is none. */
        public optionmodel.GreeksSnapshot nearest( long timestamp) {
            java.util.Map.Entry<Long, optionmodel.GreeksSnapshot> below = snapshots.floorEntry( timestamp);
            java.util.Map.Entry<Long, optionmodel.GreeksSnapshot> above = snapshots.ceilingEntry( timestamp);
            if ( below == null) {
                return above == null ? null : above.getValue();
            }
            if ( above == null) {
                return below.getValue();
            }
            return timestamp - below.getKey() <= above.getKey() - timestamp ? below.getValue() : above.getValue();
        }
    }

    private volatile boolean logged;

    /** Whether requests for the contract are written to the log. */
    public boolean shouldLog() { return logged; }
    public void setShouldLog( boolean logged) { this.logged = logged; }

    /** What the contract's market data is routed over, for logs: its routing key. */
    public Object getRoutingInfo() { return getRoutingKey(); }

    private volatile ExchangeRules exchangeRules;

    /** Whether the exchange sent its rules for the contract. */
    public boolean hasExchangeRules() { return exchangeRules != null; }

    /** The exchange's rules for the contract; null until they arrive. */
    public ExchangeRules getExchangeRules() { return exchangeRules; }
    public void setExchangeRules( ExchangeRules rules) { this.exchangeRules = rules; }

    /** Whether orders of the contract may carry a price condition: they may unless the exchange's rules say otherwise. */
    public boolean supportsPriceCondition() {
        ExchangeRules rules = exchangeRules;
        return rules == null || rules.supportsPriceCondition();
    }

    /** The rules an exchange gives for a contract: which order types it maps and what orders may carry. */
    public static final class ExchangeRules {
        private final java.util.Map<Integer, Integer> orderTypes = new java.util.concurrent.ConcurrentHashMap<>();
        private final boolean bucketLabel;
        private final boolean priceCondition;

        public ExchangeRules( boolean bucketLabel, boolean priceCondition) {
            this.bucketLabel = bucketLabel;
            this.priceCondition = priceCondition;
        }

        /** Whether orders may carry a reference bucket label. */
        public boolean supportsBucketLabel() { return bucketLabel; }

        public boolean supportsPriceCondition() { return priceCondition; }

        /** Maps the back-end order type to the one the front end shows. */
        public void mapOrderType( int backEndOrderType, int frontEndOrderType) {
            orderTypes.put( backEndOrderType, frontEndOrderType);
        }

        /** The front-end order type of the back-end one; negative when it is not mapped. */
        public int toFrontEndOrderType( int backEndOrderType) {
            Integer type = orderTypes.get( backEndOrderType);
            return type == null ? -1 : type;
        }
    }

    private transient volatile ContractRoutes routes;

    /** The same contract on other exchanges, loaded when asked for. */
    public ContractRoutes getRoutes() {
        ContractRoutes r = routes;
        if ( r == null) {
            synchronized ( this) {
                if ( routes == null) {
                    routes = new ContractRoutes( this);
                }
                r = routes;
            }
        }
        return r;
    }

    /** Whether the contract can be traded and trades now. */
    public TradingInfo getSessionInfo() {
        return getTradingInfo();
    }

    /** A contract with a usable last price already; its cells need no price check. */
    public static boolean bypassesPriceCheck( Contract2 c) {
        return !isNull( c) && trader.common.PriceValidator.INSTANCE.hasPrice( c);
    }

    /** Where the contract's market data states come from, by keep-alive preference: its book. */
    public jclient.record.MarketBook getStateSource() {
        return getMarketBook();
    }

    /** Same as getStateSource: the book the contract's quotes are read from. */
    public jclient.record.MarketBook getQuoteSource() {
        return getStateSource();
    }

    /** The factor the contract's prices are shown magnified by (pips of a currency pair). */
    public double getScale() {
        return getPriceMagnifier();
    }

    /** How the contract's price cells are drawn for a row. */
    public RenderingPolicy getRenderingPolicy() {
        return new RenderingPolicy( this);
    }

    private final long creationTime = System.currentTimeMillis();
    private volatile boolean delisted;

    public int getContractIdAsInt() { return getConid(); }
    /** When this contract object was made, in milliseconds. */
    public long getCreationTime() { return creationTime; }
    public boolean isDelisted() { return delisted; }
    public void setDelisted( boolean delisted) { this.delisted = delisted; }
    private volatile boolean performanceData;
    /** Price performance over periods is offered for stocks, ETFs, indices and funds, not for combos. */
    public boolean supportsPerformance() { return !isCombo() && ( isStock() || isIndex() || isFund()); }
    /** Price performance values have arrived for the contract. */
    public boolean hasPerformanceData() { return performanceData; }
    public void setPerformanceData( boolean performanceData) { this.performanceData = performanceData; }
    /** Listed on an exchange: routed to a named exchange, not a dark or internal venue. */
    public boolean isExchangeListed() { return !getPrimaryExchange().isEmpty() && !isDelisted(); }
    /** A single, exchange-listed contract with the usual multiplier. */
    public boolean isStandard() { return !isCombo() && isExchangeListed() && getMultiplier() == 1; }
    /** Frozen data is shown for contracts whose market is closed. */
    public boolean requiresFrozen() { return isClosed( this); }
    /** Frozen data is to be asked for the contract: the same as requiresFrozen(). */
    public boolean hasFrozenRequest() { return requiresFrozen(); }
    /** The state of the contract's top of book subscription: its market data. */
    public InstrumentState getTopRecord() { return getMarketData(); }
    public String getTooltipText() { return getDescription( true); }
    /** Size rules apply: a lot size or fractional sizes. */
    public boolean hasSizeRules() { return hasSizeRules( this); }

    private volatile jsecdef.BondRatingInfo bondRatings;

    /** The agencies' ratings of a bond, as the server sent them; null before any. */
    public jsecdef.BondRatingInfo getBondRatings() { return bondRatings; }
    public void setBondRatings( jsecdef.BondRatingInfo ratings) { bondRatings = ratings; fireChanged(); }

    /** The contract as the source of its load notice (see c(InstanceListener)). */
    public Contract2 bj() {
        return this;
    }

    /**
     * Tells the listener of the contract once it is loaded: now when it is, else with its
     * changes until the listener removes itself.
     */
    public void c( InstanceListener listener) {
        if ( isLoaded()) {
            listener.onInstanceChanged( this);
        } else {
            addListener( listener);
        }
    }

    /** What waits for the contract's details to load (see whenLoaded): the contract itself. */
    public Contract2 getDetailsLoader() { return this; }

    /** The pricing terms of the contract (multiplier, price magnifier): the contract itself. */
    public Contract2 getPriceInfo() { return this; }

    /** Runs the task once the contract is loaded: now when it is, else on the first change that finds it loaded. */
    public void whenLoaded( Runnable task) {
        if ( task == null) return;
        c( new InstanceListener() {
            @Override
            public void onInstanceChanged( Contract2 contract) {
                if ( contract.isLoaded()) {
                    contract.removeListener( this);
                    task.run();
                }
            }
        });
    }

    private volatile jfix.ConidExchangePair conidExchangePair;

    /** Whether the contract was loaded from a stored id and exchange pair. */
    public boolean hasConidExchangePair() {
        return conidExchangePair != null;
    }

    /** The contract as saved contents name it: its conid and exchange, as getPair. */
    public jfix.ConidExchangePair toContract() {
        return getPair();
    }

    /** The stored id and exchange pair the contract was loaded from; null when it has none. */
    public jfix.ConidExchangePair getConidExchangePair() {
        return conidExchangePair;
    }

    public void setConidExchangePair( jfix.ConidExchangePair pair) {
        conidExchangePair = pair;
    }

    private volatile ContractPrices priceSource;

    /** The prices the contract's orders are priced with; made on first use. */
    public ContractPrices getPriceSource() {
        ContractPrices p = priceSource;
        if ( p == null) {
            synchronized ( this) {
                if ( priceSource == null) {
                    priceSource = new ContractPrices( this);
                }
                p = priceSource;
            }
        }
        return p;
    }

    /** Same as getPriceRules: how the contract's prices are rounded to its ticks. */
    public talnozo.MarketRules getPriceRule() {
        return getPriceRules();
    }

    /** Whether a price the contract's order price is made of is missing (for a combo, any leg's). */
    public static boolean lacksPrices( Contract2 c) {
        return isEmpty( c) || Double.isNaN( c.getPriceSource().getPrice( Record.PriceUsage.PRICE_ORDER));
    }

    /** Same as getComboLegs: the combo's definition. */
    public jalrorio.ComboDefinition getComboDetails() {
        return getComboLegs();
    }

    /** Whether the contract's delayed data comes directed from its exchange. */
    public boolean hasDirectedData() {
        return isDirectRouted();
    }

    /** The registry of the contract's market data states, one per keep-alive preference. */
    public jclient.record.MarketBook getStateRegistry() {
        return getMarketBook();
    }

    /** Whether the contract is marked, e.g. a leg marked for removal. */
    public boolean isFlagged() {
        return hasFlag( Flag.MARKED);
    }

    /** Same as getSecdef: the contract's security definition. */
    public jsecdef.DerivativeCacheEntry getSecDef() {
        return getSecdef();
    }

    /** Same as isBlank(Contract2) for this contract. */
    public boolean isBlank() {
        return isBlank( this);
    }

    /** The exchange the contract's orders are routed to. */
    public String getRoutingExchange() {
        return getSecdef().getRoutingExchange();
    }

    private volatile optionmodel.ContractGreeks greeks;

    /** The contract's greeks, as the option model computes them. */
    public optionmodel.ContractGreeks getGreeks() {
        optionmodel.ContractGreeks g = greeks;
        if ( g == null) {
            synchronized ( this) {
                if ( greeks == null) {
                    greeks = new optionmodel.ContractGreeks( this);
                }
                g = greeks;
            }
        }
        return g;
    }

    private static final jalrorio.data.LegCalculator LEG_CALCULATOR = new jalrorio.data.LegCalculator();

    /** Works the combo's figures out from its legs. */
    public jalrorio.data.LegCalculator getLegCalculator() {
        return LEG_CALCULATOR;
    }

    /** Whether the contract's data is always shown in one view: a real-time feed, never delayed or frozen. */
    public boolean hasFixedTopView() {
        return hasFlag( Flag.REALTIME);
    }

    /** A combo whose leg ratios share a factor above one; its prices and sizes are shown through that factor. */
    public boolean isFactorCombo() { return isCombo() && getComboInfo().hasLegs() && getComboInfo().getFactor() > 1.0; }
    /** A merger arbitrage combo: two stocks of different companies, the target bought and the acquirer sold. */
    public boolean isMergerArbCombo() {
        List<jalrorio.ComboLeg> l = getComboInfo().getLegs();
        return isCombo() && l.size() == 2 && l.get( 0).getContract() != null && l.get( 0).getContract().isStock()
                && l.get( 1).getContract() != null && l.get( 1).getContract().isStock() && getComboType() == ComboType.MIXED;
    }
    /** A combo traded on a CBOE complex order book. */
    public boolean isCboeCombo() { return isCombo() && getExchange().toUpperCase().startsWith( "CBOE"); }
    /** A delayed view of the contract is served from real-time data: the contract streams in real time. */
    public boolean isDirectedRealTime() { return hasRealtimeData() || hasFixedTopView(); }
    public java.util.Comparator<Double> getPriceComparator() { return getComparator(); }

    /** What market data of the contract the user may see: a real-time stream, a snapshot. */
    public final class MarketDataPermissions {
        public boolean hasRealTime() { return hasRealtimeData() || hasFlag( Flag.REALTIME) || hasFlag( Flag.LIVE_FEED); }
        public boolean hasSnapshot() {
            ClientContext c = ClientContext.getInstance();
            return c != null && Contract2.hasSnapshot( Contract2.this, c.getSnapshotPermissionChecker().getPermissions( Contract2.this));
        }
    }
    public MarketDataPermissions getMarketDataPermissions() { return new MarketDataPermissions(); }
    /** How the contract's market data is shown: with yields, and as a leg of custom spreads. */
    public final class MarketDataConfig {
        /** Yields are shown for contracts quoted on a yield market. */
        public boolean isYieldEnabled() { return getMarket().isYield(); }
        /** Spread values are computed from the contract's prices unless it is itself a combo. */
        public boolean isSpreadEnabled() { return !isCombo(); }
    }
    public MarketDataConfig getMarketDataConfig() { return new MarketDataConfig(); }
    /** The contract's market data, which tells the direction of the last bid and ask ticks. */
    public InstrumentState getTickData() { return getMarketData(); }
    /** The trading status of the contract's market, from its market data. */
    public TradingStatus getTradingStatus() { return TradingStatus.of( getMarketData()); }
    /** Styles the cells showing the contract's market: a cell takes the depth styling of the market in its view. */
    public final class CellDecorator {
        /** The contract's market in the view for the subscriber's keep-alive preference, which styles a cell with applyTo. */
        public feature.market.PriceDepth create( TopView view, Object subscriber) {
            return getMarketViewManager().getMarket( view, jclient.record.KeepAlivePreference.resolve( subscriber));
        }
    }
    public CellDecorator getCellDecorator() { return new CellDecorator(); }
    /** The contract's markets by keep-alive preference, as the depth cells of a row read them. */
    public final class DepthSource {
        /** The market for the preference the value gives (see KeepAlivePreference.resolve); EMPTY while there is none. */
        public feature.market.PriceDepth getDepth( Object value) {
            feature.market.PriceDepth m = getMarketViewManager().getMarket( jclient.record.KeepAlivePreference.resolve( value));
            return m != null ? m : feature.market.PriceDepth.EMPTY;
        }

        /** The size the value gives, as depth cells show it: a whole number, empty when not set. */
        public DepthSize getDepthFor( Object value) {
            return new DepthSize( value instanceof Number ? ( ( Number) value).doubleValue() : Double.MAX_VALUE);
        }
    }
    public DepthSource getDepthSource() { return new DepthSource(); }

    /** The contract's lend rates by keep-alive preference, as the lend cells of a row read them. */
    public final class SlbData {
        /** The lend rate in the state the key's keep-alive preference asks for (see KeepAlivePreference.resolve). */
        public feature.slb.SlbRate get( Object key) {
            InstrumentState state = getStates().forPreference( jclient.record.KeepAlivePreference.resolve( key));
            return new feature.slb.SlbRate( state == null ? Double.MAX_VALUE : state.getCurrentRates().getLendRate());
        }
    }
    public SlbData getSlbData() { return new SlbData(); }

    /** The contract's borrow rates by keep-alive preference, as the borrow cells of a row read them. */
    public final class AccessMarkers {
        /** The borrow rate in the state the key's keep-alive preference asks for (see KeepAlivePreference.resolve). */
        public feature.slb.BorrowRateMarker get( Object key) {
            InstrumentState state = getStates().forPreference( jclient.record.KeepAlivePreference.resolve( key));
            return new feature.slb.BorrowRateMarker( state == null ? Double.MAX_VALUE : state.getCurrentRates().getBorrowRate());
        }
    }
    public AccessMarkers getAccessMarkers() { return new AccessMarkers(); }

    /** Whether the contract trades as a basket: its order types are basket ones. */
    public static boolean isBasket( Contract2 c) { return !isNull( c) && c.getIbTypes().isBasket(); }
    /** Whether the contract is a crossing line, as CrossType tells from its cross tags. */
    public boolean isCrossing() { return norrivio.attribs.CrossType.isCrossing( this); }
    /** Whether order cells hide the contract's time in force icon: its orders cannot work outside regular trading hours. */
    public boolean isTifIconHidden() { return !norrivio.attribs.OutsideRth.isSupported( this); }
    /** Whether the contract's sessions include liquid trading hours, which its tooltips then show. */
    public boolean usesRalroLia() { return tradingHours().isLth(); }
    /** The trading notes of the contract's details; null until the details arrived. */
    public String getTradingNote() {
        ContractDefinition d = definition;
        return d == null ? null : d.notes();
    }

    /** A size of the contract's depth and the text it is shown with. */
    public static final class DepthSize {
        private final double size;

        DepthSize( double size) {
            this.size = size;
        }

        public double getSize() { return size; }

        /** The size as a whole number; empty for an unset size. */
        public String getText() { return feature.market.PriceDepth.sizeText( size); }
    }

    /** The contract's place in the portfolio of the session's selected account. */
    public final class Holding {
        /** The selected account's position record of the contract; an empty record of that account when it holds none. */
        public app.portfolio.ExerciseRules getExerciseRules() {
            ClientContext session = ClientContext.getInstance();
            AccountRegistry accounts = session == null ? null : session.getAccountRegistry();
            if ( accounts != null) {
                for ( app.portfolio.ExerciseRules r : accounts.portfolio().getRecords()) {
                    if ( r != null && r.getConid() == getConid()) {
                        return r;
                    }
                }
            }
            app.portfolio.ExerciseRules empty = new app.portfolio.ExerciseRules( accounts == null ? null : accounts.getSelected(), getConid());
            empty.setContract( Contract2.this);
            return empty;
        }
    }
    public Holding getPortfolio() { return new Holding(); }
    /** Whether the contract shows a yield placeholder while no yield has arrived: contracts with yields shown. */
    public static boolean hasYieldPlaceholder( Contract2 c) { return !isNull( c) && c.getMarketDataConfig().isYieldEnabled(); }
    /** Whether the contract's prices are shown as yields. */
    public static boolean isYield( Contract2 c) { return !isNull( c) && c.getMarketDataConfig().isYieldEnabled(); }

    private volatile jclient.record.MarketViewManager marketViewManager;
    /** The markets and size displays the contract is shown with, made and initialized on first use. */
    public jclient.record.MarketViewManager getMarketViewManager() {
        jclient.record.MarketViewManager m = marketViewManager;
        if ( m == null) {
            synchronized ( this) {
                if ( ( m = marketViewManager) == null) {
                    m = new jclient.record.MarketViewManager( this);
                    m.initialize();
                    marketViewManager = m;
                }
            }
        }
        return m;
    }

    /** Same as getMarketViewManager. */
    public jclient.record.MarketViewManager getMarketView() { return getMarketViewManager(); }
    /** Whether the contract's prices are worked out from its components rather than quoted: a computed contract. */
    public boolean hasDerivedPrices() { return isComputed(); }
    /** The prices of a computed contract by view, as its market view works them out. */
    public jclient.record.MarketViewManager getDerivedPrices() { return getMarketView(); }
    /** Whether the contract's market data reaches the user only delayed: delayed data without real-time permission. */
    public boolean isDelayedOnly() { return isDelayed() && !getMarketDataPermissions().hasRealTime(); }
    /** The contract's display attributes, such as the currency its prices are shown in. */
    public final class ContractFlags {
        public String getCurrency() { return Contract2.this.getCurrency(); }
        /** Whether the contract trades on its primary exchange. */
        public boolean isPrimary() { return Contract2.this.isPrimary(); }
        /** Whether the details carry the exchange listed flag at all. */
        public boolean isFlagSet() { return getDetails().hasListedFlag(); }
    }
    public ContractFlags getFlags() { return new ContractFlags(); }

    /** The contract's definition as a whole: valid once it names an instrument. */
    public final class ContractAttributes {
        public boolean isValid() { return Contract2.this.isValid(); }
    }
    public ContractAttributes getAttributes() { return new ContractAttributes(); }

    /** The size displays of the contract's market views, each with the view's last size and ticks. */
    public final class SizeDisplays {
        public feature.market.SizeDisplay find( TopView view, jclient.record.KeepAlivePreference pref) {
            return new ViewSizeDisplay( getMarketViewManager().getDisplay( view, pref), view, pref);
        }
        public feature.market.SizeDisplay get( jclient.record.KeepAlivePreference pref) { return find( TopView.REGULAR, pref); }
        /** The market view's own size display for the key's keep-alive preference where it carries auction sizes; null where it does not. */
        public feature.market.MarketSizeDisplay getSizeDisplay( TopView view, Object key) {
            feature.market.ISizeDisplay d = getMarketViewManager().getDisplay( view, jclient.record.KeepAlivePreference.resolve( key));
            return d instanceof feature.market.MarketSizeDisplay ? (feature.market.MarketSizeDisplay) d : null;
        }
    }
    public SizeDisplays getSizeDisplays() { return new SizeDisplays(); }
    /** A market view's size display that also gives the view's last size. */
    private final class ViewSizeDisplay implements feature.market.SizeDisplay {
        private final feature.market.ISizeDisplay d;
        private final TopView view;
        private final jclient.record.KeepAlivePreference pref;
        ViewSizeDisplay( feature.market.ISizeDisplay d, TopView view, jclient.record.KeepAlivePreference pref) {
            this.d = d != null ? d : feature.market.NullSizeDisplay.INSTANCE; this.view = view; this.pref = pref;
        }
        @Override public double getSize() {
            feature.market.PriceDepth m = getMarketViewManager().getMarket( view, pref);
            return m == null ? Double.NaN : m.getLastSize();
        }
        @Override public belvalio.SizeDisplayType getDisplayType() { return d.getDisplayType(); }
        @Override public String getBidText() { return d.getBidText(); }
        @Override public String getAskText() { return d.getAskText(); }
        @Override public String getLastText() { return d.getLastText(); }
        @Override public String formatPrice( double price) { return d.formatPrice( price); }
        @Override public String formatPrice( jutils.Quantity price) { return d.formatPrice( price); }
        @Override public String formatTicks( long ticks) { return d.formatTicks( ticks); }
        @Override public String formatAttribute( Order order, norrivio.Attribute<?> attribute) { return d.formatAttribute( order, attribute); }
        @Override public String formatFraction( Contract2 contract, talnozo.Fraction fraction) { return d.formatFraction( contract, fraction); }
        @Override public talnozo.Fraction normalizeFraction( talnozo.Fraction fraction) { return d.normalizeFraction( fraction); }
        @Override public jutils.Quantity toQuantity( double value) { return d.toQuantity( value); }
        @Override public UpdateType getBidUpdateType() { return d.getBidUpdateType(); }
        @Override public UpdateType getAskUpdateType() { return d.getAskUpdateType(); }
        @Override public UpdateType getLastUpdateType() { return d.getLastUpdateType(); }
        @Override public boolean getEnabled() { return d.getEnabled(); }
        @Override public void setEnabled( boolean value) { d.setEnabled( value); }
        @Override public boolean isLimited() { return d.isLimited(); }
        @Override public void setLimited( boolean limited) { d.setLimited( limited); }
        @Override public void applyFont( java.awt.Component component) { d.applyFont( component); }
    }

    /** The market shown for each keep-alive preference; its display type is the rate form in use. */
    public java.util.Map<jclient.record.KeepAlivePreference, feature.market.PriceDepth> getRateSettings() {
        java.util.Map<jclient.record.KeepAlivePreference, feature.market.PriceDepth> m = new java.util.EnumMap<>( jclient.record.KeepAlivePreference.class);
        m.put( jclient.record.KeepAlivePreference.AS_IS, getMarketViewManager().getMarket( jclient.record.KeepAlivePreference.AS_IS));
        m.put( jclient.record.KeepAlivePreference.CACHE_IS_OK, getMarketViewManager().getMarket( jclient.record.KeepAlivePreference.CACHE_IS_OK));
        return m;
    }

    /** Makes the size display of the contract for a keep-alive preference. */
    public interface SizeDisplayProvider { feature.market.ISizeDisplay create( jclient.record.KeepAlivePreference preference); }
    /** The session's default size display where the contract supports it, else plain sizes; never the factor display. */
    public SizeDisplayProvider getSizeDisplayProvider() {
        return preference -> {
            ClientContext c = ClientContext.getInstance();
            belvalio.SizeDisplayType t = c == null ? belvalio.SizeDisplayType.NORMAL : c.getDisplayTypes().getDefaultSizeDisplayType();
            if ( t == belvalio.SizeDisplayType.FACTOR_COMBO || !t.isSupported( this)) t = belvalio.SizeDisplayType.NORMAL;
            return t.createDisplay( this, preference);
        };
    }

    /** Makes the size display of the contract for a view and keep-alive preference. */
    public interface SizeDisplayFactory { feature.market.ISizeDisplay create( TopView view, jclient.record.KeepAlivePreference preference, boolean sessionDefault); }
    /** With sessionDefault the session's default size display (see getSizeDisplayProvider), else plain sizes of the view. */
    public SizeDisplayFactory getDisplayFactory() {
        return ( view, preference, sessionDefault) -> sessionDefault
                ? getSizeDisplayProvider().create( preference)
                : new feature.market.NormalSizeDisplay( this, view, preference);
    }

    /** How positions in the contract are shown in the strategy table, entry by entry. */
    public final class PositionDisplays {
        public PositionDisplay forEntry( feature.combo.strategy.PositionEntry entry) { return new PositionDisplay( entry); }
    }
    /** A position's cell look: highlighted while its figures come from frozen or delayed data, inverted when short. */
    public final class PositionDisplay {
        private final feature.combo.strategy.PositionEntry entry;
        PositionDisplay( feature.combo.strategy.PositionEntry entry) { this.entry = entry; }
        public boolean isHighlighted() {
            TopView view = entry == null ? null : entry.getTopView( Contract2.this);
            return view != null && ( view.isFrozen() || view.isDelayed()) || isFrozen() || isDelayed();
        }
        public boolean isInverted() { return entry != null && entry.getQuantity() < 0; }
    }
    public PositionDisplays getPositionDisplays() { return new PositionDisplays(); }

    /** Whether the view of the contract's data follows the display settings: currency pairs. */
    public boolean isDisplayDependent() {
        return getSecType() != null && getSecType().isCash();
    }

    /** The language entry of the contract's details; null for contracts without one. */
    private LanguageInfo languageInfo;

    /** Whether the contract's details carry a language entry, which headers then show. */
    public boolean showsLanguage() {
        return languageInfo != null;
    }

    /** Whether the language entry names a language. */
    public boolean hasLanguage() {
        return languageInfo != null && languageInfo.getLanguage() != null;
    }

    public LanguageInfo getLanguageInfo() {
        return languageInfo;
    }

    public void setLanguageInfo(LanguageInfo languageInfo) {
        this.languageInfo = languageInfo;
    }

    private static final java.util.concurrent.atomic.AtomicInteger REQUEST_IDS = new java.util.concurrent.atomic.AtomicInteger();
    private volatile int requestId;

    /**
     * The id of the contract's requests in this session: given on first use and kept, so that
     * links and keys made for the contract stay unique among contracts of the same id.
     */
    public int getRequestId() {
        if ( requestId == 0) {
            synchronized ( this) {
                if ( requestId == 0) requestId = REQUEST_IDS.incrementAndGet();
            }
        }
        return requestId;
    }

    /** Whether shares of the lending program can be lent out: any program the server names, except "NONE". */
    public static boolean isLendable( String lendingType) {
        return lendingType != null && !lendingType.trim().isEmpty() && !"NONE".equalsIgnoreCase( lendingType.trim());
    }

    /** Short sales of the contract are limited: the exchange applies a bid rule to them. */
    public boolean isLimited() {
        return hasFlag( Flag.BID_RULE);
    }

    /**
     * The record listeners of the contract's market data: a view whose remove ends the
     * listener's subscription as removeRecordListener does.
     */
    public java.util.Collection<jclient.record.RecordHandle> recordListeners() {
        return new java.util.AbstractCollection<jclient.record.RecordHandle>() {
            @Override
            public java.util.Iterator<jclient.record.RecordHandle> iterator() {
                return getMarketBook().getListeners().iterator();
            }

            @Override
            public int size() {
                return getMarketBook().getListeners().size();
            }

            @Override
            public boolean remove( Object o) {
                if ( !( o instanceof jclient.record.RecordHandle) || !getMarketBook().getListeners().contains( o)) {
                    return false;
                }
                removeRecordListener( (jclient.record.RecordHandle) o);
                return true;
            }
        };
    }

    /** The values the contract shows in the columns of the contract definition tables. */
    public ColumnValues getColumnValues() {
        return new ColumnValues( this);
    }

    /** The values a contract shows in the columns of the contract definition tables. */
    public static final class ColumnValues {
        private final Contract2 contract;

        ColumnValues( Contract2 contract) {
            this.contract = contract;
        }

        /**
         * The value the contract shows in the column: the field itself for sorting, or its text
         * when formatted; null for a column that shows no field of the contract.
         */
        /** The contract's own field a definition column shows; null for quote and combo columns. */
        private Object fieldOf( jsecdef.ColumnIdEnum column) {
            switch ( column) {
                case UNDERLYING: return contract.getSymbol();
                case EXPIRY: return contract.getExpiry();
                case STRIKE:
                case ORIGINAL_STRIKE: return contract.getStrike();
                case RIGHT: return String.valueOf( contract.getRight());
                case TRADING_CLASS: return contract.getTradingClass();
                case MULTIPLIER: return contract.getMultiplier();
                case EXCHANGE: return contract.getExchange();
                case CURRENCY: return contract.getCurrency();
                default: return null;
            }
        }

        public Comparable getValue( jsecdef.ColumnIdEnum column, boolean formatted) {
            Object value = column == null ? null : fieldOf( column);
            if ( value == null) {
                return null;
            }
            if ( formatted || !( value instanceof Comparable)) {
                return String.valueOf( value);
            }
            return (Comparable) value;
        }
    }

    private final TopViewTracker topViewTracker = new TopViewTracker();

    /** The top views the contract's viewers chose, by viewer. */
    public TopViewTracker getTopViewTracker() {
        return topViewTracker;
    }

    /** The top view each viewer (a row, table or page) chose for a contract, by view key. */
    public static final class TopViewTracker {
        private final java.util.Map<Object, java.util.Map<Object, TopView>> views = new java.util.concurrent.ConcurrentHashMap<>();

        /** The choices of one owner of records of the contract. */
        public Choices forRecord( Object owner) {
            return new Choices( views.computeIfAbsent( owner == null ? this : owner, k -> new java.util.concurrent.ConcurrentHashMap<>()));
        }

        /** The top views one owner chose, by view key. */
        public static final class Choices {
            private final java.util.Map<Object, TopView> chosen;

            Choices( java.util.Map<Object, TopView> chosen) {
                this.chosen = chosen;
            }

            /** The top view the owner chose under the key; NONE when it chose none. */
            public TopView resolve( Object viewKey) {
                TopView view = viewKey == null ? null : chosen.get( viewKey);
                return view == null ? TopView.NONE : view;
            }

            public void choose( Object viewKey, TopView view) {
                if ( viewKey == null) {
                    return;
                }
                if ( view == null || view == TopView.NONE) {
                    chosen.remove( viewKey);
                } else {
                    chosen.put( viewKey, view);
                }
            }
        }
    }

    private volatile boolean presetsApplied;

    /** Whether the order presets were already applied for the contract. */
    public boolean hasPresetsApplied() {
        return presetsApplied;
    }

    public void setPresetsApplied( boolean applied) {
        presetsApplied = applied;
    }

    private final TickSource tickSource = new TickSource();

    /** The listeners of the contract's ticks, by the caller that subscribed them. */
    public TickSource getTickSource() {
        return tickSource;
    }

    /** The listeners of a contract's ticks, each kept under the caller that subscribed it. */
    public static final class TickSource {
        private final java.util.Map<String, java.util.List<torlerel.StaticDynamicToggle>> listeners = new java.util.concurrent.ConcurrentHashMap<>();

        /** Subscribes the listener for the caller; a listener is kept once per caller. */
        public void subscribe( String caller, torlerel.StaticDynamicToggle listener) {
            if ( listener == null) {
                return;
            }
            java.util.List<torlerel.StaticDynamicToggle> list = listeners.computeIfAbsent( caller == null ? "" : caller, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            if ( !list.contains( listener)) {
                list.add( listener);
            }
        }

        public void unsubscribe( String caller, torlerel.StaticDynamicToggle listener) {
            java.util.List<torlerel.StaticDynamicToggle> list = listeners.get( caller == null ? "" : caller);
            if ( list != null) {
                list.remove( listener);
            }
        }

        /** Drops every listener the caller subscribed. */
        public void unsubscribe( String caller) {
            listeners.remove( caller == null ? "" : caller);
        }

        public java.util.List<torlerel.StaticDynamicToggle> getListeners( String caller) {
            java.util.List<torlerel.StaticDynamicToggle> list = listeners.get( caller == null ? "" : caller);
            return list == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>( list);
        }

        public boolean hasListeners() {
            return listeners.values().stream().anyMatch( l -> !l.isEmpty());
        }
    }

    // ---- size entry

    /** Whether the quantity calculator (shares, cash amount or percent of a position) is offered: stocks that take cash quantities. */
    public boolean isCalculatorEnabled() {
        return isStock() && supportsCashQty();
    }

    /** Whether sizes are counted in the contract's own, possibly fractional, size units rather than whole shares. */
    public boolean usesContractSizes() {
        return isFractional();
    }

    /** Whether orders of the contract may not be sized by cash amount, as hasCashQtyRestriction. */
    public boolean hasCashRestriction() {
        return hasCashQtyRestriction();
    }

    /** How sizes of the contract are shown and offered for choice. */
    public SizeSettings getSizeSettings() {
        return new SizeSettings();
    }

    /** The size display of the contract's regular market view. */
    public final class SizeSettings {
        public feature.market.ISizeDisplay getDisplay() {
            return getMarketViewManager().getDisplay( jclient.record.KeepAlivePreference.AS_IS);
        }
    }

    /** The rules cash amounts of the contract's currency follow. */
    public CurrencyRules getCurrencyRules() {
        return new CurrencyRules();
    }

    /** The rules of the contract's cash amounts: the step a cash size is a multiple of. */
    public final class CurrencyRules {
        /** The contract's size increment as a cash step; 1 where the size rules give none. */
        public jutils.Quantity getIncrement() {
            talnozo.Fraction step = getSizeRules() == null ? null : getSizeRules().getIncrement();
            return step != null && step.isValid() && step.toDouble() > 0 ? jutils.Quantity.of( step.toDouble()) : jutils.Quantity.of( 1L);
        }
    }

    /** The contract's prices as snapshots of its market views. */
    public PriceDepths getPriceDepth() {
        return new PriceDepths();
    }

    /** Snapshots of the prices of the contract's market views. */
    public final class PriceDepths {
        /** The prices of the market view for the keep-alive preference. */
        public feature.market.PriceDepth snapshot( TopView view, jclient.record.KeepAlivePreference preference) {
            return getMarketViewManager().getMarket( view, preference);
        }
    }

    /** The link of a derivative whose underlying is a composite (a combo of several legs) to the leg it prices from; null for any other contract. */
    public UnderlyingLink getUnderlyingLink() {
        Contract2 u = getUnderlying();
        return isDerivative() && isComposite( u) && !u.getLegs().isEmpty() ? new UnderlyingLink( u) : null;
    }

    /** The link from a derivative to the first leg of its composite underlying. */
    public static final class UnderlyingLink {
        private final Contract2 composite;

        UnderlyingLink( Contract2 composite) {
            this.composite = composite;
        }

        /** The contract of the composite's first leg; the composite itself when that leg has no contract. */
        public Contract2 resolve() {
            Contract2 leg = composite.getLegs().get( 0).getContract();
            return isEmpty( leg) ? composite : leg;
        }
    }

    /**
     * The short detail shown after an option's strike where the option is not a standard one:
     * its trading class where it differs from the symbol, and its multiplier where it is not 100;
     * empty for standard options and other contracts.
     */
    public String getDetail() {
        if ( !isOption()) {
            return "";
        }
        StringBuilder detail = new StringBuilder();
        String tc = getTradingClass();
        if ( tc != null && !tc.isEmpty() && !tc.equals( getSymbol())) {
            detail.append( tc);
        }
        double multiplier = getMultiplier();
        if ( multiplier > 0 && multiplier != 100) {
            if ( detail.length() > 0) {
                detail.append( ' ');
            }
            detail.append( 'x').append( getMultiplierText());
        }
        return detail.toString();
    }

    /** Whether order confirmations show a link to the margin requirements of the contract: derivatives and futures, which trade on margin. */
    public boolean showsMarginLink() {
        return isDerivative() || isFuture();
    }

    /** Whether the margin link uses its alternate text: futures, whose margins the exchange sets. */
    public boolean usesAltLinkText() {
        return isFuture();
    }

    /**
     * The size quoted on a side ('1' ask, '2' bid) summed over the best width levels of the
     * contract's depth book; the top-of-book size for a width of 1 or less, or while the book has
     * no levels. 0 while not known.
     */
    public long getQuote( char side, int width) {
        boolean ask = side == '1';
        if ( width > 1) {
            DeepRecord depth = getDepth();
            lannovio.AskBidPair book = depth == null ? null : depth.getMergedBook();
            lannovio.BookSide levels = book == null ? null : ( ask ? book.getAsk() : book.getBid());
            if ( levels != null && levels.size() > 0) {
                long total = 0;
                int n = Math.min( width, levels.size());
                for ( int i = 0; i < n; i++) {
                    lannovio.BookLevel level = levels.get( i);
                    jutils.Quantity size = level == null ? null : level.getSize();
                    if ( size != null && !size.isEmpty()) {
                        total += size.longValue();
                    }
                }
                return total;
            }
        }
        jclient.record.TickSnapshot s = getMarketData().getSnapshot( TopView.REGULAR);
        if ( s == null) {
            return 0;
        }
        long top = ask ? s.getAskSizeValue() : s.getBidSizeValue();
        return top == Long.MAX_VALUE || top < 0 ? 0 : top;
    }

    /** The step the contract's size goes up or down by, as its quantity rules give it. */
    public jutils.Quantity getQuantityStep() {
        return getQuantityRules().getStepSize();
    }

    /** The local symbol, as getLocalSymbol(). */
    public String localSymbol() { return getLocalSymbol(); }

    /** The primary (listing) exchange, as getPrimaryExchange(). */
    public String primaryExchange() { return getPrimaryExchange(); }

    /** The codes of the exchanges the contract can be routed to, as getValidExchanges(). */
    public java.util.List<String> validExchanges() { return getValidExchanges(); }

    /** The id of the exchange parameters the contract follows, as getParamId(). */
    public String exchParamId() { return getParamId(); }

    /** The contract's security type with its id; null when the type is unknown. */
    public syvivio.TypeInfo typeInfo() {
        ColumnFilter type = getSecType();
        return type == null ? null : syvivio.TypeInfo.of( type);
    }

    /** Set while a corporate action is being applied to the contract. */
    private volatile boolean updating;

    public void setUpdating( boolean updating) { this.updating = updating; }

    public boolean isUpdating() { return updating; }

    private final ContractEligibility eligibility = new ContractEligibility();

    /** Why the contract may not be traded, as its last definition said. */
    public ContractEligibility eligibility() { return eligibility; }

    private final ContractEvents contractEvents = new ContractEvents();

    /** The events of the contract and their listeners. */
    public ContractEvents events() { return contractEvents; }

    /** A corporate action was applied to the contract: it is no longer updating and its listeners are told. */
    public void corpActionDone() {
        updating = false;
        contractEvents.fire( ContractEvents.Kind.CORP_ACTION_DONE);
    }

    private jclient.record.SnapshotSource snapshotSource;

    /** The snapshots of the contract and the observers attached to them; made when first asked for. */
    public synchronized jclient.record.SnapshotSource getSnapshotSource() {
        if ( snapshotSource == null) {
            snapshotSource = new jclient.record.SnapshotSource( this);
        }
        return snapshotSource;
    }

    /** Whether only closing trades are allowed: a restriction keyed CLOSING_ONLY was reported. */
    public boolean isClosingOnly() {
        return restrictionList.stream().anyMatch( r -> "CLOSING_ONLY".equalsIgnoreCase( r.getKey()));
    }

    /** Whether a position in the contract can be closed: a known contract that is not flagged closed or inactive. */
    public boolean isClosable() {
        return id > 0 && !isClosed( this) && !has( this, Flag.INACTIVE);
    }

    /** Whether a snapshot of market data can be asked for the contract with the permissions. */
    public static boolean canSnapshot( Contract2 contract, jclient.record.SnapshotDataPermissions permissions) {
        return !isEmpty( contract) && jclient.record.SnapshotDataPermissions.isSnapshot( permissions);
    }

    /** Whether the contract is kept out of what the user is shown: excluded or hidden. */
    public static boolean isFiltered( Contract2 c) {
        return isExcluded( c) || isHidden( c);
    }

    /**
     * Whether orders may be sent for the contract: it is valid, active and not restricted, not
     * expired unless includeExpired, the session allows trading it, and for a bond the bond
     * setting allows bond trading.
     */
    public boolean canTrade( boolean includeExpired, jsecdef.AllowBondTrading bonds) {
        if ( !isValid() || isInactive() || isRestricted() || ( !includeExpired && isExpired())) {
            return false;
        }
        if ( isBond() && !bonds.allowsBonds()) {
            return false;
        }
        return ClientContext.hasInstance() && ClientContext.getInstance().canTrade( this);
    }

    /** Whether the contract can be shown by its symbol: a valid contract that is not hidden. */
    public boolean isDisplayable() {
        return !isEmpty( this) && isValid() && !isHidden();
    }

    /** True once the contract was found at the server: it is resolved. */
    public boolean isLocated() {
        return isResolved();
    }

    /** The rules prices of the contract are formatted and rounded by, as getMarketRules. */
    public talnozo.MarketRules priceFormat() { return getMarketRules(); }

    /** A price-based key: sources that are no contract count as price based through it. */
    public static final Contract2 priceKey = priceBasedKey();

    private static Contract2 priceBasedKey() {
        Contract2 key = new Contract2( null, -1, null);
        key.setFlag( Flag.PRICE_BASED, true);
        return key;
    }

    private volatile boolean customRules;

    /** The book of the farm's top of book terms of the contract: its market data record. */
    public jclient.record.MarketBook getQuoteBook() { return getMarketBook(); }

    /** Whether the contract's prices follow custom (volatility based) rules. */
    public boolean isCustomRules() { return customRules; }

    public void setCustomRules( boolean customRules) { this.customRules = customRules; }

    /** The record under the tag delivers data of the type and top quote, reduced or not. */
    public void updateRecord( UniqueId tag, app.marketdata.MarketDataType type, rallero.TopQuote topQuote, boolean reduced) {
        getQuoteBook().updateRecord( tag, type, topQuote, reduced);
    }

    /**
     * Takes the farm's update of the contract's data: the server tag it comes under. True when the
     * contract's data is now served under another tag than before.
     */
    public boolean updateFromState( rallero.FundamentalsStateMachine data, rallero.MarketDataRequest request) {
        return data != null && getQuoteBook().setServerTag( data.getServerTag());
    }
}
