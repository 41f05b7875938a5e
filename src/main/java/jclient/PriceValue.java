package jclient;

import java.text.NumberFormat;

/**
 * A price or rate a record holds, with the text it is shown as. An unknown value is NaN; it sorts
 * as Double.MAX_VALUE and shows as blank.
 */
public final class PriceValue {

    /** No value. */
    public static final PriceValue EMPTY = new PriceValue( Double.NaN, "");

    private final double value;
    private final String text;

    public PriceValue( double value, String text) {
        this.value = value;
        this.text = text != null ? text : "";
    }

    /** The value written in the format; blank when it is not known. */
    public static PriceValue of( double value, NumberFormat format) {
        if ( !isKnown( value)) {
            return EMPTY;
        }
        String text;
        synchronized ( format) {
            text = format.format( value);
        }
        return new PriceValue( value, text);
    }

    private static boolean isKnown( double value) {
        return !Double.isNaN( value) && !Double.isInfinite( value) && value != Double.MAX_VALUE;
    }

    /** The value as sent; NaN when unknown. */
    public double getValue() {
        return value;
    }

    /** The value for sorting: Double.MAX_VALUE when unknown, so such rows group at one end. */
    public double getNumber() {
        return isKnown( value) ? value : Double.MAX_VALUE;
    }

    /** The value as shown. */
    public String getText() {
        return text;
    }

    public boolean isEmpty() {
        return !isKnown( value);
    }

    @Override
    public String toString() {
        return text;
    }
}
