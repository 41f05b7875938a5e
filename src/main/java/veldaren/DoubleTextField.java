package veldaren;

import trader.common.document.NumericDocument;

/**
 * A field for a decimal number, e.g. a price or a size: only numeric input is taken, and the
 * value is read and set as a double. An empty field reads as {@link Double#MAX_VALUE}, the
 * toolkit's "not set" value.
 */
public class DoubleTextField extends CheckBoxField {

    private static final int COLUMNS = 8;

    public DoubleTextField() {
        super(Integer.MIN_VALUE, Integer.MAX_VALUE, COLUMNS);
        // decimals are typed freely; the numeric document checks the input
        setFormatterFactory(null);
        setDocument(new NumericDocument(true, false));
    }

    /** The number, or Double.MAX_VALUE when the field is empty or not a number. */
    public double getDouble() {
        double value = getDoubleValue();
        return Double.isNaN(value) ? Double.MAX_VALUE : value;
    }

    /** Shows the number; Double.MAX_VALUE or NaN clears the field. */
    public void setDouble(double value) {
        setDoubleValue(value == Double.MAX_VALUE ? Double.NaN : value);
    }
}
