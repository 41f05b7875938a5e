package talrenex;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The number formats of the trade views: money amounts with two decimals and quantities with up
 * to four.
 */
final class Formats {

    /** Money amounts, grouped, with two decimals. */
    static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));

    private static final DecimalFormat QUANTITY_FORMAT = new DecimalFormat("#,##0.####",
            DecimalFormatSymbols.getInstance(Locale.US));

    private Formats() {
    }

    /** The quantity, grouped, with up to four decimals. */
    static String formatQuantity(double quantity) {
        synchronized (QUANTITY_FORMAT) {
            return QUANTITY_FORMAT.format(quantity);
        }
    }
}
