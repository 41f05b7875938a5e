package jclient;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A page of order or contract rows: the table model of the page's table. Subclasses say which
 * orders they accept and what the user may do with them; addOrder() puts an accepted order in a row.
 */
public class BlotterComponent extends jtable.row.BaseRowTable implements ViewContext {

    private final List<Contract2> subscribed = new CopyOnWriteArrayList<>();
    private final CustomTable table;
    private volatile String pageName = "";
    private volatile boolean readOnly;
    private volatile boolean active = true;
    private volatile boolean exportMode;

    public BlotterComponent() {
        table = new CustomTable( this);
        view.add( new JScrollPane( table), BorderLayout.CENTER);
        view.add( footer, BorderLayout.SOUTH);
        view.add( headerBar, BorderLayout.NORTH);
        installSelectionMenu();
        if ( ClientContext.getInstance() != null) {
            ClientContext.getInstance().pageManager().addBlotter( this);
        }
        table.addFocusListener( new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained( java.awt.event.FocusEvent e) {
                getSession().pageManager().setActiveTable( BlotterComponent.this);
                getSession().getContentFactory().setCurrent( new pelbetec.selection.DefaultHotkeySelection(
                        trader.common.hotkey.HotkeyHandler2.DEFAULT, getHotkeyContext(), table));
            }
        });
    }

    private final JPanel footer = new JPanel( new BorderLayout());
    /** The panel the page is shown in: its table in a scroll pane, with the footer below. */
    private final JPanel view = new SelectionPanel();

    /** The page's panel; actions run from it act on the rows selected in the page's table. */
    private final class SelectionPanel extends JPanel implements pelbetec.selection.SelectionAware {
        private static final long serialVersionUID = 1L;

        SelectionPanel() {
            super( new BorderLayout());
        }

        @Override
        public pelbetec.selection.SelectionProvider getSelectionProvider() {
            return getHotkeySelection();
        }
    }

    /** The panel that shows the page. */
    public java.awt.Component getComponent() { return view; }

    private volatile boolean enabled = true;

    /** A disabled page shows its rows but takes no input. */
    public boolean isEnabled() { return enabled; }

    public void setEnabled( boolean enabled) {
        this.enabled = enabled;
        table.setEnabled( enabled);
    }

    private final BlotterViewSettings viewSettings = new BlotterViewSettings();

    /** How the page shows its rows. */
    public BlotterViewSettings getViewSettings() { return viewSettings; }

    private volatile boolean showsExecutions;
    private volatile boolean showsTrades;

    /** Whether the page lists the executions of its orders. */
    public boolean showsExecutions() { return showsExecutions; }
    public void setShowsExecutions( boolean shows) { this.showsExecutions = shows; }

    /** Whether the page lists the trades of its orders. */
    public boolean showsTrades() { return showsTrades; }
    public void setShowsTrades( boolean shows) { this.showsTrades = shows; }
    public BlotterViewSettings getSettings() { return viewSettings; }
    public BlotterViewSettings settings() { return viewSettings; }

    /** Whether the page shows its columns with the layout of the name. */
    public boolean usesLayout( String layoutName) {
        jcolumn.Layout layout = getLayout();
        return layout != null && layoutName != null && layoutName.equals( layout.getName());
    }

    /** The layout of the page's columns. */
    public jcolumn.Layout windowLayout() { return getLayout(); }

    /**
     * Adds a row of the contract with the id at the end: the known contract, else one made for the
     * id and exchange. With subscribe the page also follows its market data.
     */
    public void addContract( int conid, String exchange, boolean subscribe) {
        Contract2 contract = getSession() == null ? null : getSession().contracts().get( conid);
        if ( contract == null) {
            contract = new Contract2( conid, null, null, exchange, null);
        }
        insertRow( getRowCount(), contract);
        if ( subscribe) {
            subscribe( contract);
        }
    }

    /** The index of the first row of the contract, or -1. */
    public int rowIndexOf( Contract2 contract) { return findRow( contract); }

    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger( BlotterComponent.class);

    /** The log of the pages. */
    public static org.apache.logging.log4j.Logger logger() { return LOG; }

    /**
     * Looks up the symbol typed into the row and shows the contract found there, following its
     * market data. At the home exchange the match listed on its primary exchange is taken; with
     * product selection the user picks among several matches; otherwise the first match.
     */
    public void stringEntered( String symbol, ChangeableRow row, trader.common.data.table.IUserInputAcceptor.SymbolInfo info) {
        if ( symbol == null || symbol.trim().isEmpty() || row == null) {
            return;
        }
        String text = symbol.trim();
        jclient.selectmenu.SymbolLookup.lookup( text, null, new jsecdef.OrderSubmitter() {
            @Override
            public java.awt.Window getOwnerWindow() {
                return javax.swing.SwingUtilities.getWindowAncestor( view);
            }

            @Override
            public void onPairsReceived( WatchlistSource source, jsecdef.OrderBatch result, LookupMode mode) {
                javax.swing.SwingUtilities.invokeLater( () -> showLookupResult( row, result, info));
            }
        }, () -> LOG.warn( "No contract found for symbol " + text));
    }

    /** Puts the chosen match of a symbol lookup in the row, if the row is still on the page. */
    private void showLookupResult( ChangeableRow row, jsecdef.OrderBatch result, trader.common.data.table.IUserInputAcceptor.SymbolInfo info) {
        List<jsecdef.DerivativeCacheEntry> entries = new ArrayList<>();
        if ( result != null) {
            for ( jsecdef.DerivativeCacheEntry entry : result) {
                entries.add( entry);
            }
        }
        int index = indexOfRow( row);
        if ( entries.isEmpty() || index < 0) {
            return;
        }
        jsecdef.DerivativeCacheEntry chosen = entries.get( 0);
        if ( info == trader.common.data.table.IUserInputAcceptor.SymbolInfo.HOME_EXCHANGE) {
            for ( jsecdef.DerivativeCacheEntry entry : entries) {
                if ( entry.getExchange() != null && entry.getExchange().equals( entry.getPrimaryExchange())) {
                    chosen = entry;
                    break;
                }
            }
        } else if ( info == trader.common.data.table.IUserInputAcceptor.SymbolInfo.SELECT_PRODUCT && entries.size() > 1) {
            String[] choices = new String[ entries.size()];
            for ( int i = 0; i < choices.length; i++) {
                jsecdef.DerivativeCacheEntry entry = entries.get( i);
                String description = entry.getDescription();
                choices[ i] = ( i + 1) + ". " + ( description == null || description.isEmpty()
                        ? entry.getSymbol() + " " + entry.getSecType() + " " + entry.getExchange() : description);
            }
            Object picked = javax.swing.JOptionPane.showInputDialog( view, trader.common.tag.Tags.SELECT_CONTRACT_PROMPT.text(),
                    trader.common.tag.Tags.SELECT_CONTRACT_TITLE.text(), javax.swing.JOptionPane.QUESTION_MESSAGE, null, choices, choices[ 0]);
            int i = java.util.Arrays.asList( choices).indexOf( picked);
            if ( i < 0) {
                return;
            }
            chosen = entries.get( i);
        }
        Contract2 contract = getSession().getContractRegistry().getOrCreate( chosen);
        if ( contract != null) {
            setContract( indexOfRow( row), contract);
            subscribe( contract);
            addEntryRow();
        }
    }
    public BlotterViewSettings blotterSettings() { return viewSettings; }

    /** Whether the row may be selected on the page. */
    public interface SelectionPolicy {
        boolean allows( TableRow row);
    }

    /** Rows that the page shows and may select: not headers or groups. */
    public SelectionPolicy getSelectionPolicy() { return row -> isSelectableRow( indexOfRow( row)); }

    /** The page may be edited: it is enabled and not read-only. */
    public boolean isEditable() { return enabled && !isReadOnly(); }
    /** Whether the page's cells may be edited; the same as isEditable. */
    public boolean isEditingEnabled() { return isEditable(); }

    /** The page is where orders are entered: it takes new orders. */
    public boolean isOrderEntry() { return allowsNewOrders(); }
    /** Updates of the page's cells are paused while the page is inactive or collapsed. */
    public boolean isUpdatesPaused() { return isInactive(); }
    /** Updates of the page's cells are suspended while its parent page's data is pending. */
    public boolean isUpdatesSuspended() { return isParentDataPending(); }
    /** The page trades: it takes new orders for its rows. */
    public boolean isTradingView() { return allowsNewOrders(); }
    /** The page enters orders: it shows orders and takes new ones. */
    public boolean isOrderEntryView() { return isOrdersShown() && allowsNewOrders(); }

    /** Whether the page's state lets edits start now. */
    public PageState getEditState() { return getState(); }

    /** The page's contents, for questions about editing them. */
    public BlotterComponent getDocument() { return this; }

    /** Rows may be added, removed or changed on the page. */
    public boolean canModifyContent() { return isEditable() && getState().isReady(); }

    /** Whether the page trades for an account chosen on it, rather than the session's. */
    public boolean isAccountDropDown() { return accountSpec != null; }

    public CustomTable getCustomTable() { return table; }

    /** Starts editing the contract cell of the selected row. */
    public void beginContractEdit() {
        int row = table.getSelectedRow();
        jcolumn.Layout layout = getLayout();
        for ( int c = 0; row >= 0 && layout != null && c < layout.getColumnCount(); c++) {
            if ( layout.getColumn( c) instanceof jcolumn.ContractSingleDescColumn) {
                table.editCellAt( row, table.convertColumnIndexToView( c));
                return;
            }
        }
    }

    /** The selection context of the page, for hotkeys and menus: a page trades unless it says otherwise. */
    public pelbetec.selection.Context ownContext() { return pelbetec.selection.Context.TRADING_PAGE; }

    /** The name of the page, as its tab shows it. */
    public String getName() { return getPageName(); }

    /** The table the page shows its rows in. */
    public CustomTable tableView() { return table; }

    /** The strip below the table, for totals and status. */
    public JPanel getFooter() { return footer; }

    /** The layout that manages the page's columns. */
    public jcolumn.Layout getColumnManager() { return getLayout(); }

    private volatile belvalio.NamedDefaultKey namedKey;
    /** The order preset the page's new orders are made with; null for the contract's own. */
    public belvalio.NamedDefaultKey getNamedKey() { return namedKey; }
    public void setNamedKey( belvalio.NamedDefaultKey key) { namedKey = key; }

    private volatile feature.customspread.SpreadUpdater updater;

    /** What fills the page's rows with the legs of the spread it shows; null for other pages. */
    public feature.customspread.SpreadUpdater getUpdater() { return updater; }
    public void setUpdater( feature.customspread.SpreadUpdater updater) { this.updater = updater; }

    /** The part of the application the page belongs to. */
    public trader.common.AppMode getPageType() { return trader.common.AppMode.DEFAULT; }

    /** Whether rows of the class may be shown on the page: any order row by default. */
    public boolean acceptsRowType( Class<? extends OrderRow> clazz) {
        return clazz != null && OrderRow.class.isAssignableFrom( clazz);
    }

    /** The rows the page holds. */
    public jtable.basic.RowCollection<?> getRowCollection() { return getRows(); }

    /** Fills an empty page from the rows of the collection it accepts; true when rows were added. */
    public boolean refreshIfEmpty( jtable.basic.RowCollection<?> source) {
        if ( !getRowModel().isEmpty() || source == null || source.size() == 0) {
            return false;
        }
        boolean added = false;
        for ( Object o : source) {
            if ( o instanceof OrderRow && acceptsRowType( ((OrderRow) o).getClass())) {
                addRow( (OrderRow) o);
                added = true;
            }
        }
        return added;
    }

    public BlotterComponent( String pageName) {
        this();
        setPageName( pageName);
    }

    private volatile jtable.layout.ColumnResizeStrategy resizeStrategy = jtable.layout.ColumnResizeStrategy.DEFAULT;
    private volatile boolean floatingTable;

    /**
     * A page showing its rows in the columns of the layout, named after it, with the columns sized
     * by the strategy. A floating table is shown in a window of its own rather than in a tab.
     */
    public BlotterComponent( jcolumn.Layout layout, jtable.layout.ColumnResizeStrategy strategy, boolean floatingTable) {
        this( layout == null ? "" : layout.getName());
        setLayout( layout);
        this.floatingTable = floatingTable;
        setResizeStrategy( strategy);
    }

    /** A page with the name, showing the layout's columns. */
    public BlotterComponent( String pageName, jcolumn.Layout layout, jtable.layout.ColumnResizeStrategy strategy, boolean floatingTable) {
        this( layout, strategy, floatingTable);
        setPageName( pageName);
    }

    /** As above, with a new layout saved under the key: the columns of the key's layout kind, where one is defined. */
    public BlotterComponent( String layoutKey, jtable.layout.ColumnResizeStrategy strategy, boolean floatingTable) {
        this( newLayout( layoutKey), strategy, floatingTable);
    }

    private volatile portfolio.PortfolioContext portfolioContext;

    /**
     * A page embedded in the parent page, showing the layout's columns, whose portfolio work runs
     * in the portfolio context.
     */
    public BlotterComponent( BlotterComponent parentPage, jcolumn.Layout layout, jtable.layout.ColumnResizeStrategy strategy,
            boolean floatingTable, portfolio.PortfolioContext portfolio) {
        this( layout, strategy, floatingTable);
        setParentPage( parentPage);
        this.portfolioContext = portfolio;
    }

    /** The portfolio context of the page; null for a page made without one. */
    public portfolio.PortfolioContext getPortfolio() { return portfolioContext; }

    private static jcolumn.Layout newLayout( String layoutKey) {
        jcolumn.LayoutKeys kind = jcolumn.LayoutKeys.fromKey( layoutKey);
        return kind != null ? kind.createLayout() : new jcolumn.Layout( layoutKey);
    }

    private volatile belvalio.ShowOrderType showOrderType = belvalio.ShowOrderType.SHOW_PAGE_ORDERS;

    /** Which orders the page lists: those placed from it, or all. */
    public belvalio.ShowOrderType getShowOrderType() { return showOrderType; }

    public void setShowOrderType( belvalio.ShowOrderType type) {
        showOrderType = type == null ? belvalio.ShowOrderType.SHOW_PAGE_ORDERS : type;
    }

    /** A cell edit may start in the table: the page is not read-only and the cell is editable. */
    public boolean canStartEdit( jtable.basic.TableView table, int row, int column, java.util.EventObject event) {
        return !isReadOnly() && isCellEditable( row, column);
    }

    /** The columns the page shows. */
    public jcolumn.Layout columnLayout() { return getLayout(); }

    /** The layout's column at the index; the same for every row. */
    @Override
    public jcolumn.Column getColumnFor( int column, int row, OrderRow rowValue) {
        jcolumn.Layout layout = getLayout();
        return layout != null && column >= 0 && column < layout.getColumnCount() ? layout.getColumn( column) : null;
    }

    public boolean isFloatingTable() { return floatingTable; }

    public jtable.layout.ColumnResizeStrategy getResizeStrategy() { return resizeStrategy; }

    /** Sizes the columns the way the strategy says; null means the default strategy. */
    public void setResizeStrategy( jtable.layout.ColumnResizeStrategy strategy) {
        resizeStrategy = strategy == null ? jtable.layout.ColumnResizeStrategy.DEFAULT : strategy;
        table.setAutoResizeMode( resizeStrategy.getAutoResizeMode());
        if ( resizeStrategy.isSizeToContent()) {
            resizeColumns();
        }
    }

    /** The index where a group ends: the next group or summary row at or after start, else the row count. */
    public static int findGroupEnd( List<? extends TableRow> rows, int start) {
        int i = Math.max( 0, start);
        while ( i < rows.size() && !rows.get( i).isGroupRow() && !rows.get( i).isSummaryRow()) {
            i++;
        }
        return i;
    }

    /** The page's table with its columns. */
    public jtable.basic.PageColumnModel getColumnModel() {
        return table;
    }

    public CustomTable getTable() {
        return table;
    }

    /** What the rows are sorted with: the table's model when it keeps sort data, else null. */
    public jcolumn.sort.SortContext<?> getSortContext() {
        Object model = table == null ? null : table.getModel();
        return model instanceof jcolumn.sort.SortContext ? ( jcolumn.sort.SortContext<?>) model : null;
    }

    /** The selected column of the table; -1 when none is selected. */
    public int getSelectedColumn() {
        return table == null ? -1 : table.getSelectedColumn();
    }

    /** The component the rows are drawn on: the table. */
    public java.awt.Component getCanvas() {
        return table;
    }

    /** Whether the keyboard focus is in the blotter or one of its children. */
    public boolean isFocused() {
        java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner != null && javax.swing.SwingUtilities.isDescendingFrom( owner, view);
    }

    /** Whether the page is the one in view; a page is active while it shows. */
    public boolean isActivePage() {
        return view.isShowing();
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName( String pageName) {
        this.pageName = pageName == null ? "" : pageName;
        headerBar.setTitle( isTitleVisible( this.pageName) ? this.pageName : "");
    }

    public String getTitle() {
        return pageName;
    }

    public void setTitle( String title) {
        setPageName( title);
    }

    // ---- rows

    public OrderRow getRowAt( int index) {
        return getRow( index);
    }

    public OrderRow getTableRow( int index) {
        return getRow( index);
    }

    /** The page as a layout table of its current rows, in table order, for exports. */
    public jtable.layout.LayoutTableView<OrderRow> asLayoutView() {
        jtable.layout.LayoutTableView<OrderRow> view = new jtable.layout.LayoutTableView<>( getLayout(), getResizeStrategy(), false);
        view.setLayout( getLayout());
        OrderRow[] rows = getRowArray();
        for ( int i = 0; i < rows.length; i++) {
            view.insertRow( rows[ i], i);
        }
        return view;
    }

    /** The rows of the page, in table order. */
    public OrderRow[] getRowArray() {
        return getRowModel().toList().toArray( new OrderRow[ 0]);
    }

    /** The rows with the key, e.g. every row of one contract. */
    public List<AbstractTableRow> getRows( String key) {
        List<AbstractTableRow> out = new ArrayList<>();
        for ( OrderRow r : getRowModel()) {
            if ( java.util.Objects.equals( r.getKey(), key)) {
                out.add( r);
            }
        }
        return out;
    }

    /** The index of the row with the key, or -1. */
    public int indexOf( String key) {
        for ( int i = 0; i < getRowCount(); i++) {
            if ( getRow( i).getKey().equals( key)) {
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
        for ( int i = 0; i < getRowCount(); i++) {
            Order o = getRow( i).getOrder();
            if ( o != null && o.getOrderId() == orderId) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first row of the contract, or -1. */
    public int findRow( Contract2 contract) {
        for ( int i = 0; i < getRowCount(); i++) {
            if ( Contract2.isSame( getRow( i).getContract(), contract)) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains( Contract2 contract) {
        return findRow( contract) >= 0;
    }

    public void insertRow( int index, OrderRow row) {
        int i = getRowModel().insertRow( Math.max( 0, Math.min( index, getRowCount())), row);
        row.addChangeListener( this::onRowChanged);
        fireRowAdded( i, row);
    }

    /** Inserts a row showing the contract; the user may edit it. Gives the row. */
    public ChangeableRow insertRow( int index, Contract2 contract) {
        ChangeableRow row = new ChangeableRow( this);
        row.setContract( contract);
        insertRow( index, row);
        return row;
    }

    /** Inserts a row showing the contract at the index. */
    public ChangeableRow insert( int index, Contract2 contract) {
        return insertRow( index, contract);
    }

    /** Inserts a group header with the title; expanded says whether its rows show. */
    public void insertHeader( int index, String title, boolean expanded) {
        OrderRow row = new OrderRow( TableRow.HEADER_ROW, title);
        row.setExpanded( expanded);
        insertRow( index, row);
    }

    /** The rules that style the row: order rows follow their order's side, state and activity. */
    public List<trader.common.layoutrule.LayoutRule> getLayoutRules( TableRow row) {
        List<trader.common.layoutrule.LayoutRule> rules = new ArrayList<>();
        if ( row != null && row.getOrder() != null) {
            rules.add( trader.common.layoutrule.LayoutRule.ORDER_BACKGROUND);
            rules.add( trader.common.layoutrule.LayoutRule.ORDER_FOREGROUND);
            rules.add( trader.common.layoutrule.LayoutRule.ORDER_FONT);
        }
        return rules;
    }

    public List<trader.common.layoutrule.LayoutRule> getLayoutRules( OrderRow row) {
        return getLayoutRules( (TableRow) row);
    }

    public void addRow( OrderRow row) {
        insertRow( getRowCount(), row);
    }

    private void onRowChanged( TableRow row) {
        int i = indexOfRow( row);
        if ( i >= 0) {
            fireTableRowsUpdated( i, i);
        }
    }

    /**
     * Only editable rows of a writable page take edits, in the cells their columns let be edited,
     * and, on a page that keeps an entry row, in the contract cell of a row without a contract,
     * where a symbol is typed.
     */
    public boolean isCellEditable( int row, int column) {
        return isEditableRow( row) && ( super.isCellEditable( row, column) || isSymbolCell( row, column));
    }

    /** A symbol typed into the contract cell of a row is looked up for the row (see stringEntered). */
    @Override
    public void setValueAt( Object value, int row, int column) {
        if ( isSymbolCell( row, column)) {
            inputFilter.acceptSymbol( value == null ? "" : value.toString().toUpperCase( java.util.Locale.ROOT), getRow( row),
                    trader.common.data.table.IUserInputAcceptor.SymbolInfo.NON_SPECIFIED);
            return;
        }
        super.setValueAt( value, row, column);
    }

    /** The page keeps a row where a symbol is typed, also when its rows are filled again. */
    private volatile boolean keepsEntryRow;

    /** Adds a row without a contract at the end, where the next symbol is typed, when the page has none. */
    public void addEntryRow() {
        keepsEntryRow = true;
        for ( int i = 0; i < getRowCount(); i++) {
            OrderRow r = getRow( i);
            if ( r instanceof ChangeableRow && Contract2.isEmpty( r.getContract())) {
                return;
            }
        }
        insertRow( getRowCount(), Contract2.EMPTY);
    }

    /** Takes the symbols typed into the page's rows. */
    private final PageInputFilter inputFilter = new PageInputFilter( this);

    /** On a page that keeps an entry row: the contract cell of a row that takes typed input and shows no contract yet. */
    private boolean isSymbolCell( int row, int column) {
        OrderRow r = getRow( row);
        return keepsEntryRow && r instanceof ChangeableRow && Contract2.isEmpty( r.getContract()) && inputFilter.acceptsInput( r)
                && getColumnFor( column, row, r) instanceof jcolumn.ContractSingleDescColumn;
    }

    /** Shows every row's current data again. */
    public void revalidateRows() {
        fireTableDataChanged();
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

    /** The rows whose order the filter takes, in table order. */
    public List<OrderRow> findRows( OrderFilter filter) {
        List<OrderRow> found = new java.util.ArrayList<>();
        for ( OrderRow r : getRowModel()) {
            Order order = r.getOrder();
            if ( filter != null && !Order.isEmpty( order) && filter.comply( order)) {
                found.add( r);
            }
        }
        return found;
    }

    /** Whether the page can act on the selections: there is at least one, and each is a row the page shows. */
    public boolean supports( pelbetec.selection.HotkeySelection2[] selections) {
        if ( selections == null || selections.length == 0) {
            return false;
        }
        for ( pelbetec.selection.HotkeySelection2 selection : selections) {
            TableRow r = selection == null ? null : selection.getRow();
            if ( r == null || indexOfRow( r) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the page offers the way of sorting: groups where its rows may be grouped, the
     * contract description where its layout shows a contract description column.
     */
    public boolean supports( jcolumn.sort.SortOption option) {
        if ( option == jcolumn.sort.SortOption.GROUP) {
            return supportsGrouping();
        }
        if ( option == jcolumn.sort.SortOption.CONTRACT_DESC) {
            jcolumn.Layout layout = getLayout();
            if ( layout == null || layout.getColumns() == null) {
                return false;
            }
            for ( jcolumn.Column c : layout.getColumns().snapshot()) {
                if ( c instanceof jcolumn.ContractSingleDescColumn) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean containsOrder( Order order) {
        for ( OrderRow r : getRowModel()) {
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
            addOrderRow( order, order.getContract(), false);
        }
    }

    public boolean allowsNewOrders() {
        return !readOnly;
    }

    public boolean allowsCancel() {
        return !readOnly;
    }

    /** Rows of finished orders may be removed from the page: it is not read-only. */
    public boolean allowsRemove() {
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
    /** Follows the contract's market data: the session subscribes it, and its rows show each update. */
    public void subscribe( Contract2 contract) {
        if ( Contract2.isValid( contract) && !subscribed.contains( contract)) {
            subscribed.add( contract);
            feeds.put( contract.getConid(), getSession().getMarketDataManager().subscribe( contract,
                    c -> javax.swing.SwingUtilities.invokeLater( () -> showRowsOf( c))));
        }
    }

    public void unsubscribe( Contract2 contract) {
        subscribed.remove( contract);
        twslaunch.trader.common.Disposable feed = contract == null ? null : feeds.remove( contract.getConid());
        if ( feed != null) {
            feed.destroy();
        }
    }

    /** The market data subscriptions of the followed contracts, by contract id. */
    private final java.util.Map<Integer, twslaunch.trader.common.Disposable> feeds = new java.util.concurrent.ConcurrentHashMap<>();

    /** Shows the rows of the contract again, after its market data changed. */
    private void showRowsOf( Contract2 contract) {
        for ( int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRow( i);
            if ( row != null && Contract2.isSame( row.getContract(), contract)) {
                fireTableRowsUpdated( i, i);
            }
        }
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
    @Override
    public void destroy() {
        getRowModel().clear();
        subscribed.clear();
        for ( twslaunch.trader.common.Disposable feed : feeds.values()) {
            feed.destroy();
        }
        feeds.clear();
        fireTableDataChanged();
        table.destroy();
        getMainFrame().getOrderCenter().removeListener( this);
        if ( getSession() != null) {
            getSession().pageManager().removeBlotter( this);
        }
        super.destroy();
        onDestroyed();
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

    /** Whether the row is one of the selected rows. */
    public boolean isSelectedRow( TableRow row) {
        for ( OrderRow selected : getSelectedRows()) {
            if ( selected == row) {
                return true;
            }
        }
        return false;
    }

    /** The first selected row in view order; null when no row is selected. */
    public OrderRow getSelectdRow() {
        OrderRow[] rows = getSelectedRows();
        return rows.length == 0 ? null : rows[0];
    }

    /** Header and group rows cannot be selected. */
    public boolean isSelectableRow( int index) {
        OrderRow r = getRow( index);
        return r != null && !r.isHeader() && !r.isGroupRow();
    }

    /** Whether the page is locked: read-only, so its orders may not be changed from it. */
    public boolean isLocked() { return isReadOnly(); }

    /** A locked row, or any row of a read-only page, may not be edited. */
    public boolean isRowLocked( OrderRow row) { return readOnly || row != null && row.isLocked(); }

    public boolean hasKey( Contract2 contract) { return contains( contract); }

    /** True when the row with the key sits in a group. */
    public boolean isGrouped( String key) {
        OrderRow r = getRow( indexOf( key));
        return r != null && TableRow.isGroupRow( r.getParent());
    }

    private volatile int side;

    /** The side, as a FIX side code, that orders edited in the page take; 0 when the page leaves it. */
    public int getSide() { return side; }
    public void setSide( int side) { this.side = side; }

    /** The page shows the orders of an allocation profile. */
    public boolean isAllocationMode() {
        jtable.row.TableAllocation allocation = getAllocation();
        return allocation != null && allocation.isAllocation();
    }

    /** The page shows its rows in groups. */
    public boolean isGroupMode() {
        for ( OrderRow r : getRowModel()) {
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
            fireTableRowsUpdated( index, index);
        }
    }

    /** Moves the row with the key to the index. */
    public void insertAt( int index, String key) {
        int from = indexOf( key);
        if ( from < 0) {
            return;
        }
        OrderRow r = getRowModel().remove( from);
        fireTableRowsDeleted( from, from);
        int to = Math.max( 0, Math.min( index, getRowCount()));
        getRowModel().insertRow( to, r);
        fireTableRowsInserted( to, to);
    }

    /** Adds a separator (an untitled header row) at the end and gives its key, to be moved where it belongs. */
    public String createSeparator() {
        OrderRow row = new OrderRow( TableRow.HEADER_ROW, "");
        addRow( row);
        return row.getKey();
    }

    /**
     * Fills the page again from the session's orders: when forced, or while the page is empty, the
     * orders it accepts go to the sink as one frame.
     */
    protected void refreshRows( jutils.Sink<jclient.page.GatewayFrame> frameSink, boolean forceRefresh) {
        if ( !forceRefresh && getRowCount() > 0) {
            return;
        }
        List<Order> orders = new ArrayList<>();
        for ( Order order : ClientContext.getInstance().getOrderRegistry().getOrders()) {
            if ( acceptsOrder( order)) {
                orders.add( order);
            }
        }
        frameSink.accept( new jclient.page.GatewayFrame( orders));
    }

    private final List<java.util.function.Consumer<BlotterComponent>> refreshListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The listener hears each time the page was filled again; with replace it takes the place of those added before. */
    public void addRefreshListener( java.util.function.Consumer<BlotterComponent> listener, boolean replace) {
        if ( replace) {
            refreshListeners.clear();
        }
        refreshListeners.add( listener);
    }

    public void removeRefreshListener( java.util.function.Consumer<BlotterComponent> listener) {
        refreshListeners.remove( listener);
    }

    private volatile Object owner;
    private jcolumn.sort.ColumnSorter sorter;
    private jclient.page.PageSupport pageSupport;
    private final java.util.Set<String> expandedRowKeys = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** What the page belongs to, e.g. the investment or window that made it; null for none. */
    public Object getOwner() { return owner; }
    public void setOwner( Object owner) { this.owner = owner; }

    private final jcolumn.sort.SortNotifier notifier = new jcolumn.sort.SortNotifier();

    /** Tells who follows the page's sorting that it changed. */
    public jcolumn.sort.SortNotifier getNotifier() { return notifier; }

    /** The index in the rows of the table row shown at the view index; -1 for none. */
    public static int toModelIndex( jtable.basic.RowCollection<?> rows, int viewRow) {
        return rows == null || viewRow < 0 || viewRow >= rows.size() ? -1 : viewRow;
    }

    /** The index where the group starting at start ends in the rows; see findGroupEnd(List, int). */
    @SuppressWarnings( "unchecked")
    public static int findGroupEnd( jtable.basic.RowCollection<?> rows, int start) {
        return findGroupEnd( (List<? extends TableRow>) (List<?>) rows.getUnmodifiableRows(), start);
    }

    /**
     * Sorts the page's rows by a column; made on first use. Declared as Object because pages
     * sort in their own way (a column sorter, a row comparator) and give their own type.
     */
    public synchronized Object getSorter() {
        if ( sorter == null) {
            sorter = new jcolumn.sort.ColumnSorter( this);
        }
        return sorter;
    }

    /** The services of the page's window for the component: made by createPageSupport on first use. */
    public synchronized jclient.page.PageSupport getPageSupport() {
        if ( pageSupport == null) {
            pageSupport = createPageSupport( this);
        }
        return pageSupport;
    }

    /** Makes the window services of the component; pages with their own kind override this. */
    protected jclient.page.PageSupport createPageSupport( BlotterComponent component) {
        return new jclient.page.PageSupport( component);
    }

    /** A row that only shows the label. */
    public LabelledRow createLabelRow( String label) {
        return new LabelRow( this, label);
    }

    /** A position of the portfolio changed: the page draws the contract's rows again. */
    public void onPositionChanged( portfolio.PortfolioChangeEvent$EventType type, portfolio.PortfolioPosition position,
            Contract2 contract, boolean added, boolean removed, int id) {
        if ( contract != null && containsContract( contract)) {
            fireTableDataChanged();
        }
    }

    /** The portfolio changed: a reset fills the page again, other changes draw it again. */
    public void onPortfolioEvent( portfolio.PortfolioChangeEvent$EventType type) {
        if ( type == portfolio.PortfolioChangeEvent$EventType.s_RESET) {
            refreshRows();
        } else {
            table.repaint();
        }
    }

    /** Shows the page again: forced, its rows are filled again first. */
    public void refresh( portfolio.RefreshMode mode, boolean force) {
        if ( force) {
            refreshRows();
        }
        refresh();
    }

    /** The table showing this page: the TableView among the page's listeners; null when none does. */
    public jtable.basic.TableView getTableView() {
        for ( javax.swing.event.TableModelListener listener : getTableModelListeners()) {
            if ( listener instanceof jtable.basic.TableView) {
                return (jtable.basic.TableView) listener;
            }
        }
        return null;
    }

    /** Drops the edit in progress in the page's table. */
    public void cancelEditing() {
        if ( table.isEditing() && table.getCellEditor() != null) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    /** Deselects every row of the page's table. */
    public void clearSelection() {
        table.clearSelection();
    }

    /** Remembers which rows are expanded, by key, so restoreExpandedRows can open them again. */
    public void rememberExpandedRows() {
        expandedRowKeys.clear();
        for ( int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRowAt( i);
            if ( row != null && row.isExpanded()) {
                expandedRowKeys.add( row.getKey());
            }
        }
    }

    /** Opens again the rows that were expanded when they were last remembered. */
    public void restoreExpandedRows() {
        if ( expandedRowKeys.isEmpty()) {
            return;
        }
        for ( int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRowAt( i);
            if ( row != null && !row.isExpanded() && expandedRowKeys.contains( row.getKey())) {
                row.setExpanded( true);
            }
        }
        fireTableDataChanged();
    }

    /** The selection hotkeys act on in the page's table. */
    public pelbetec.selection.HotkeySelection getHotkeySelection() {
        return new pelbetec.selection.DefaultHotkeySelection(
                trader.common.hotkey.HotkeyHandler2.DEFAULT, getHotkeyContext(), table);
    }

    /** Fills the page again from the session's orders. */
    public void refreshRows() {
        rememberExpandedRows();
        refreshRows( frame -> frame.getOrders().forEach( this::addOrder), true);
    }

    /** Adds a row for the order, when the page does not show it yet. */
    public void appendOrder( Order order) {
        addOrder( order);
    }

    /** Adds a row for the order with the key, when the page does not show it yet. */
    public void appendOrder( String key) {
        for ( Order order : ClientContext.getInstance().getOrderRegistry().getOrders()) {
            if ( order.getKey().equals( key)) {
                addOrder( order);
                return;
            }
        }
    }

    /** The window the blotter is shown in; null while it is not shown. */
    public java.awt.Window getHost() {
        java.awt.Component view = getComponent();
        return view == null ? null : javax.swing.SwingUtilities.getWindowAncestor( view);
    }

    /** Expands the row when it is collapsed and collapses it when expanded, showing or hiding its rows. */
    public void toggleRow( ChangeableRow row) {
        if ( row != null) {
            row.setExpanded( !row.isExpanded());
            fireTableDataChanged();
        }
    }

    /** Shows or hides the legs under the combo's row. */
    public void toggleCombo( OrderRow row) {
        if ( row != null) {
            row.setExpanded( !row.isExpanded());
            fireTableDataChanged();
        }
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
                if ( i >= 0 && i < getRowCount()) {
                    out.add( getRow( i).getContract());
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

    public void setTooltipKey( jclient.page.PageLookup lookup) { setTooltipLookup( lookup); }

    /** Records the tooltip column the page shows now; as setTooltipLookup. */
    public void setTooltipColumn( jclient.page.PageLookup lookup) { setTooltipLookup( lookup); }

    /** The lookup the page's tooltips come from; null for none. */
    public jclient.page.PageLookup lookup() { return tooltipLookup; }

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
    /** A basket written from this page is named after the page. */
    public String getBasketName() { return getPageName(); }

    /** Whether tickers may be typed or dropped into the page. */
    public boolean canAddTickers() { return !readOnly && active; }

    /** Drops every row. */
    public void clear() {
        getRowModel().clear();
        fireTableDataChanged();
    }

    /** The order of the row at the index, or null for a row without one. */
    public Order getOrder( int index) {
        OrderRow row = getRow( index);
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

    private volatile String selectedKey;

    /** Selects the row with the key; the key is kept as the one last selected. */
    public void setSelectedKey( String key) {
        selectedKey = key;
        jtable.basic.RowCollection<OrderRow> rows = getRows();
        for ( int i = 0; key != null && i < rows.size(); i++) {
            OrderRow r = rows.get( i);
            if ( r != null && key.equals( r.getKey())) {
                int viewRow = table.convertRowIndexToView( i);
                if ( viewRow >= 0) {
                    table.getSelectionModel().setSelectionInterval( viewRow, viewRow);
                }
                return;
            }
        }
    }

    public String getSelectedKey() {
        return selectedKey;
    }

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
        return (jclient.page.PageView) javax.swing.SwingUtilities.getAncestorOfClass( jclient.page.PageView.class, view);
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
    public boolean isPopulated() { return !getRowModel().isEmpty(); }

    /** Whether tickers typed or dropped anywhere go to this page: it is the active, editable one. */
    public boolean isTickerTarget() { return canAddTickers() && isActivePage(); }

    /** Whether order rows are shown under their contracts. */
    public boolean isOrdersShown() { return ordersShown; }
    public void setOrdersShown( boolean shown) {
        if ( ordersShown != shown) {
            ordersShown = shown;
            fireTableDataChanged();
        }
    }

    /** Columns follow the width of the page (true) or keep their own widths with a scroll bar (false). */
    public void setAutoResize( boolean on) {
        table.setAutoResizeMode( on ? javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS : javax.swing.JTable.AUTO_RESIZE_OFF);
    }

    /** The table stretches to the height of its scroll pane. */
    public void setFillsViewport( boolean fills) { table.setFillsViewportHeight( fills); }

    /** The font the page's table shows its rows in; null until one is set. */
    private java.awt.Font rowFont;

    /** Takes the font the table now shows the rows in: the columns are sized to it again. */
    public void setFont( java.awt.Font font) {
        rowFont = font;
        resizeColumns();
    }

    public java.awt.Font getFont() {
        return rowFont;
    }

    /** The columns the page's layout shows, in their order; empty without a layout. */
    public jcolumn.Columns getLayoutColumns() {
        jcolumn.Layout layout = getLayout();
        return layout == null ? new jcolumn.Columns() : layout.getColumns();
    }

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

    // ---- what subclasses tune: the kind of table, its threading, grouping, fonts and menus

    /** A basket table holds orders that are not placed yet. */
    public boolean isBasketTable() { return false; }

    /** Whether the page may show its rows in groups. */
    public boolean supportsGrouping() { return true; }

    /** The context the page's hotkeys act in. */
    public pelbetec.selection.Context getHotkeyContext() { return ownContext(); }

    /** Whether orders reaching the page are shown at once or later on the event thread. */
    protected jutils.thread.ThreadMode getThreadMode() { return jutils.thread.ThreadMode.IMMEDIATE; }

    private volatile boolean summaryEnabled = true;

    /** Whether the page shows a summary row of its totals. */
    public boolean isSummaryEnabled() { return summaryEnabled; }
    public void setSummaryEnabled( boolean on) { summaryEnabled = on; }

    /** The font settings the page's table follows, listed under the page's name. */
    public feature.font.FontSpec getFontSpec() {
        return new feature.font.FontSpec( feature.configure.plugins.generic.ConfigTreeNode.FN_HELP_TAG, getPageName(),
                feature.configure.plugins.generic.ConfigTreeNode.FN_HELP_TAG);
    }

    /** Tells the table a row was added at the index; the descriptor is what the row shows. */
    public void fireRowAdded( int rowIndex, Object descriptor) {
        fireTableRowsInserted( rowIndex, rowIndex);
    }

    /** Whether the page's layout is saved under the name. */
    public boolean isLayoutName( String name) {
        jcolumn.Layout layout = getLayout();
        return layout != null && layout.getName().equals( name);
    }

    private volatile java.util.Comparator<? super OrderRow> comparator;

    /** Sorts the rows by the comparator; null keeps them as they are. */
    @SuppressWarnings( "unchecked")
    public void setComparator( java.util.Comparator comparator) {
        this.comparator = comparator;
        if ( comparator != null) {
            getRowModel().sort( comparator);
            fireTableDataChanged();
        }
    }

    public java.util.Comparator<? super OrderRow> getComparator() { return comparator; }

    /** Puts the rows in the comparator's order again, e.g. after a row was added; none keeps them. */
    @SuppressWarnings( "unchecked")
    public void resort() {
        java.util.Comparator c = comparator;
        if ( c != null) {
            getRowModel().sort( c);
        }
    }

    /** An order reached the session: the page shows it if it accepts it, now or later as its thread mode says. */
    public void orderAdded( Order order) {
        if ( getThreadMode() == jutils.thread.ThreadMode.DEFERRED && !javax.swing.SwingUtilities.isEventDispatchThread()) {
            javax.swing.SwingUtilities.invokeLater( () -> addOrder( order));
        } else {
            addOrder( order);
        }
    }

    /** An order left the session: its rows go. */
    public void orderRemoved( Order order) {
        for ( int i = getRowCount() - 1; i >= 0; i--) {
            if ( getRow( i).getOrder() == order) {
                getRowModel().remove( i);
                fireTableRowsDeleted( i, i);
            }
        }
        orderCount = computeOrderCount();
    }

    /** Removes the row; false when the page does not hold it. */
    public boolean removeRow( OrderRow row) {
        int i = indexOfRow( row);
        if ( i < 0) {
            return false;
        }
        getRowModel().remove( i);
        fireTableRowsDeleted( i, i);
        orderCount = computeOrderCount();
        return true;
    }

    /**
     * Puts an editable row for the contract at the index. A row spanning more than one table row
     * (the legs of a combo) tells the table how many rows it spans.
     */
    public ChangeableRow createChangeableRow( int rowIndex, Contract2 contract, int span) {
        ChangeableRow row = new ChangeableRow( this);
        row.setContract( contract);
        insertRow( rowIndex, row);
        int index = indexOfRow( row);
        if ( span > 1 && index >= 0) {
            fireTableChanged( new jtable.basic.RowSpanEvent( this, index, 1, span - 1));
        }
        return row;
    }

    private final java.util.Map<TableRow, jfix.ColumnFilter> rowFilters = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile jfix.ColumnFilter baseFilter;

    /** Sets which columns the row at the index is shown with; base makes it the page's filter too. */
    public void setColumnFilter( int rowIndex, jfix.ColumnFilter filter, boolean base) {
        OrderRow row = getRow( rowIndex);
        if ( row != null) {
            if ( filter == null) {
                rowFilters.remove( row);
            } else {
                rowFilters.put( row, filter);
            }
            fireTableRowsUpdated( rowIndex, rowIndex);
        }
        if ( base) {
            baseFilter = filter;
        }
    }

    /** The column filter of the row at the index, else the page's. */
    public jfix.ColumnFilter getColumnFilter( int rowIndex) {
        OrderRow row = getRow( rowIndex);
        jfix.ColumnFilter f = row != null ? rowFilters.get( row) : null;
        return f != null ? f : baseFilter;
    }

    /**
     * Shows the column the filter of the row needs, before the column with the header (at the end
     * when there is none); highlight selects the column.
     */
    protected void insertFilterColumn( int rowIndex, jfix.ColumnFilter mark, String insertBefore, jclient.page.PageColumn column, boolean highlight) {
        jcolumn.Layout layout = getLayout();
        if ( layout == null || column == null) {
            return;
        }
        setColumnFilter( rowIndex, mark, false);
        if ( !layout.hasColumn( column.getId())) {
            int at = -1;
            for ( int c = 0; insertBefore != null && c < layout.getColumnCount(); c++) {
                if ( insertBefore.equals( layout.getColumn( c).getHeaderText())) {
                    at = c;
                    break;
                }
            }
            if ( at < 0) {
                layout.addColumn( column.getId());
            } else {
                layout.insertColumns( at, new int[] { column.getId()});
            }
            fireTableStructureChanged();
        }
        for ( int c = 0; highlight && c < layout.getColumnCount(); c++) {
            if ( layout.getColumn( c).getId() == column.getId()) {
                int v = table.convertColumnIndexToView( c);
                if ( v >= 0) {
                    table.setColumnSelectionInterval( v, v);
                }
                break;
            }
        }
    }

    /** Shows the column the filter of the row needs at the end of the columns. */
    protected void addFilterColumn( int rowIndex, jfix.ColumnFilter mark, jclient.page.PageColumn column, boolean highlight) {
        insertFilterColumn( rowIndex, mark, null, column, highlight);
    }

    /** Adds a row for the order showing the contract; past the page's row limit only when oversize rows are shown. */
    protected void addOrderRow( Order order, Contract2 contract, boolean displayOversize) {
        if ( !displayOversize && getRowCount() >= getMaxRowCount()) {
            return;
        }
        OrderRow row = new OrderRow( order);
        if ( contract != null) {
            row.setContract( contract);
        }
        addRow( row);
        orderCount = computeOrderCount();
    }

    /** Adds the contracts of the rows; without invisible ones, only of rows the table shows. */
    public void collectContracts( java.util.Collection<Contract2> out, boolean withInvisible) {
        for ( int i = 0; i < getRowCount(); i++) {
            Contract2 c = getRow( i).getContract();
            if ( c != null && ( withInvisible || i < table.getModel().getRowCount() && table.convertRowIndexToView( i) >= 0)) {
                out.add( c);
            }
        }
    }

    private jclient.selectmenu.SelectionMenu selectionMenu;

    /** The right-click menu of the selected rows; subclasses give their own. */
    protected jclient.selectmenu.SelectionMenu createSelectionMenu() {
        return new jclient.selectmenu.SelectionMenu( this);
    }

    /** The page's selection menu, made on first use. */
    public jclient.selectmenu.SelectionMenu getSelectionMenu() {
        if ( selectionMenu == null) {
            selectionMenu = createSelectionMenu();
        }
        return selectionMenu;
    }

    /** Shows the selection menu where the table was right-clicked. */
    private void installSelectionMenu() {
        table.addMouseListener( new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed( java.awt.event.MouseEvent e) { showMenu( e); }

            @Override
            public void mouseReleased( java.awt.event.MouseEvent e) { showMenu( e); }

            private void showMenu( java.awt.event.MouseEvent e) {
                if ( e.isPopupTrigger()) {
                    getSelectionMenu().show( e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    /** Where contracts looked up on the page go: their dialogs open over the page's window. */
    public jsecdef.OrderSubmitter getOrderSubmitter() {
        return () -> javax.swing.SwingUtilities.getWindowAncestor( view);
    }

    /** The most rows the page holds; no limit unless a subclass sets one. */
    public int getMaxRowCount() { return Integer.MAX_VALUE; }

    /** Ends running edits and saves the page's layout as the default for its name. */
    public void commitLayout() {
        commitEdits();
        jcolumn.Layout layout = getLayout();
        if ( layout != null) {
            getSession().getLayoutService().getLayoutManager( layout.getName()).save( layout);
        }
    }

    private volatile ClientComponent clientComponent;

    /** The contract search the page uses, bound to its session. */
    public ClientComponent getClientComponent() { return clientComponent; }
    public void setClientComponent( ClientComponent component) { this.clientComponent = component; }

    /** The session the page works in. */
    public ClientContext getSession() { return ClientContext.getInstance(); }

    /** The page with its current row and switches, for questions about what is being added. */
    public BlotterComponent getBlotter() { return this; }

    /** The legs of the combo in the row added last; empty when it holds none. */
    public List<Contract2> getLegs() {
        OrderRow last = getRowCount() > 0 ? getRow( getRowCount() - 1) : null;
        Contract2 c = last != null ? last.getContract() : null;
        return c != null ? c.legs() : java.util.Collections.emptyList();
    }

    /** The switches of the page's session. */
    public SessionFeatures getFeatures() { return getSession().getFeatures(); }

    /** The index of the last row holding an order; -1 when none does. */
    public int getLastOrderRow() {
        for ( int i = getRowCount() - 1; i >= 0; i--) {
            if ( getRow( i).getOrder() != null) {
                return i;
            }
        }
        return -1;
    }

    public void insertRowAt( int index, OrderRow row) {
        insertRow( index, row);
    }

    /** The number of rows holding an order, as last counted. */
    protected int orderCount;

    /** Counts the rows holding an order. */
    protected int computeOrderCount() {
        int n = 0;
        for ( OrderRow r : getRowModel()) {
            if ( r.getOrder() != null) {
                n++;
            }
        }
        return n;
    }

    /** Edits are restricted: the page or the session is read-only. */
    public boolean hasEditRestriction() { return isReadOnly() || getSession().isReadOnly(); }

    /** The column shown at the index for the row. */
    public jcolumn.Column getColumnAt( int column, int row) {
        return getColumnFor( column, row, getRow( row));
    }

    /** The column shown at the index for the page row, which sits at the row index. */
    public jcolumn.Column columnAt( int column, int row, TableRow pageRow) {
        return pageRow instanceof OrderRow ? getColumnFor( column, row, (OrderRow) pageRow) : getColumnAt( column, row);
    }

    /** The editor of the cell: the one editing it now, else the one the table gives; null outside the table. */
    public javax.swing.table.TableCellEditor editorAt( int row, int column) {
        CustomTable view = getTable();
        if ( view == null || row < 0 || column < 0 || row >= view.getRowCount() || column >= view.getColumnCount()) {
            return null;
        }
        if ( view.isEditing() && view.getEditingRow() == row && view.getEditingColumn() == column && view.getCellEditor() != null) {
            return view.getCellEditor();
        }
        return view.getCellEditor( row, column);
    }

    public void setTableTitle( String title) { setTitle( title); }

    // ---- rows of any kind, editors and the column choice

    /** The page's rows; for-each gives OrderRows. */
    public jtable.basic.RowCollection<OrderRow> getRows() { return getRowModel(); }

    /** Whether the user may select rows; a disabled page takes no selection. */
    public boolean isRowSelectable() { return isEnabled(); }

    /** Whether rows of the class get a cell editor: rows the user may change. */
    public boolean acceptsEditor( Class<? extends TableRow> rowClass) {
        return rowClass != null && ChangeableRow.class.isAssignableFrom( rowClass) && !isReadOnly();
    }

    /** Adds the row at the index; a negative index adds it at the end. */
    public void addRow( Object row, int index) {
        if ( row instanceof OrderRow) {
            insertRow( index < 0 ? getRowCount() : index, (OrderRow) row);
        }
    }

    /** The columns the page shows: its layout. */
    public jcolumn.Layout getColumnConfig() { return getLayout(); }

    // ---- the page in its book: view, title, closing, hiding and its life

    private final PageHeaderBar headerBar = new PageHeaderBar();

    /** The strip above the table with the page's title. */
    public PageHeaderBar getHeaderBar() { return headerBar; }

    /** The header of the page's table columns. */
    public final class ColumnHeader {
        /** Lays out and redraws the header after the columns changed width, order or strategy. */
        public void update() {
            javax.swing.table.JTableHeader header = table.getTableHeader();
            if ( header != null) {
                header.resizeAndRepaint();
            }
        }
    }

    private final ColumnHeader columnHeader = new ColumnHeader();

    public ColumnHeader getColumnHeader() { return columnHeader; }

    /** What the session's market data panel follows while this page is the active one: the contract of the selected row. */
    public MarketDataSource getMarketDataSource() {
        return () -> {
            OrderRow row = getSelectdRow();
            return row == null ? null : row.getContract();
        };
    }

    /** The disclaimers the page does not show, by key. */
    private final java.util.Set<String> disabledDisclaimers = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Whether the page shows the disclaimer with the key; every disclaimer is shown unless switched off. */
    public boolean isDisclaimerEnabled( String key) { return key != null && !disabledDisclaimers.contains( key); }

    public void setDisclaimerEnabled( String key, boolean enabled) {
        if ( key == null) return;
        if ( enabled) disabledDisclaimers.remove( key); else disabledDisclaimers.add( key);
    }

    /** Whether the page can be shown: it is enabled and its table still exists. */
    public boolean isAvailable() { return enabled && table != null; }

    /** The rows of a new page: those createRows makes; subclasses keep them in a collection of their own. */
    @SuppressWarnings( { "rawtypes", "unchecked"})
    protected jtable.basic.RowCollection<Object> createModel() {
        return createRows();
    }

    /** The row collection a page starts with, unless a page makes its own. */
    @Override
    @SuppressWarnings( "rawtypes")
    protected jtable.basic.RowCollection createRows() {
        return new jtable.basic.RowCollectionImpl<>();
    }

    @Override
    @SuppressWarnings( { "rawtypes", "unchecked"})
    protected jtable.basic.RowCollection createRowCollection() {
        return createModel();
    }

    /** The view the page is shown in, with a toolbar and the page's title. */
    protected jclient.page.PageView createPageView( BlotterComponent page) {
        jclient.page.PageView v = new jclient.page.PageView( feature.font.FontType.BLOTTER, true);
        v.setTitle( page.getTitle());
        return v;
    }

    /** Whether the title is shown: any non-empty one. */
    public boolean isTitleVisible( String title) {
        return title != null && !title.isEmpty();
    }

    private volatile boolean closable = true;
    private volatile boolean hidden;

    /** Whether the user may close the page. */
    public boolean canClose() { return closable; }
    public void setClosable( boolean closable) { this.closable = closable; }

    /** Hides the page's view or shows it again. */
    public void setHidden( boolean hidden) {
        this.hidden = hidden;
        view.setVisible( !hidden);
    }

    public boolean isHidden() { return hidden; }

    /** The context the page's selection is in, for menus and hotkeys. */
    public pelbetec.selection.Context getSelectionContext() { return ownContext(); }

    /** Whether the page may be dragged to another tab or window; a floating table stays where it is. */
    public boolean isDraggable() { return !isFloatingTable(); }

    /** Called once the page was destroyed: it takes no more input. */
    public void onDestroyed() {
        setActive( false);
        enabled = false;
    }

    /** Applies the page's layout to its table again. */
    public void refreshLayout() {
        fireTableStructureChanged();
        if ( resizeStrategy.isSizeToContent()) {
            resizeColumns();
        }
    }

    /** Called when the page was added to its book: it becomes active and shows its rows. */
    public void onPageAddedToBook() {
        setActive( true);
        revalidateRows();
    }

    /** Called when the page comes into view: columns sized to their content are sized again. */
    public void onShown() {
        if ( resizeStrategy.isSizeToContent()) {
            resizeColumns();
        }
        table.repaint();
    }

    // ---- what a page offers and shows; subclasses narrow it

    private volatile BlotterComponent parentPage;

    /** The page this one is embedded in; null for a page of its own. */
    public BlotterComponent getParentPage() { return parentPage; }
    public void setParentPage( BlotterComponent parent) { this.parentPage = parent; }
    public BlotterComponent getParentComponent() { return getParentPage(); }

    /** Whether the page lists orders rather than contracts. */
    public boolean isOrdersPage() { return computeOrderCount() > 0; }

    private volatile String filter = "";

    /** Whether rows may be filtered by typed text. */
    public boolean isFilterable() { return true; }

    /** Shows only rows whose key or contract contains the text; empty shows all. */
    public void setFilter( String text) {
        filter = text == null ? "" : text.trim();
        javax.swing.RowFilter<javax.swing.table.TableModel, Integer> f = filter.isEmpty() ? null : new javax.swing.RowFilter<javax.swing.table.TableModel, Integer>() {
            @Override
            public boolean include( Entry<? extends javax.swing.table.TableModel, ? extends Integer> entry) {
                OrderRow r = getRow( entry.getIdentifier());
                String needle = filter.toLowerCase( java.util.Locale.ROOT);
                return r == null || r.getKey().toLowerCase( java.util.Locale.ROOT).contains( needle)
                        || r.getContract() != null && r.getContract().describe().toLowerCase( java.util.Locale.ROOT).contains( needle);
            }
        };
        if ( table.getRowSorter() instanceof javax.swing.table.TableRowSorter) {
            ((javax.swing.table.TableRowSorter<?>) table.getRowSorter()).setRowFilter( (javax.swing.RowFilter) f);
        } else if ( f != null) {
            javax.swing.table.TableRowSorter<javax.swing.table.TableModel> sorter = new javax.swing.table.TableRowSorter<>( this);
            sorter.setRowFilter( f);
            table.setRowSorter( sorter);
        }
    }

    /** Whether rows may be shown in groups; the same as supportsGrouping. */
    public boolean isGroupable() { return supportsGrouping(); }

    /** Whether the page shows a summary row. */
    public boolean hasSummaryRow() { return isSummaryEnabled(); }
    public boolean hasTotalsRow() { return hasSummaryRow(); }

    /** Whether the rows may be exported to a file. */
    public boolean isExportable() { return !isExportMode(); }

    /** Whether rows may be searched by typed text. */
    public boolean isSearchable() { return isFilterable(); }

    /** Whether the page shows its rows as a tree. */
    public boolean isTreeView() { return isGroupMode(); }

    /** Whether the page may be moved out into a window of its own. */
    public boolean isDetachable() { return !isFloatingTable(); }

    /** Whether the user may close the page; the same as canClose. */
    public boolean isClosable() { return canClose(); }

    private volatile boolean showActiveOnly;
    private volatile boolean showFilled = true;
    private volatile boolean showCancelled = true;

    /** Whether only working orders are listed. */
    public boolean isShowingActiveOnly() { return showActiveOnly; }
    public void setShowingActiveOnly( boolean on) { showActiveOnly = on; }
    public boolean isShowingFilledOrders() { return showFilled; }
    public void setShowingFilledOrders( boolean on) { showFilled = on; }
    public boolean isShowingCancelledOrders() { return showCancelled; }
    public void setShowingCancelledOrders( boolean on) { showCancelled = on; }

    /** Whether the page shows one account rather than the session's. */
    public boolean isAccountFiltered() { return accountSpec != null; }

    /** The most orders the page lists; the row limit. */
    public int getMaxOrders() { return getMaxRowCount(); }

    /** Whether the page waits for data of the page it is embedded in. */
    protected boolean isParentDataPending() { return parentPage != null && parentPage.isPending(); }

    /** Whether the page has its rows: it does not wait for them. */
    public boolean isLoaded() { return !isPending() && !isParentDataPending(); }

    /** Whether rows of the class may be shown; the same as acceptsRowType. */
    public boolean acceptsRowClass( Class<? extends OrderRow> rowClass) { return acceptsRowType( rowClass); }

    /** Fills the page again from the session's orders; deleted says the old rows went away first. */
    public void reloadRows( boolean isDeleted) {
        if ( !isDeleted) {
            clear();
        }
        for ( Order order : getSession().getOrderRegistry().getOrders()) {
            addOrder( order);
        }
        if ( keepsEntryRow) {
            addEntryRow();
        }
    }

    /** Takes the contracts the page holds out of the collection when removeFound, else keeps those it holds. */
    public void findContracts( java.util.Collection<Contract2> contracts, boolean removeFound) {
        contracts.removeIf( c -> contains( c) == removeFound);
    }

    /** Adds a row for a working order the page does not list yet. */
    public void addOpenOrder( Order order) {
        if ( order != null && order.getOrderId() > 0 && indexOfOrder( order.getOrderId()) == -1) {
            addOrder( order);
        }
    }

    /** The index of the row of the order with the id, or -1. */
    public int indexOfOrder( long orderId) { return findRow( orderId); }

    /** Redraws the row showing the object (an order or a row) with the id; the index, or -1. */
    public int updateRow( Object object, int id) {
        int i = object instanceof OrderRow ? indexOfRow( (OrderRow) object)
                : object instanceof Order ? indexOfOrder( ((Order) object).getOrderId()) : findRow( (long) id);
        if ( i >= 0) {
            fireTableRowsUpdated( i, i);
        }
        return i;
    }

    /** Redraws the row showing the object. */
    protected void updateRow( Object object) {
        updateRow( object, -1);
    }

    /** Puts the row at the index without telling the table (the caller fires the event); the index used. */
    public int insertRow( Object row, int index) {
        if ( !( row instanceof OrderRow)) {
            return -1;
        }
        int i = getRowModel().insertRow( Math.max( 0, Math.min( index, getRowCount())), (OrderRow) row);
        ((OrderRow) row).addChangeListener( this::onRowChanged);
        return i;
    }

    /** Whether the user may edit the row. */
    public boolean isRowEditable( OrderRow row) { return row != null && row.isEditable() && !isRowLocked( row); }

    /** Whether positions without orders are listed too. */
    public boolean includesAllPositions() { return false; }

    /** Called with data for the page; its rows are drawn again. */
    public void onDataUpdate( Object object) { updateRow( object); }

    /** Loads the rows of the page's account. */
    public void loadAccounts() { reloadRows( false); }

    /** Reloads the rows later on the event thread. */
    public void scheduleReload() { javax.swing.SwingUtilities.invokeLater( () -> reloadRows( false)); }

    /** Whether the page shows a toolbar and a status bar. */
    public boolean hasToolbar() { return toolbar.isVisible(); }
    public boolean hasStatusBar() { return footer.isVisible(); }

    private final javax.swing.JToolBar toolbar = new javax.swing.JToolBar();
    {
        toolbar.setFloatable( false);
    }

    /** The page's toolbar, in its header bar. */
    public javax.swing.JToolBar getToolbar() {
        if ( toolbar.getParent() == null) {
            headerBar.add( toolbar, BorderLayout.EAST);
        }
        return toolbar;
    }

    /** The index of the first row that shows data: after the header rows. */
    public int getFirstRowIndex() {
        for ( int i = 0; i < getRowCount(); i++) {
            if ( !getRow( i).isHeader()) {
                return i;
            }
        }
        return getRowCount();
    }

    /** The index of the last row; -1 when the page is empty. */
    public int getLastRowIndex() { return getRowCount() - 1; }

    /** The table's options: whether the user may change its columns and sort. */
    public javax.swing.JComponent getTableOptions() { return table.getTableHeader(); }

    /** Makes the page ready: its rows are filled from the session's orders. */
    public void initialize() {
        refreshRows( frame -> frame.getOrders().forEach( this::addOrder), true);
        getMainFrame().getOrderCenter().addListener( this);
    }

    /** What the page reaches through the main frame: the order center and its tabs. */
    public jclient.page.PageFrame getMainFrame() { return jclient.page.PageFrame.getInstance(); }

    /** Whether the order is one of the page's own; by default one the page already shows. */
    protected boolean isOwnOrder( Order order) { return containsOrder( order); }

    /** The part of the application the page belongs to; the same as getPageType. */
    public trader.common.AppMode getAppMode() { return getPageType(); }

    /** The font settings of the page's buttons, listed under its title. */
    public feature.font.ButtonsFont getButtonsFont() {
        return new feature.font.ButtonsFont( feature.configure.plugins.generic.ConfigTreeNode.FN_HELP_TAG, getTitle(), getTitle());
    }

    /** The key the page's settings are saved under: its layout's name, else its page name. */
    public String getConfigKey() {
        jcolumn.Layout layout = getLayout();
        return layout != null && !layout.getName().isEmpty() ? layout.getName() : getPageName();
    }

    public void setColumnLayout( jcolumn.Layout layout) { setLayout( layout); }

    /** Makes the table as high as the number of rows. */
    public void setVisibleRowCount( int rows) {
        java.awt.Dimension d = table.getPreferredScrollableViewportSize();
        table.setPreferredScrollableViewportSize( new java.awt.Dimension( d.width, rows * table.getRowHeight()));
    }

    /** Drops the rows that hold orders. */
    public void clearOrders() {
        for ( int i = getRowCount() - 1; i >= 0; i--) {
            if ( getRow( i).isOrderRow()) {
                getRowModel().remove( i);
            }
        }
        orderCount = 0;
        fireTableDataChanged();
    }

    /** Draws every row again and tells the refresh listeners. */
    public void refresh() {
        revalidateRows();
        table.repaint();
        for ( java.util.function.Consumer<BlotterComponent> l : refreshListeners) {
            l.accept( this);
        }
    }
    /** Shows the page again after the session was restored: its layout and its rows afresh. */
    public void restore() { refreshLayout(); reloadRows( false); }

    private volatile Contract2 contract;

    /** The contract the page is for now, e.g. the last one ordered. */
    public Contract2 getPageContract() { return contract; }
    public void setContract( Contract2 contract) { this.contract = contract; }

    /** Whether rows may be selected; the same as isRowSelectable. */
    public boolean isSelectable() { return isRowSelectable(); }

    /** The component the page is seen as: its panel. */
    public java.awt.Component getView() { return getComponent(); }

    /** The page the rows come from: the page itself unless it shows another's rows. */
    public BlotterComponent getDataSource() { return this; }

    private volatile OrderCreator orderCreator;

    /** Makes new orders of the page with the creator's settings. */
    public void applyOrderCreator( OrderCreator creator) { this.orderCreator = creator; }

    /** The creator new orders of the page are made with; null before one was applied. */
    public OrderCreator getOrderCreator() { return orderCreator; }

    private volatile BlotterComponent ordersPage;

    /** The page listing this page's orders; null while none is open. */
    public BlotterComponent getOrdersPage() { return ordersPage; }
    public void setOrdersPage( BlotterComponent page) { this.ordersPage = page; }

    /** Whether the page still waits for its data. */
    public boolean isDataPending() { return isPending(); }

    /** Which accounts the page's orders come from: those selected in its window, the only scope pages have. */
    public jalrotor.AccountScope getAccountScope() { return jalrotor.AccountScope.DEFAULT; }

    /** The filter of the orders the page lists, by what the page is set to show. */
    public PageOrderFilter getOrderFilter() { return PageOrderFilter.BY_SHOW_SETTINGS; }

    private volatile jclient.page.ContractDetails contractDetails = new jclient.page.ContractDetails();

    /** The details of the page's contracts, as last loaded. */
    public jclient.page.ContractDetails getContractDetails() { return contractDetails; }

    /**
     * Loads the details of the contracts the page's rows show and hands them to the sink; with
     * setAllDataLoaded the page no longer waits for its data afterwards.
     */
    protected void loadContractDetails( jutils.Sink<jclient.page.ContractDetails> sink, boolean setAllDataLoaded) {
        jclient.page.ContractDetails details = new jclient.page.ContractDetails();
        for ( OrderRow r : getRowModel()) {
            details.add( r.getContract());
        }
        contractDetails = details;
        if ( sink != null) {
            sink.accept( details);
        }
        if ( setAllDataLoaded) {
            setPending( false);
        }
    }

    private volatile LoggerProvider loggerProvider;

    /** Makes the provider of the page's log, named after the page's class. */
    protected LoggerProvider createLoggerProvider() { return new LoggerProvider( getClass().getSimpleName(), false); }

    /** The page's log, from the provider made on first use. */
    public org.apache.logging.log4j.Logger getLogger() {
        LoggerProvider provider = loggerProvider;
        if ( provider == null) {
            provider = createLoggerProvider();
            loggerProvider = provider;
        }
        return provider.getLogger();
    }

    private final DisplayOptions displayOptions = new DisplayOptions( this);

    /** How the page is displayed: whether it is live. */
    public DisplayOptions getDisplayOptions() { return displayOptions; }

    private final PageLayoutSettings layoutSettings = new PageLayoutSettings( this);

    /** Which columns of the page's layout are shown. */
    public PageLayoutSettings getLayoutSettings() { return layoutSettings; }

    /** Draws the row of the order again; nothing happens when the page does not list it. */
    public void refreshOrder( Order order) {
        if ( order == null) {
            return;
        }
        int index = indexOfOrder( order.getOrderId());
        if ( index >= 0 && index < getRowCount()) {
            fireTableRowsUpdated( index, index);
        }
    }

    /** Drops every row and stops following the market data of the contracts the page followed. */
    public void clearAll() {
        for ( Contract2 contract : new ArrayList<>( subscribed)) {
            unsubscribe( contract);
        }
        clear();
    }

    /** The rows of the page, in order; the same as getRowModel. */
    public jtable.basic.RowCollection<OrderRow> getRowStore() { return getRowModel(); }

    /** The page's rows are in: it no longer waits for them and is drawn again, telling its refresh listeners. */
    public void notifyLoaded() {
        setPending( false);
        refresh();
    }

    /** The most rows the page lists; -1 for no limit. */
    public int getRowLimit() { return getMaxRowCount() == Integer.MAX_VALUE ? -1 : getMaxRowCount(); }

    /** Adds the row at the end; its index. */
    public int appendRow( OrderRow row) {
        addRow( row);
        return indexOfRow( row);
    }

    /**
     * The watch list place of the row at the index: the page and the row, for an order waiting
     * for its instrument with forOrder; an index outside the rows gives the place of a new row.
     */
    public WatchlistSource getEntry( int index, boolean forOrder) {
        TableRow row = index >= 0 && index < getRowCount() ? getRowAt( index) : null;
        WatchlistSource source = new WatchlistSource( new WatchlistRow( ClientContext.getInstance().getWatchlistRegistry().indexOf( this), row), row);
        return forOrder ? WatchlistSource.forOrder( source) : source;
    }

    /** The settings the page shows under: the page itself. */
    public BlotterComponent pageSettings() {
        return this;
    }

    /** The page's table, whose cell editor tells whether a cell of the page is being edited. */
    public CustomTable editState() {
        return table;
    }

    /** Loads the page's rows again. */
    public void refreshData() {
        refreshRows();
    }

    /** Whether orders may be made on the page: it takes new orders. */
    public boolean allowsOrders() {
        return allowsNewOrders();
    }

    /** Whether the page lists pending orders. */
    public boolean onPendingPage() {
        return isPending();
    }

    /**
     * Whether the page's last column should take the width the others leave: the page's columns
     * resize with the page rather than following their content.
     */
    public boolean shouldShowTrailingColumn() {
        jtable.layout.ColumnResizeStrategy strategy = getResizeStrategy();
        return !strategy.isSizeToContent() && strategy.getAutoResizeMode() != javax.swing.JTable.AUTO_RESIZE_OFF;
    }
}
