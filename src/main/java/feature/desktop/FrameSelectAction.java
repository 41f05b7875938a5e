package feature.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.tabs.TabHost;

/**
 * Selects a status bar button's frame when the button is pressed: a minimized frame is restored,
 * then the frame becomes the active one of its area.
 */
final class FrameSelectAction implements ActionListener {
    final StatusBarPanel panel;
    final DesktopFrame frame;

    FrameSelectAction(StatusBarPanel panel, DesktopFrame frame) {
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (frame.isIcon()) {
            frame.onRestored();
        }
        FrameTarget container = StatusBarPanel.containerOf(panel);
        if (container instanceof TabHost) {
            ((TabHost) container).activateFrame(frame);
        } else {
            frame.activate();
        }
    }
}
