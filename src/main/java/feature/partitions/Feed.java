package feature.partitions;

import jutils.thread.Task;
import jutils.thread.TaskContext;

/**
 * Takes the partitioned portfolios and their updates for a page and loads the contracts they need.
 */
public interface Feed {

    /** Whether the feed still wants data; an inactive feed is dropped. */
    boolean isActive();

    /** A partition's full portfolio came. */
    void loadPartition(Portfolio portfolio);

    /** An update of a partition came. */
    void loadFeed(TotalTableModelFactory update);

    /** The source stopped; the feed gets nothing more. */
    void onExpired();

    /** The task the delivery runs in; null lets the source run it on its own thread. */
    Task<Object> createTask(TaskContext<Object> context);

    /** Whether a portfolio the source already holds may be handed over at once. */
    boolean isCacheable();
}
