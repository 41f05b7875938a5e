package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A row of an order table: one order, or a group, summary or partition row above orders. Rows
 * sort by their sort key, which follows the order they were created in unless set.
 */
public class OrderRow extends TableRow implements jcolumn.ExchangeCurrency, TimeValuePosition, jtable.jtsrow.Row {

    private static final AtomicInteger nextRowId = new AtomicInteger( 1);
    /** Texts of rows, keyed by row id, so that repainting does not rebuild them. */
    private static final Map<Integer, String> textCache = new ConcurrentHashMap<>();

    /** The execution the row stands for on a trades page; null for other rows. */
    private volatile talrenex.DataRow tradeData;

    public talrenex.DataRow getTradeData() {
        return tradeData;
    }

    public void setTradeData( talrenex.DataRow tradeData) {
        this.tradeData = tradeData;
    }

    private final int rowId = nextRowId.getAndIncrement();
    private volatile long sortKey = rowId;
    private volatile String note = "";
    private volatile boolean detailsLoaded;

    public OrderRow() {
    }

    public OrderRow( Order order) {
        super( order);
    }

    /** The model that made the row, such as a ticket or a cross entry; null for plain rows. */
    private volatile Object model;

    public Object getModel() { return model; }
    public void setModel( Object model) { this.model = model; }

    /** Where an option chain last found the row on its call and put sides; -1 until found there. */
    private volatile int callIndex = -1;
    private volatile int putIndex = -1;

    public int getCallIndex() { return callIndex; }
    public void setCallIndex( int index) { callIndex = index; }
    public int getPutIndex() { return putIndex; }
    public void setPutIndex( int index) { putIndex = index; }
    /** What the row shows in its tree cell: the drill-down mark of a row with children (plus while collapsed, minus while expanded); empty for others. */
    public String getCellValue() {
        if ( !isExpandable()) {
            return "";
        }
        return ( isExpanded() ? jalrotor.portfolio.DrillDownState.EXPANDED : jalrotor.portfolio.DrillDownState.COLLAPSED).strValue();
    }
    /** The row's contract and order as a financial value of the description views. */
    public feature.description.FinancialValue getFinancialValue() {
        return feature.description.FinancialValue.of( getContract(), Order.isEmpty( getOrder()) ? 0L : getOrder().getOrderId());
    }
    /** Whether the row's market data stands still: its state is frozen, so only a snapshot refreshes it. */
    public boolean isPaused() {
        InstrumentState state = getTickRecord();
        return state != null && state.isFrozen();
    }
    /** Asks once for the current market data of the row's contract. */
    public void requestSnapshot() {
        Contract2 contract = getContract();
        if ( !Contract2.isBlank( contract)) {
            contract.getMarketBook().requestSnapshot( null);
        }
    }
    /** The row shows its order's other price in place of the offset: an order entry line whose order type takes an other price. */
    public boolean showsOtherPrice() {
        Order order = getOrder();
        return isFlowLine() && order != null && order.getOrderType() != null && !order.getOrderType().excludesOtherPrice();
    }
    /** The table model the row's cells belong to; null for rows outside a table. */
    public jtable.basic.CellContext getBaseModel() { Object m = getModel(); return m instanceof jtable.basic.CellContext ? (jtable.basic.CellContext) m : null; }

    /** The component the row belongs to; null for rows made without one. */
    private volatile Object owner;

    /** A row owned by a blotter component. */
    public OrderRow( BlotterComponent owner) {
        this.owner = owner;
    }

    /** A row of the table, such as a depth quote, owned by that table. */
    public OrderRow( jtable.row.BaseRowTable table) {
        super( table);
        this.owner = table;
    }

    /** Style (java.awt.Font PLAIN, BOLD, ITALIC) the row's price cells draw in. */
    private volatile int fontStyle = java.awt.Font.PLAIN;

    public int getFontStyle() { return fontStyle; }
    public void setFontStyle( int fontStyle) { this.fontStyle = fontStyle; }

    /** The table the row belongs to; null for rows owned by no table. */
    public jtable.row.BaseRowTable getOwner() {
        return owner instanceof jtable.row.BaseRowTable ? (jtable.row.BaseRowTable) owner : null;
    }

    /** The component (a blotter page) that owns the row; null for a row of none. */
    public Object getOwnerComponent() {
        return owner;
    }

    /** Removes the row from the page that owns it. */
    public void destroy() {
        if ( owner instanceof BlotterComponent) {
            ( (BlotterComponent) owner).removeRow( this);
        }
    }

    /** The table model the row is in; the same as getOwner. */
    public jtable.row.BaseRowTable getTableModel() { return getOwner(); }

    /** The columns of the table the row belongs to: its layout; null for rows owned by no table. */
    public jcolumn.Layout getColumnModel() {
        jtable.row.BaseRowTable t = getOwner();
        return t != null ? t.getLayout() : null;
    }

    /** The row's own layout, else that of its table. */
    public jcolumn.Layout getLayout() { return getTableLayout(); }
    /** The value the row shows in the layout's model name cell; plain rows show their value in the layout. */
    public Object getValueFor( jcolumn.Layout layout) { return getValue( layout); }

    /** The layout whose change base (close, or a custom base price) the row's change is measured from: the row's layout. */
    public jcolumn.Layout getChangeBase() { return getLayout(); }

    /** The table model the row belongs to; null when its owner is none. */
    public jtable.basic.CellContext model() {
        return owner instanceof jtable.basic.CellContext ? (jtable.basic.CellContext) owner : null;
    }

    public jtable.basic.CellContext getCellContext() {
        return model();
    }

    /** The context the row's cells are shown in; as getCell. */
    public jtable.basic.CellContext cellContext() {
        return getCell();
    }

    /** The page the row belongs to, else the table that shows it. */
    @Override
    public jtable.basic.CellContext getCell() {
        jtable.basic.CellContext m = model();
        return m != null ? m : super.getCell();
    }

    /** The component (page) the row belongs to; the same as getOwner. */
    public Object getModule() {
        return owner;
    }

    /** Styles the cell after the column rendered it: a dimmed row is drawn in the disabled colour unless selected. */
    @SuppressWarnings("rawtypes")
    public void configureCell( jtable.basic.CellContext model, jtable.basic.IColumn column, java.awt.Component cell,
            boolean isSelected, boolean isFocusOwner, jtable.basic.TransferPosition position) {
        if ( cell != null && !isSelected && isDimmed()) {
            java.awt.Color dim = javax.swing.UIManager.getColor( "Label.disabledForeground");
            if ( dim != null) {
                cell.setForeground( dim);
            }
        }
    }

    /** Styles the cell of the row after the column rendered it in the table model; the same as configureCell. */
    public void renderCell( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column, java.awt.Component cell,
            boolean isSelected, boolean hasFocus, jtable.basic.TransferPosition position) {
        configureCell( model, column, cell, isSelected, hasFocus, position);
    }

    /** Styles the cell of the row while the table renders it; the same as configureCell. */
    public void renderCell( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column, java.awt.Component cell,
            boolean isSelected, boolean hasFocus, jtable.basic.RenderState state) {
        configureCell( model, column, cell, isSelected, hasFocus, state);
    }

    /** Styles the cell of the row while the table renders it; the same as configureCell. */
    public void renderCell( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column, java.awt.Component cell,
            boolean isSelected, boolean hasFocus, jtable.basic.CellCache cache) {
        configureCell( model, column, cell, isSelected, hasFocus, cache);
    }

    /** The currency the row is held or traded in. */
    public String getCurrencyName() {
        return getCurrency();
    }

    /** A row of the given type (group, summary, partition) with a label. */
    public OrderRow( int rowType, String label) {
        super( rowType);
        this.note = label == null ? "" : label;
    }

    /** Drops the cached row texts, e.g. after the display settings changed. */
    public static void clearCache() {
        textCache.clear();
    }

    private volatile int topDataPriority;

    /** Sets the priority of the row's top market data subscription; higher is served first. */
    public void setTopDataPriority( int priority) {
        this.topDataPriority = priority;
    }

    public int getTopDataPriority() {
        return topDataPriority;
    }

    public int getId() {
        return rowId;
    }

    public int getRowId() {
        return rowId;
    }

    private volatile veldaren.table.EditableRow.RowStyle rowStyle;

    /** How the row's text is drawn over the column's look; null for the plain look. */
    public veldaren.table.EditableRow.RowStyle getRowStyle() {
        return rowStyle;
    }

    public void setRowStyle( veldaren.table.EditableRow.RowStyle rowStyle) {
        this.rowStyle = rowStyle;
        fireChanged();
    }

    /** The row the row is grouped under; null for a top-level row. */
    public TableRow getGroup() {
        return getParent();
    }

    /** The row's status code in its table, which is its row type (group, summary, partition ...). */
    public int getStatus() {
        return getRowType();
    }

    /** The order's key for an order row, else a key made from the row id. */
    public String getKey() {
        return isOrderRow() ? getOrder().getKey() : "row" + rowId;
    }

    public long getSortKey() {
        return sortKey;
    }

    public void setSortKey( long sortKey) {
        this.sortKey = sortKey;
    }

    public long getOrderId() {
        return getOrder().getOrderId();
    }

    /** The first order attached to the row's order; null when none is. */
    public Order getAttachedOrder() {
        Order o = getOrder();
        return o.hasChild() ? o.getChild() : null;
    }

    public char getSide() {
        return getOrder().getSide();
    }

    public boolean isCombo() {
        return getContract().isCombo();
    }

    public boolean hasComboLegs() {
        return isCombo() && getContract().hasLegs();
    }

    public boolean isBondRow() {
        return getContract().isBond();
    }

    public Contract2 getUnderlying() {
        return getContract().getUnderlying();
    }

    public boolean isClosed() {
        return isOrderRow() && getOrder().isFinal();
    }

    /** A row below another order row, e.g. a child order or a combo leg. */
    public boolean isSubRow() {
        return getParent() instanceof OrderRow && !getParent().isGroupRow();
    }

    public boolean isAggregateRow() {
        return isGroupRow() || isSummaryRow() || isPartitionRow();
    }

    public boolean isSubTotal() {
        return isSummaryRow() && !isTopLevel();
    }

    public String getNote() {
        return note;
    }

    /** An order row is edited through its note. */
    @Override
    public String getEditText() {
        return getNote();
    }

    public void setNote( String note) {
        this.note = note == null ? "" : note;
        textCache.remove( rowId);
        fireChanged();
    }

    public String getLabel() {
        return isAggregateRow() && !note.isEmpty() ? note : getContract().getDisplayText();
    }

    /** The underlying shown for the row in the layout: the symbol of the contract's underlying. */
    public String getUnderlyingText( jcolumn.Layout layout) {
        Contract2 underlying = getContract().getUnderlying();
        return underlying == null || underlying.isEmpty() ? "" : underlying.getSymbol();
    }

    /** The description shown for the row in the layout: the contract's. */
    public String getDescriptionText( jcolumn.Layout layout) {
        return getContract().getDescription();
    }

    /** The row's text: the label for an aggregate row, else the order's description. */
    public String getText() {
        return textCache.computeIfAbsent( rowId, id -> isAggregateRow() ? getLabel() : toString());
    }

    /** Records where the row is in changing its contract. */
    public void setChangeState( RowContractChangeState state) {
        RowContractChangeState.set( this, state);
    }

    public RowContractChangeState getChangeState() {
        return RowContractChangeState.of( this);
    }

    @Override
    public void fireChanged() {
        textCache.remove( rowId);
        super.fireChanged();
    }

    /** Whether the row can show details below it. */
    public boolean supportsDetails() {
        return isOrderRow();
    }

    /** Loads the details shown below the row once. */
    public void loadDetails() {
        if ( supportsDetails() && !detailsLoaded) {
            detailsLoaded = true;
            refreshDetails();
        }
    }

    /** Shows the details again with the order's current data. */
    public void refreshDetails() {
        fireChanged();
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    /** Forgets what the row worked out for showing: its cached text and its loaded details. */
    public void reset() {
        textCache.remove( rowId);
        detailsLoaded = false;
    }

    /** Shows the row anew with its current data. */
    public void update() {
        fireChanged();
    }

    // ---- the market data the row asks for

    /** Kinds of data a row can ask for beside its quotes. */
    public enum RowData { ALERT, BOND, CHAIN, DETAIL, EX, EXPIRY, GREEK, IMPACT, ISSUER_FUNDAMENTALS, MA_MODEL, MODEL, PRICE, SECTION_POSITION, SETTINGS, STRIKE, TIME, VOLATILITY, VOLUME, FUNDAMENTALS }

    private final java.util.Set<RowData> data = java.util.Collections.synchronizedSet( java.util.EnumSet.noneOf( RowData.class));
    private volatile boolean fundamentalsForced;
    private volatile jclient.record.SnapshotPreference snapshotPreference;

    /** Turns a kind of data on or off; the row is shown anew when that changes it. */
    public void setData( RowData kind, boolean on) {
        if ( on ? data.add( kind) : data.remove( kind)) {
            fireChanged();
        }
    }

    public boolean isDataEnabled( RowData kind) {
        return data.contains( kind);
    }

    public void enableAlert() { setData( RowData.ALERT, true); }
    public void disableAlert() { setData( RowData.ALERT, false); }
    public void enableBond() { setData( RowData.BOND, true); }
    public void disableBond() { setData( RowData.BOND, false); }
    public void enableChain() { setData( RowData.CHAIN, true); }
    public void disableChain() { setData( RowData.CHAIN, false); }
    public void enableDetail() { setData( RowData.DETAIL, true); }
    public void disableDetail() { setData( RowData.DETAIL, false); }
    public void enableEx() { setData( RowData.EX, true); }
    public void disableEx() { setData( RowData.EX, false); }
    public void enableExpiry() { setData( RowData.EXPIRY, true); }
    public void disableExpiry() { setData( RowData.EXPIRY, false); }
    public void enableGreek() { setData( RowData.GREEK, true); }
    public void disableGreek() { setData( RowData.GREEK, false); }
    public void enableImpact() { setData( RowData.IMPACT, true); }
    public void disableImpact() { setData( RowData.IMPACT, false); }
    public void enableIssuerFundamentals() { setData( RowData.ISSUER_FUNDAMENTALS, true); }
    public void disableIssuerFundamentals() { setData( RowData.ISSUER_FUNDAMENTALS, false); }
    public void enableMaModel() { setData( RowData.MA_MODEL, true); }
    public void disableMaModel() { setData( RowData.MA_MODEL, false); }
    public void enableModel() { setData( RowData.MODEL, true); }
    public void disableModel() { setData( RowData.MODEL, false); }
    public void enablePrice() { setData( RowData.PRICE, true); }
    public void disablePrice() { setData( RowData.PRICE, false); }
    public void enableSectionPosition() { setData( RowData.SECTION_POSITION, true); }
    public void disableSectionPosition() { setData( RowData.SECTION_POSITION, false); }
    public void enableSettings() { setData( RowData.SETTINGS, true); }
    public void disableSettings() { setData( RowData.SETTINGS, false); }
    public void enableStrike() { setData( RowData.STRIKE, true); }
    public void disableStrike() { setData( RowData.STRIKE, false); }
    public void enableTime() { setData( RowData.TIME, true); }
    public void disableTime() { setData( RowData.TIME, false); }
    public void enableVolatility() { setData( RowData.VOLATILITY, true); }
    public void disableVolatility() { setData( RowData.VOLATILITY, false); }
    public void enableVolume() { setData( RowData.VOLUME, true); }
    public void disableVolume() { setData( RowData.VOLUME, false); }

    /** Fundamentals on; forced ones are asked for whatever the contract. */
    public void enableFundamentals( boolean forced) {
        fundamentalsForced = forced;
        setData( RowData.FUNDAMENTALS, true);
    }

    public void disableFundamentals() { setData( RowData.FUNDAMENTALS, false); }

    public boolean isFundamentalsForced() {
        return fundamentalsForced;
    }

    /** Whether the row shows snapshots or streaming data; null for the table's choice. */
    public jclient.record.SnapshotPreference getSnapshotPreference() {
        return snapshotPreference;
    }

    public void setSnapshotPreference( jclient.record.SnapshotPreference preference) {
        this.snapshotPreference = preference;
        fireChanged();
    }

    public void clearSnapshotPreference() {
        setSnapshotPreference( null);
    }

    // ---- what the row shows

    private volatile boolean inverted;
    private volatile boolean selectionLocked;

    public Order order() { return getOrder(); }
    public TopView topView() { return getTopView(); }
    public Contract2 getPositionContract() { return getContract(); }
    /** The contract whose fund reports the row shows: the row's own contract. */
    public Contract2 getFundContract() { return getContract(); }
    /** The contract the row's market data comes from; as getMarketContract. */
    public Contract2 marketContract() { return getMarketContract(); }
    /** The id the row is found by from other views: its contract's id; 0 without one. */
    public int getMatchId() { return getContract() == null ? 0 : getContract().getConid(); }
    public String getAccountId() { return getAccountCode(); }
    public String getLabelText() { return getLabel(); }

    /** Rows of a short view show sides reversed. */
    public boolean isInverted() { return inverted; }
    public void setInverted( boolean inverted) { this.inverted = inverted; fireChanged(); }

    /** The order's side as shown: buy and sell swap on an inverted row; '0' without an order. */
    public char getDisplayedSide() {
        Order o = getOrder();
        char side = Order.isEmpty( o) ? '0' : o.getSide();
        if ( !inverted) {
            return side;
        }
        switch ( side) {
            case '1': return '2';
            case '2': return '1';
            case Order.BUY: return Order.SELL;
            case Order.SELL: return Order.BUY;
            default: return side;
        }
    }

    public String getDefaultSideText() {
        char side = getDisplayedSide();
        if ( side == Order.BUY || jfix.FixCharUtil.isBuy( side)) {
            return jfix.FixCharUtil.BUY_LABEL;
        }
        if ( side == Order.SELL || jfix.FixCharUtil.isSell( side)) {
            return jfix.FixCharUtil.SELL_LABEL;
        }
        return "";
    }

    /** An order may still be attached to a row of a live order that has no parent. */
    public boolean isAttachable() {
        Order o = getOrder();
        return !Order.isEmpty( o) && !o.isFinal() && o.getParent() == null;
    }

    public boolean isBlankAllowed() { return Order.isEmpty( getOrder()) || !getOrder().isTransmitted(); }
    /** A symbol may be typed into the row: it is editable, holds data, and its order (if any) was not sent. */
    public boolean isInputEnabled() { return isEditable() && !isSpecialRow() && isBlankAllowed(); }
    public boolean isComboPosition() { return isComboRow() && isPositionRow(); }
    public boolean isDimmed() { return isInactive() || isClosed(); }
    public boolean isFlagged() { return !Order.isEmpty( getOrder()) && getOrder().isFlagged(); }
    public boolean isFolder() { return isGroupRow(); }

    private volatile jtable.row.RowGroup groupKey;
    /** The group the table's grouping put the row in; null while the row is ungrouped. */
    public jtable.row.RowGroup getGroupKey() { return groupKey; }
    public void setGroupKey( jtable.row.RowGroup key) { groupKey = key; fireChanged(); }
    /** Same as setGroupKey: puts the row in the group it is shown in. */
    public void setRowGroup( jtable.row.RowGroup key) { setGroupKey( key); }

    /** Has the column set up the table's renderer component for this row's cell. */
    public void prepareCell( jtable.row.BaseRowTable table, jcolumn.Column column, java.awt.Component renderer,
            boolean selected, boolean hasFocus, jtable.basic.CellContext context) {
        if ( column != null && renderer != null) {
            column.prepareRenderer( context, this, renderer, selected, hasFocus);
        }
    }
    public boolean isLegRow() { return isComboLeg(); }
    public boolean isPortfolioRow() { return isPositionRow(); }

    private volatile Record.PriceUsage valueKey;

    /**
     * The price usage the row's value is read at from its instrument state: the one set for the
     * row, else VALUE_POSITION for position rows and SHOW_QUOTE for quote rows.
     */
    public Record.PriceUsage getValueKey() {
        Record.PriceUsage key = valueKey;
        if ( key != null) {
            return key;
        }
        return isPositionRow() ? Record.PriceUsage.VALUE_POSITION : Record.PriceUsage.SHOW_QUOTE;
    }

    /** Makes the row's value be read at the usage; null returns to the default of the row's kind. */
    public void setValueKey( Record.PriceUsage key) {
        this.valueKey = key;
    }
    public boolean isSpecialRow() { return isHeader() || isSummaryRow(); }
    /** True for a row that sums up the rows below it; false for null. */
    public static boolean isSummaryRow( TableRow row) { return row != null && row.isSummaryRow(); }
    public boolean isTradable() { return getContract().isTradable(); }
    public boolean isWrapper() { return hasSourceRow(); }
    public boolean showsTriangle() { return isComboRow() && !getChildren().isEmpty(); }

    /** The row holds the underlying of the rows below it. */
    public boolean isUnderlyingRow() {
        for ( TableRow child : getChildren()) {
            if ( child.getContract().getUnderlying().matches( getContract())) {
                return true;
            }
        }
        return false;
    }

    /** Shown while every row above it is expanded. */
    public boolean isVisible() {
        for ( TableRow p = getParent(); p != null; p = p.getParent()) {
            if ( !p.isExpanded()) {
                return false;
            }
        }
        return true;
    }

    public boolean isSelectionLocked() { return selectionLocked; }
    public void setSelectionLocked( boolean locked) { selectionLocked = locked; }
    public boolean isSelectable() { return !isHeader() && !selectionLocked; }

    public void toggleSelection() {
        if ( isSelected()) {
            deselect();
        } else {
            select();
        }
    }

    /** Starts the market data of the row's contract. */
    public void subscribe() {
        if ( !Contract2.isEmpty( getContract())) {
            getContract().getMarketData().setActive( true);
        }
    }

    /** The contract's market changed: the row forgets the text it showed and is shown anew. */
    public void refreshMarketData() {
        textCache.remove( rowId);
        fireChanged();
    }

    /** Stops the market data of the row's contract. */
    public void unsubscribe() {
        if ( !Contract2.isEmpty( getContract())) {
            getContract().getMarketData().setActive( false);
        }
    }

    /** A live order's row offers actions (modify, cancel). */
    public boolean hasActions() { return !Order.isEmpty( getOrder()) && !getOrder().isFinal(); }

    /** The expander of the row at the index was clicked: the row opens or closes. */
    public void onToggle( int index) {
        setExpanded( !isExpanded());
    }

    /** The row leaves its table for the given reason: its market data stops. */
    public void release( int reason) {
        unsubscribe();
        fireChanged();
    }

    /** Shows the row again. */
    public void invalidateRow() { fireChanged(); }
    /** Marks the row's cached text stale and shows it again with the order's current data. */
    public void markDirty() { fireChanged(); }

    private volatile Object rowData;

    /** What the row was made from, e.g. a portfolio line; null when nothing. */
    public Object getData() { return rowData; }
    /** What the row shows, e.g. the section a section row stands for: the data set on it. */
    public Object getContent() { return getData(); }
    public void setData( Object data) { rowData = data; }

    /** The view the row shows the contract's data in. */
    public TopView getTopViewFor( Contract2 contract) { return getTopView(); }
    public TopView topViewFor( Contract2 contract) { return getTopViewFor( contract); }
    /** The contract the row shows now, as getContract. */
    public Contract2 currentContract() { return getContract(); }

    public boolean isMultiLeg() { return getContract().isMultiLeg(); }
    public boolean isSpread() { return isCombo(); }
    public boolean isSell() { return !Order.isEmpty( getOrder()) && ( getOrder().getSide() == Order.SELL || jfix.FixCharUtil.isSell( getOrder().getSide())); }
    public boolean hasNote() { return !getNote().isEmpty(); }
    public boolean hasPosition() { return isPositionRow(); }

    /** The prefix and unit shown around a size message of the row. */
    public record SizeLabels( String prefix, String unitName) { }

    /** Cash quantity sizes are estimates and get a "~" prefix; the unit is the currency for forex and crypto, else shares or contracts. */
    public SizeLabels sizeLabels() {
        Order o = getOrder();
        Contract2 c = getContract();
        boolean estimated = !Order.isEmpty( o) && o.attributes().cashQuantity() != Double.MAX_VALUE;
        String unit = c == null ? "" : c.isForex() || c.isCrypto() ? c.getCurrency() : c.isStock() ? "shares" : "contracts";
        return new SizeLabels( estimated ? "~" : "", unit);
    }

    /** The row's order where it has one, which routing decisions use; null for rows without an order. */
    public Order getRoutingOrder() { return Order.isEmpty( getOrder()) ? null : getOrder(); }

    /** The account of the row; null when the row has none. */
    public jalrotor.def.AccountSpec getAccountInfo() { return getAccountCode().isEmpty() ? null : getAccount(); }

    /** The table or page that owns the row; null for rows owned by none. */
    public Object getParentTable() { return owner; }

    /** The component the row was made for, else the table that shows it. */
    @Override
    public Object getSource() { return owner != null ? owner : super.getSource(); }

    /** A heading row of a section (group, summary or partition) rather than a position or order. */
    public boolean isSectionRow() { return isAggregateRow(); }

    /** What the account column shows for a row without an order: the row's account. */
    public String getAccountValue() { return getAccountCode(); }

    /** What the account column shows for a row of a group order: the order's group. */
    public String getGroupValue() { return Order.isEmpty( getOrder()) ? "" : getOrder().getGroupName(); }

    /** A leaf row of an account tree (a CellValue), holding a contract or currency of an account. */
    public boolean isCellRow() { return this instanceof CellValue; }

    /** Whether the row is a page's total row: its summary row. */
    public boolean isTotalRow() { return isSummaryRow(); }

    /** How the row's order ticket is highlighted; NONE for a row without an order. */
    public norrivio.attribs.blotter.OmsTicketHighlight getHighlight() {
        Order order = getOrder();
        return order == null ? norrivio.attribs.blotter.OmsTicketHighlight.NONE : order.getTicket().getHighlight();
    }
}
