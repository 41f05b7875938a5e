package jclient;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes a score value: rounded to two decimals, without trailing zeros; a value that is not a
 * number is written as an empty text.
 */
public final class ValueFormatter {

    /** The shared formatter. */
    public static final ValueFormatter INSTANCE = new ValueFormatter();

    private ValueFormatter() {
    }

    public String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.scale() < 0 ? rounded.setScale(0).toPlainString() : rounded.toPlainString();
    }
}
