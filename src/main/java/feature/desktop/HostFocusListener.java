package feature.desktop;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Follows the focus of the pane's host window: while the window has the focus the pane's selected
 * frame is shown as active, and no frame is once the focus goes elsewhere.
 */
final class HostFocusListener implements WindowFocusListener {
    final DesktopPane pane;

    HostFocusListener(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // Only the tab shown in the window marks its frame active.
        if (pane.isHostActive()) {
            pane.forEachFrame(new FrameActivateAction(pane));
        }
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        pane.forEachFrame(new FrameDeactivateAction(pane));
    }
}
