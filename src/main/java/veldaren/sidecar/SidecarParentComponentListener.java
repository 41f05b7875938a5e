package veldaren.sidecar;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Places the sidecars again when the component they are attached to moves or changes size.
 */
class SidecarParentComponentListener extends ComponentAdapter {
    private final SidecarManager owner;

    SidecarParentComponentListener(SidecarManager owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        SidecarManager.placeSidecarsOf(owner);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        SidecarManager.placeSidecarsOf(owner);
    }

    @Override
    public void componentShown(ComponentEvent e) {
        SidecarManager.placeSidecarsOf(owner);
    }
}
