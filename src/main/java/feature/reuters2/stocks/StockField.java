package feature.reuters2.stocks;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stock fundamentals figure that the fundamentals ticks carry, with the way its raw text is
 * shown in a column.
 */
public final class StockField {
    private static final Map<String, StockField> BY_KEY = new ConcurrentHashMap<>();

    /** Turns the raw text of a field into the text shown. */
    public interface Formatter {
        String format(String raw);
    }

    /** Shows the text as received. */
    public static final Formatter TEXT = raw -> raw;
    /** Shows a number with two decimals and grouping; other text as received. */
    public static final Formatter NUMBER = raw -> formatNumber(raw, "#,##0.00");
    /** Shows a ratio in percent with two decimals. */
    public static final Formatter PERCENT = raw -> formatNumber(raw, "0.00%");

    public static final StockField PE_RATIO = new StockField("PE_RATIO", "peRatio", NUMBER);
    public static final StockField DIVIDEND_YIELD = new StockField("DIVIDEND_YIELD", "dividendYield", PERCENT);
    public static final StockField MARKET_CAP = new StockField("MARKET_CAP", "marketCap", NUMBER);
    /** The field of a column made without one. */
    public static final StockField DEFAULT = PE_RATIO;

    private final String key;
    private final String tickName;
    private final Formatter formatter;

    private StockField(String key, String tickName, Formatter formatter) {
        this.key = key;
        this.tickName = tickName;
        this.formatter = formatter;
        BY_KEY.putIfAbsent(key, this);
    }

    /** The field of the key; an unknown key makes a field shown as plain text. */
    public static StockField byKey(String key) {
        StockField field = BY_KEY.get(key);
        if (field == null) {
            new StockField(key, key, TEXT);
            field = BY_KEY.get(key);
        }
        return field;
    }

    public String getKey() {
        return key;
    }

    public String getTickName() {
        return tickName;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    private static String formatNumber(String raw, String pattern) {
        try {
            return new DecimalFormat(pattern).format(Double.parseDouble(raw.trim()));
        } catch (NumberFormatException e) {
            return raw;
        }
    }

    @Override
    public String toString() {
        return key;
    }
}
