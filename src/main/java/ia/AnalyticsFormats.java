package ia;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * The formats the analytics views show dates and values with. Formats are not thread safe, so
 * each call makes a new one.
 */
public final class AnalyticsFormats {

    /** Digits after the decimal point of the values the views show. */
    private static final int VALUE_DIGITS = 4;

    /** A date format of the pattern, for example "MM/dd/yyyy". */
    public DateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    /** A plain number format with grouping and up to four decimals. */
    public NumberFormat getNumberInstanceOfNumberFormat() {
        final NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(VALUE_DIGITS);
        return format;
    }
}
