package veldaren;

/**
 * A numeric entry field whose typed text is read as the value, e.g. an amount that is checked
 * later together with its unit.
 */
public class CheckBoxField extends NumericTextField {

    public CheckBoxField(int minimum, int maximum, int columns) {
        super(minimum, maximum, columns);
    }

    /** The typed value without surrounding blanks; empty when nothing is typed. */
    public String getValueText() {
        String text = getText();
        return text == null ? "" : text.trim();
    }
}
