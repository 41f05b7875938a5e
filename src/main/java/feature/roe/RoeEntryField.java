package feature.roe;

import javax.swing.JComboBox;

/**
 * An entry box of the rapid order entry: it shows whether its value is valid, and a watermark
 * hint while it is empty.
 */
public interface RoeEntryField extends RoeValidator {

    void setValidField(boolean valid);

    /** Marks the box valid or invalid; message tells why it is invalid, null for no tooltip. */
    void setValidField(boolean valid, String message);

    /** The hint shown in the empty box. */
    void watermark(String text);

    /** The box as a combo box. */
    JComboBox asComboBox();
}
