package veldaren;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel floating over other content that hides itself after a time without use; any event in
 * the panel or its children counts as use and restarts the time.
 */
public class FloatingPanel extends JPanel {

    private final Timer hideTimer;

    public FloatingPanel(LayoutManager layout, int hideDelayMs) {
        super(layout);
        hideTimer = new Timer(hideDelayMs, e -> setVisible(false));
        hideTimer.setRepeats(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            hideTimer.restart();
        } else {
            hideTimer.stop();
        }
    }

    /** Called for each event in the panel: the panel stays up for another full delay. */
    public void onDescendantEvent() {
        if (isVisible()) {
            hideTimer.restart();
        }
    }
}
