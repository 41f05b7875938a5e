package feature.awaypta;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Updates the allocation dialog when the allocation entered changes.
 */
final class AllocationListener implements ActionListener {
    private final AllocationDialog dialog;

    AllocationListener(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AllocationDialog.refreshAllocation(dialog);
    }
}
