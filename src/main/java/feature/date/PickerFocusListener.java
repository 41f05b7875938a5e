package feature.date;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus given to the picker row is passed on to its text field.
 */
class PickerFocusListener extends FocusAdapter {
    final DateField2 owner;

    PickerFocusListener(DateField2 owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (DateField2.textFieldOf(owner) != null) {
            DateField2.textFieldOf(owner).requestFocusInWindow();
        }
    }
}
