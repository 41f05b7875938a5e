package advisor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Number formats of the advisor screens. */
public final class Formats {

    /** A percentage as a plain number with up to two decimals, e.g. 12.5. */
    public static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    private Formats() {
    }
}
