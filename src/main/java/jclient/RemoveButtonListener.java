package jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Keeps the column header popup open while the mouse is over one of its buttons, and opens the
 * column's context menu on a right click there.
 */
class RemoveButtonListener extends MouseAdapter {
    final ColumnHeaderMenu owner;

    RemoveButtonListener(final ColumnHeaderMenu owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        owner.cancelHide();
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            owner.showContextMenu(SwingUtilities.convertMouseEvent(e.getComponent(), e, ColumnHeaderMenu.accessPopupFrame(owner)));
        }
    }
}
