package jalrotor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Converts amounts into the account's base currency at the exchange rates last received from the
 * server. {@link #BASE} converts; {@link #NATIVE} leaves amounts in their own currency.
 */
public class CurrencyConverter {
    /** The rates to the base currency, by currency code. */
    private static final Map<String, Double> RATES = new ConcurrentHashMap<>();
    private static volatile String baseCurrency = "USD";

    public static final CurrencyConverter BASE = new CurrencyConverter(true);
    public static final CurrencyConverter NATIVE = new CurrencyConverter(false);
    public static final CurrencyConverter IDENTITY = NATIVE;
    public static final CurrencyConverter INSTANCE = BASE;
    public static final CurrencyConverter instance = BASE;
    public static final CurrencyConverter converter = BASE;
    public static final CurrencyConverter Owner = BASE;
    public static final CurrencyConverter PRIMARY = BASE;
    public static final CurrencyConverter SECONDARY = NATIVE;

    private final boolean toBase;

    protected CurrencyConverter(boolean toBase) {
        this.toBase = toBase;
    }

    /** Records the account's base currency; its rate is 1. */
    public static void setBaseCurrency(String currency) {
        if (currency != null && !currency.isEmpty()) {
            baseCurrency = currency;
        }
    }

    public static String getBaseCurrency() {
        return baseCurrency;
    }

    /** Records how many units of the base currency one unit of the currency is worth. */
    public static void setRate(String currency, double rateToBase) {
        if (currency != null && rateToBase > 0 && !Double.isInfinite(rateToBase)) {
            RATES.put(currency, rateToBase);
        }
    }

    /** The rate of the currency to the base currency, NaN when none was received. */
    public static double rateOf(String currency) {
        if (currency == null || currency.isEmpty() || currency.equals(baseCurrency) || "BASE".equals(currency)) {
            return 1.0;
        }
        Double r = RATES.get(currency);
        return r == null ? Double.NaN : r;
    }

    /** This converter changes amounts in the currency: it converts and a rate is known. */
    public boolean converts(String currency) {
        return toBase && !Double.isNaN(rateOf(currency));
    }

    /** An amount in the currency can be given by this converter. */
    public boolean canConvert(String currency) {
        return !toBase || !Double.isNaN(rateOf(currency));
    }

    /** The amount in the base currency, or unchanged for the native converter; Double.MAX_VALUE (not available) without a rate. */
    public double convert(double amount, String currency) {
        if (!toBase) {
            return amount;
        }
        double rate = rateOf(currency);
        return Double.isNaN(rate) ? Double.MAX_VALUE : amount * rate;
    }

    /** The amount, given in the contract's currency, converted as convert(amount, currency) does. */
    public double convert(double amount, jclient.Contract2 contract) {
        return convert(amount, contract == null ? null : contract.getCurrency());
    }

    /** The quantity, given in the contract's currency, converted; an invalid quantity stays as it is. */
    public jutils.Quantity convert(jutils.Quantity amount, jclient.Contract2 contract) {
        return amount == null || !amount.isValid() ? amount : jutils.Quantity.valueOf(convert(amount.doubleValue(), contract));
    }

    /** The value rounded to a whole number of increments; unchanged without a positive increment. */
    public double round(double value, double increment) {
        if (!(increment > 0) || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return Math.round(value / increment) * increment;
    }

    public double toBaseCurrency(double amount, String currency) {
        return amount * rateOf(currency);
    }

    public double toBase(double amount, String currency) {
        return toBaseCurrency(amount, currency);
    }

    /** The currency amounts come out in: the base currency, or null when they keep their own. */
    public String targetCurrency() {
        return toBase ? baseCurrency : null;
    }

    @Override
    public String toString() {
        return toBase ? "base currency" : "native currency";
    }
}
