package twslaunch.trader.common.document;

import javax.swing.text.JTextComponent;

/**
 * One check of a text field's content, handed to its validity listener on the event thread: the
 * field, the text checked and whether the field found it valid.
 */
public class EdtTask {

    private final JTextComponent field;
    private final String text;
    private final boolean valid;

    public EdtTask(JTextComponent field, boolean valid) {
        this.field = field;
        this.text = field.getText();
        this.valid = valid;
    }

    public JTextComponent getField() {
        return field;
    }

    /** The text as it was when checked. */
    public String getText() {
        return text;
    }

    public boolean isValid() {
        return valid;
    }
}
