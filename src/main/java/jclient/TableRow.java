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
public class TableRow {

    public static final int REGULAR_ROW = 0;
    public static final int GROUP_ROW = 1;
    public static final int SUMMARY_ROW = 2;
    public static final int PARTITION_ROW = 3;
    public static final int HEADER_ROW = 4;
    public static final int ACCOUNT_ROW = 5;
    public static final int POSITION_ROW = 6;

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

    public TableRow( int rowType) {
        this.rowType = rowType;
    }

    /** A row showing an order; the contract is the order's. */
    public TableRow( Order order) {
        this( REGULAR_ROW);
        this.order = order;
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

    public void setOrder( Order order) {
        this.order = order;
        fireChanged();
    }

    /** The contract set on the row, else the order's contract. */
    public Contract2 getContract() {
        Contract2 c = contract;
        if ( c != null) {
            return c;
        }
        Order o = order;
        return o != null ? o.getContract() : Contract2.EMPTY;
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

    /** The contract the row trades; rows that show another contract override it. */
    /** Same as getInstrument(). */
    public Contract2 instrument() {
        return getInstrument();
    }

    public Contract2 getInstrument() {
        return getContract();
    }

    public void setInstrument( Contract2 instrument) {
        setContract( instrument);
    }

    public void setContract( Contract2 contract) {
        this.contract = contract;
        fireChanged();
    }

    /** The account set on the row, else the order's account. */
    public String getAccount() {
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

    public String getCurrency() {
        return getContract().getCurrency();
    }

    public TopView getTopView() {
        return topView;
    }

    public TopView getView() {
        return topView;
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

    /** The table that shows this row, as the caller's kind of table; null while the row is in none. */
    @SuppressWarnings("unchecked")
    public <T> T getTable() {
        return (T) rowTable;
    }

    /** Same as getTable(). */
    public <T> T table() {
        return getTable();
    }

    /** 0 for a top-level row, one more for each parent. */
    public int getLevel() {
        int level = 0;
        for ( TableRow p = parent; p != null; p = p.parent) {
            level++;
        }
        return level;
    }

    public boolean isTopLevel() {
        return parent == null;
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

    public String rowText() {
        return toString();
    }

    // ---- selection

    public boolean isSelected() {
        return selected;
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
    public enum Mark { JOURNAL_ENTRY, PERFORMANCE_ICON, QUOTE_DETAILS, PLACEHOLDER }

    private final java.util.Set<Mark> marks = java.util.Collections.synchronizedSet( java.util.EnumSet.noneOf( Mark.class));
    private volatile TableRow sourceRow;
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
    /** An empty row standing in until its content arrives. */
    public boolean isPlaceholder() { return marks.contains( Mark.PLACEHOLDER); }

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
    public Contract2 getTradeContract() { return getContract(); }
    public String account() { return getAccount(); }
    public javax.swing.table.TableModel rowTable() { return getRowTable(); }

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
    public boolean isAllAccounts() { return getAccount().isEmpty() || "All".equalsIgnoreCase( getAccount()); }
    public jalrotor.def.AccountSpec getAccountSpec() { return new jalrotor.def.AccountSpec( getAccount()); }
    public Instrument getTradedInstrument() { return Instrument.of( getTradeContract()); }

    /** The key the market data of the contract is kept under for this row's view. */
    public String getMarketDataKey( Contract2 c) {
        return ( c != null ? c : getContract()).getKey() + "@" + topView;
    }

    public boolean isGroup() { return isGroupRow(); }
    /** Hidden under a collapsed row. */
    public boolean isHidden() { return parent != null && ( !parent.isExpanded() || parent.isHidden()); }
}
