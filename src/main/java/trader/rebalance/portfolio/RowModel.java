package trader.rebalance.portfolio;

import feature.partitions.Position;

import javax.swing.event.ChangeEvent;

import jutils.Quantity;

/**
 * A change of the positions a filtered rebalance table shows: a position came or went, all rows
 * must be built again, or a position's quantity changed. Handed to the table's change listener.
 */
class RowModel extends ChangeEvent implements FilteredPortfolioModel.PositionChange {
    private static final long serialVersionUID = 1L;

    /** What changed; the listener switches on it. */
    enum ChangeType {
        /** A position was added to or removed from the partition: its row is shown and selected. */
        POSITION,
        /** The partition's positions were loaded anew: every row is built again. */
        RELOAD,
        /** A shown position's quantity changed: its row is updated. */
        UPDATE
    }

    private final ChangeType changeType;
    private final Position position;
    private final Quantity update;
    private final boolean removal;

    /** A change of one position; update is its new quantity, removal set when it went away. */
    RowModel(Object source, ChangeType changeType, Position position, Quantity update, boolean removal) {
        super(source);
        this.changeType = changeType;
        this.position = position;
        this.update = update != null ? update : Quantity.ZERO;
        this.removal = removal;
    }

    /** The rows of the source must be built again. */
    static RowModel reload(Object source) {
        return new RowModel(source, ChangeType.RELOAD, null, null, false);
    }

    ChangeType getChangeType() {
        return changeType;
    }

    /** The position that changed; null for a reload. */
    @Override
    public Position getPosition() {
        return position;
    }

    /** The position's new quantity; zero when it was removed or for a reload. */
    Quantity getUpdate() {
        return removal ? Quantity.ZERO : update;
    }

    @Override
    public boolean isReload() {
        return changeType == ChangeType.RELOAD;
    }

    boolean isRemoval() {
        return removal;
    }

    @Override
    public String toString() {
        return "RowModel[" + changeType + ", " + position + (removal ? ", removed" : ", " + update) + "]";
    }
}
