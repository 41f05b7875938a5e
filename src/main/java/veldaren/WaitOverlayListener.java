package veldaren;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;

/**
 * Keeps a wait overlay as large as its window's layered pane when the window is resized.
 */
class WaitOverlayListener extends ComponentAdapter {

    private final WaitOverlay overlay;

    WaitOverlayListener(WaitOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (overlay.getWindow() instanceof RootPaneContainer) {
            JLayeredPane pane = ((RootPaneContainer) overlay.getWindow()).getLayeredPane();
            overlay.setBounds(0, 0, pane.getWidth(), pane.getHeight());
            overlay.repaint();
        }
    }
}
