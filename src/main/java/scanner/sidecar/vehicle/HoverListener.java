package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows a row's toggle button while the mouse is over the row and hides it when it leaves.
 */
class HoverListener extends MouseAdapter {

    private final ToggleButton toggle;

    HoverListener(ToggleButton toggle) {
        this.toggle = toggle;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        toggle.setVisible(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // moving between the parts of the row keeps the button shown
        Component row = toggle.getParent();
        if (row != null && e.getComponent() != null) {
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), row);
            if (row.contains(p)) {
                return;
            }
        }
        toggle.setVisible(false);
    }
}
