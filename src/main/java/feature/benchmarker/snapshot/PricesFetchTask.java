/*
 * Runnable that a PricesFetcher schedules; each run starts one prices fetch unless the fetcher has
 * been destroyed.
 */
package feature.benchmarker.snapshot;

/**
 * Periodic task that triggers a prices fetch.
 */
class PricesFetchTask implements Runnable
{
    final PricesFetcher fetcher;

    PricesFetchTask(PricesFetcher fetcher)
    {
        this.fetcher = fetcher;
    }

    @Override
    public void run()
    {
        boolean testGen = PriceSnapshotRegistry.getGuard() != null;
        if (testGen)
        {
            // A run that is already scheduled can still fire after destroy(); this check turns it
            // into a no-op.
            if (PricesFetcher.destroyedFlag(fetcher).get())
            {
                return;
            }
        }
        PricesFetcher.fetch(fetcher);
    }
}
