package feature.sidecar;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Toolkit-wide mouse listener of a themed sidecar: a press outside the showing sidecar closes it,
 * when the sidecar agrees to close.
 */
class SidecarAwtListener implements AWTEventListener {
    final ThemedSidecarWindow owner;

    SidecarAwtListener(ThemedSidecarWindow owner) {
        this.owner = owner;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (event.getID() != MouseEvent.MOUSE_PRESSED || !owner.isShowing()
                || ThemedSidecarWindow.isClosing(owner)) {
            return;
        }
        Object source = event.getSource();
        if (source instanceof Component
                && (source == owner || SwingUtilities.isDescendingFrom((Component) source, owner))) {
            return;
        }
        if (ThemedSidecarWindow.callOnClosingWindow(owner)) {
            owner.setClosing(true);
            owner.dispose();
        }
    }
}
