package veldaren.sidecar;

import java.awt.Window;

/**
 * Placement of a sidecar beside a whole window, e.g. a selector window's sidecar: the target is
 * the window's area on screen, and the sidecar goes to its right first, then its left, then below
 * or above it.
 */
public class ContractStatusColumn extends ComponentSidecarStrategy {

    private final Window parent;

    public ContractStatusColumn(final Window parent) {
        super(parent, parent);
        this.parent = parent;
    }

    /** The window the sidecar is placed beside. */
    public Window getParentWindow() {
        return parent;
    }

    @Override
    public SidecarSideLocation[] getPreferredLocations() {
        return new SidecarSideLocation[] {
            SidecarSideLocation.RIGHT, SidecarSideLocation.LEFT,
            SidecarSideLocation.BOTTOM, SidecarSideLocation.TOP };
    }
}
