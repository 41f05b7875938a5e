package jclient.record;

import java.text.NumberFormat;

/** Text of a market data value in a number format; blank for no value. */
public final class ValueFormat {

    private ValueFormat() {
    }

    /** The value in the format; blank for the empty marker (Double.MAX_VALUE) or NaN. */
    public static String format( double value, NumberFormat format) {
        if ( value == Double.MAX_VALUE || Double.isNaN( value) || Double.isInfinite( value)) {
            return "";
        }
        synchronized ( format) {
            return format.format( value);
        }
    }
}
