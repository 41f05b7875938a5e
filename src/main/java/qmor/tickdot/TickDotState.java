package qmor.tickdot;

import jtable.basic.IColumn;

/**
 * Market state behind a tick dot cell: halted, crossed, or the side that ticked.
 */
public interface TickDotState {
    boolean isHalted();

    boolean isCrossed();

    /** True if the state is shown as text in the column rather than as a colored dot. */
    boolean isShownFor(IColumn<?, ?> column);
}
