package feature.roe;

import javax.swing.JComboBox;

/**
 * An order entry field built on a combo box that shows whether its value is valid: an invalid
 * value is marked on the field and may carry a message that tells the user why.
 */
public interface ValidatableField {

    /**
     * Returns the combo box that holds the field's value.
     *
     * @return the combo box
     */
    JComboBox<Object> getComboBox();

    /**
     * Marks the field valid or invalid without a message.
     *
     * @param valid true when the value is valid
     */
    default void setValidField(boolean valid) {
        setValidField(valid, null);
    }

    /**
     * Marks the field valid or invalid.
     *
     * @param valid   true when the value is valid
     * @param message why the value is invalid, shown to the user; null for none
     */
    void setValidField(boolean valid, String message);
}
