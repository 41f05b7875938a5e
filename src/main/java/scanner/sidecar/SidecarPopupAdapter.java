package scanner.sidecar;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import jclient.CustomTable;
import jclient.popup.PopupAdapter;

import pelbetec.selection.Context;

/**
 * Opens the menu of a sidecar scanner table: the given menu where there is one, otherwise the
 * table's ticker menu. Tables that show no page (an unknown selection context) open none.
 */
class SidecarPopupAdapter extends PopupAdapter {
    private final SidecarScannerTable owner;
    private final JPopupMenu menu;
    private final Context context;

    SidecarPopupAdapter(SidecarScannerTable owner, CustomTable table, JPopupMenu menu, Context context) {
        super(table);
        this.owner = owner;
        this.menu = menu;
        this.context = context;
    }

    @Override
    protected void showPopup(MouseEvent e) {
        if (context == null || context == Context.UNKNOWN) {
            return;
        }
        if (menu == null) {
            super.showPopup(e);
            return;
        }
        int row = owner.rowAtPoint(e.getPoint());
        if (row >= 0 && !owner.isRowSelected(row)) {
            owner.setRowSelectionInterval(row, row);
        }
        e.consume();
        menu.show(getTable(), e.getX(), e.getY());
    }
}
