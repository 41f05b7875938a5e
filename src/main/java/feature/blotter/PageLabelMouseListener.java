/*
 * Drives the plus icon's hovered and pressed flags from mouse events and repaints the label after
 * each change, so the new icon state is drawn. Leaving the label clears both flags, so a press
 * dragged outside does not leave the icon stuck pressed.
 */
package feature.blotter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jcolumn.PlusIcon;

/**
 * Mouse handling of a simple blotter page's label: the plus icon follows hover and press, and a
 * click switches the page's grid on or off and reloads the page's history.
 */
class PageLabelMouseListener extends MouseAdapter {

    final SimpleBlotterPage page;
    final PlusIcon icon;
    final FixedWidthLabel label;

    PageLabelMouseListener(SimpleBlotterPage page, PlusIcon icon, FixedWidthLabel label) {
        this.page = page;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        icon.setHovered(true);
        label.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        icon.setHovered(false);
        icon.setPressed(false);
        label.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            icon.setPressed(true);
            label.repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        icon.setPressed(false);
        label.repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only a left click acts, and a page without a grid ignores it.
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        CompletedOrderFilterPanel grid = page.getGrid();
        if (grid == null) {
            return;
        }
        // The history is reloaded only when the grid is switched on, not when it is switched off.
        boolean active = !grid.isActive();
        grid.setActive(active);
        if (active) {
            page.refresh();
        }
        label.repaint();
    }
}
