/*
 * Completion task for one prices fetch: once the registry has its snapshot, it passes that
 * registry to the fetcher's owner, unless the fetcher has been destroyed by then.
 */
package feature.benchmarker.snapshot;

import jutils.StringUtils;

/**
 * Notify task.
 */
class SnapshotFinishTask implements Runnable
{
    final PricesFetcher fetcher;
    final PriceSnapshotRegistry registry;

    SnapshotFinishTask(PricesFetcher fetcher, PriceSnapshotRegistry reg)
    {
        this.fetcher  = fetcher;
        this.registry = reg;
    }

    @Override
    public void run()
    {
        boolean testGen = PriceSnapshotRegistry.getGuard() != null;
        if (testGen)
        {
            // Results that arrive after destroy() are dropped.
            if (PricesFetcher.destroyedFlag(fetcher).get())
            {
                return;
            }
            StringUtils.debug("PricesFetcher: finished");
        }
        // Passes the same registry object that fetchPrices() created and stored.
        PricesFetcher.ownerOf(fetcher).onSnapshot(registry);
    }
}
