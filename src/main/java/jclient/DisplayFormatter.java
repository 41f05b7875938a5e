package jclient;

import java.text.NumberFormat;

import jutils.NumberFormats;
import jutils.Quantity;

/**
 * How the session writes plain numbers, sizes and prices that no market rules govern: grouped,
 * with up to four decimals.
 */
public class DisplayFormatter {

    private final NumberFormat numberFormat = NumberFormats.getStandardFormat();

    /** A copy of the session's number format, safe to use on any thread. */
    public NumberFormat getNumberFormat() {
        return (NumberFormat) numberFormat.clone();
    }

    /** A size as text; empty for an unset size. */
    public String formatQuantity( Quantity quantity) {
        return quantity == null || !quantity.isValid() ? "" : getNumberFormat().format( quantity.doubleValue());
    }

    /** Any value as text: sizes and numbers as above, null as empty, anything else by its own text. */
    public String format( Object value) {
        if ( value instanceof Quantity) {
            return formatQuantity( (Quantity) value);
        }
        if ( value instanceof Number) {
            return formatPrice( ((Number) value).doubleValue());
        }
        return value == null ? "" : value.toString();
    }

    /** A price as text; empty for a missing price (NaN or Double.MAX_VALUE). */
    public String formatPrice( double price) {
        return Double.isNaN( price) || price == Double.MAX_VALUE ? "" : getNumberFormat().format( price);
    }
}
