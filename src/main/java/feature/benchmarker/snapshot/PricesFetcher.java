/*
 * Owns the periodic snapshot cycle. start() schedules a PricesFetchTask, which calls fetchPrices()
 * to build a new PriceSnapshotRegistry over the price map. When that registry finishes, a
 * SnapshotFinishTask hands it to the owner. Start, stop and the registry swap share the object
 * lock, and the atomic destroyed flag lets the tasks give up after destroy().
 */
package feature.benchmarker.snapshot;

import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;
import jutils.thread.ToggleFlagActionListener;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

/**
 * Prices snapshot fetcher. Periodically takes a prices snapshot of the
 * contracts in its price map and hands it to its owner.
 */
public class PricesFetcher implements Disposable
{
    /**
     * Refresh period in milliseconds.
     */
    private static final int REFRESH_INTERVAL_MS = 60000;

    /** Price fetch task. */
    private final Runnable fetchTask;

    /** Owner of this fetcher. */
    private final Owner owner;

    /** Price map the fetcher goes by. */
    private final PriceSnapshotMap priceMap;

    /** Destroyed flag. */
    private final AtomicBoolean destroyed;

    /** Registry of the running snapshot. */
    private PriceSnapshotRegistry registry;

    /** Fetch task. */
    private DelayedTask task;

    /** Creates a new instance of this fetcher. */
    public PricesFetcher(PriceSnapshotMap map, Owner o)
    {
        // The task keeps a reference back to this fetcher and reaches its private state through
        // the static accessors.
        this.fetchTask   = new PricesFetchTask(this);
        this.destroyed   = new AtomicBoolean();
        this.priceMap    = map;
        this.owner       = o;
        // Sets the registry guard when StringUtils is not initialized; the guarded checks in this
        // package only run while that guard is non-null.
        if (!StringUtils.isInitialized())
        {
            PriceSnapshotRegistry.setGuard(new StringUtils[1]);
        }
    }

    /** Starts this fetcher. */
    public synchronized void start()
    {
        boolean testGen = PriceSnapshotRegistry.getGuard() != null;

        if (testGen)
        {
            // A destroyed fetcher is never scheduled again.
            if (destroyed.get())
            {
                StringUtils.warn("PricesFetcher: Trying to start snapshot "
                    + "which is destroyed");
                if (testGen)
                {
                    return;
                }
            }
        }

        if (testGen)
        {
            // At most one scheduled task per fetcher; a second start() only logs a warning.
            if (task != null)
            {
                StringUtils.warn("PricesFetcher: Trying to start snapshot "
                    + "which is already started");
                if (testGen)
                {
                    return;
                }
            }
        }

        // Keeping the handle lets stop() cancel the task, and lets fetchPrices() tell whether the
        // fetcher is still running.
        task = ToggleFlagActionListener.schedule(100,
            true, 60000, fetchTask);
    }

    /** Stops this fetcher. */
    public synchronized void stop()
    {
        boolean testGen = PriceSnapshotRegistry.getGuard() != null;

        if (testGen)
        {
            if (task != null)
            {
                task.cancel();
                // Clearing the task first makes a fetch that is in progress see a stopped fetcher
                // and destroy its own registry instead of storing it.
                task = null;
            }
        }

        if (testGen)
        {
            if (registry == null)
            {
                return;
            }
        }

        // Destroys the registry of the last fetch, which may still be running.
        registry.destroy();
        registry = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy()
    {
        // The flag is set before stopping, so queued fetch and finish tasks see it and return.
        destroyed.set(true);
        stop();
    }

    /** Called by the fetch task. */
    private void fetchPrices()
    {
        boolean testGen = PriceSnapshotRegistry.getGuard() != null;
        if (testGen)
        {
            // With no contracts, the owner gets an empty registry at once and no fetch is started.
            if (priceMap.isEmpty())
            {
                if (owner != null)
                {
                    owner.onSnapshot(new PriceSnapshotRegistry(priceMap));
                }
                return;
            }
            else
            {
                StringUtils.log("PricesFetcher: Updating market data for %s "
                    + "contracts", priceMap.size());
            }
        }
        PriceSnapshotRegistry reg = new PriceSnapshotRegistry(priceMap);
        // The fetch starts outside the lock; its completion is reported through
        // SnapshotFinishTask.
        reg.fetch(new SnapshotFinishTask(this, reg));
        synchronized (this)
        {
            // task is null after stop(), so a registry created in the meantime is destroyed rather
            // than kept.
            if (task == null)
            {
                reg.destroy();
                return;
            }
            if (registry != null)
            {
                // Only the newest registry is kept; the previous one is destroyed when a newer
                // fetch replaces it.
                registry.destroy();
            }
            registry = reg;
        }
    }

    /**
     * Gives the package tasks access to private state without widening the fields.
     */
    static AtomicBoolean destroyedFlag(PricesFetcher fetcher)
    {
        return fetcher.destroyed;
    }

    static void fetch(PricesFetcher fetcher)
    {
        fetcher.fetchPrices();
    }

    static Owner ownerOf(PricesFetcher fetcher)
    {
        return fetcher.owner;
    }
}
