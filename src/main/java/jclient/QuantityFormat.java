/*
 * Formats quantities either in full, with grouping and up to eight decimals, or abbreviated by
 * dividing by 1000 up to three times and appending K, M or B. The loop also steps up when a value
 * under 1000 would round to 1000.0, so 999.96 shows as 1K rather than 1,000.
 */
package jclient;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import jutils.Quantity;

/** Formats quantities in full or abbreviated with a K, M or B suffix (12,500 as 12.5K). */
public class QuantityFormat {

    public static final QuantityFormat DEFAULT = new QuantityFormat(Locale.getDefault());

    private static final String[] SUFFIXES = { "", "K", "M", "B" };

    private final DecimalFormatSymbols symbols;

    public QuantityFormat(Locale locale) {
        this.symbols = DecimalFormatSymbols.getInstance(locale != null ? locale : Locale.getDefault());
    }

    /** The quantity's text; abbreviated when asked. An invalid quantity gives "". */
    public String format(Quantity q, boolean abbreviated) {
        if (!Quantity.isValid(q)) {
            return "";
        }
        BigDecimal value = q.toBigDecimal();
        if (!abbreviated) {
            return new DecimalFormat("#,##0.########", symbols).format(value);
        }
        double d = value.doubleValue();
        int step = 0;
        // The step limit stops at B, so 5,000,000,000,000 divides three times to 5000 and shows as
        // 5,000B.
        while ((Math.abs(d) >= 1000 || roundsToThousand(d)) && step < SUFFIXES.length - 1) {
            d /= 1000;
            step++;
        }
        return new DecimalFormat("#,##0.#", symbols).format(d) + SUFFIXES[step];
    }

    private static boolean roundsToThousand(double d) {
        // Rounds to one decimal, the precision of the abbreviated pattern.
        return new BigDecimal(d).setScale(1, RoundingMode.HALF_EVEN).abs().compareTo(BigDecimal.valueOf(1000)) >= 0;
    }
}
