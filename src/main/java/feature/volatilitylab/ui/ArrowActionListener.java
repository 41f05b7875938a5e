package feature.volatilitylab.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens or closes the calendar popup when the arrow button is pressed.
 */
class ArrowActionListener implements ActionListener {
    final DateComboBox owner;

    ArrowActionListener(DateComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DateComboBox.togglePopupOf(owner);
    }
}
