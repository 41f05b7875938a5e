/*
 * Forwards each click to the window it was built with, holding no other state.
 */
package feature.awaypta;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the allocation of the selected execution.
 */
final class EnterButtonListener implements ActionListener {

    final AwayPtaWindow window;

    EnterButtonListener(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event's source and command are never read, so any button or menu item wired here
        // starts the same allocation.
        window.onEnterAllocationClicked();
    }
}
