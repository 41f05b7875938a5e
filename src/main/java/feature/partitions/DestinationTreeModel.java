package feature.partitions;

import jutils.thread.ThreadFuture;
import jutils.thread.ThreadTask;

/**
 * Follows one partition subscription: told of each portfolio snapshot and each totals update, and
 * when the subscription expires. It says whether it still wants updates and runs the
 * subscription's work on its own executor.
 */
public interface DestinationTreeModel {

    /** A passive listener only watches; it does not keep the subscription alive. */
    boolean isPassive();

    /** Whether the listener still wants updates. */
    boolean isActive();

    /** A full portfolio snapshot arrived; null when none could be made. */
    void onSnapshot(Portfolio portfolio);

    /** The totals of the partition changed. */
    void onUpdate(TotalTableModelFactory factory);

    /** The subscription ended and sends nothing more. */
    void onExpired();

    /** Runs the task where the listener wants its work done. */
    ThreadFuture<Object> submit(ThreadTask<Object> task);
}
