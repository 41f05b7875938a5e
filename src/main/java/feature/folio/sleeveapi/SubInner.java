package feature.folio.sleeveapi;

import feature.partitions.PartitionListener;

/**
 * Keeps the partitioner's subscription open while the holdings are built. When the subscription
 * ends before that, the chain ends with FALSE; a chain already finished keeps its result.
 */
class SubInner implements PartitionListener {
    final SleevePartitioner owner;

    SubInner(SleevePartitioner owner) {
        this.owner = owner;
    }

    @Override
    public void onExpired() {
        if (SleevePartitioner.getResultFuture(owner).complete(Boolean.FALSE)) {
            SleevePartitioner.getLogger().error("SleevePartition: subscription ended early for {}",
                    SleevePartitioner.getPartitionSpec(owner).getAccount());
        }
    }

    /** Once the chain has its result the subscription need not be kept; the source drops this one. */
    @Override
    public boolean isDisposed() {
        return SleevePartitioner.getResultFuture(owner).isDone();
    }

    /** Only the portfolio listener takes the updates; this one wants no later changes. */
    @Override
    public boolean isRefreshable() {
        return false;
    }
}
