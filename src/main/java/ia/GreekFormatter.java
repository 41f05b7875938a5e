package ia;

import java.math.BigDecimal;
import java.math.RoundingMode;

import jclient.Contract2;

/**
 * Writes greek values as text. Double.MAX_VALUE and NaN are missing values and give an empty
 * text. Integer.MAX_VALUE as the decimal limit means "as many as the greek needs".
 */
public final class GreekFormatter {

    /** Decimals of a greek when the caller sets no limit. */
    static final int DEFAULT_DECIMALS = 4;
    /** Decimals of greeks expressed in the contract's currency (vega, theta). */
    static final int CURRENCY_DECIMALS = 2;

    private GreekFormatter() {
    }

    static boolean isMissing(double value) {
        return value == Double.MAX_VALUE || Double.isNaN(value) || Double.isInfinite(value);
    }

    /** The value with at most maxDecimals decimals, trailing zeros dropped. */
    public static String format(double value, int maxDecimals, GreekFormatters$DisplayMode mode) {
        if (isMissing(value)) {
            return "";
        }
        if (mode == GreekFormatters$DisplayMode.INTEGER_SHORT) {
            return formatShort(value);
        }
        int decimals = maxDecimals == Integer.MAX_VALUE || maxDecimals < 0 ? DEFAULT_DECIMALS : maxDecimals;
        BigDecimal d = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros();
        if (d.signum() == 0) {
            return "0";
        }
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    /** Whole number, with K above a thousand and M above a million (e.g. 12.3K). */
    static String formatShort(double value) {
        double abs = Math.abs(value);
        if (abs >= 1_000_000) {
            return format(value / 1_000_000, 1, GreekFormatters$DisplayMode.DEFAULT) + "M";
        }
        if (abs >= 10_000) {
            return format(value / 1_000, 1, GreekFormatters$DisplayMode.DEFAULT) + "K";
        }
        return String.valueOf(Math.round(value));
    }

    /** A greek of the contract in its currency; two decimals unless the caller limits them more. */
    public static String formatForContract(Contract2 contract, double value, int maxDecimals, GreekFormatters$DisplayMode mode) {
        return format(value, Math.min(maxDecimals, CURRENCY_DECIMALS), mode);
    }

    /** A greek of an optional contract: currency decimals with one, plain greek decimals without. */
    public static String formatGreek(Contract2 contract, double value, int maxDecimals, GreekFormatters$DisplayMode mode) {
        return contract != null ? formatForContract(contract, value, maxDecimals, mode) : format(value, maxDecimals, mode);
    }
}
