/*
 * Forwards each click to AllocationDialog's static cancel routine, passing the dialog fixed at
 * construction.
 */
package feature.awaypta;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Drops the allocation order and closes the dialog.
 */
final class CancelAction implements ActionListener {
    /**
     * Set once in the constructor; every click cancels this same dialog.
     */
    private final AllocationDialog dialog;

    CancelAction(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AllocationDialog.cancelFrom(dialog);
    }
}
