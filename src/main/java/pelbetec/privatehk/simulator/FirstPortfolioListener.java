package pelbetec.privatehk.simulator;

import java.util.concurrent.CompletableFuture;

import feature.partitions.PartitionListener;
import feature.partitions.Portfolio;

/**
 * Completes the future once the partition source delivered its first portfolio, or once it expired
 * without one, so a stress test can wait for every account it subscribed.
 */
class FirstPortfolioListener implements PartitionListener {
    private final CompletableFuture<Void> future;

    FirstPortfolioListener(CompletableFuture<Void> future) {
        this.future = future;
    }

    @Override
    public void onSnapshot(Portfolio portfolio) {
        future.complete(null);
    }

    @Override
    public void onUpdate(Portfolio portfolio) {
        future.complete(null);
    }

    @Override
    public void onExpired() {
        future.complete(null);
    }

    /** Only the first portfolio is wanted. */
    @Override
    public boolean isRefreshable() {
        return false;
    }

    /** Done once the future completed. */
    @Override
    public boolean isDisposed() {
        return future.isDone();
    }
}
