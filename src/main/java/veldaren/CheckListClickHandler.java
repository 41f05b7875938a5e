package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Passes left clicks on a check list to the list, which toggles the clicked row.
 */
class CheckListClickHandler extends MouseAdapter {

    private final CheckList list;

    CheckListClickHandler(CheckList list) {
        this.list = list;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && list.isEnabled()) {
            list.handleMouse(e);
            list.repaint();
        }
    }
}
