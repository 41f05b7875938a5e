package com.ib.jolt.math;

import java.util.Collections;
import java.util.Comparator;

/**
 * Helpers for double values. A value is "valid" when it is finite and not Double.MAX_VALUE,
 * which the data feeds use for "no value".
 */
public final class Doubles {

    public static final Double NAN = Double.NaN;

    /** Sorts doubles from the largest to the smallest. */
    public static final Comparator<Double> REVERSE_ORDER = Collections.reverseOrder();

    private Doubles() {
    }

    private static final jutils.Marker[] MARKERS = new jutils.Marker[0];

    // Non-null, so callers take their normal branch: the distributions of this package sum over
    // all their components only when the markers are present.
    public static jutils.Marker[] markers() {
        return MARKERS;
    }

    public static boolean isValidValue(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value) && value != Double.MAX_VALUE && value != -Double.MAX_VALUE;
    }

    public static boolean isValid(Double value) {
        return value != null && isValidValue(value);
    }

    public static boolean isValidZero(Double value) {
        return isValid(value) && value == 0.0;
    }

    public static boolean isValidNonZero(Double value) {
        return isValid(value) && value != 0.0;
    }

    /** The value, or NaN for null. */
    public static double notNull(Double value) {
        return value == null ? Double.NaN : value;
    }

    /** The value of a number as Double; null stays null. */
    public static Double asDouble(Number value) {
        return value == null ? null : value.doubleValue();
    }

    /** Parses a double; blank or malformed text gives null. */
    public static Double valueOf(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double valueOf(double value) {
        return value;
    }

    /** The y at x on the line through (lx, ly) and (hx, hy); ly when the two x are equal. */
    public static double linearInterpolate(double x, double lx, double ly, double hx, double hy) {
        if (hx == lx) {
            return ly;
        }
        return ly + (x - lx) * (hy - ly) / (hx - lx);
    }

    /**
     * The regular expression a numeric input field checks its text against: an optional minus when
     * negatives are allowed, at most the given whole and decimal digit counts ("-?\d{0,3}(\.\d{0,2})?").
     */
    public static String createDoublePatternString(boolean allowNegative, int wholeDigits, int decimals) {
        String number = "\\d{0," + Math.max(wholeDigits, 1) + "}" + (decimals > 0 ? "(\\.\\d{0," + decimals + "})?" : "");
        return allowNegative ? "-?" + number : number;
    }
}
