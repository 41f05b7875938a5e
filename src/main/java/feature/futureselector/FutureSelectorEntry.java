package feature.futureselector;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A future chosen in a future selector row of a watchlist: the symbol, the expiry, trading class,
 * exchange and currency, or the continuous contract of the symbol. It is stored in the row's
 * payload as text (see {@link #serialize()} and {@link #parse(String)}).
 */
public final class FutureSelectorEntry {
    private static final char SEPARATOR = ';';
    private static final String DATE_PATTERN = "yyyyMMdd";
    private static final String CONTINUOUS = "C";

    private final String symbol;
    private final Date expiry;
    private final String tradingClass;
    private final String exchange;
    private final String currency;
    private final boolean continuous;

    public FutureSelectorEntry(String symbol, Date expiry, String tradingClass, String exchange, String currency,
            boolean continuous) {
        this.symbol = symbol;
        this.expiry = expiry == null ? null : new Date(expiry.getTime());
        this.tradingClass = tradingClass;
        this.exchange = exchange;
        this.currency = currency;
        this.continuous = continuous;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The expiry; null for the continuous contract or when none was chosen. */
    public Date getExpiry() {
        return expiry == null ? null : new Date(expiry.getTime());
    }

    public String getTradingClass() {
        return tradingClass;
    }

    public String getExchange() {
        return exchange;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isContinuous() {
        return continuous;
    }

    /**
     * The entry as payload text: symbol, expiry (yyyyMMdd), trading class, exchange, currency and
     * "C" for continuous, separated by ';'; each field is URL-encoded so it may hold any character.
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(encode(symbol)).append(SEPARATOR);
        sb.append(expiry == null ? "" : new SimpleDateFormat(DATE_PATTERN, Locale.US).format(expiry)).append(SEPARATOR);
        sb.append(encode(tradingClass)).append(SEPARATOR);
        sb.append(encode(exchange)).append(SEPARATOR);
        sb.append(encode(currency)).append(SEPARATOR);
        sb.append(continuous ? CONTINUOUS : "");
        return sb.toString();
    }

    /**
     * Reads payload text written by {@link #serialize()}. Missing trailing fields read as empty; an
     * unreadable expiry reads as none.
     */
    public static FutureSelectorEntry parse(String text) {
        String[] parts = (text == null ? "" : text).split(String.valueOf(SEPARATOR), -1);
        Date expiry = null;
        String date = field(parts, 1);
        if (!date.isEmpty()) {
            try {
                expiry = new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date);
            } catch (ParseException e) {
                expiry = null;
            }
        }
        return new FutureSelectorEntry(decode(field(parts, 0)), expiry, decode(field(parts, 2)),
            decode(field(parts, 3)), decode(field(parts, 4)), CONTINUOUS.equals(field(parts, 5)));
    }

    private static String field(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String decode(String value) {
        return value.isEmpty() ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return continuous ? symbol + " (continuous)" : symbol + " " + serialize();
    }
}
