package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

import jutils.ArString;

import veldaren.switchcomponent.NoOpSwitchListener;

/**
 * Follows the product type switch of the template selector: another product type builds the
 * selector again, keeping the choice, so the exchange switch offers that type's groups.
 */
class ProductTypeChangeListener extends NoOpSwitchListener {
    private final SidecarScannerSelector owner;

    ProductTypeChangeListener(SidecarScannerSelector owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {
        if (newSelection != null && newSelection.equals(oldSelection)) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            owner.onOpen();
            owner.revalidate();
            owner.repaint();
        });
    }
}
