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
public class CustomTable extends jtable.basic.PageColumnModel implements pelbetec.selection.SelectionSource,
        jtable.basic.SelectionModel {

    private final BlotterComponent page;

    /** A table showing the rows of the page. */
    public CustomTable( BlotterComponent page) {
        super( page, null);
        this.page = page;
        init();
    }

    /** A table over a model of its own, without a page. */
    public CustomTable( TableModel model) {
        super( model, null);
        this.page = null;
        init();
    }

    private trader.common.data.table.ColumnConfigHelper configHelper;
    /** Tracks the visible rows while the table scrolls; null when the table does not. */
    private jtable.row.VisibilityTracker2 rowScrollTracker;

    /** Keeps the table's column set-up: widths, and whether columns may be reordered. */
    public trader.common.data.table.ColumnConfigHelper columnConfigHelper() {
        if ( configHelper == null) {
            configHelper = new trader.common.data.table.ColumnConfigHelper( this);
        }
        return configHelper;
    }

    private void init() {
        setFillsViewportHeight( true);
        jtable.basic.EntryFilter remover = createFocusLostCellEditorRemover( this);
        if ( remover instanceof java.awt.event.FocusListener) {
            addFocusListener( ( java.awt.event.FocusListener) remover);
        }
        rowScrollTracker = createRowScrollTracker( getModel() instanceof jtable.row.RowModel ? ( jtable.row.RowModel) getModel() : null);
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

    /** Whether sorting the rows scrolls the table back to the selected row; it does unless a table schedules that itself. */
    public boolean scrollToSelectionAfterSorting() {
        return true;
    }

    private boolean headerColumnConfig = true;

    /** Whether the header offers the column set-up (choosing and ordering columns); it does unless turned off. */
    public boolean supportHeaderColumnConfig() {
        return headerColumnConfig;
    }

    /** Turns the column set-up of the header on or off. */
    public void supportHeaderColumnConfig( boolean supported) {
        headerColumnConfig = supported;
    }

    /**
     * Makes what ends a cell edit when the table loses the focus; null keeps editors open. By
     * default the edit ends as the column model's removeEditorOnFocusLost decides.
     */
    protected jtable.basic.EntryFilter createFocusLostCellEditorRemover( jtable.basic.PageColumnModel columnModel) {
        return new FocusLostEditorRemover( columnModel);
    }

    /** Ends the column model's cell edit when the table loses the focus. */
    private static final class FocusLostEditorRemover extends java.awt.event.FocusAdapter implements jtable.basic.EntryFilter {
        private final jtable.basic.PageColumnModel columnModel;

        FocusLostEditorRemover( jtable.basic.PageColumnModel columnModel) {
            this.columnModel = columnModel;
        }

        @Override
        public void focusLost( java.awt.event.FocusEvent e) {
            if ( !e.isTemporary()) {
                columnModel.removeEditorOnFocusLost();
            }
        }
    }

    /**
     * Makes the tracker of which rows are visible while the table scrolls; null when the table
     * does not track them. Tables that record their scroll time are tracked.
     */
    protected jtable.row.VisibilityTracker2 createRowScrollTracker( jtable.row.RowModel rowModel) {
        return this instanceof jtable.row.MissingContractDetailsColumn
                ? new jtable.row.VisibilityTracker2( ( jtable.row.MissingContractDetailsColumn) this) : null;
    }

    private static final jtable.basic.SelectionRenderer DEFAULT_SELECTION = new jtable.basic.SelectionRenderer() {
        private boolean showLeft = true;
        private boolean showRight = true;

        @Override
        public void setShowLeft( boolean showLeft) {
            this.showLeft = showLeft;
        }

        @Override
        public void setShowRight( boolean showRight) {
            this.showRight = showRight;
        }

        @Override
        public void paintBorder( JTable table, java.awt.Graphics2D g2d, java.awt.Rectangle rect) {
            g2d.setColor( getSelectionColor( table));
            int right = rect.x + rect.width - 1;
            int bottom = rect.y + rect.height - 1;
            g2d.drawLine( rect.x, rect.y, right, rect.y);
            g2d.drawLine( rect.x, bottom, right, bottom);
            if ( showLeft) {
                g2d.drawLine( rect.x, rect.y, rect.x, bottom);
            }
            if ( showRight) {
                g2d.drawLine( right, rect.y, right, bottom);
            }
        }
    };

    /** How the table outlines its selected cells: a line in the selection colour by default. */
    public jtable.basic.BorderPainter getSelectionRenderer() {
        return DEFAULT_SELECTION;
    }

    /** Sizes the visible area of the table to show the number of rows. */
    public void setPreferredRowCount( int rows) {
        java.awt.Dimension size = getPreferredScrollableViewportSize();
        setPreferredScrollableViewportSize( new java.awt.Dimension( size.width, Math.max( 0, rows) * getRowHeight()));
    }

    /** The scroll pane the table is the view of; null when it is not in one. */
    public javax.swing.JScrollPane getEnclosingScrollPane() {
        java.awt.Container parent = SwingUtilities.getUnwrappedParent( this);
        if ( parent instanceof javax.swing.JViewport) {
            java.awt.Container scroll = parent.getParent();
            if ( scroll instanceof javax.swing.JScrollPane && ( ( javax.swing.JScrollPane) scroll).getViewport() == parent) {
                return ( javax.swing.JScrollPane) scroll;
            }
        }
        return null;
    }

    /** Removes each of the rows from the table's page; a table without a page keeps its rows. */
    public void deleteRows( OrderRow[] rows) {
        if ( page == null || rows == null) {
            return;
        }
        for ( OrderRow row : rows) {
            if ( row != null) {
                page.removeRow( row);
            }
        }
    }

    /** The page whose rows the table shows as its model, or null for any other table. */
    public static BlotterComponent tableModel( JTable table) {
        TableModel m = table == null ? null : table.getModel();
        return m instanceof BlotterComponent ? (BlotterComponent) m : null;
    }

    /** Notes that the table's model was replaced or rebuilt: the table lays itself out and draws again. */
    public void setModelChanged( boolean changed) {
        if ( changed) {
            revalidate();
            repaint();
        }
    }

    /** The selected rows of the page as selections of the provider. */
    @Override
    public pelbetec.selection.HotkeySelection2[] getSelections( pelbetec.selection.HotkeySelection provider) {
        int[] rows = getSelectedRows();
        java.util.List<pelbetec.selection.HotkeySelection2> result = new java.util.ArrayList<>();
        for ( int viewRow : rows) {
            int modelRow = convertRowIndexToModel( viewRow);
            Object row = page != null ? page.getRowAt( modelRow) : null;
            if ( row != null) {
                result.add( new pelbetec.selection.HotkeySelection2<>( row, this, provider));
            }
        }
        return result.toArray( new pelbetec.selection.HotkeySelection2[0]);
    }

    /** The page whose rows the table shows; null for a table over its own model. */
    public BlotterComponent page() {
        return page;
    }

    /** The kind of page the table shows, as its selections report it; UNKNOWN without a page. */
    public pelbetec.selection.Context getContext() {
        return page == null ? pelbetec.selection.Context.UNKNOWN : page.getSelectionContext();
    }

    /** The column layout of the page; null for a table over its own model. */
    public jcolumn.Layout columnLayout() {
        return page == null ? null : page.columnLayout();
    }

    private static final TableControl CONTROL = new TableControl();

    /** The session services the tables' column and layout work goes through. */
    protected static TableControl tableControl() {
        return CONTROL;
    }

    /** Opens the layout editor for the page's columns (the Layout menu action). */
    public void onLayout( java.awt.event.ActionEvent e) {
        if ( columnLayout() != null) {
            tableControl().getLayoutEditor().open( javax.swing.SwingUtilities.getWindowAncestor( this), columnLayout(), getName());
        }
    }

    /** Whether a click on the cell is taken as a cell action: by default any cell that exists. */
    public boolean isCellClickable( int row, int column) {
        return row >= 0 && row < getRowCount() && column >= 0 && column < getColumnCount();
    }

    private jcolumn.sort.PageSorter pageSorter;

    /** The sorter of the table's rows, made on first use by createPageSorter from the page and the table's selection. */
    public synchronized jcolumn.sort.PageSorter pageSorter() {
        if ( pageSorter == null) {
            jtable.row.RowTableModel model = page;
            jtable.basic.SelectionModel selection = this;
            pageSorter = createPageSorter( model, selection);
        }
        return pageSorter;
    }

    /**
     * Makes the sorter of the model's rows, keeping the selection; by default the sorter of the
     * page (the model when it is a page) by the column whose header is clicked.
     */
    protected jcolumn.sort.PageSorter createPageSorter( jtable.row.RowTableModel model, jtable.basic.SelectionModel selectionModel) {
        BlotterComponent source = model instanceof BlotterComponent ? (BlotterComponent) model : page;
        return createPageSorter( source, (jtable.basic.PageColumnModel) this);
    }

    /** Makes the sorter of the rows: by the column whose header is clicked. */
    protected jcolumn.sort.PageSorter createPageSorter( BlotterComponent page, jtable.basic.PageColumnModel columns) {
        return new jcolumn.sort.ColumnSortModel( page, columns);
    }

    /** Whether the table can be sorted now: page tables sort through their page. */
    public boolean sortingPossible() {
        return page != null;
    }

    /** Sorts the rows again by the current sort keys. */
    public void sort() {
        if ( getRowSorter() != null) getRowSorter().allRowsChanged();
    }

    private pelbetec.HotkeyMgr hotkeyMgr;

    /** The hotkeys of the table: a manager of its own, made on first use, whose keys are not saved. */
    public pelbetec.HotkeyMgr hotkeyMgr() {
        if ( hotkeyMgr == null) {
            hotkeyMgr = new pelbetec.HotkeyMgr();
        }
        return hotkeyMgr;
    }

    /** The menu of the page's own actions. */
    protected CustomMenu createCustomMenu( BlotterComponent component) {
        return new CustomMenu( trader.common.hotkey.HotkeyHandler2.DEFAULT);
    }

    /** The menu of the model's own actions; by default that of the page. */
    protected CustomMenu createCustomMenu( jtable.row.RowTableModel model) {
        return createCustomMenu( model instanceof BlotterComponent ? (BlotterComponent) model : page);
    }

    /** The context menu of the table's contracts, acting through the default hotkey handler. */
    protected jclient.popup.PortfolioPopupMenu createTickerPopupMenu() {
        return jclient.popup.PortfolioPopupMenu.create( this, trader.common.hotkey.HotkeyHandler2.DEFAULT, getContext());
    }

    /** What shows the news of the table's contracts; tables that show no news return NewsHandler.NONE. */
    protected jtable.layout.NewsHandler createNewsHandler() {
        return jtable.layout.NewsHandler.NONE;
    }

    /** Whether the table shows the click cursors over its cells; it does unless a table turns them off. */
    protected boolean supportsCursorProcessor() {
        return true;
    }

    /** The market data access of a record the table shows changed: the table is repainted. */
    public void onAccessLevelChanged( RecordEvent record, jclient.record.IAccessLevelListener.Action action) {
        repaint();
    }

    private final long createdTime = System.currentTimeMillis();

    /** When the table was made, in milliseconds. */
    public long getCreatedTime() {
        return createdTime;
    }

    /** The session services the table's column and layout work goes through; same as tableControl. */
    protected TableControl control() {
        return tableControl();
    }

    /**
     * A click on the header of the column with the id opens the menu of the layout's columns of
     * the type: one check item per column, showing or hiding it.
     */
    public void addShowHeaderListener( final int columnId, final jtable.layout.IColumnType type) {
        final javax.swing.table.JTableHeader header = getTableHeader();
        if ( header == null || type == null) {
            return;
        }
        header.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e) {
                int viewColumn = header.columnAtPoint( e.getPoint());
                if ( viewColumn < 0 || columnLayout() == null) {
                    return;
                }
                jtable.basic.IColumn<?, ?> column = getCellContext().getColumnAt( convertColumnIndexToModel( viewColumn), -1);
                if ( column == null || column.getColumnId() != columnId) {
                    return;
                }
                jcolumn.Columns columns = type == jtable.layout.IColumnType.TICKER_COLUMNS
                        ? columnLayout().getTickerColumns() : columnLayout().getOrderColumns();
                if ( columns == null) {
                    return;
                }
                javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
                for ( final jcolumn.Column c : columns) {
                    final javax.swing.JCheckBoxMenuItem item = new javax.swing.JCheckBoxMenuItem( c.getHeaderText(), columns.isVisible( c.getColumnId()));
                    item.addActionListener( ev -> columns.setVisible( c.getColumnId(), item.isSelected()));
                    menu.add( item);
                }
                menu.show( header, e.getX(), e.getY());
            }
        });
    }

    /** Puts the page's rows in the order of the collection; true when the order changed. */
    protected boolean rearrangeRows( jtable.basic.RowCollection<?> rows) {
        if ( page == null || rows == null) {
            return false;
        }
        jtable.basic.RowCollection<OrderRow> current = page.getRowModel();
        boolean changed = current.size() != rows.size();
        for ( int i = 0; !changed && i < rows.size(); i++) {
            changed = current.get( i) != rows.get( i);
        }
        if ( !changed) {
            return false;
        }
        java.util.List<OrderRow> ordered = new java.util.ArrayList<>();
        for ( Object row : rows) {
            if ( row instanceof OrderRow) {
                ordered.add( (OrderRow) row);
            }
        }
        current.clear();
        for ( OrderRow row : ordered) {
            current.addRow( row);
        }
        page.fireTableDataChanged();
        return true;
    }

    /** The columns of the page changed: the table takes them again. */
    protected void layoutChanged() {
        if ( page != null) {
            page.fireTableStructureChanged();
        }
        resizeAndRepaint();
    }

    /** Sets up dragging rows out of the table: on where rows may be transferred. */
    protected void initDragAndDrop() {
        setDragEnabled( canTransfer());
    }

    /** All order rows of the page, in model order. */
    public OrderRow[] getAllRowObjects() {
        return page == null ? new OrderRow[0] : page.getRowArray();
    }

    /** The order rows selected in this table, in view order. */
    public OrderRow[] getSelectedRowObjects() {
        java.util.List<OrderRow> rows = new java.util.ArrayList<>();
        for ( int viewRow : getSelectedRows()) {
            TableRow r = page == null ? null : page.getRowAt( convertRowIndexToModel( viewRow));
            if ( r instanceof OrderRow) rows.add( ( OrderRow) r);
        }
        return rows.toArray( new OrderRow[0]);
    }

    /** The selected order rows as a list, in view order. */
    public java.util.List<OrderRow> getSelectedRowObjectsList() {
        return java.util.Arrays.asList( getSelectedRowObjects());
    }

    /** Puts the column into the page's layout right after the given one (at the end when it is not there). */
    public void insertColumn( jcolumn.Column column, jcolumn.Column after) {
        jcolumn.Layout layout = columnLayout();
        if ( layout == null || column == null) return;
        jcolumn.Columns columns = layout.getColumns();
        int index = after == null ? -1 : columns.indexOf( after);
        columns.add( index < 0 ? columns.size() : index + 1, column);
        page.fireTableStructureChanged();
    }

    /** The layout column shown at the view column for the row; null without a page or outside the table. */
    public jcolumn.Column getColumn( int column, int row) {
        if ( page == null || column < 0 || column >= getColumnCount()) return null;
        return page.getColumnAt( convertColumnIndexToModel( column), row >= 0 && row < getRowCount() ? convertRowIndexToModel( row) : row);
    }

    /** The layout column under the mouse, for the order row there; null without a page or outside the columns. */
    public jcolumn.Column getClickedOrderColumn( MouseEvent e) {
        return getColumn( columnAtPoint( e.getPoint()), rowAtPoint( e.getPoint()));
    }

    /** Ends the edit under way before the rows change. */
    public void finishEditing() {
        stopCellEditing();
    }

    /** Ends the edit under way, keeping its value; one the editor refuses is cancelled. */
    public void stopCellEditing() {
        if ( isEditing() && !getCellEditor().stopCellEditing()) {
            getCellEditor().cancelCellEditing();
        }
    }

    protected void onLeftMouseDown( MouseEvent e) {
    }

    protected void onLeftMouseUp( MouseEvent e) {
    }

    /** Selects the row and scrolls it into view; a row out of range is ignored. */
    public void setSelectedRow( int row) {
        if ( row >= 0 && row < getRowCount()) {
            setRowSelectionInterval( row, row);
            scrollRectToVisible( getCellRect( row, 0, true));
        }
    }

    /** Selects the cell at the row and column. */
    public void selectCell( int row, int column) {
        changeSelection( row, column, false, false);
    }

    /** Puts the menu on the table: it opens on a popup click on a row. */
    public void layoutPopupAdapter( trader.common.data.table.TableHeaderMenu menu) {
        if ( menu != null) {
            addMouseListener( menu);
        }
    }

    public void selectRow( int row) {
        setSelectedRow( row);
    }

    /** Selects the cell under the mouse: its row and column; a click outside every cell changes nothing. */
    public void selectRowAndColumnAtClick( MouseEvent e) {
        int row = rowAtPoint( e.getPoint());
        int column = columnAtPoint( e.getPoint());
        if ( row >= 0 && column >= 0) {
            changeSelection( row, column, false, false);
        }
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
        BlotterComponent m = tableModel( this);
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
        fontType = type;
        java.awt.Font f = type.font();
        if ( f != null) {
            setFont( f);
            setRowHeight( Math.max( getRowHeight(), getFontMetrics( f).getHeight() + 2));
        }
    }

    private feature.font.FontType fontType;

    /** The font type the table was last shown in (setFontType); subclasses name their own. */
    public feature.font.FontType getFontType() {
        return fontType;
    }

    /** The builder of the table's overline of the data type; null while the table shows none. */
    public jtable.overline.OverlineBuilder<? extends jtable.jtsrow.Row> createOverlineModel( jtable.overline.OverlineDataType type) {
        return null;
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

    /** The page whose rows and column layout the table shows. */
    public BlotterComponent layoutModel() {
        return page();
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

    /** Whether the table reports column changes to its listeners as an event of their own; not by default. */
    public boolean supportsColumnsChangedEvent() {
        return false;
    }

    private volatile WatchlistSource rowLocation;

    /** Makes the watchlist source the table's current row location. */
    public void loc( WatchlistSource source) {
        this.rowLocation = source;
    }

    /** The table's current row location; null before one is set. */
    public WatchlistSource getRowLocation() {
        return rowLocation;
    }
}
