package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A row of an order table: one order, or a group, summary or partition row above orders. Rows
 * sort by their sort key, which follows the order they were created in unless set.
 */
public class OrderRow extends TableRow {

    private static final AtomicInteger nextRowId = new AtomicInteger( 1);
    /** Texts of rows, keyed by row id, so that repainting does not rebuild them. */
    private static final Map<Integer, String> textCache = new ConcurrentHashMap<>();

    private final int rowId = nextRowId.getAndIncrement();
    private volatile long sortKey = rowId;
    private volatile String note = "";
    private volatile boolean detailsLoaded;

    public OrderRow() {
    }

    public OrderRow( Order order) {
        super( order);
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

    public int getId() {
        return rowId;
    }

    public int getRowId() {
        return rowId;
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

    public void setNote( String note) {
        this.note = note == null ? "" : note;
        textCache.remove( rowId);
        fireChanged();
    }

    public String getLabel() {
        return isAggregateRow() && !note.isEmpty() ? note : getContract().getDisplayText();
    }

    /** The row's text: the label for an aggregate row, else the order's description. */
    public String getText() {
        return textCache.computeIfAbsent( rowId, id -> isAggregateRow() ? getLabel() : toString());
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
    public String getAccountId() { return getAccount(); }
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
    public boolean isComboPosition() { return isComboRow() && isPositionRow(); }
    public boolean isDimmed() { return isInactive() || isClosed(); }
    public boolean isFlagged() { return !Order.isEmpty( getOrder()) && getOrder().isFlagged(); }
    public boolean isFolder() { return isGroupRow(); }

    private volatile jtable.row.RowGroup groupKey;
    /** The group the table's grouping put the row in; null while the row is ungrouped. */
    public jtable.row.RowGroup getGroupKey() { return groupKey; }
    public void setGroupKey( jtable.row.RowGroup key) { groupKey = key; fireChanged(); }
    public boolean isLegRow() { return isComboLeg(); }
    public boolean isPortfolioRow() { return isPositionRow(); }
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

    /** Stops the market data of the row's contract. */
    public void unsubscribe() {
        if ( !Contract2.isEmpty( getContract())) {
            getContract().getMarketData().setActive( false);
        }
    }

    /** A live order's row offers actions (modify, cancel). */
    public boolean hasActions() { return !Order.isEmpty( getOrder()) && !getOrder().isFinal(); }

    /** Shows the row again. */
    public void invalidateRow() { fireChanged(); }

    private volatile Object rowData;

    /** What the row was made from, e.g. a portfolio line; null when nothing. */
    public Object getData() { return rowData; }
    public void setData( Object data) { rowData = data; }

    /** The view the row shows the contract's data in. */
    public TopView getTopViewFor( Contract2 contract) { return getTopView(); }

    public boolean isMultiLeg() { return getContract().isMultiLeg(); }
    public boolean isSpread() { return isCombo(); }
    public boolean isSell() { return !Order.isEmpty( getOrder()) && ( getOrder().getSide() == Order.SELL || jfix.FixCharUtil.isSell( getOrder().getSide())); }
    public boolean hasNote() { return !getNote().isEmpty(); }
    public boolean hasPosition() { return isPositionRow(); }
}
