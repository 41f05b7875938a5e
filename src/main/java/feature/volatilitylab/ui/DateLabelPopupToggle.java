package feature.volatilitylab.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Opens or closes the calendar popup when the date label is pressed with the left button.
 */
class DateLabelPopupToggle extends MouseAdapter {
    final DateComboBox owner;

    DateLabelPopupToggle(DateComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!owner.isEnabled() || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        DateComboBox.togglePopupOf(owner);
    }
}
