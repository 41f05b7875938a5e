/*
 * Forwards each click to AllocationDialog's static transmit routine, passing the dialog fixed at
 * construction.
 */
package feature.awaypta;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Transmits the allocation entered in the dialog.
 */
final class TransmitAction implements ActionListener {
    private final AllocationDialog dialog;

    TransmitAction(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event is never read; any source wired to this listener transmits the same dialog.
        AllocationDialog.transmitFrom(dialog);
    }
}
