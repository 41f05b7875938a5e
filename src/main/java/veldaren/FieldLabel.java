package veldaren;

import javax.swing.JLabel;

/**
 * The label in front of a form field; it ends with a colon and points at its field.
 */
public class FieldLabel extends JLabel {

    protected FieldLabel(String text) {
        super(withColon(text));
    }

    public static FieldLabel create(String text) {
        return new FieldLabel(text);
    }

    private static String withColon(String text) {
        if (text == null || text.isEmpty() || text.endsWith(":")) {
            return text;
        }
        return text + ":";
    }

    @Override
    public void setText(String text) {
        super.setText(withColon(text));
    }
}
