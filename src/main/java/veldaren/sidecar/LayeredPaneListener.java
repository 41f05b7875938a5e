package veldaren.sidecar;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Reshapes a custom-shaped sidecar window when components (such as popups) are added to or
 * removed from its layered pane.
 */
class LayeredPaneListener implements ContainerListener {
    private final SidecarRootPane root;

    LayeredPaneListener(SidecarRootPane root) {
        this.root = root;
    }

    @Override
    public void componentAdded(ContainerEvent e) {
        PopupMenuHandler.updateShape(root);
    }

    @Override
    public void componentRemoved(ContainerEvent e) {
        PopupMenuHandler.updateShape(root);
    }
}
