package jclient;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The table of a blotter page. It turns mouse presses into the onLeftMouseDown/Up and
 * onPopupTrigger hooks and knows the page whose rows it shows.
 */
public class CustomTable extends JTable {

    private final BlotterComponent page;

    /** A table showing the rows of the page. */
    public CustomTable( BlotterComponent page) {
        super( page.getRowModel());
        this.page = page;
        init();
    }

    /** A table over a model of its own, without a page. */
    public CustomTable( TableModel model) {
        super( model);
        this.page = null;
        init();
    }

    private void init() {
        setFillsViewportHeight( true);
        addMouseListener( new MouseAdapter() {
            @Override
            public void mousePressed( MouseEvent e) {
                if ( e.isPopupTrigger()) {
                    onPopupTrigger( e);
                } else if ( SwingUtilities.isLeftMouseButton( e)) {
                    onLeftMouseDown( e);
                } else if ( SwingUtilities.isRightMouseButton( e)) {
                    handleRightClick( rowAtPoint( e.getPoint()), e.getPoint());
                }
            }

            @Override
            public void mouseReleased( MouseEvent e) {
                if ( e.isPopupTrigger()) {
                    onPopupTrigger( e);
                } else if ( SwingUtilities.isLeftMouseButton( e)) {
                    onLeftMouseUp( e);
                }
            }
        });
    }

    /** The row model of a table showing a page's rows, or null for any other table. */
    public static BlotterComponent.RowModel tableModel( JTable table) {
        TableModel m = table == null ? null : table.getModel();
        return m instanceof BlotterComponent.RowModel ? (BlotterComponent.RowModel) m : null;
    }

    /** The page whose rows the table shows; null for a table over its own model. */
    public BlotterComponent page() {
        return page;
    }

    protected void onLeftMouseDown( MouseEvent e) {
    }

    protected void onLeftMouseUp( MouseEvent e) {
    }

    /** Selects the row under the mouse before a context menu is shown. */
    protected void onPopupTrigger( MouseEvent e) {
        int row = rowAtPoint( e.getPoint());
        if ( row >= 0 && !isRowSelected( row)) {
            setRowSelectionInterval( row, row);
        }
    }

    protected void handleRightClick( int row, Point point) {
        if ( row >= 0 && !isRowSelected( row)) {
            setRowSelectionInterval( row, row);
        }
    }

    /** Whether rows may be dragged to another table. */
    protected boolean canTransfer() {
        return false;
    }

    /** Called when a column is dropped on another; false refuses the move. */
    public boolean onColumnMove( int dragColumn, TableColumn dropColumn, MouseEvent event) {
        return true;
    }

    /** Releases the model's listeners. */
    public void destroy() {
        setModel( new javax.swing.table.DefaultTableModel());
    }
}
