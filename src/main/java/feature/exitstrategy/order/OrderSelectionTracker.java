package feature.exitstrategy.order;

import java.util.List;

/**
 * Follows the selection of the exit orders of a strategy: each entry's selection model tells it of
 * a change, and the time of the last change it handled is kept.
 */
class OrderSelectionTracker {
    private final PositionExitStrategy strategy;
    private final OrderSelectionListener listener = new OrderSelectionListener(this);
    private volatile long lastChangeTime;

    OrderSelectionTracker(PositionExitStrategy strategy) {
        this.strategy = strategy;
    }

    /** The entries whose selection is followed. */
    List<ExitStrategyOrderEntry> getEntries() {
        return strategy.getEntries();
    }

    /** Starts following the entry's selection. */
    void follow(ExitStrategyOrderEntry entry) {
        entry.getSelectionModel().addChangeListener(listener);
    }

    void unfollow(ExitStrategyOrderEntry entry) {
        entry.getSelectionModel().removeChangeListener(listener);
    }

    /** Records that a selection change was handled now. */
    void markChanged() {
        lastChangeTime = System.currentTimeMillis();
    }

    /** When the last selection change was handled; 0 before any. */
    static long lastChangeTime(OrderSelectionTracker spec) {
        return spec.lastChangeTime;
    }
}
