package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

import jutils.ArString;

import veldaren.switchcomponent.NoOpSwitchListener;

/**
 * Follows a product type switch. In the template selector another product type builds the
 * selector again, keeping the choice, so the exchange switch offers that type's groups. In a
 * filter section the chosen type goes to the template and the section is built again.
 */
class ProductTypeChangeListener extends NoOpSwitchListener {
    private final SidecarScannerSelector owner;
    private final SidecarFilterPanel section;

    ProductTypeChangeListener(SidecarScannerSelector owner) {
        this.owner = owner;
        this.section = null;
    }

    ProductTypeChangeListener(SidecarFilterPanel section) {
        this.owner = null;
        this.section = section;
    }

    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {
        if (newSelection != null && newSelection.equals(oldSelection)) {
            return;
        }
        if (section != null) {
            // A product type the template already has, e.g. one the section applied itself,
            // changes nothing.
            if (newSelection == null || newSelection.isEmpty()
                    || newSelection.get(0).equals(section.getTemplate().getProductType())) {
                return;
            }
            section.getTemplate().setProduct(newSelection.get(0));
            SwingUtilities.invokeLater(section::rebuildView);
            return;
        }
        SwingUtilities.invokeLater(() -> {
            owner.onOpen();
            owner.revalidate();
            owner.repaint();
        });
    }
}
