package veldaren;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * A text field holding a number that callers read as a double.
 */
public class DoubleField extends JFormattedTextField {

    public DoubleField() {
        super();
        setHorizontalAlignment(RIGHT);
    }

    /** The number in the field, or NaN when it holds none. */
    public double getDoubleValue() {
        String text = getText() == null ? "" : getText().trim();
        if (text.isEmpty()) {
            return Double.NaN;
        }
        try {
            return NumberFormat.getNumberInstance().parse(text).doubleValue();
        } catch (ParseException e) {
            return Double.NaN;
        }
    }

    /** Shows a quantity; NaN clears the field. */
    public void setQuantity(double quantity) {
        setDoubleValue(quantity);
    }

    /** Shows the number; NaN clears the field. */
    public void setDoubleValue(double value) {
        setText(Double.isNaN(value) ? "" : NumberFormat.getNumberInstance().format(value));
    }
}
