package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A row of a trading table. It shows an order, a contract or both, sits at a level of a row tree
 * (group, summary and partition rows hold other rows) and tells its listeners when it changes.
 */
public class TableRow extends AbstractTableRow implements feature.combo.position.ComboRow, jtable.row.RestrictionsColumn,
        feature.combo.position.AggregatedRow {

    public static final int REGULAR_ROW = 0;
    public static final int GROUP_ROW = 1;
    public static final int SUMMARY_ROW = 2;
    public static final int PARTITION_ROW = 3;
    public static final int HEADER_ROW = 4;
    public static final int ACCOUNT_ROW = 5;
    public static final int POSITION_ROW = 6;
    public static final int LOT_ROW = 7;

    private final List<TableRow> children = new CopyOnWriteArrayList<>();
    private final List<Consumer<TableRow>> listeners = new CopyOnWriteArrayList<>();

    private volatile Order order;
    private volatile Contract2 contract;
    private volatile String account = "";
    private volatile int rowType;
    private volatile TableRow parent;
    private volatile javax.swing.table.TableModel rowTable;
    private volatile TopView topView = TopView.REGULAR;
    private volatile boolean expanded;
    private volatile boolean selected;
    private volatile boolean serverAggregated;

    public TableRow() {
        this( REGULAR_ROW);
    }

    /** The object this row shows: its order, or its contract when it has none. */
    public Object getData() {
        return order != null ? order : contract;
    }

    private volatile jtable.row.RowNode node;

    /** The node of the row tree that holds this row; null until the row is placed in a tree. */
    public jtable.row.RowNode getNode() { return node; }
    public jtable.row.RowNode node() { return node; }
    public void setNode( jtable.row.RowNode node) { this.node = node; }

    public TableRow( int rowType) {
        this.rowType = rowType;
    }

    /** The renderer the column draws this row with in the table model. */
    public javax.swing.table.TableCellRenderer rendererFor( jtable.basic.CellContext model, jcolumn.Column column) {
        return column.getRendererFor( model);
    }

    /** The column of the layout at the index, as the row shows it; none without a layout. */
    public jcolumn.Column getColumn( jcolumn.Layout layout, int index) {
        return layout == null ? null : layout.getColumn( index);
    }

    /**
     * Lets the row style a cell drawn for it before it is painted. A highlighted row that is not
     * selected shows in the selection colours of the cell's table; other rows keep the renderer's
     * colours.
     */
    public void prepareRenderer( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column, java.awt.Component component,
            boolean selected, boolean focused, jtable.basic.TransferPosition position) {
        if ( component == null || selected || !isHighlighted()) {
            return;
        }
        javax.swing.JTable table = position == null ? null : position.getTable();
        if ( table != null) {
            component.setBackground( table.getSelectionBackground());
            component.setForeground( table.getSelectionForeground());
        }
    }

    /** A row showing an order; the contract is the order's. */
    public TableRow( Order order) {
        this( REGULAR_ROW);
        this.order = order;
    }

    /** A row of the table, which shows it. */
    public TableRow( jtable.row.BaseRowTable table) {
        this( REGULAR_ROW);
        this.rowTable = table;
    }

    /** A row showing a contract without an order. */
    public TableRow( Contract2 contract) {
        this( REGULAR_ROW);
        this.contract = contract;
    }

    // ---- content

    /** The order shown, or the empty order. */
    public Order getOrder() {
        Order o = order;
        return o != null ? o : Order.EMPTY;
    }

    /** The row's order; the same as getOrder. */
    public Order order() {
        return getOrder();
    }

    /** The id of the row's contract; 0 without a contract. */
    public int getConid() {
        Contract2 c = getContract();
        return c == null ? 0 : c.getConid();
    }

    public void setOrder( Order order) {
        this.order = order;
        fireChanged();
    }

    /** The order data the row's values come from: its order, or the empty order. */
    public Order getOrderData() {
        return getOrder();
    }

    private volatile int entryLayout;

    /** The order entry layout the row was made for; 0 when it was made for none. */
    public int getEntryLayout() {
        return entryLayout;
    }

    public void setEntryLayout( int entryLayout) {
        this.entryLayout = entryLayout;
        fireChanged();
    }

    /** The market record of the row's contract; null when the row has no contract. */
    public Object getRecord() {
        Contract2 c = getContract();
        return c == null ? null : c.getRecord();
    }

    /** The contract the row describes; as getContract(). */
    public Contract2 getContractInfo() {
        return getContract();
    }

    /** The market rules of the row's contract; the default rules when the row has none. */
    public talnozo.MarketRules getMarketRule() {
        Contract2 c = getContract();
        talnozo.MarketRules rules = Contract2.isEmpty( c) ? null : c.getMarketRules();
        return rules != null ? rules : talnozo.MarketRules.DEFAULT;
    }

    /** The contract set on the row, else the order's contract. */
    /** The contract a margin what-if is probed on for the row: its contract; null when it has none. */
    public Contract2 getImpact() {
        Contract2 c = getContract();
        return Contract2.isEmpty( c) ? null : c;
    }

    public Contract2 getContract() {
        Contract2 c = contract;
        if ( c != null) {
            return c;
        }
        Order o = order;
        return o != null ? o.getContract() : Contract2.EMPTY;
    }

    /** The symbol of the row's contract; empty without a contract. */
    public String getSymbol() {
        Contract2 c = getContract();
        return c == null || c.getSymbol() == null ? "" : c.getSymbol();
    }

    /** Whether a contract is set on the row or on its order; that contract may still be empty. */
    public boolean hasContract() {
        Order o = order;
        return contract != null || ( o != null && o.getContract() != null);
    }

    /** The side of the row's order; '0' for a row without an order. */
    public char getSide() {
        Order o = getOrder();
        return Order.isEmpty( o) ? '0' : o.getSide();
    }

    /** What the row is built on: its order, else the contract it was given; null for neither. */
    public Object getRowData() {
        Order o = order;
        return o != null ? o : contract;
    }

    public Contract2 contract() {
        return getContract();
    }

    public Contract2 getRowContract() {
        return getContract();
    }

    public Contract2 getDisplayContract() {
        return getContract();
    }

    public Contract2 getMarketContract() {
        return getContract();
    }

    /** The contract whose market data record the row shows; as getMarketContract(). */
    public Contract2 getRecordContract() {
        return getMarketContract();
    }

    /** The contract the row trades; rows that show another contract override it. */
    /** Same as getInstrument(). */
    public Contract2 instrument() {
        return getInstrument();
    }

    public Instrument2 getInstrument() {
        return Instrument2.of( getContract());
    }

    public void setInstrument( Contract2 instrument) {
        setContract( instrument);
    }

    public void setContract( Contract2 contract) {
        this.contract = contract;
        fireChanged();
    }

    /** The account of the row as a spec. */
    public jalrotor.def.AccountSpec getAccount() {
        return new jalrotor.def.AccountSpec( getAccountCode());
    }

    /** The account code set on the row, else the order's account. */
    public String getAccountCode() {
        String a = account;
        if ( !a.isEmpty()) {
            return a;
        }
        Order o = order;
        return o != null ? o.getAccount() : "";
    }

    public void setAccount( String account) {
        this.account = account == null ? "" : account;
        fireChanged();
    }

    public void setAccountSpec( jalrotor.def.AccountSpec spec) {
        setAccount( spec == null ? null : spec.getAccount());
    }

    private volatile boolean aggregated;
    private volatile String detailsKey = "";

    /** Whether the row adds up several positions, e.g. of one asset. */
    public boolean isAggregated() {
        return aggregated;
    }

    public void setAggregated( boolean aggregated) {
        this.aggregated = aggregated;
        fireChanged();
    }

    /** Key of the contract details the row shows; empty before they are known. */
    public String getDetailsKey() {
        return detailsKey;
    }

    public void setDetailsKey( String key) {
        this.detailsKey = key == null ? "" : key;
    }

    public String getCurrency() {
        return getContract().getCurrency();
    }

    public TopView getTopView() {
        return topView;
    }

    /** The view the row's prices and greeks are read from; the same as getView. */
    public TopView pricingKey() {
        return getView();
    }

    public TopView getView() {
        return topView;
    }

    /** The view the row reads the contract's data in, as getViewFor. */
    public TopView getTopView( Contract2 contract) {
        return getViewFor( contract);
    }

    /** Same as getViewFor: the view the row reads the contract's data in. */
    public TopView getTopViewFor( Contract2 contract) {
        return getViewFor( contract);
    }

    /** Same as getViewFor: the view the row reads the contract's data in. */
    public TopView getView( Contract2 contract) {
        return getViewFor( contract);
    }

    /** The id the row is known by in its table; a plain row has none (-1), order rows have their own. */
    public int getRowId() {
        return -1;
    }

    /** The mode the row displays market data in: the view it reads its contract's data in. */
    public TopView getDisplayMode() {
        return getViewFor( getContract());
    }

    /** The contract the row shows market data of: its contract. */
    public Contract2 getTickerContract() {
        return getContract();
    }

    /** The key the price record of the row's contract is stored under; null without a contract. */
    public String getPriceKey() {
        Contract2 c = getContract();
        return c == null ? null : c.getKey();
    }

    /** The view the row reads the data of the price record under the key in: as getViewFor for its own contract, else its view. */
    public TopView resolveView( String priceKey) {
        Contract2 c = getContract();
        return c != null && priceKey != null && priceKey.equals( c.getKey()) ? getViewFor( c) : topView;
    }

    /** The view the row reads the contract's data in: its own view, frozen while the contract's regular data is frozen. */
    public TopView getViewFor( Contract2 contract) {
        TopView view = topView;
        return view == TopView.REGULAR && contract != null && contract.isFrozen() ? TopView.FROZEN : view;
    }

    public void setTopView( TopView view) {
        this.topView = view != null ? view : TopView.REGULAR;
        fireChanged();
    }

    // ---- place in the tree

    public int getRowType() {
        return rowType;
    }

    public int rowType() {
        return rowType;
    }

    public int getType() {
        return rowType;
    }

    public void setRowType( int rowType) {
        this.rowType = rowType;
    }

    public TableRow getParent() {
        return parent;
    }

    /** The table model that shows this row, or null while the row is in none. */
    public javax.swing.table.TableModel getRowTable() {
        return rowTable;
    }

    public void setRowTable( javax.swing.table.TableModel table) {
        this.rowTable = table;
    }

    /** The table model that shows this row, or null while the row is in none or in another kind of table. */
    public jtable.basic.CellContext getCell() {
        return rowTable instanceof jtable.basic.CellContext ? (jtable.basic.CellContext) rowTable : null;
    }

    private volatile belvalio.NamedDefaultKey presetKey;

    /** The order preset the row's order was made with; null when it has none. */
    public belvalio.NamedDefaultKey getPresetKey() { return presetKey; }
    public void setPresetKey( belvalio.NamedDefaultKey key) { this.presetKey = key; }

    /** The table that shows this row, as the caller's kind of table; null while the row is in none. */
    @SuppressWarnings("unchecked")
    public <T> T getTable() {
        return (T) rowTable;
    }

    public jtable.row.BaseRowTable getTableRow() {
        return table();
    }

    /** The row table that shows this row; null while the row is in none or in another kind of table. */
    public jtable.row.BaseRowTable table() {
        return rowTable instanceof jtable.row.BaseRowTable ? (jtable.row.BaseRowTable) rowTable : null;
    }

    /** 0 for a top-level row, one more for each parent. */
    public int getLevel() {
        int level = 0;
        for ( TableRow p = parent; p != null; p = p.parent) {
            level++;
        }
        return level;
    }

    /** The depth the row is drawn at: its level unless the row says otherwise. */
    public int getDepth() {
        return getLevel();
    }

    public boolean isTopLevel() {
        return parent == null;
    }

    /** True when the row is listed under another row, e.g. a trade under its position. */
    public boolean isChildRow() {
        return parent != null;
    }

    /** True when rows are listed under this one. */
    public boolean hasChildRows() {
        return !children.isEmpty();
    }

    public void addChild( TableRow child) {
        if ( child.parent != null) {
            child.parent.children.remove( child);
        }
        child.parent = this;
        children.add( child);
        fireChanged();
    }

    public void removeChild( TableRow child) {
        if ( children.remove( child)) {
            child.parent = null;
            fireChanged();
        }
    }

    public List<TableRow> getChildren() {
        return Collections.unmodifiableList( new ArrayList<>( children));
    }

    public boolean isExpandable() {
        return !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded( boolean expanded) {
        this.expanded = expanded;
        fireChanged();
    }

    public boolean isGroupRow() {
        return rowType == GROUP_ROW;
    }

    public boolean isSummaryRow() {
        return rowType == SUMMARY_ROW;
    }

    public boolean isSummary() {
        return isSummaryRow();
    }

    /** A plain or position row that shows a contract. */
    public boolean isContractRow() {
        return ( rowType == REGULAR_ROW || rowType == POSITION_ROW) && !Contract2.isEmpty( getContract());
    }

    public boolean isPartitionRow() {
        return rowType == PARTITION_ROW;
    }

    public boolean isHeader() {
        return rowType == HEADER_ROW;
    }

    public boolean isAccountRow() {
        return rowType == ACCOUNT_ROW;
    }

    public boolean isPositionRow() {
        return rowType == POSITION_ROW;
    }

    /** A row that shows one lot of a position (see {@link jclient.page.LotRow}). */
    public boolean hasLotGroup() {
        return rowType == LOT_ROW;
    }

    /** Whether the account tracks the position in the row's contract by lot. */
    public boolean isLotTracked() {
        Contract2 c = getContract();
        return c != null && c.getPositions().isTracked();
    }

    /** Whether the row's contract is held in lots. */
    public boolean isLotEligible() {
        Contract2 c = getContract();
        return c != null && !c.getPositions().getHoldings().getItems().isEmpty();
    }

    public boolean isGrouped() {
        return parent != null && parent.isGroupRow();
    }

    /** Totals computed by the server rather than summed here. */
    public boolean isServerAggregated() {
        return serverAggregated;
    }

    public void setServerAggregated( boolean serverAggregated) {
        this.serverAggregated = serverAggregated;
    }

    // ---- state from the order and contract

    public boolean isOrderRow() {
        return !Order.isEmpty( order);
    }

    public boolean isComboRow() {
        return getContract().isCombo();
    }

    /** A leg of a combo: a row under a combo row. */
    public boolean isComboLeg() {
        return parent != null && parent.isComboRow();
    }

    public boolean isBond() {
        return getContract().isBond();
    }

    private volatile boolean synced;

    /** Whether the row's contract is already shown in the windows linked to the row's table. */
    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isWorking() {
        return isOrderRow() && getOrder().isWorking();
    }

    public boolean isTransmitted() {
        return isOrderRow() && getOrder().isTransmitted();
    }

    public boolean isInactive() {
        return isOrderRow() && getOrder().isInactive();
    }

    public boolean isSynthetic() {
        return Contract2.isSynthetic( getContract());
    }

    public boolean isExcluded() {
        return Order.isExcluded( order) || Contract2.isExcluded( getContract());
    }

    public boolean isActive() {
        return !isOrderRow() || getOrder().isActive();
    }

    public boolean isLocked() {
        return isOrderRow() && getOrder().isLocked();
    }

    /** A row can be edited while its order is neither locked nor read-only. */
    public boolean isEditable() {
        return !isOrderRow() || (!getOrder().isLocked() && !getOrder().isReadOnly());
    }

    public boolean isEditingAllowed() {
        return isEditable();
    }

    public boolean isQtyEditable() {
        return isEditable();
    }

    public boolean isValueEditable() {
        return isEditable();
    }

    public boolean isCashEditable() {
        return isEditable() && !isComboRow();
    }

    public boolean isContractEditable() {
        return isEditable() && !getOrder().isSubmitted();
    }

    public boolean isFilterable() {
        return !isSummaryRow() && !isHeader();
    }

    public boolean isHighlighted() {
        return selected;
    }

    public boolean isSyncEnabled() {
        return true;
    }

    /** The order a row's allocation tool works on. */
    /** How combo positions count in the row: backed out into their legs while the session backs them out. */
    @Override
    public feature.combo.position.ComboPositionAggregation getAggregation() {
        return ClientContext.hasInstance() && ClientContext.isBackoutMode()
                ? feature.combo.position.ComboPositionAggregation.BACKOUT
                : feature.combo.position.ComboPositionAggregation.NONE;
    }

    public Order getAllocationTool() {
        return getOrder();
    }

    public String getName() {
        return getContract().getDisplayText();
    }

    /** The name shown for the row. */
    public String getDisplayName() {
        return getName();
    }

    /** The label the row is shown with, e.g. as the title of an editor of one of its cells: its display name; empty without a contract. */
    public String getLabelText() {
        return getContract() == null ? "" : getDisplayName();
    }

    public String rowText() {
        return toString();
    }

    /** The text a text editor of the row opens with: the note of a row that holds one, else null. */
    public String getEditText() {
        return this instanceof NoteRow ? ( (NoteRow) this).getNote() : null;
    }

    // ---- selection

    public boolean isSelected() {
        return selected;
    }

    /** What the row's selection is read from: the row keeps its own selected flag. */
    public TableRow getSelectionState() {
        return this;
    }

    /** The row is no longer shown: its child rows are detached from it. */
    public void destroy() {
        for ( TableRow child : new ArrayList<>( children)) {
            removeChild( child);
        }
    }

    /** Selected itself, or with withParents also through a selected parent row. */
    public boolean isSelected( boolean withParents) {
        if (selected) {
            return true;
        }
        TableRow parent = withParents ? getParent() : null;
        return parent != null && parent != this && parent.isSelected( true);
    }

    public void select() {
        if ( !selected) {
            selected = true;
            onSelected();
            fireChanged();
        }
    }

    public void deselect() {
        if ( selected) {
            selected = false;
            onDeselected();
            fireChanged();
        }
    }

    /** Called when the row becomes selected. */
    public void onSelected() {
    }

    /** Called when the row stops being selected. */
    public void onDeselected() {
    }

    /** Called when the row's table is shown. */
    public void activate() {
    }

    /** Called when the row's table is hidden. */
    public void deactivate() {
    }

    // ---- listeners

    public void addChangeListener( Consumer<TableRow> listener) {
        listeners.add( listener);
    }

    public void removeChangeListener( Consumer<TableRow> listener) {
        listeners.remove( listener);
    }

    /** Tells the listeners that the row changed. */
    public void fireChanged() {
        for ( Consumer<TableRow> l : listeners) {
            l.accept( this);
        }
    }

    /** Shows the row's current data again. */
    public void refresh() {
        fireChanged();
    }

    /** Same as refresh(). */
    public void refreshData() {
        refresh();
    }

    /** The row's value in a position column; NaN when the column gives the row none. */
    /** The side code of the row's order, e.g. 'B' or 'S'. */
    public char getSideCode() {
        return getOrder().getSideCode();
    }

    /** The text the row shows in a layout's cells: its display name. */
    public String getDisplayText( jcolumn.Layout layout) {
        return getDisplayName();
    }

    /** The row's value in the layout as text. */
    public String getValueText( jcolumn.Layout layout) {
        return String.valueOf( getValue( layout));
    }

    /** The text the row shows in a description cell of the layout: its contract's description. */
    public Object getValue( jcolumn.Layout layout) {
        Contract2 c = getContract();
        return c == null ? "" : c.describe();
    }

    public double getValue( ValueProvider provider, boolean flag) {
        return this instanceof OrderRow ? provider.getValue( (OrderRow) this, flag) : Double.NaN;
    }

    /** The row's value in a position column as a quantity; null when it has none. */
    public jutils.Quantity getQuantity( ValueProvider provider, boolean flag) {
        double value = getValue( provider, flag);
        return Double.isNaN( value) || value == Double.MAX_VALUE ? null : jutils.Quantity.valueOf( value);
    }

    @Override
    public String toString() {
        return isOrderRow() ? getOrder().describe() : getContract().describe();
    }

    // ---- static helpers

    public static boolean isGroupRow( TableRow row) {
        return row != null && row.isGroupRow();
    }

    public static boolean isPartitionRow( TableRow row) {
        return row != null && row.isPartitionRow();
    }

    public static boolean isInvalid( TableRow row) {
        return row == null || (Order.isEmpty( row.order) && Contract2.isEmpty( row.getContract()) && row.rowType == REGULAR_ROW);
    }

    public static boolean isServerAggregated( Object row) {
        return row instanceof TableRow && ((TableRow) row).isServerAggregated();
    }

    // ---- source row, marks and place in the table

    /** Marks a row can carry, each shown as an icon or a state of the row. */
    public enum Mark { JOURNAL_ENTRY, PERFORMANCE_ICON, QUOTE_DETAILS, PLACEHOLDER, SECONDARY_ICON, FLOW_LINE }

    private final java.util.Set<Mark> marks = java.util.Collections.synchronizedSet( java.util.EnumSet.noneOf( Mark.class));
    private volatile TableRow sourceRow;
    private volatile jcolumn.Layout rowLayout;

    /** The column layout this row is shown with, where it differs from its table's; null when it uses the table's. */
    public jcolumn.Layout getRowLayout() { return rowLayout; }
    public void setRowLayout( jcolumn.Layout layout) { this.rowLayout = layout; }
    /** The column layout the row is shown with: its own where set, else its row table's; null in no table. */
    public jcolumn.Layout getTableLayout() { return rowLayout != null ? rowLayout : table() != null ? table().getLayout() : null; }
    /** The column layout the row is shown with: its own, else its table's; as getTableLayout. */
    public jcolumn.Layout getLayout() { return getTableLayout(); }
    /** The market data of the row's contract; null for a row without a contract. */
    public InstrumentState getTickRecord() { Contract2 c = getContract(); return c == null ? null : c.getMarketData(); }
    private volatile Contract2 overrideContract;
    private volatile int rowIndex = -1;

    public void setMark( Mark mark, boolean on) {
        if ( on ? marks.add( mark) : marks.remove( mark)) {
            fireChanged();
        }
    }

    public boolean hasJournalEntry() { return marks.contains( Mark.JOURNAL_ENTRY); }
    public boolean hasPerformanceIcon() { return marks.contains( Mark.PERFORMANCE_ICON); }
    public boolean hasQuoteDetails() { return marks.contains( Mark.QUOTE_DETAILS); }
    /** Whether a second icon shows after the performance icon in the contract cell. */
    public boolean hasSecondaryIcon() { return marks.contains( Mark.SECONDARY_ICON); }
    /** An empty row standing in until its content arrives. */
    public boolean isPlaceholder() { return marks.contains( Mark.PLACEHOLDER); }
    /** A row of an order entry (flow) line, edited in place before the order is sent. */
    public boolean isFlowLine() { return marks.contains( Mark.FLOW_LINE); }
    /** Whether the user marked the row: its order, or else its contract, carries the mark. */
    public boolean isMarked() {
        Order o = getOrder();
        if ( o != null && o.isMarked()) {
            return true;
        }
        Contract2 c = getContract();
        return c != null && c.isMarked();
    }
    /** The row is worked out from another one: a combo leg, or a copy of a source row. */
    public boolean isDerived() { return isComboLeg() || hasSourceRow(); }
    /** The row may not be edited: its order is locked or read-only. */
    public boolean isReadOnly() { return !isEditable(); }
    /** A row that stands first in its table: it has no parent row. */
    public boolean isPrimaryRow() { return isTopLevel(); }
    /** A row on its own: neither a child of another row nor the parent of any. */
    public boolean isStandaloneRow() { return isTopLevel() && !isExpandable(); }
    private volatile String symbolOverride;
    /** Whether the row shows a symbol the user typed in place of its contract's. */
    public boolean hasSymbolOverride() { return symbolOverride != null; }
    /** The symbol the user typed for the row; null when the row shows its contract's. */
    public String getSymbolOverride() { return symbolOverride; }
    public void setSymbolOverride( String symbol) {
        this.symbolOverride = symbol == null || symbol.trim().isEmpty() ? null : symbol.trim();
        fireChanged();
    }

    /** The row this one copies, e.g. the order row a detail row is shown for; null when none. */
    public TableRow getSourceRow() { return sourceRow; }
    public boolean hasSourceRow() { return sourceRow != null; }
    public void setSourceRow( TableRow row) { this.sourceRow = row; }

    /** A contract shown instead of the row's own, e.g. the one the user typed; null when none. */
    public Contract2 getOverrideContract() { return overrideContract; }
    public boolean hasOverrideContract() { return overrideContract != null; }
    public void setOverrideContract( Contract2 contract) {
        this.overrideContract = contract;
        fireChanged();
    }

    /** The contract of the source row when there is one, else the row's. */
    public Contract2 getSourceContract() {
        TableRow source = sourceRow;
        return source != null ? source.getContract() : getContract();
    }

    public Contract2 getBaseContract() { return getContract(); }
    /** The underlying of the row's contract; null for a row without a contract. */
    public Contract2 getUnderlyingContract() { Contract2 c = getContract(); return c != null ? c.getUnderlyingContract() : null; }
    public Contract2 getTradeContract() { return getContract(); }
    public String account() { return getAccountCode(); }
    /** The table the row is shown in; null when it is in none. */
    public RowTable rowTable() { return getRowTable() == null ? null : new RowTable( getRowTable()); }

    /** A row's table, as far as rows ask about it. */
    public static final class RowTable {
        private final javax.swing.table.TableModel model;

        RowTable( javax.swing.table.TableModel model) {
            this.model = model;
        }

        public javax.swing.table.TableModel getModel() {
            return model;
        }

        /** Whether the table's rows have come: it holds rows. */
        public boolean isLoaded() {
            return model.getRowCount() > 0;
        }
    }

    /** A combo row with its legs below it. */
    public boolean isComboParent() { return isComboRow() && !children.isEmpty(); }

    /** The session shows rows in the simple layout. */
    public boolean isSimpleMode() { return ClientContext.getInstance().isSimpleMode(); }

    /** The row's index in its table's view; -1 while it is not shown. */
    public int getRowIndex() { return rowIndex; }
    public void setRowIndex( int rowIndex) { this.rowIndex = rowIndex; }

    // ---- state of the row in its table

    private volatile boolean enabled = true;
    private volatile boolean skipped;

    public boolean isChild() { return parent != null; }
    /** A row that sums the rows below it. */
    public boolean isComposite() { return !children.isEmpty(); }
    public boolean isEnabled() { return enabled; }
    public void setEnabled( boolean enabled) { this.enabled = enabled; fireChanged(); }
    /** A skipped row takes no part in sums over its siblings. */
    public boolean isSkipped() { return skipped; }
    public void setSkipped( boolean skipped) { this.skipped = skipped; }
    public boolean isValid() { return order != null || !Contract2.isEmpty( getContract()); }
    public boolean isAllAccounts() { return getAccountCode().isEmpty() || "All".equalsIgnoreCase( getAccountCode()); }
    public jalrotor.def.AccountSpec getAccountSpec() { return getAccount(); }
    public Instrument getTradedInstrument() { return Instrument.of( getTradeContract()); }

    /** The key the row's market data snapshot is read under: the row's view. */
    public TopView getMarketDataKey() {
        return getTopView();
    }

    /** The key the market data of the source contract is read under for this row: the row's view of it. */
    public TopView getMarketDataKeyFor( Contract2 source) {
        return source == null ? getTopView() : getTopView( source);
    }

    /** The key the market data of the contract is kept under for this row's view. */
    public String getMarketDataKey( Contract2 c) {
        return ( c != null ? c : getContract()).getKey() + "@" + topView;
    }

    public boolean isGroup() { return isGroupRow(); }
    /** Hidden under a collapsed row. */
    public boolean isHidden() { return parent != null && ( !parent.isExpanded() || parent.isHidden()); }

    /** The kind of record the row shows, one of the row types (e.g. LOT_ROW). */
    public int getRecordType() { return getRowType(); }
    /** Where the row comes from: the table that shows it. */
    public Object getSource() { return rowTable; }

    /** Whether the row offers the quick pick list of sizes: a row with an order that is not locked. */
    public boolean isHotListEnabled() {
        Order order = getOrder();
        return !Order.isEmpty( order) && !order.isLocked();
    }

    /** The basket the row's order belongs to; null for an order of no basket. */
    public Object getBasketKey() {
        Order order = getOrder();
        return Order.isEmpty( order) ? null : order.getBasketId();
    }
}
