package scanner.filter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a click on one of the radio buttons of a radio group on to the group's listeners.
 */
class ButtonActionListener implements ActionListener {
    private final RadioGroupPanel owner;

    ButtonActionListener(RadioGroupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RadioGroupPanel.fireEventFor(owner, e);
    }
}
