package veldaren.sidecar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Follows the sidecar dialog's own window: closing it from its window controls hides the sidecar
 * instead, and a dialog disposed elsewhere is let go by the sidecar.
 */
class PositionEntry extends WindowAdapter {

    final WindowSidecar sidecar;

    PositionEntry(WindowSidecar sidecar) {
        this.sidecar = sidecar;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        sidecar.setDocked(false);
    }

    @Override
    public void windowClosed(WindowEvent e) {
        if (sidecar.getContent() == e.getWindow()) {
            sidecar.disposeWindow();
        }
    }
}
