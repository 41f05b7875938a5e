package veldaren.sidecar;

import java.awt.Dimension;

/**
 * A placement that also sizes the sidecar panel it places.
 */
public interface SidecarPanelPlacement extends SidecarPlacement {

    /** The size of the sidecar on the side it goes on. */
    default Dimension computeSize(SidecarDialog sidecarDialog) {
        return getSize(sidecarDialog, getSideLocation(sidecarDialog));
    }
}
