package scanner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

import jclient.popup.PopupProvider;

/**
 * The popup menus of a scanner tab: the tab's own menu (its entries and those of its content) and
 * the configure menu of its results table.
 */
public class ScannerPopupManager {

    private final ScannerTab tab;
    private final PopupProvider scannerPopup;
    private final PopupProvider configurePopup;

    public ScannerPopupManager(ScannerTab tab) {
        this.tab = tab;
        MouseListener menuAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        };
        this.scannerPopup = () -> menuAdapter;
        this.configurePopup = () -> tab.getScannerTable() != null ? tab.getScannerTable().configurePopupAdapter() : menuAdapter;
    }

    /** The menu of the tab. */
    public PopupProvider scannerPopup() {
        return scannerPopup;
    }

    /** The configure menu of the tab's results table. */
    public PopupProvider configurePopupAdapter() {
        return configurePopup;
    }

    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        tab.buildPopupMenu(menu);
        tab.populateMenu(menu);
        if (menu.getComponentCount() > 0) {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
