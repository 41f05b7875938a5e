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

    private static final java.awt.Color PINK = new java.awt.Color( 0xFF, 0xE4, 0xE1);
    private java.awt.Color normalBackground;

    /** The row selected in a page table, or null when none is or the row is not an order row. */
    public OrderRow getSelectdRow() {
        BlotterComponent.RowModel m = tableModel( this);
        int row = getSelectedRow();
        if ( m == null || row < 0) {
            return null;
        }
        TableRow r = m.getRowAt( convertRowIndexToModel( row));
        return r instanceof OrderRow ? (OrderRow) r : null;
    }

    /** Tints the table pink while it is highlighted (for instance as the target of a move), and back. */
    public void goPink( boolean pink) {
        if ( normalBackground == null) {
            normalBackground = getBackground();
        }
        setBackground( pink ? PINK : normalBackground);
        repaint();
    }

    /** Scrolls so the row is visible. */
    public void scrollToRow( int row) {
        if ( row >= 0 && row < getRowCount()) {
            scrollRectToVisible( getCellRect( row, 0, true));
        }
    }

    /** Shows the table in the font of the type, rows sized to it. */
    public void setFontType( feature.font.FontType type) {
        java.awt.Font f = type.font();
        if ( f != null) {
            setFont( f);
            setRowHeight( Math.max( getRowHeight(), getFontMetrics( f).getHeight() + 2));
        }
    }

    /** The table the columns belong to; a frozen part of a table answers its main table. */
    public CustomTable mainTable() {
        return this;
    }

    /** A column was resized by the user or the application: the columns are laid out again. */
    public void onColumnResized( jtable.basic.ColumnResizeSource source) {
        resizeAndRepaint();
    }

    /** Lays out the market data buttons drawn in the cells again. */
    public void layoutMdButtons() {
        revalidate();
        repaint();
    }

    private jclient.popup.PopupAdapter popupAdapter;
    private boolean popupConfigured;

    /** The adapter that opens this table's ticker menu; subclasses give their own or null for none. */
    protected jclient.popup.PopupAdapter createPopupAdapter( CustomTable table) {
        return new jclient.popup.PopupAdapter( table);
    }

    /** Installs the ticker menu adapter once and returns it; null when the table has none. */
    public jclient.popup.PopupAdapter configurePopupAdapter() {
        if ( !popupConfigured) {
            popupConfigured = true;
            popupAdapter = createPopupAdapter( this);
            if ( popupAdapter != null) {
                addMouseListener( popupAdapter);
            }
        }
        return popupAdapter;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        configurePopupAdapter();
    }

    /** Shows the ticker menu for the contract at the location; by default the table's own popup menu. */
    public void showTickerPopup( Contract2 contract, Point location) {
        javax.swing.JPopupMenu menu = getComponentPopupMenu();
        if ( menu != null && location != null) {
            menu.show( this, location.x, location.y);
        }
    }

    private DefaultFrozenCustomTable leftFrozen;
    private DefaultFrozenCustomTable rightFrozen;

    /** True for the frozen part of a table. */
    public boolean isFrozenColumnsTable() {
        return false;
    }

    /** Makes the table that shows the frozen columns on the given side of a page table. */
    protected DefaultFrozenCustomTable createFrozenColumnsTable( BlotterComponent page, veldaren.frozentable.FrozenTableLocation location) {
        return new DefaultFrozenCustomTable( this, page, location);
    }

    private DefaultFrozenCustomTable frozenTable( veldaren.frozentable.FrozenTableLocation location) {
        if ( page == null || isFrozenColumnsTable()) {
            return null;
        }
        if ( location == veldaren.frozentable.FrozenTableLocation.LEFT) {
            if ( leftFrozen == null) {
                leftFrozen = createFrozenColumnsTable( page, location);
            }
            return leftFrozen;
        }
        if ( rightFrozen == null) {
            rightFrozen = createFrozenColumnsTable( page, location);
        }
        return rightFrozen;
    }

    /** The table of the columns frozen on the left; null for a table without a page. */
    public DefaultFrozenCustomTable getLeftFrozenTable() {
        return frozenTable( veldaren.frozentable.FrozenTableLocation.LEFT);
    }

    /** The table of the columns frozen on the right; null for a table without a page. */
    public DefaultFrozenCustomTable getRightFrozenTable() {
        return frozenTable( veldaren.frozentable.FrozenTableLocation.RIGHT);
    }

    /** How many columns are frozen on the left. */
    public int getLeftFrozenColumnsCount() {
        DefaultFrozenCustomTable t = leftFrozen;
        return t == null ? 0 : t.getColumnCount();
    }

    /** Lays out and repaints the table after row heights change; open to the row animations. */
    @Override
    public void resizeAndRepaint() {
        super.resizeAndRepaint();
    }
}
