package feature.partitions;

import jutils.thread.TaskCallable;
import jutils.thread.TaskFuture;

/**
 * Follows a partition source: told of the partitioned portfolio when it is loaded and each time it
 * changes, of single partition events, and when the source expires. The flags tell the source how
 * to deliver: on which queue, whether a cached portfolio may be handed over at once, and whether
 * later changes are wanted.
 */
public interface PartitionListener {

    /** The source stopped and sends nothing more to this listener. */
    void onExpired();

    /** The portfolio as first loaded; by default handled like any update. */
    default void onSnapshot(Portfolio portfolio) {
        onUpdate(portfolio);
    }

    /** The portfolio after a change. */
    default void onUpdate(Portfolio portfolio) {
    }

    /** A change of the partition's positions only, as the feed sends it; by default ignored. */
    default void onUpdate(TotalTableModelFactory update) {
    }

    /** One change of a partition's positions. */
    default void onEvent(PartitionEvent event) {
    }

    /** A disposed listener gets nothing more and is dropped by the source. */
    default boolean isDisposed() {
        return false;
    }

    /**
     * The queue the listener wants the delivery to run on; null lets the source run it on its own
     * delivery thread.
     */
    default TaskFuture<Object> createFuture(TaskCallable<Object> callable) {
        return null;
    }

    /** Whether deliveries run at once on the thread that loaded the data. */
    default boolean isBlocking() {
        return false;
    }

    /** Whether the listener wants every later change, not only the first portfolio. */
    default boolean isRefreshable() {
        return true;
    }

    /** The queue the listener wants the delivery to run on, as createFuture. */
    default TaskFuture<Object> schedule(TaskCallable<Object> callable) {
        return createFuture(callable);
    }

    /** Whether the listener follows the portfolio as it changes, as isRefreshable. */
    default boolean isRealTime() {
        return isRefreshable();
    }

    /** Whether the listener wants the positions of combos summed into one; by default not. */
    default boolean isAggregated() {
        return false;
    }

    /** Whether a portfolio the source already holds may be handed over at once on subscribing. */
    default boolean isCacheable() {
        return true;
    }

    /** Whether the listener takes deliveries at all; a disabled listener is skipped. */
    default boolean isEnabled() {
        return !isDisposed();
    }

    /** Whether what the listener shows is on screen; by default it is. */
    default boolean isVisible() {
        return true;
    }

    /** Whether the listener keeps its subscription alive rather than only watching; by default it does. */
    default boolean isActive() {
        return true;
    }

    /**
     * The feed the listener's data comes through when it makes one of its own; null lets the source
     * deliver directly.
     */
    default jutils.thread.Feed<Object> createFeed(jutils.thread.FeedListener<Object> listener) {
        return null;
    }

    /** Whether the listener shows the partitions of the portfolio, not only its total; by default it does. */
    default boolean showsPartitions() {
        return true;
    }
}
