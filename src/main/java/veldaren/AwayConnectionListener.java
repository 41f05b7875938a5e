package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tells a hover tracker when the mouse enters or leaves its component.
 */
class AwayConnectionListener extends MouseAdapter {

    private final MouseHoverTracker tracker;

    AwayConnectionListener(MouseHoverTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        MouseHoverTracker.updateState(tracker, e, false);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        MouseHoverTracker.updateState(tracker, e, true);
    }
}
