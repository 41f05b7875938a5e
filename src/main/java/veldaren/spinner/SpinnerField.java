package veldaren.spinner;

/**
 * A text field for a number, as a spinner's editor uses it. The number is read from the text;
 * text that is no number gives {@code Double.NaN}.
 */
public class SpinnerField extends ValueSpinner {

    public SpinnerField() {
        super(0);
        setHorizontalAlignment(RIGHT);
    }

    public SpinnerField(final int columns) {
        super(columns);
        setHorizontalAlignment(RIGHT);
    }

    /** The text, trimmed; empty for no text. */
    public String text() {
        final String t = getText();
        return t == null ? "" : t.trim();
    }

    /** The number in the field, or NaN when the text is empty or no number. */
    public double doubleValue() {
        final String t = text().replace(",", "");
        if (t.isEmpty()) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Whether the field holds a number. */
    public boolean hasValue() {
        return !Double.isNaN(doubleValue());
    }

    /** Shows the number, whole numbers without decimals. */
    public void setValue(final double value) {
        if (Double.isNaN(value)) {
            setText("");
        } else if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            setText(Long.toString((long) value));
        } else {
            setText(Double.toString(value));
        }
    }
}
