package jsecdef;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import jfix.ColumnFilter;
import jfix.FixFieldReader;

/**
 * One contract definition from a security definition reply: the fields of the reply by tag,
 * read through typed getters. Standard tags: 55 symbol, 207 exchange, 15 currency, 167
 * security type, 200 expiry, 541 last trading day, 202 strike, 201 put or call ('0' put,
 * '1' call), 231 multiplier, 107 description, 311 underlying symbol; 6008 is the contract id.
 */
public class DerivativeCacheEntry implements Secdef {

    public static final int SYMBOL = 55;
    public static final int EXCHANGE = 207;
    public static final int CURRENCY = 15;
    public static final int SEC_TYPE = 167;
    public static final int EXPIRY = 200;
    public static final int LAST_TRADING_DAY = 541;
    public static final int STRIKE = 202;
    public static final int PUT_OR_CALL = 201;
    public static final int MULTIPLIER = 231;
    public static final int DESCRIPTION = 107;
    public static final int UNDERLYING = 311;
    public static final int CONID = 6008;
    public static final int LOCAL_SYMBOL = 6035;
    public static final int TRADING_CLASS = 6036;
    public static final int PRIMARY_EXCHANGE = 6470;
    public static final int UNDERLYING_CONID = 6457;
    /** Set to 1 by the contract details answer for dividend-protected futures. */
    public static final int DIV_PROTECTED = 6943;

    /** Dates of a physically delivered future, as the definition answer sends them (yyyyMMdd). */
    public static final int FIRST_NOTICE_DATE = 6978;
    public static final int FIRST_POSITION_DATE = 6979;
    /** Price sent with the definition. */
    public static final int PRICE = 44;
    /** Free text sent with the definition. */
    public static final int COMMENT = 58;
    /** Id of the market rules that price the contract. */
    public static final int MARKET_RULE_ID = 6988;
    /** News source, composite exchange, special information and contract-details flag of the definition. */
    public static final int NEWS_SOURCE = 6993;
    public static final int COMP_EXCH = 6994;
    public static final int SPECIAL_INFO = 6995;
    public static final int CONTRACT_DETAIL = 6996;
    /** The series a combination of legs belongs to; not sent for single contracts. */
    public static final int SERIES = 6997;
    /** The id of the exchange parameters (trading hours and rules) the contract follows. */
    public static final int EXCH_PARAM_ID = 6256;
    /** The group the definition belongs to, e.g. a news category or the system entries. */
    public static final int SECURITY_GROUP = 1151;

    /** The definition without fields. */
    public static final DerivativeCacheEntry EMPTY = new DerivativeCacheEntry();

    private final Map<Integer, String> fields = new LinkedHashMap<>();

    public DerivativeCacheEntry() {
    }

    /** A definition holding the first value of every tag the reader has. */
    public DerivativeCacheEntry(FixFieldReader reader) {
        if (reader != null) {
            for (Integer tag : reader.getTags()) {
                fields.put(tag, reader.getString(tag));
            }
        }
    }

    public DerivativeCacheEntry(DerivativeCacheEntry other) {
        fields.putAll(other.fields);
    }

    /** Sets a field; a null value removes it. */
    public void setField(int tag, String value) {
        if (value == null) {
            fields.remove(tag);
        } else {
            fields.put(tag, value);
        }
    }

    /** Tags the definition with the key of the combo it was asked for, in the series field. */
    public void setKey(String key) { setField(SERIES, key); }

    public String getField(int tag) {
        return fields.get(tag);
    }

    /** The exchange parameter id of the definition; null when it sends none. */
    public String getParamId() { return fields.get(EXCH_PARAM_ID); }

    public Map<Integer, String> getFields() {
        return Collections.unmodifiableMap(fields);
    }

    private String text(int tag) {
        String v = fields.get(tag);
        return v == null ? "" : v;
    }

    private int intValue(int tag) {
        return FixFieldReader.readInt(fields.get(tag));
    }

    private double doubleValue(int tag) {
        return FixFieldReader.parseDouble(fields.get(tag));
    }

    @Override
    public int getConid() { return intValue(CONID); }
    /** A definition without a contract id was never resolved: the cache may drop it. */
    public boolean isRemovable() { return getConid() <= 0; }

    /** Whether the definition was picked as the answer for a contract asked for (e.g. a combo leg). */
    private volatile boolean resolved;
    public boolean isResolved() { return resolved; }
    public void setResolved(boolean resolved) { this.resolved = resolved; }
    public int getConId() { return getConid(); }
    /** The key of the entry in id maps: its contract id. */
    public int getId() { return getConid(); }
    public int getContractId() { return getConid(); }
    public int conid() { return getConid(); }
    public int contractId() { return getConid(); }

    @Override
    public String getSymbol() { return text(SYMBOL); }
    public String symbol() { return getSymbol(); }

    @Override
    public String getExchange() { return text(EXCHANGE); }
    public String exchange() { return getExchange(); }

    public String getPrimaryExchange() { return text(PRIMARY_EXCHANGE); }
    public String primaryExchange() { return getPrimaryExchange(); }

    public String getCurrency() { return text(CURRENCY); }

    public ColumnFilter getSecType() { return ColumnFilter.parse(text(SEC_TYPE)); }
    /**
     * The state of the definition as an instrument type: NO_CON_ID without a conid, EXPIRED once
     * expired, else the kind of its security type.
     */
    public jfix.InstrumentType getInstrumentType() {
        if (getConid() <= 0) return jfix.InstrumentType.NO_CON_ID;
        if (isExpired()) return jfix.InstrumentType.EXPIRED;
        ColumnFilter type = getSecType();
        return jfix.InstrumentType.fromCode(type == null ? null : type.getFixCode());
    }
    public ColumnFilter getContractType() { return getSecType(); }
    /** The market the contract is listed on: its exchange. */
    public String getMarket() { return getExchange(); }
    public ColumnFilter secType() { return getSecType(); }
    public ColumnFilter getKind() { return getSecType(); }
    /** The kind of the definition, its security type. */
    public ColumnFilter category() { return getSecType(); }

    /** Expiry as sent, "yyyyMM" or "yyyyMMdd"; empty for contracts without expiry. */
    public String getExpiry() { return text(EXPIRY); }
    public String getExpiryText() { return getExpiry(); }
    /** The expiry date as the server gives it (e.g. "20240119"); see getExpiry. */
    public String getExpiryDate() { return getExpiry(); }
    /** The contract on its exchange. */
    public jfix.ConidExchangePair getConidExchangePair() { return new jfix.ConidExchangePair(getConid(), getExchange()); }
    /** The maturity the entry is filtered by: its last trading day. */
    public String getMaturity() { return getLastTradingDay(); }

    /** The series (section) the entry is listed in; empty when it names none. */
    public String getContractInfo() { return getSeries(); }

    public String getLastTradingDay() { return fields.containsKey(LAST_TRADING_DAY) ? text(LAST_TRADING_DAY) : getExpiry(); }

    public double getStrike() { return doubleValue(STRIKE); }

    /** '1' call, '0' put, '2' neither. */
    public char getPutOrCall() {
        String v = fields.get(PUT_OR_CALL);
        return v == null || v.isEmpty() ? '2' : v.charAt(0);
    }

    /** The right as its code, as getPutOrCall gives it: '1' call, '0' put, '2' neither. */
    public char getRight() {
        return getPutOrCall();
    }

    /** Multiplier; 1 when absent. */
    public double getMultiplier() {
        double m = doubleValue(MULTIPLIER);
        return Double.isNaN(m) ? 1.0 : m;
    }

    public String getDescription() { return text(DESCRIPTION); }

    /** The details a description shows for the definition: its description text. */
    public String getDetails() { return text(DESCRIPTION); }
    /** The security's label: its description; null when the definition has none. */
    public String getLabel() { return fields.containsKey(DESCRIPTION) ? getDescription() : null; }
    public String description() { return getDescription(); }
    public String getName() { return fields.containsKey(DESCRIPTION) ? getDescription() : getSymbol(); }
    public String getLongName() { return getName(); }
    /** The name the entry is listed under in a batch: its name; entries made for an action give the action's label. */
    public String getTagName() { return getName(); }

    /** The first day the holder of a physically delivered future may be told to take delivery. */
    public String getFirstNoticeDate() { return text(FIRST_NOTICE_DATE); }

    /** Whether the contract is delivered physically: the definition then sends its first notice date. */
    public boolean isPhysicalDelivery() { return !text(FIRST_NOTICE_DATE).trim().isEmpty(); }

    /** The first day positions of the future count for delivery; the last expiry day where none is sent. */
    public String getFirstPositionDate() { return fields.containsKey(FIRST_POSITION_DATE) ? text(FIRST_POSITION_DATE) : getLastTradingDay(); }

    public String getLocalSymbol() { return text(LOCAL_SYMBOL); }
    /** The name used where the symbol is empty: the local symbol, else the trading class. */
    public String getAlternateSymbol() { String s = getLocalSymbol(); return s == null || s.isEmpty() ? getTradingClass() : s; }
    public String localSymbol() { return getLocalSymbol(); }

    public String getTradingClass() { return text(TRADING_CLASS); }
    /** The number of the entry's exchange, equal for entries of the same exchange (see ExchangeIds). */
    public int getExchangeId() { return jfix.ExchangeIds.of(getExchange()); }
    /**
     * Whether the entry trades only on request with terms of its own (a flex option, listed on a
     * FLEX exchange or trading class); standard option lists leave such entries out.
     */
    public boolean isTradable() {
        return getExchange().toUpperCase(java.util.Locale.ROOT).contains("FLEX") || getTradingClass().toUpperCase(java.util.Locale.ROOT).contains("FLEX");
    }
    /** How the option may be exercised, as the session's contract of the entry says; NONE when it is not known. */
    public jfix.OptionExerciseStyle getExerciseStyle() {
        jclient.Contract2 contract = jclient.ClientContext.getInstance().getContractRegistry().find(getConid());
        return contract == null ? jfix.OptionExerciseStyle.NONE : contract.getExerciseStyle();
    }
    public String getNewsSource() { return text(NEWS_SOURCE); }
    public String getCompExch() { return text(COMP_EXCH); }
    public String getSpecialInfo() { return text(SPECIAL_INFO); }
    /** True when the definition came with the full contract details. */
    public boolean getContractDetail() { return "1".equals(text(CONTRACT_DETAIL).trim()); }
    /** A copy of the entry marked as asking for (or not) the full contract details. */
    public DerivativeCacheEntry withDetails(boolean details) {
        DerivativeCacheEntry copy = new DerivativeCacheEntry(this);
        copy.setField(CONTRACT_DETAIL, details ? "1" : "0");
        return copy;
    }

    /**
     * With continuous, a copy of the future entry as its continuous future: no id, expiry, last
     * trading day or local symbol of its own, so it stands for whichever expiry is the lead one.
     * Without, a plain copy.
     */
    public DerivativeCacheEntry asContinuous(boolean continuous) {
        DerivativeCacheEntry copy = new DerivativeCacheEntry(this);
        if (continuous) {
            copy.setField(CONID, null);
            copy.setField(EXPIRY, null);
            copy.setField(LAST_TRADING_DAY, null);
            copy.setField(LOCAL_SYMBOL, null);
        }
        return copy;
    }

    /** Whether the future is dividend protected (its dividend-protected field is 1). */
    public boolean isDivProtected() { return "1".equals(text(DIV_PROTECTED).trim()); }

    public String getUnderlying() { return text(UNDERLYING); }
    public String underlying() { return getUnderlying(); }
    public int underlyingConid() { return intValue(UNDERLYING_CONID); }

    /** The key of the underlying: its contract id, or its symbol when the id isn't sent. */
    public String underlyingKey() { return underlyingConid() > 0 ? String.valueOf(underlyingConid()) : getUnderlying(); }

    /** The group the definition belongs to (tag 1151); empty when none was sent. */
    public String group() { return text(SECURITY_GROUP); }

    /** The numeric code of the entry: its contract id. */
    public int code() { return getConid(); }
    /** The contract code: the local symbol, or the symbol when there is none. */
    public String getCode() { return fields.containsKey(LOCAL_SYMBOL) ? getLocalSymbol() : getSymbol(); }

    /** The security type code as sent ("OPT", "FUT"...). */
    public String getType() { return text(SEC_TYPE); }

    /** Currency pairs quoted the other way round ("USD.EUR" for a EUR.USD pair). */
    public boolean isInverted() { return "CASH".equals(getType()) && getSymbol().equals(getCurrency()); }

    /** Contract size: the multiplier, whole. */
    public int getLotSize() { return (int) Math.round(getMultiplier()); }

    /** Days from today to the last trading day; 0 for contracts without expiry or already expired. */
    public int getMaturityDays() {
        java.time.LocalDate last = lastTradingDate();
        return last == null ? 0 : (int) Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), last));
    }

    /** True once the last trading day is over; false for entries without expiry. */
    public boolean isExpired() {
        java.time.LocalDate last = lastTradingDate();
        return last != null && last.isBefore(java.time.LocalDate.now());
    }

    /** The last trading day (yyyyMMdd, or yyyyMM for the month's end); null when there is none or it does not parse. */
    private java.time.LocalDate lastTradingDate() {
        String text = getLastTradingDay().trim();
        try {
            if (text.length() >= 8)
                return java.time.LocalDate.parse(text.substring(0, 8), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            if (text.length() == 6)
                return java.time.YearMonth.parse(text, java.time.format.DateTimeFormatter.ofPattern("yyyyMM")).atEndOfMonth();
        } catch (java.time.format.DateTimeParseException e) {
            // no usable date
        }
        return null;
    }

    public String getComment() { return text(COMMENT); }
    /** The series the entry belongs to; empty for a single contract. */
    public String getSeries() { return text(SERIES); }

    /** The id of the entry's market rules; -1 when none was sent. */
    public int getSequence() { return fields.containsKey(MARKET_RULE_ID) ? intValue(MARKET_RULE_ID) : -1; }

    /** The market rules of the entry's rule id; null when none is known. */
    public talnozo.MarketRules getMarketRules() {
        int id = getSequence();
        return id == -1 ? null : jclient.ClientContext.instance().getMarketRulesRegistry().get(id);
    }

    /** The market rules the entry's prices and expiry are shown with, as getMarketRules(). */
    public talnozo.MarketRules getFormatter() {
        return getMarketRules();
    }

    /** The price sent with the definition; NaN when none was sent. */
    public double getPrice() { return doubleValue(PRICE); }

    /** Usable entries carry a contract id. */
    public boolean isEnabled() { return !isIgnored(this); }

    /**
     * Whether a contract passes the filter: a supported kind, a positive size, an underlying and a
     * currency, and a known time to expiry. Where the kind is unknown, the previous result stands.
     */
    public static Boolean matchesFilter(Boolean previous, int lotSize, ColumnFilter kind, String underlying, String exchange,
            String currency, int days) {
        if (kind == null)
            return previous;
        return kind.isSupported() && lotSize > 0 && underlying != null && !underlying.isEmpty()
                && exchange != null && !exchange.isEmpty() && currency != null && !currency.isEmpty() && days >= 0;
    }

    public boolean isEmpty() { return fields.isEmpty(); }

    public static boolean isEmpty(DerivativeCacheEntry entry) {
        return entry == null || entry.isEmpty();
    }

    /** Options, futures, future options and warrants. */
    public boolean isDerivative() {
        ColumnFilter t = getSecType();
        return t != null && t.isDerivative();
    }

    public static boolean isIndex(DerivativeCacheEntry entry) {
        return entry != null && entry.getSecType() != null && "IND".equals(entry.getSecType().getFixCode());
    }

    /** Entries without a contract id cannot be used and are skipped. */
    public static boolean isIgnored(DerivativeCacheEntry entry) {
        return entry == null || entry.getConid() <= 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DerivativeCacheEntry && fields.equals(((DerivativeCacheEntry) o).fields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fields);
    }

    @Override
    public String toString() {
        return "Secdef[" + getConid() + " " + getSymbol() + " " + text(SEC_TYPE) + " " + getExchange() + "]";
    }

    /** The entry's strike as an option of a strike ladder. */
    public StrikeOption getStrikeOption() { return new StrikeOption(getStrike()); }

    /** The exchange orders for the entry are routed to: its exchange, else its primary one. */
    public String getRoutingExchange() {
        String exchange = getExchange();
        return exchange == null || exchange.isEmpty() ? getPrimaryExchange() : exchange;
    }

    /** The id of the underlying the entry is linked to; null for an entry that stands alone. */
    private volatile SecdefInfo info;

    /** The details of the definition as lists show them; the same instance each time. */
    public SecdefInfo getInfo() {
        SecdefInfo i = info;
        if (i == null) {
            synchronized (this) {
                if (info == null) {
                    info = new SecdefInfo(this);
                }
                i = info;
            }
        }
        return i;
    }

    /** The title a list shows for the definition: its local symbol, else its symbol. */
    public String getTitle() { return getCode(); }

    public String getLink() {
        String v = text(UNDERLYING_CONID);
        return v == null || v.isEmpty() || "0".equals(v) ? null : v;
    }

    /** The valid exchanges of the definition (tag 6046), comma separated as sent. */
    public static final int VALID_EXCHANGES = 6046;
    /** The codes and texts of the ineligibility reasons (tags 6767, 6768), ';' separated in the same order. */
    public static final int INELIGIBILITY_CODES = 6767;
    public static final int INELIGIBILITY_TEXTS = 6768;

    /** The codes of the exchanges the contract can be routed to; empty when none were sent. */
    public java.util.List<String> validExchanges() {
        java.util.List<String> result = new java.util.ArrayList<>();
        for (String code : text(VALID_EXCHANGES).split(",")) {
            if (!code.trim().isEmpty()) {
                result.add(code.trim());
            }
        }
        return result;
    }

    /** The id of the entry's market rules, as getSequence(); -1 when none was sent. */
    public int marketRuleId() { return getSequence(); }

    /** The entry's market rules, as getMarketRules(). */
    public talnozo.MarketRules marketRules() { return getMarketRules(); }

    /** The exchange parameter id, as getParamId(). */
    public String exchParamId() { return getParamId(); }

    /** The id of the entry's security type (see syvivio.TypeInfo); -1 when none was sent. */
    public int typeId() { return syvivio.TypeInfo.idOf(getSecType()); }

    /** The description of the primary exchange; its code where none is recorded. */
    public String primaryExchangeName() { return new jclient.ContractExchanges().displayName(getPrimaryExchange()); }

    /** The reasons the contract may not be traded, code and text paired in order; empty when none were sent. */
    public java.util.List<IneligibilityReason> ineligibilityReasons() {
        java.util.List<IneligibilityReason> result = new java.util.ArrayList<>();
        String codes = text(INELIGIBILITY_CODES);
        if (codes.isEmpty()) {
            return result;
        }
        String[] c = codes.split(";", -1);
        String[] t = text(INELIGIBILITY_TEXTS).split(";", -1);
        for (int i = 0; i < c.length; i++) {
            result.add(new IneligibilityReason(c[i], i < t.length ? t[i] : ""));
        }
        return result;
    }
}
