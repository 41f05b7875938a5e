package veldaren;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

/**
 * A field for a price offset. Double.MAX_VALUE stands for "not set" and shows as an empty field.
 */
public class OffsetField extends JTextField {

    private static final int COLUMNS = 6;

    public OffsetField() {
        super(COLUMNS);
        setHorizontalAlignment(RIGHT);
    }

    /** Whether the field holds a number. */
    public boolean isSet() {
        return getValue() != Double.MAX_VALUE;
    }

    /** The offset, or Double.MAX_VALUE when the field is empty or not a number. */
    public double getValue() {
        String text = getText() == null ? "" : getText().trim();
        if (text.isEmpty()) {
            return Double.MAX_VALUE;
        }
        try {
            return NumberFormat.getNumberInstance().parse(text).doubleValue();
        } catch (ParseException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Shows the offset; Double.MAX_VALUE or NaN clears the field. */
    public void setValue(double value) {
        if (value == Double.MAX_VALUE || Double.isNaN(value)) {
            setText("");
        } else {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(8);
            format.setGroupingUsed(false);
            setText(format.format(value));
        }
    }
}
