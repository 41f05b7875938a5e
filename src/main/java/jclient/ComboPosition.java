package jclient;

/**
 * A table row that shows a position held as a leg of a combo, or of a partition of one. It
 * knows the row it stands for and the position behind it.
 *
 * @param <P> the kind of position behind the row
 */
public interface ComboPosition<P> {

    /** True when a real position stands behind the row, not only an order. */
    boolean isPositionBacked();

    /** The row this position is shown in. */
    TableRow getRow();

    /** The position behind the row. */
    P getPosition();

    /** The row that leads the combo, by which combo rows sort. */
    default OrderRow getLeadRow() {
        OrderRow parent = getParentRow();
        return parent != null ? parent : getRow() instanceof OrderRow ? (OrderRow) getRow() : null;
    }

    /** The order row the combo's legs are shown under, or null when the row stands alone. */
    default OrderRow getParentRow() {
        TableRow parent = getRow().getParent();
        return parent instanceof OrderRow ? (OrderRow) parent : null;
    }

    default OrderRow parentRow() {
        return getParentRow();
    }

    /** The partition the position belongs to: the position itself when it is one. */
    default Object getPartition() {
        return getPosition();
    }
}
