package feature.rest.eucostandcharges.ui;

import javax.swing.JDialog;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarSideLocation;

/**
 * Places the cost and charges sidecar beside the confirmation dialog it belongs to, to its right
 * where the screen allows.
 */
class DialogSidecarStrategy extends ComponentSidecarStrategy {

    DialogSidecarStrategy(JDialog parent) {
        super(parent, parent);
    }

    @Override
    public SidecarSideLocation[] getSideLocations() {
        return new SidecarSideLocation[] { SidecarSideLocation.RIGHT, SidecarSideLocation.LEFT,
                SidecarSideLocation.BOTTOM, SidecarSideLocation.TOP };
    }
}
