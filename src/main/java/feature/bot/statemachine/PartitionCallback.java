package feature.bot.statemachine;

import feature.partitions.PartitionListener;
import feature.partitions.PartitionSource;

/**
 * The tracker's own subscription to its partition. It keeps the subscription alive while the feed
 * listener only watches, and when the partition ends without the tracker closing it, the tracker
 * lets it go on the bot executor, so no stale positions count.
 */
class PartitionCallback implements PartitionListener {
    private final PortfolioPositionTracker owner;

    PartitionCallback(PortfolioPositionTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onExpired() {
        BotServices.executor(this.owner.context).execute(() -> {
            // Only a partition that is still the current one and has ended is let go; one the
            // tracker already replaced is left alone.
            PartitionSource current = this.owner.partition;
            if (current != null && current.isExpired()) {
                BotServices.log().trace("Partition {} expired", current.getSpec());
                this.owner.release();
            }
        });
    }

    /** The positions come through the feed listener; only the end of the partition matters here. */
    @Override
    public boolean isRefreshable() {
        return false;
    }
}
