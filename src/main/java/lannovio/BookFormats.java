package lannovio;

import java.text.DecimalFormat;

/**
 * Number formats of the market depth books.
 */
public enum BookFormats {
    /** Whole numbers with grouping, decimals only where there are any, e.g. "1,250" or "0.5". */
    DECIMAL("#,##0.########");

    private final String pattern;

    BookFormats(String pattern) {
        this.pattern = pattern;
    }

    /** The number in this format; a new formatter each call, so calls may run in parallel. */
    public String format(double value) {
        return new DecimalFormat(pattern).format(value);
    }
}
