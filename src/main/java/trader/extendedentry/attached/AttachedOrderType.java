package trader.extendedentry.attached;

/**
 * The orders a ticket may attach to its order, in the order the ticket lists them, each with the
 * order columns (by id) whose values it sets.
 */
public enum AttachedOrderType {
    /** A limit order taking profit: its limit price. */
    FIRST(3230),
    /** A stop order limiting the loss: its stop price. */
    SECOND(3240),
    /** A stop limit order: its stop and limit prices. */
    THIRD(3240, 3230);

    private final int[] columnIds;

    AttachedOrderType(int... columnIds) {
        this.columnIds = columnIds;
    }

    /** The ids of the columns the attached order sets; a copy. */
    public int[] getColumnIds() {
        return columnIds.clone();
    }
}
