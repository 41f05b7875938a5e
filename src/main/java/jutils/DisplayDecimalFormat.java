package jutils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A decimal format for values shown to the user: the pattern's digits rounded half up, with the
 * separators of the user's locale.
 */
public class DisplayDecimalFormat extends DecimalFormat {

    public DisplayDecimalFormat(String pattern) {
        super(pattern, DecimalFormatSymbols.getInstance(Locale.getDefault(Locale.Category.FORMAT)));
        setRoundingMode(RoundingMode.HALF_UP);
    }
}
