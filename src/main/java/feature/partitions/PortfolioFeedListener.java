package feature.partitions;

import jutils.thread.Job;
import jutils.thread.JobHandle;

/**
 * Follows a portfolio feed: told of the positions and the totals as they arrive and when the feed
 * expires, and asked where its work runs.
 */
public interface PortfolioFeedListener {

    void onPortfolio(Portfolio portfolio);

    void onTotals(TotalTableModelFactory totals);

    /** The feed stopped and sends nothing more. */
    void onExpired();

    /** Whether the feed may call the listener on its own thread. */
    boolean isSynchronous();

    /** Runs the job where the listener wants its work done. */
    JobHandle<Object> schedule(Job<Object> job);
}
