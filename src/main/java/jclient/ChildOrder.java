package jclient;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A row that belongs to an owner (a table, a list or a panel) and shows an order or a contract
 * there. While subscribed it follows the market data of its contract.
 */
public class ChildOrder extends OrderRow {

    private static final AtomicInteger nextRowId = new AtomicInteger( 1);

    private final Object owner;
    private final int rowId = nextRowId.getAndIncrement();
    private volatile boolean subscribed;

    public ChildOrder( Object owner) {
        this.owner = owner;
    }

    private volatile jtable.basic.IColumn.CellColoringRule coloringRule = jtable.basic.IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;

    /** How the row's cells may be tinted while they show delayed or frozen data; tinting is allowed unless the owner protects the row. */
    public jtable.basic.IColumn.CellColoringRule getColoringRule() {
        return coloringRule;
    }

    public jtable.basic.IColumn.CellColoringRule getCellColoringRule() {
        return getColoringRule();
    }

    public void setColoringRule( jtable.basic.IColumn.CellColoringRule rule) {
        this.coloringRule = rule != null ? rule : jtable.basic.IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
        fireChanged();
    }

    /** The table, list or panel the row belongs to. */
    public Object getOwner() {
        return owner;
    }

    public int getRowId() {
        return rowId;
    }

    public Contract2 getTickerContract() {
        return getContract();
    }

    public boolean hasChildOrders() {
        return !getChildren().isEmpty();
    }

    /** The row's order is done: filled, cancelled or rejected. */
    public boolean isClosed() {
        return isOrderRow() && getOrder().isFinal();
    }

    /** The row shows a snapshot rather than streaming data. */
    public boolean isSnapshot() {
        return getTopView() == TopView.REGULAR_OR_SNAPSHOT;
    }

    public boolean isSelectable() {
        return !isHeader();
    }

    /** Starts following the contract's market data. */
    public void subscribe() {
        if ( !subscribed && Contract2.isValid( getContract())) {
            subscribed = true;
            fireChanged();
        }
    }

    /** Stops following the contract's market data. */
    public void unsubscribe() {
        if ( subscribed) {
            subscribed = false;
            fireChanged();
        }
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /** Called for each event of the contract's market data; shows the row again. */
    public void onRecordEvent( RecordEvent event) {
        refresh();
    }

    /** Tells the owner's listeners that the row changed. */
    public void fireUpdate() {
        fireChanged();
    }

    private final AtomicInteger updates = new AtomicInteger();

    /** Counts the changes shown. */
    @Override
    public void fireChanged() {
        updates.incrementAndGet();
        super.fireChanged();
    }

    /** How often the row changed since it was made. */
    public int updateCount() {
        return updates.get();
    }

    /** The contract's market data has arrived for the view. */
    public boolean hasData( TopView view) {
        return Contract2.isValid( getContract()) && getContract().getMarketData().hasView( view);
    }

    /** The row shows the data of the given view. */
    public boolean isShownIn( TopView view) {
        return getTopView() == view;
    }
}
