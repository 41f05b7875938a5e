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

    public String getField(int tag) {
        return fields.get(tag);
    }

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
    public int getConId() { return getConid(); }
    public int getContractId() { return getConid(); }
    public int conid() { return getConid(); }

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
    public ColumnFilter getContractType() { return getSecType(); }
    /** The market the contract is listed on: its exchange. */
    public String getMarket() { return getExchange(); }
    public ColumnFilter secType() { return getSecType(); }
    public ColumnFilter getKind() { return getSecType(); }

    /** Expiry as sent, "yyyyMM" or "yyyyMMdd"; empty for contracts without expiry. */
    public String getExpiry() { return text(EXPIRY); }
    public String getExpiryText() { return getExpiry(); }
    public String getLastTradingDay() { return fields.containsKey(LAST_TRADING_DAY) ? text(LAST_TRADING_DAY) : getExpiry(); }

    public double getStrike() { return doubleValue(STRIKE); }

    /** '1' call, '0' put, '2' neither. */
    public char getPutOrCall() {
        String v = fields.get(PUT_OR_CALL);
        return v == null || v.isEmpty() ? '2' : v.charAt(0);
    }

    /** 'C', 'P' or '?' */
    public char getRight() {
        char c = getPutOrCall();
        return c == '1' ? 'C' : (c == '0' ? 'P' : '?');
    }

    /** Multiplier; 1 when absent. */
    public double getMultiplier() {
        double m = doubleValue(MULTIPLIER);
        return Double.isNaN(m) ? 1.0 : m;
    }

    public String getDescription() { return text(DESCRIPTION); }
    public String description() { return getDescription(); }
    public String getName() { return fields.containsKey(DESCRIPTION) ? getDescription() : getSymbol(); }
    public String getLongName() { return getName(); }

    public String getLocalSymbol() { return text(LOCAL_SYMBOL); }
    public String localSymbol() { return getLocalSymbol(); }

    public String getTradingClass() { return text(TRADING_CLASS); }

    public String getUnderlying() { return text(UNDERLYING); }
    public String underlying() { return getUnderlying(); }
    public int underlyingConid() { return intValue(UNDERLYING_CONID); }

    /** The contract code: the local symbol, or the symbol when there is none. */
    public String code() { return fields.containsKey(LOCAL_SYMBOL) ? getLocalSymbol() : getSymbol(); }
    public String getCode() { return code(); }

    /** The security type code as sent ("OPT", "FUT"...). */
    public String getType() { return text(SEC_TYPE); }

    /** Currency pairs quoted the other way round ("USD.EUR" for a EUR.USD pair). */
    public boolean isInverted() { return "CASH".equals(getType()) && getSymbol().equals(getCurrency()); }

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
}
