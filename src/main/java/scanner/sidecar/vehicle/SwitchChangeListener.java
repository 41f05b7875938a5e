package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

import jutils.ArString;

import veldaren.switchcomponent.MouseHandler;
import veldaren.switchcomponent.NoOpSwitchListener;

/**
 * Follows the exchange switch of the template selector: another choice of instrument groups
 * builds the selector again, keeping the choice, so its list shows the templates of the groups.
 */
class SwitchChangeListener extends NoOpSwitchListener {
    private final SidecarScannerSelector owner;
    private final MouseHandler model;

    SwitchChangeListener(SidecarScannerSelector owner, MouseHandler model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {
        if (newSelection != null && newSelection.equals(oldSelection)) {
            return;
        }
        // the selector is rebuilt after the switch finished its own update
        SwingUtilities.invokeLater(() -> {
            if (model.getSelection() != null) {
                owner.onOpen();
                owner.revalidate();
                owner.repaint();
            }
        });
    }
}
