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
}
