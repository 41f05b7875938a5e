package jclient;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * A page of order or contract rows shown in a table. Subclasses say which orders they accept
 * and what the user may do with them; addOrder() puts an accepted order in a row.
 */
public class BlotterComponent extends JPanel {

    /** The rows of a page, as the table model of its table; one column with the row's text. */
    public final class RowModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName( int column) {
            return getPageName();
        }

        @Override
        public Object getValueAt( int row, int column) {
            return row >= 0 && row < rows.size() ? rows.get( row).getText() : null;
        }

        public TableRow getRowAt( int row) {
            return getRow( row);
        }

        public void removeRow( TableRow row) {
            BlotterComponent.this.removeRow( indexOfRow( row));
        }
    }

    private final List<OrderRow> rows = new CopyOnWriteArrayList<>();
    private final List<Contract2> subscribed = new CopyOnWriteArrayList<>();
    private final RowModel model = new RowModel();
    private final CustomTable table;
    private volatile String pageName = "";
    private volatile boolean readOnly;
    private volatile boolean active = true;
    private volatile boolean exportMode;

    public BlotterComponent() {
        super( new BorderLayout());
        table = new CustomTable( this);
        add( new JScrollPane( table), BorderLayout.CENTER);
    }

    public BlotterComponent( String pageName) {
        this();
        this.pageName = pageName == null ? "" : pageName;
    }

    /** The index where a group ends: the next group or summary row at or after start, else the row count. */
    public static int findGroupEnd( List<? extends TableRow> rows, int start) {
        int i = Math.max( 0, start);
        while ( i < rows.size() && !rows.get( i).isGroupRow() && !rows.get( i).isSummaryRow()) {
            i++;
        }
        return i;
    }

    public RowModel getRowModel() {
        return model;
    }

    public CustomTable getTable() {
        return table;
    }

    /** Whether the keyboard focus is in the blotter or one of its children. */
    public boolean isFocused() {
        java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner != null && javax.swing.SwingUtilities.isDescendingFrom( owner, this);
    }

    /** Whether the page is the one in view; a page is active while it shows. */
    public boolean isActivePage() {
        return isShowing();
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName( String pageName) {
        this.pageName = pageName == null ? "" : pageName;
    }

    public String getTitle() {
        return pageName;
    }

    public void setTitle( String title) {
        setPageName( title);
    }

    // ---- rows

    public int getRowCount() {
        return rows.size();
    }

    public OrderRow getRow( int index) {
        return index >= 0 && index < rows.size() ? rows.get( index) : null;
    }

    public OrderRow getRowAt( int index) {
        return getRow( index);
    }

    public OrderRow getTableRow( int index) {
        return getRow( index);
    }

    public OrderRow[] getRows() {
        return rows.toArray( new OrderRow[ 0]);
    }

    public int indexOfRow( TableRow row) {
        return rows.indexOf( row);
    }

    /** The index of the row with the key, or -1. */
    public int indexOf( String key) {
        for ( int i = 0; i < rows.size(); i++) {
            if ( rows.get( i).getKey().equals( key)) {
                return i;
            }
        }
        return -1;
    }

    public int findRow( String key) {
        return indexOf( key);
    }

    /** The index of the row of the order with the id, or -1. */
    public int findRow( long orderId) {
        for ( int i = 0; i < rows.size(); i++) {
            Order o = rows.get( i).getOrder();
            if ( o != null && o.getOrderId() == orderId) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first row of the contract, or -1. */
    public int findRow( Contract2 contract) {
        for ( int i = 0; i < rows.size(); i++) {
            if ( Contract2.isSame( rows.get( i).getContract(), contract)) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains( Contract2 contract) {
        return findRow( contract) >= 0;
    }

    public void insertRow( int index, OrderRow row) {
        int i = Math.max( 0, Math.min( index, rows.size()));
        rows.add( i, row);
        row.addChangeListener( this::onRowChanged);
        model.fireTableRowsInserted( i, i);
    }

    /** Inserts a row showing the contract. */
    public void insertRow( int index, Contract2 contract) {
        OrderRow row = new OrderRow();
        row.setContract( contract);
        insertRow( index, row);
    }

    /** Inserts a group header with the title; expanded says whether its rows show. */
    public void insertHeader( int index, String title, boolean expanded) {
        OrderRow row = new OrderRow( TableRow.HEADER_ROW, title);
        row.setExpanded( expanded);
        insertRow( index, row);
    }

    public void addRow( OrderRow row) {
        insertRow( rows.size(), row);
    }

    public void removeRow( int index) {
        if ( index >= 0 && index < rows.size()) {
            rows.remove( index);
            model.fireTableRowsDeleted( index, index);
        }
    }

    private void onRowChanged( TableRow row) {
        int i = rows.indexOf( row);
        if ( i >= 0) {
            model.fireTableRowsUpdated( i, i);
        }
    }

    /** Tells the table rows first to last were inserted. */
    public void fireTableRowsInserted( int first, int last) {
        model.fireTableRowsInserted( first, last);
    }

    /** Only editable rows of a writable page take edits. */
    public boolean isCellEditable( int row, int column) {
        return isEditableRow( row);
    }

    /** Shows every row's current data again. */
    public void revalidateRows() {
        model.fireTableDataChanged();
    }

    public boolean isEditableRow( int index) {
        OrderRow row = getRow( index);
        return row != null && !readOnly && row.isEditable();
    }

    // ---- orders

    /** Whether the page shows the order; every non-empty order by default. */
    public boolean acceptsOrder( Order order) {
        return !Order.isEmpty( order);
    }

    /** Whether the order belongs on this page; every non-empty order by default. */
    public boolean matchesOrder( Order order) {
        return !Order.isEmpty( order);
    }

    /** Puts a newly arrived order on the page. */
    public void insertOrder( Order order) {
        addOrder( order);
    }

    public boolean containsOrder( Order order) {
        for ( OrderRow r : rows) {
            if ( r.getOrder() == order) {
                return true;
            }
        }
        return false;
    }

    public boolean containsContract( Contract2 contract) {
        return contains( contract);
    }

    /** Adds a row for the order when the page accepts it and does not show it yet. */
    public void addOrder( Order order) {
        if ( acceptsOrder( order) && !containsOrder( order)) {
            addRow( new OrderRow( order));
        }
    }

    public boolean allowsNewOrders() {
        return !readOnly;
    }

    public boolean allowsCancel() {
        return !readOnly;
    }

    public boolean allowsModify() {
        return !readOnly;
    }

    public boolean canTrade( Contract2 contract) {
        return !readOnly && Contract2.isValid( contract);
    }

    // ---- market data

    /** Keeps the contract's market data coming while the page shows it. */
    public void subscribe( Contract2 contract) {
        if ( Contract2.isValid( contract) && !subscribed.contains( contract)) {
            subscribed.add( contract);
        }
    }

    public void unsubscribe( Contract2 contract) {
        subscribed.remove( contract);
    }

    public List<Contract2> getSubscribedContracts() {
        return new ArrayList<>( subscribed);
    }

    // ---- state

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly( boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive( boolean active) {
        this.active = active;
    }

    /** In export mode the rows are shown for copying out, without editing. */
    public void setExportMode( boolean exportMode) {
        this.exportMode = exportMode;
        revalidateRows();
    }

    public boolean isExportMode() {
        return exportMode;
    }

    /** Drops the rows and subscriptions and the table's model. */
    public void destroy() {
        rows.clear();
        subscribed.clear();
        model.fireTableDataChanged();
        table.destroy();
    }

    // ---- more of the page: its index, selection and state

    private volatile int index = -1;
    private volatile boolean modified;
    private volatile boolean pending;
    private volatile String symbol = "";

    /** The position of the page among the window's pages; -1 before it is placed. */
    public int getIndex() { return index; }
    public void setIndex( int index) { this.index = index; }

    /** The page still waits for its rows from the server. */
    public boolean isPending() { return pending; }
    public void setPending( boolean pending) { this.pending = pending; state.setReady( !pending); }

    /** The page was changed since it was saved. */
    public boolean isModified() { return modified; }
    public void setModified( boolean modified) { this.modified = modified; }
    public void setDirty( boolean dirty) { setModified( dirty); }

    /** The symbol typed for the page, looked up when the page shows one contract. */
    public String getSymbol() { return symbol; }
    public void setSymbol( String symbol) { this.symbol = symbol == null ? "" : symbol.trim(); }

    public CustomTable table() { return table; }
    public List<OrderRow> rows() { return java.util.Collections.unmodifiableList( rows); }
    public OrderRow rowAt( int index) { return getRow( index); }

    /** The rows selected in the table, in view order. */
    public OrderRow[] getSelectedRows() {
        int[] sel = table.getSelectedRows();
        List<OrderRow> out = new java.util.ArrayList<>();
        for ( int v : sel) {
            OrderRow r = getRow( table.convertRowIndexToModel( v));
            if ( r != null) {
                out.add( r);
            }
        }
        return out.toArray( new OrderRow[ 0]);
    }

    public TableRow[] getSelectedPageRows() { return getSelectedRows(); }

    /** Header and group rows cannot be selected. */
    public boolean isSelectableRow( int index) {
        OrderRow r = getRow( index);
        return r != null && !r.isHeader() && !r.isGroupRow();
    }

    /** A locked row, or any row of a read-only page, may not be edited. */
    public boolean isRowLocked( OrderRow row) { return readOnly || row != null && row.isLocked(); }

    public boolean hasKey( Contract2 contract) { return contains( contract); }

    /** True when the row with the key sits in a group. */
    public boolean isGrouped( String key) {
        OrderRow r = getRow( indexOf( key));
        return r != null && TableRow.isGroupRow( r.getParent());
    }

    /** The page shows its rows in groups. */
    public boolean isGroupMode() {
        for ( OrderRow r : rows) {
            if ( r.isGroupRow()) {
                return true;
            }
        }
        return false;
    }

    /** Shows the contract in the row at the index. */
    public void setContract( int index, Contract2 contract) {
        OrderRow r = getRow( index);
        if ( r != null) {
            r.setContract( contract);
            model.fireTableRowsUpdated( index, index);
        }
    }

    /** Moves the row with the key to the index. */
    public void insertAt( int index, String key) {
        int from = indexOf( key);
        if ( from < 0) {
            return;
        }
        OrderRow r = rows.remove( from);
        model.fireTableRowsDeleted( from, from);
        int to = Math.max( 0, Math.min( index, rows.size()));
        rows.add( to, r);
        model.fireTableRowsInserted( to, to);
    }

    /** Moves the row with the key right after the first row of the contract. */
    public void insertAfter( Contract2 contract, String key) {
        int anchor = findRow( contract);
        int from = indexOf( key);
        if ( anchor < 0 || from < 0 || anchor == from) {
            return;
        }
        insertAt( from < anchor ? anchor : anchor + 1, key);
    }

    // ---- what the page is for and how its tooltips show

    private volatile jalrotor.def.AccountSpec accountSpec;
    private volatile boolean api;
    private volatile boolean portfolioOrder;
    private volatile jclient.page.PageLookup tooltipLookup;

    /** The table the page shows its rows in. */
    public CustomTable view() { return table; }

    /** The contracts of the rows at the indices; rows that do not exist are left out. */
    public Contract2[] getContracts( int[] indices) {
        List<Contract2> out = new java.util.ArrayList<>();
        if ( indices != null) {
            for ( int i : indices) {
                if ( i >= 0 && i < rows.size()) {
                    out.add( rows.get( i).getContract());
                }
            }
        }
        return out.toArray( new Contract2[0]);
    }

    /** The account the page trades for; the session's selected account when none was set. */
    public jalrotor.def.AccountSpec getAccountSpec() {
        jalrotor.def.AccountSpec spec = accountSpec;
        return spec != null ? spec : ClientContext.getInstance().getSelectedAccount();
    }

    public void setAccountSpec( jalrotor.def.AccountSpec spec) { this.accountSpec = spec; }

    /** The page shows orders placed through the API. */
    public boolean isApi() { return api; }
    public void setApi( boolean api) { this.api = api; }

    /** The page shows the orders of a portfolio. */
    public boolean isPortfolioOrder() { return portfolioOrder; }
    public void setPortfolioOrder( boolean portfolioOrder) { this.portfolioOrder = portfolioOrder; }

    /** The tooltip the page shows now; null for none. */
    public jclient.page.PageLookup getTooltipLookup() { return tooltipLookup; }

    public void setTooltipLookup( jclient.page.PageLookup lookup) {
        this.tooltipLookup = lookup;
        if ( lookup == null) {
            table.setToolTipText( null);
        }
    }

    private final PageState state = new PageState();
    {
        state.setReady( true);
    }

    /** Whether the page has its rows and can be shown. */
    public PageState getState() { return state; }

    private final javax.swing.JToggleButton toggle = new javax.swing.JToggleButton();

    /** The page's toggle button, e.g. whether it shows all rows; listeners watch its state. */
    public javax.swing.JToggleButton getToggle() { return toggle; }

    private volatile int pageId;

    /** The id the page is known by in its window; 0 until set. */
    public int getPageId() { return pageId; }
    public void setPageId( int pageId) { this.pageId = pageId; }

    /** The name the page is listed under. */
    public String getDisplayName() { return getTitle(); }

    /** Whether tickers may be typed or dropped into the page. */
    public boolean canAddTickers() { return !readOnly && active; }

    /** Drops every row. */
    public void clear() {
        rows.clear();
        model.fireTableDataChanged();
    }

    /** The order of the row at the index, or null for a row without one. */
    public Order getOrder( int index) {
        OrderRow row = index >= 0 && index < rows.size() ? rows.get( index) : null;
        return row != null && row.isOrderRow() ? row.getOrder() : null;
    }

    /** Ends a running cell edit, keeping the typed value. */
    public void commitEdits() {
        if ( table.isEditing() && table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }

    public void commitChanges() { commitEdits(); }

    /** The model index of the row shown at the view index; -1 when out of range. */
    public int convertRow( int viewRow) {
        return viewRow >= 0 && viewRow < table.getRowCount() ? table.convertRowIndexToModel( viewRow) : -1;
    }

    public int getColumnCount() { return table.getColumnCount(); }

    /** The view index of the column with the header text; -1 when there is none. */
    public int getColumnIndex( String header) {
        for ( int i = 0; i < table.getColumnCount(); i++) {
            if ( java.util.Objects.equals( table.getColumnName( i), header)) {
                return i;
            }
        }
        return -1;
    }

    private volatile ChangeableRow activeRow;

    /** The row the user last activated; null when none is. */
    public ChangeableRow getActiveRow() { return activeRow; }

    /** Makes the row the active one: selects it in the table and scrolls it into view. */
    public void activate( ChangeableRow row) {
        int index = indexOfRow( row);
        if ( index < 0) {
            return;
        }
        activeRow = row;
        int viewRow = table.convertRowIndexToView( index);
        if ( viewRow >= 0) {
            table.getSelectionModel().setSelectionInterval( viewRow, viewRow);
            table.scrollRectToVisible( table.getCellRect( viewRow, 0, true));
        }
    }

    /** The page view the page is shown in; null while it is in none. */
    public jclient.page.PageView getPageView() {
        return (jclient.page.PageView) javax.swing.SwingUtilities.getAncestorOfClass( jclient.page.PageView.class, this);
    }

    private volatile String subtitle = "";
    private volatile boolean collapsed;
    private volatile boolean ordersShown = true;

    /** A second line of the title, e.g. what the page was filtered by. */
    public String getSubtitle() { return subtitle; }
    public void setSubtitle( String subtitle) { this.subtitle = subtitle == null ? "" : subtitle; }

    /** Whether the page is folded to its title. */
    public boolean isCollapsed() { return collapsed; }
    public void setCollapsed( boolean collapsed) { this.collapsed = collapsed; }

    /** Whether the page shows no rows now: not active, or folded. */
    public boolean isInactive() { return !active || collapsed; }

    /** Whether the page has rows. */
    public boolean isPopulated() { return !rows.isEmpty(); }

    /** Whether tickers typed or dropped anywhere go to this page: it is the active, editable one. */
    public boolean isTickerTarget() { return canAddTickers() && isActivePage(); }

    /** Whether order rows are shown under their contracts. */
    public boolean isOrdersShown() { return ordersShown; }
    public void setOrdersShown( boolean shown) {
        if ( ordersShown != shown) {
            ordersShown = shown;
            model.fireTableDataChanged();
        }
    }

    /** Columns follow the width of the page (true) or keep their own widths with a scroll bar (false). */
    public void setAutoResize( boolean on) {
        table.setAutoResizeMode( on ? javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS : javax.swing.JTable.AUTO_RESIZE_OFF);
    }

    /** The table stretches to the height of its scroll pane. */
    public void setFillsViewport( boolean fills) { table.setFillsViewportHeight( fills); }

    /** Sizes each column to its widest header or cell. */
    public void resizeColumns() {
        for ( int c = 0; c < table.getColumnCount(); c++) {
            javax.swing.table.TableColumn column = table.getColumnModel().getColumn( c);
            int width = 0;
            javax.swing.table.TableCellRenderer hr = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader() != null ? table.getTableHeader().getDefaultRenderer() : null;
            if ( hr != null) {
                width = hr.getTableCellRendererComponent( table, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
            }
            for ( int r = 0; r < table.getRowCount(); r++) {
                java.awt.Component comp = table.prepareRenderer( table.getCellRenderer( r, c), r, c);
                width = Math.max( width, comp.getPreferredSize().width);
            }
            column.setPreferredWidth( width + table.getIntercellSpacing().width + 4);
        }
    }

    /** Writes the page's state to the sink, each line indented by the given number of spaces. */
    public void dump( twslaunch.jutils.StateSink sink, int indent) {
        String pad = " ".repeat( Math.max( 0, indent));
        sink.write( pad + "page " + getPageName() + " '" + getTitle() + "' index=" + getIndex()
                + " active=" + isActive() + " readOnly=" + isReadOnly());
        sink.write( pad + "  rows=" + getRowCount() + " columns=" + table.getColumnCount()
                + " selectedRow=" + table.getSelectedRow() + " activeRow=" + getActiveRow());
    }

    public void addTableModelListener( javax.swing.event.TableModelListener l) { model.addTableModelListener( l); }
    public void removeTableModelListener( javax.swing.event.TableModelListener l) { model.removeTableModelListener( l); }
}
