package feature.formatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * The number format used for sizes, amounts and typed numbers. Numbers are grouped ("1,234");
 * with trimZeros fractions are shown without trailing zeros ("1.5"), otherwise whole numbers are
 * shown; abbreviate writes large values with a K, M or B suffix ("1.23M"), and compact does the
 * same with a single decimal ("1.2M"). Parsing reads grouped numbers and the suffixes back.
 */
public class FormatConfig extends NumberFormat {
    public static final String THOUSAND_SUFFIX = FormatConstants.THOUSAND_SUFFIX;
    public static final String MILLION_SUFFIX = FormatConstants.MILLION_SUFFIX;
    public static final String BILLION_SUFFIX = FormatConstants.BILLION_SUFFIX;
    public static final String thousandSuffix = THOUSAND_SUFFIX;
    public static final String millionSuffix = MILLION_SUFFIX;

    /** Grouped numbers with any fraction, for showing and reading typed numbers. */
    public static final NumberFormat NUMBER_FORMAT = new FormatConfig(true);
    /** Grouped whole numbers. */
    public static final NumberFormat INTEGER_FORMAT = new FormatConfig();
    /** Reads typed numbers. */
    public static final NumberFormat format = NUMBER_FORMAT;
    /** Reads numbers that may carry a K, M or B suffix. */
    public static final FormatConfig numberFormat = new FormatConfig(true, true);

    private static final int MAX_FRACTION_DIGITS = 8;

    private final boolean trimZeros;
    private final boolean abbreviate;
    private final boolean compact;

    public FormatConfig() {
        this(false, false, false);
    }

    public FormatConfig(boolean trimZeros) {
        this(trimZeros, false, false);
    }

    public FormatConfig(boolean trimZeros, boolean abbreviate) {
        this(trimZeros, abbreviate, false);
    }

    public FormatConfig(boolean trimZeros, boolean abbreviate, boolean compact) {
        this.trimZeros = trimZeros;
        this.abbreviate = abbreviate;
        this.compact = compact;
        setGroupingUsed(true);
    }

    /** True for text that is a plain (optionally grouped, signed, decimal) number. */
    public static boolean isNumeric(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim().replace(",", "");
        return !s.isEmpty() && s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    private DecimalFormat plainFormat(int maxFraction) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setGroupingUsed(isGroupingUsed());
        f.setMinimumFractionDigits(0);
        f.setMaximumFractionDigits(maxFraction);
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f;
    }

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        if (Double.isNaN(number) || Double.isInfinite(number) || number == Double.MAX_VALUE) {
            return toAppendTo;
        }
        double abs = Math.abs(number);
        if ((abbreviate || compact) && abs >= 1000d) {
            String suffix = THOUSAND_SUFFIX;
            double scaled = number / 1000d;
            if (abs >= 1_000_000_000d) {
                scaled = number / 1_000_000_000d;
                suffix = BILLION_SUFFIX;
            } else if (abs >= 1_000_000d) {
                scaled = number / 1_000_000d;
                suffix = MILLION_SUFFIX;
            }
            return plainFormat(compact ? 1 : 2).format(scaled, toAppendTo, pos).append(suffix);
        }
        return plainFormat(trimZeros ? MAX_FRACTION_DIGITS : 0).format(number, toAppendTo, pos);
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        if ((abbreviate || compact) && Math.abs(number) >= 1000L) {
            return format((double) number, toAppendTo, pos);
        }
        return plainFormat(0).format(number, toAppendTo, pos);
    }

    @Override
    public StringBuffer format(Object number, StringBuffer toAppendTo, FieldPosition pos) {
        if (number instanceof BigDecimal && !(abbreviate || compact)) {
            BigDecimal value = (BigDecimal) number;
            return plainFormat(trimZeros ? Math.max(0, value.stripTrailingZeros().scale()) : 0).format(value, toAppendTo, pos);
        }
        return super.format(number, toAppendTo, pos);
    }

    /** Reads a number such as "1,234.5", "1.5K", "2M" or "3B" (suffixes in either case). */
    @Override
    public Number parse(String source, ParsePosition pos) {
        int start = pos.getIndex();
        Number number = plainFormat(MAX_FRACTION_DIGITS).parse(source, pos);
        if (number == null) {
            return null;
        }
        int end = pos.getIndex();
        if (end < source.length()) {
            String suffix = source.substring(end, end + 1).toUpperCase(Locale.US);
            double factor = THOUSAND_SUFFIX.equals(suffix) ? 1e3 : MILLION_SUFFIX.equals(suffix) ? 1e6
                    : BILLION_SUFFIX.equals(suffix) ? 1e9 : 0d;
            if (factor != 0d) {
                pos.setIndex(end + 1);
                return number.doubleValue() * factor;
            }
        }
        if (end == start) {
            return null;
        }
        return number;
    }

    @Override
    public Number parse(String source) throws ParseException {
        return super.parse(source == null ? null : source.trim());
    }
}
