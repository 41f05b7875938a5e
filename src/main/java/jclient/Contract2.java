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
public class Contract2 implements jfix.ContractData {

    /** Properties the server or the user set on a contract. */
    public enum Flag {
        RESTRICTED, EXCLUDED, INACTIVE, HIDDEN, CLOSED, LINKED, LIVE_FEED, DEPTH_DISABLED,
        DIVIDEND_SUPPRESSED, PRICE_BASED, FRACTIONAL, CASH_QTY_DEFAULT, DIRECT_ROUTED, SYNTHETIC,
        SPECIAL, BLOCKED, CROSS_EXCLUDED, PINNED, MARKED, DEMO, UNPRICED, TRADE_FOR_CASH,
        YIELD_EXCLUDED, VARIABLE_COUPON, EVENT_RULE, REALTIME
    }

    private static final DateTimeFormatter EXPIRY_FORMAT = DateTimeFormatter.BASIC_ISO_DATE;

    /** The contract that stands for "none"; it is empty and never changes. */
    public static final Contract2 EMPTY = new Contract2( null, 0, null);
    public static final Contract2 NONE = EMPTY;
    public static final Contract2 NULL = EMPTY;
    public static final Contract2 NO_CONTRACT = EMPTY;
    public static final Contract2 INVALID = EMPTY;
    public static final Contract2 UNDEFINED = EMPTY;
    public static final Contract2 UNKNOWN = EMPTY;
    /** Stands in for a contract when a screen has none yet. */
    public static final Contract2 priceKey = EMPTY;
    public static final Contract2 PRICE_KEY = EMPTY;
    public static final Contract2 DEFAULT = EMPTY;
    public static final Contract2 FALLBACK_CONTRACT = EMPTY;
    public static final Contract2 BLOTTER_DEFAULT = EMPTY;
    /** A row that is shown before its contract is known; its id is negative. */
    public static final Contract2 PLACEHOLDER = new Contract2( null, -1, null);
    public static final Contract2 PENDING = PLACEHOLDER;
    public static final Contract2 DUMMY = PLACEHOLDER;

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

    public int conid() {
        return conid;
    }

    public int getConId() {
        return conid;
    }

    public int getContractId() {
        return conid;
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

    /** The live quote state: subscribed, delayed or frozen, and its prices. */
    public InstrumentState getQuote() {
        return getMarketData();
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
    public ColumnFilter getSecType() {
        return secType;
    }

    public ColumnFilter secType() {
        return secType;
    }

    public ColumnFilter getType() {
        return secType;
    }

    public ColumnFilter getSecurityType() {
        return secType;
    }

    public ColumnFilter getInstrumentType() {
        return secType;
    }

    public ColumnFilter getColumnFilter() {
        return secType;
    }

    public ColumnFilter columnFilter() {
        return secType;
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

    public String getLocalSymbol() {
        return localSymbol;
    }

    public void setLocalSymbol( String localSymbol) {
        this.localSymbol = nn( localSymbol);
    }

    public String getTradingClass() {
        return tradingClass;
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

    // ---- derivative terms

    /** The expiry as yyyyMMdd (or yyyyMM for a month contract); empty when none. */
    public String getExpiry() {
        return expiry;
    }

    public void setExpiry( String expiry) {
        this.expiry = nn( expiry);
    }

    public boolean hasExpiry() {
        return !expiry.isEmpty();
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

    public char getOptionRight() {
        return right;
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

    public void setMultiplier( double multiplier) {
        this.multiplier = multiplier > 0 ? multiplier : 1;
    }

    public double getPriceIncrement() {
        return priceIncrement;
    }

    public void setPriceIncrement( double priceIncrement) {
        this.priceIncrement = priceIncrement;
    }

    public int getLotSize() {
        return lotSize;
    }

    public void setLotSize( int lotSize) {
        this.lotSize = Math.max( 1, lotSize);
    }

    /** The smallest order size; below one only for contracts that allow fractions. */
    public double minSize() {
        return minSize;
    }

    public void setMinSize( double minSize) {
        this.minSize = minSize;
    }

    public boolean isAmericanStyle() {
        return isSingleOption() && !"E".equalsIgnoreCase( tradingClass);
    }

    // ---- underlying and legs

    public Contract2 getUnderlying() {
        return underlying != null ? underlying : EMPTY;
    }

    public Contract2 underlying() {
        return getUnderlying();
    }

    public Contract2 getUnderlyingContract() {
        return getUnderlying();
    }

    public void setUnderlying( Contract2 underlying) {
        this.underlying = underlying;
    }

    public boolean hasUnderlying() {
        return !isEmpty( underlying);
    }

    public int getUnderlyingConid() {
        return underlying == null ? 0 : underlying.getConid();
    }

    public int underlyingConid() {
        return getUnderlyingConid();
    }

    public ColumnFilter getUnderlyingSecType() {
        return underlying == null ? null : underlying.getSecType();
    }

    /** The legs of a combo, in order; empty for a single contract. */
    public List<Contract2> getLegs() {
        return legs;
    }

    public List<Contract2> getComboLegs() {
        return legs;
    }

    public List<Contract2> legs() {
        return legs;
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

    public boolean isFuture() {
        return secType != null && secType.isFuture();
    }

    public boolean isSingleStockFuture() {
        return isFuture() && underlying != null && underlying.isStock();
    }

    public boolean isForex() {
        return secType != null && secType.isCash();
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

    public boolean isBond() {
        return secType != null && secType.isBond();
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

    public boolean isInactive() {
        return hasFlag( Flag.INACTIVE);
    }

    public boolean isTradable() {
        return isValid() && !isExpired() && !isInactive() && !isRestricted();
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

    // ---- session

    /** The contract info this contract was built from, or null. */
    public ContractUtils getContractUtils() {
        return utils;
    }

    public ContractUtils getDetails() {
        return utils;
    }

    public boolean hasDetails() {
        return utils != null;
    }

    public ContractUtils getUnderlyingInfo() {
        return underlying == null ? null : underlying.getContractUtils();
    }

    /** The derivative cache entry this contract was built from, or null. */
    public Object getDerivativeEntry() {
        return derivativeEntry;
    }

    /** The session this contract belongs to; the current one when it was built without one. */
    public ClientContext getClientContext() {
        return utils != null && utils.getContext() != null ? utils.getContext() : ClientContext.current();
    }

    /** Same as getClientContext(). */
    public ClientContext getContext() {
        return getClientContext();
    }

    private volatile jsecdef.SecurityDefinition securityDefinition;

    /** The fund terms of this security, or null until its definition arrived. */
    public jsecdef.SecurityDefinition getSecurityDefinition() {
        return securityDefinition;
    }

    public void setSecurityDefinition(jsecdef.SecurityDefinition definition) {
        securityDefinition = definition;
        fireChanged();
    }

    public Contract2 getContract() {
        return this;
    }

    /** The market data book of this contract, made on first use. */
    public synchronized jclient.record.MarketBook getMarketBook() {
        if ( marketBook == null) {
            marketBook = new jclient.record.MarketBook( this);
        }
        return marketBook;
    }

    /** The record view of this contract: notifying it tells the contract's listeners. */
    public IRecObservable getRecObservable() {
        return ( scope, type) -> fireChanged();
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

    public String getDescription() {
        return description.isEmpty() ? describe() : description;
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

    public void setLongName( String longName) {
        this.longName = nn( longName);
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

    public String getDisplayText() {
        return localSymbol.isEmpty() || isCombo() ? describe() : localSymbol;
    }

    public String getShortText() {
        return symbol;
    }

    public String getLabel() {
        return getDisplayText();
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

    public String toDisplayString() {
        return getDisplayText();
    }

    /** The key a contract is stored under: conid@exchange, or the legs key for a combo. */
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

    // ---- listeners

    public void addListener( InstanceListener listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( InstanceListener listener) {
        listeners.remove( listener);
    }

    public void addInstanceListener( InstanceListener listener) {
        addListener( listener);
    }

    public void removeInstanceListener( InstanceListener listener) {
        removeListener( listener);
    }

    /** Tells the listeners that the contract's data changed. */
    public void fireChanged() {
        for ( InstanceListener l : listeners) {
            l.onInstanceChanged( this);
        }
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
        return conid != 0 ? conid : Objects.hash( symbol, secType, exchange);
    }

    @Override
    public String toString() {
        return describe( true);
    }

    /** A copy with the same fields and flags, without the listeners. */
    public Contract2 copy() {
        Contract2 c = new Contract2( utils, id, derivativeEntry);
        c.conid = conid;
        c.symbol = symbol;
        c.secType = secType;
        c.exchange = exchange;
        c.primaryExchange = primaryExchange;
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
        return c;
    }

    // ---- static helpers: a null contract counts as empty

    public static boolean isEmpty( Contract2 c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNull( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isInvalid( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isUndefined( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isUnavailable( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isUnset( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isMissing( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isUnknown( Contract2 c) {
        return isEmpty( c);
    }

    public static boolean isEmptyContract( Contract2 c) {
        return isEmpty( c);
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

    public static boolean isValid( Contract2 c) {
        return !isEmpty( c);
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

    public static boolean isComplete( Contract2 c) {
        return isResolved( c);
    }

    public static boolean isIncomplete( Contract2 c) {
        return c != null && c.isIncomplete();
    }

    public static boolean isPending( Contract2 c) {
        return c != null && c.isIncomplete();
    }

    public static boolean isPlaceholder( Contract2 c) {
        return c != null && c.isPlaceholder();
    }

    public static boolean isActive( Contract2 c) {
        return !isEmpty( c) && !c.isInactive() && !c.isExpired();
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

    public static boolean isUnderlying( Contract2 c) {
        return c != null && !c.isDerivative() && !c.isCombo() && c.isValid();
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

    public static boolean isHidden( Contract2 c) {
        return has( c, Flag.HIDDEN);
    }

    public static boolean isClosed( Contract2 c) {
        return has( c, Flag.CLOSED);
    }

    public static boolean isLinked( Contract2 c) {
        return has( c, Flag.LINKED);
    }

    public static boolean isLiveFeed( Contract2 c) {
        return has( c, Flag.LIVE_FEED);
    }

    public static boolean isRealtime( Contract2 c) {
        return has( c, Flag.REALTIME) || has( c, Flag.LIVE_FEED);
    }

    public static boolean isDepthDisabled( Contract2 c) {
        return has( c, Flag.DEPTH_DISABLED);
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

    public static boolean isUnpriced( Contract2 c) {
        return has( c, Flag.UNPRICED);
    }

    public static boolean isTradeForCash( Contract2 c) {
        return has( c, Flag.TRADE_FOR_CASH);
    }

    public static boolean isYieldExcluded( Contract2 c) {
        return has( c, Flag.YIELD_EXCLUDED);
    }

    public static boolean isVariableCoupon( Contract2 c) {
        return has( c, Flag.VARIABLE_COUPON);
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

    public static boolean isUnsupported( Contract2 c) {
        return !isEmpty( c) && !isSupported( c);
    }

    /** A contract routed by exchange needs one: everything but a combo across exchanges. */
    public static boolean needsExchange( Contract2 c) {
        return !isEmpty( c) && c.getExchange().isEmpty() && !c.isCombo();
    }

    // ---- price rules and cash sizing

    private volatile talnozo.MarketRules marketRules = talnozo.MarketRules.DEFAULT;

    /** How prices of the contract tick, round and print; the server sends them with the details. */
    public talnozo.MarketRules getMarketRules() { return marketRules; }
    /** The rules prices of the contract are formatted with: its market rules. */
    public talnozo.MarketRules getPriceFormatter() { return getMarketRules(); }
    public talnozo.MarketRules getPriceFormat() { return getMarketRules(); }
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

    /** The unit cash amounts are given in: the contract's currency. */
    public String cashUnitLabel() { return getCurrency(); }
    public String getCurrencyText() { return getCurrency(); }

    // ---- kinds of combos and routing

    public boolean isMultiLeg() { return legs.size() > 1; }
    public boolean isComboContract() { return isCombo(); }
    public boolean isComboEc() { return isCombo() && conid > 0; }
    public boolean isGroup() { return !groupName.isEmpty(); }
    public boolean isDirectedRouting() { return isDirectRouted(); }
    public boolean isMarketBlocked() { return hasFlag( Flag.BLOCKED); }
    public boolean hasSyntheticMarket() { return isSynthetic(); }
    /** Synthetic combos always show the price made from their legs. */
    public boolean forceSyntheticPrice() { return isSynthetic() && isCombo(); }
    public boolean usesFractions() { return getMarketRules().usesFractions(); }
    public boolean allowsFractionalQuantity() { return allowsFractions(); }
    public boolean allowsFractionalSize() { return allowsFractions(); }
    public double multiplier() { return multiplier; }
    public talnozo.MarketRules marketRule() { return getMarketRules(); }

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
    public boolean hasRoundLadder() { return lotSize > 1; }
    public boolean isSnapshotEligible() { return isValid() && !isCombo() && !hasFlag( Flag.LIVE_FEED); }
    public boolean hasCashQtyRestriction() { return !supportsCashQuantity(); }
    public boolean supportsCashQty() { return supportsCashQuantity(); }
    public boolean isCashQuantityCapable() { return supportsCashQuantity(); }
    /** Percentage sizes need a price to turn a share of a balance into a size. */
    public boolean supportsPct() { return isValid() && !isCombo(); }
    public boolean usesContracts() { return isDerivative(); }
    public jfix.ColumnFilter getFilter() { return secType; }
    public jfix.ColumnFilter filter() { return getFilter(); }
    public String getShortName() { return localSymbol.isEmpty() ? symbol : localSymbol; }
    public String getSecondaryName() { return longName; }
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

    private volatile String qualifier = "";

    /** The dividend qualifier of the contract; empty when none. */
    public String getQualifier() { return qualifier; }
    public void setQualifier( String qualifier) { this.qualifier = nn( qualifier); }

    // ---- static checks

    public static boolean isComboLeg( Contract2 c) { return c != null && c.hasFlag( Flag.LINKED); }
    public static boolean isEligible( Contract2 c) { return isValid( c) && c.isDerived(); }
    public static boolean isHubContract2( Contract2 c) { return isValid( c) && c.isCombo() && c.conid <= 0; }
    public static boolean isNonStandard( Contract2 c) { return c != null && c.isSingleOption() && c.multiplier != 100; }
    public static boolean isRawPriced( Contract2 c) { return c != null && !c.usesFractions(); }
    public static boolean isUnitQuoted( Contract2 c) { return c != null && c.isBond(); }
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
    /** The contract as logs and diagnostics describe it. */
    public String getEcDescription() { return describe(); }
    /** The code of the exchange the contract is set on. */
    public String getExchangeCode() { return getExchange(); }
    /** The live market data state of the contract. */
    public InstrumentState getInstrumentState() { return getMarketBook().getMarketData(); }
    public jclient.record.MarketBook getRecords() { return getMarketBook(); }
    public jclient.record.MarketBook records() { return getMarketBook(); }
    public jclient.record.MarketBook marketBook() { return getMarketBook(); }
    public jclient.record.MarketBook getRecordManager() { return getMarketBook(); }
    public jclient.record.MarketBook recordManager() { return getMarketBook(); }

    private volatile jalrorio.ComboDefinition comboDefinition;

    /** The legs of a combo with their ratios, as the server defined it; null for a single contract. */
    public jalrorio.ComboDefinition getComboDefinition() { return comboDefinition; }
    public void setComboDefinition( jalrorio.ComboDefinition definition) { comboDefinition = definition; fireChanged(); }
    /** The combo's leg definition as set, or null for a contract that is no combo. */
    public jalrorio.ComboDefinition comboDefinition() { return comboDefinition; }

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

    public String displayName( boolean withExchange) { return getDisplayName( withExchange); }
    /** Stocks pay dividends unless the server suppressed them for the contract. */
    public boolean hasDividends() { return ( isStock() || isFund()) && !hasFlag( Flag.DIVIDEND_SUPPRESSED); }
    public boolean hasInfo() { return hasDetails(); }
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
    public jclient.record.MarketBook record() { return getMarketBook(); }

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
    /** The market book of the contract, by keep-alive preference. */
    public jclient.record.MarketBook getInstrumentStates() { return getMarketBook(); }

    // ---- market data state and kinds

    public boolean isDelayed() { return getMarketData().isDelayed(); }
    public boolean isFrozen() { return getMarketData().isFrozen(); }
    public boolean isLive() { return getMarketData().isLive(); }
    /** Market data of the contract is subscribed. */
    public boolean isSubscribed() { return getMarketData().isActive(); }
    public boolean hasMarketData() { return getMarketData().isAvailable(); }
    public boolean hasPrice() { return getPrice() != Double.MAX_VALUE && !Double.isNaN( getPrice()); }
    public boolean isWarrant() { return secType == ColumnFilter.WAR || secType == ColumnFilter.WARRANT || secType == ColumnFilter.IOPT; }
    public boolean isSmart() { return "SMART".equalsIgnoreCase( exchange); }
    /** Listed on the exchange it is shown for. */
    public boolean isPrimary() { return !exchange.isEmpty() && exchange.equalsIgnoreCase( primaryExchange); }
    public boolean isSingleLeg() { return legs.size() <= 1; }
    public boolean isShortable() { return isStock() || isFund() || secType == ColumnFilter.CFD; }
    public boolean hasGreeks() { return isOption(); }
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
    public torlerel.TorleRelRegistry getGenericTicks() { return torlerel.TorleRelRegistry.of( this); }

    // ---- sessions and routing

    /** Stocks also trade before and after the regular session. */
    public boolean hasExtendedSession() { return isStock() && !isCombo(); }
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
    /** An index cannot be held, so no P&L applies to it. */
    public static boolean isNotApplicable( jfix.ExchangeInfo info) { return info == null || "IND".equals( info.typeCode()); }
}
