package veldaren.sidecar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the builder's sidecar window, and forgets it, when the user closes it.
 */
class SidecarWindowListener extends WindowAdapter {
    private final SidecarBuilder owner;

    SidecarWindowListener(SidecarBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        SidecarBuilder.closeFromListener(owner);
    }

    @Override
    public void windowClosed(WindowEvent e) {
        SidecarBuilder.closeFromListener(owner);
    }
}
