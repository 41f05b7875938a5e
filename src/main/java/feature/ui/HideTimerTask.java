package feature.ui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Runs when a tooltip's hide delay has passed: the targets get their own tips back and the
 * tooltip is closed. A pinned tooltip is closed too once its hide timer runs out, since the timer
 * is only started after the user dismissed it.
 */
final class HideTimerTask implements Runnable {

    private final ESGDisplayConfig tooltip;

    HideTimerTask(ESGDisplayConfig tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void run() {
        tooltip.unblockComponents();
        close();
    }

    /**
     * Closes the tooltip: the tooltip manager is told the pointer left the anchor, which hides a
     * tip it shows; a tooltip shown in a window of its own has that window hidden as well.
     */
    private void close() {
        JComponent anchor = tooltip.getComponent();
        if (anchor != null) {
            MouseEvent exit = new MouseEvent(anchor, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),
                0, 0, 0, 0, false);
            ToolTipManager.sharedInstance().mouseExited(exit);
        }
        if (tooltip.isShowing()) {
            Window window = SwingUtilities.getWindowAncestor(tooltip);
            Component root = anchor == null ? null : SwingUtilities.getWindowAncestor(anchor);
            if (window != null && window != root) {
                window.setVisible(false);
            } else {
                tooltip.setVisible(false);
            }
        }
    }
}
