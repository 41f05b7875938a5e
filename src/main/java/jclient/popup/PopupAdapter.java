package jclient.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.TableRow;

/**
 * Opens the ticker menu of a table on a right click: the row under the pointer is selected and
 * the table shows the menu for its contract.
 */
public class PopupAdapter extends MouseAdapter {

    private final CustomTable table;

    public PopupAdapter( CustomTable table) {
        this.table = table;
    }

    public CustomTable getTable() {
        return table;
    }

    @Override
    public void mousePressed( MouseEvent e) {
        if ( e.isPopupTrigger()) {
            showPopup( e);
        }
    }

    @Override
    public void mouseReleased( MouseEvent e) {
        if ( e.isPopupTrigger() || (SwingUtilities.isRightMouseButton( e) && !e.isConsumed())) {
            showPopup( e);
        }
    }

    /** Selects the row under the pointer and shows the table's menu for its contract. */
    protected void showPopup( MouseEvent e) {
        int row = table.rowAtPoint( e.getPoint());
        if ( row >= 0 && !table.isRowSelected( row)) {
            table.setRowSelectionInterval( row, row);
        }
        e.consume();
        table.showTickerPopup( contractAt( row), e.getPoint());
    }

    /** The contract of the row, or null for no row or a table without page rows. */
    protected Contract2 contractAt( int row) {
        BlotterComponent m = CustomTable.tableModel( table);
        if ( m == null || row < 0) {
            return null;
        }
        TableRow r = m.getRowAt( table.convertRowIndexToModel( row));
        return r != null ? r.getContract() : null;
    }
}
