package scanner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Opens the scanner tab's context menu on a popup click on its header.
 */
class PromoAction extends MouseAdapter {

    private final ScannerTab2 tab;

    PromoAction(ScannerTab2 tab) {
        this.tab = tab;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger() || tab.isDestroyed()) {
            return;
        }
        JPopupMenu menu = ScannerTab2.getContextMenu(tab);
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
