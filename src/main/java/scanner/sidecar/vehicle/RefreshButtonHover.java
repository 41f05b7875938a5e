package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows the refresh button of a template row while the mouse is over the row, its label or the
 * button itself, and hides it again once the mouse left all of them.
 */
class RefreshButtonHover extends MouseAdapter {

    private final TemplateSearchPanel owner;
    private final ToggleButton refreshButton;

    RefreshButtonHover(TemplateSearchPanel owner, ToggleButton refreshButton) {
        this.owner = owner;
        this.refreshButton = refreshButton;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        setShown(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        Component row = refreshButton.getParent();
        if (row != null && e.getComponent() != null) {
            Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), row);
            if (row.contains(point)) {
                return;
            }
        }
        setShown(false);
    }

    private void setShown(boolean shown) {
        if (refreshButton.isVisible() != shown) {
            refreshButton.setVisible(shown);
            owner.revalidate();
            owner.repaint();
        }
    }
}
