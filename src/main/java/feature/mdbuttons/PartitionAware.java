package feature.mdbuttons;

import feature.partitions.ui.PartitionRowState;

/**
 * A table row that belongs to a portfolio partition. The market data overline asks it whether it
 * is collapsed (its children hidden) and whether it is an aggregate row (an account, model or
 * section that sums other rows, for which no single account is available).
 */
public interface PartitionAware {

    /**
     * Returns the partition state of the row.
     *
     * @return the row's state
     */
    PartitionRowState getState();

    /**
     * Tells whether the row is collapsed, that is not expanded.
     *
     * @return true when the row's children are hidden
     */
    default boolean isCollapsed() {
        PartitionRowState state = getState();
        return state == null || !state.isExpanded();
    }

    /**
     * Tells whether the row sums other rows rather than showing one contract.
     *
     * @return true for an account, model or section row
     */
    default boolean isAggregate() {
        PartitionRowState state = getState();
        return state != null && state.isGroupLevel();
    }
}
