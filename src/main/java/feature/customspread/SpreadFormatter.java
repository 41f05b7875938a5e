package feature.customspread;

import java.text.DecimalFormat;

/** Text of a custom spread's price: up to four decimals, empty for no price. */
public final class SpreadFormatter {

    private static final ThreadLocal<DecimalFormat> FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("#,##0.00##"));

    private SpreadFormatter() {
    }

    public static String format(double value) {
        if (Double.isNaN(value) || value == Double.MAX_VALUE || Double.isInfinite(value)) {
            return "";
        }
        return FORMAT.get().format(value);
    }
}
