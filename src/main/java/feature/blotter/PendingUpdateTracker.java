/*
 * Tracks numeric ids, long and int, that are awaiting a delayed completion, and refreshes the
 * owning view once none are pending. Scheduling adds an id to a pending set and queues a
 * DelayedTask that completes it later. In live mode a completed id is moved into a done set, which
 * stops it from being scheduled again. While work is pending the tracker attaches itself to the
 * client's update bus, and order changes also clear pending ids. All shared state is guarded by
 * synchronizing on the tracker.
 */
package feature.blotter;

import java.util.HashSet;
import java.util.Set;

import jclient.Order;

import talrenex.history.HistoryAdapter;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

class PendingUpdateTracker extends HistoryAdapter
{
    /**
     * The tracker counts as idle when this set is empty, and outside simulated mode only when
     * pendingIntIds is empty as well.
     */
    private Set<Long> pendingLongIds;
    private Set<Integer> pendingIntIds;
    /**
     * scheduleLong skips ids found here outside simulated mode, and scheduleInt skips ids found in
     * doneIntIds in live mode.
     */
    private Set<Long> doneLongIds;
    private Set<Integer> doneIntIds;
    final FilterView owner;

    private PendingUpdateTracker(FilterView filterview)
    {
        super();
        pendingLongIds = new HashSet<>();
        pendingIntIds = new HashSet<>();
        doneLongIds = new HashSet<>();
        doneIntIds = new HashSet<>();
        owner = filterview;
    }

    public synchronized void scheduleLong(long l)
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag && doneLongIds.contains(Long.valueOf(l))) return;
        track(() -> { scheduleDelayedLong(l); });
    }

    public synchronized void scheduleInt(int i)
    {
        boolean flag = BlotterManager.isLiveMode();
        if(flag && doneIntIds.contains(Integer.valueOf(i))) return;
        track(() -> { scheduleDelayedInt(i); });
    }

    /**
     * Outside simulated mode, the tracker attaches to the bus when nothing is pending, runs the
     * step, detaches, and reattaches only if the owner still needs updates. In simulated mode the
     * step is not run, and the tracker attaches only when long ids are still pending.
     */
    private synchronized void track(Runnable runnable)
    {
        boolean flag = BlotterManager.isSimulated();
        boolean flag1 = pendingLongIds.isEmpty();
        if(!flag)
        {
            if(flag1 && pendingIntIds.isEmpty()) FilterView.client().updateBus().attach(this);
            runnable.run();
            FilterView.client().updateBus().detach(this);
            flag1 = owner.needsUpdates();
        }
        if(!flag1) return;
        FilterView.client().updateBus().attach(this);
    }

    /**
     * A change to an order clears its id from the pending long ids; in live mode the idle check
     * follows at once.
     */
    @Override
    public synchronized void onOrderChanged(Order order, boolean flag)
    {
        boolean flag1 = BlotterManager.isLiveMode();
        pendingLongIds.remove(order.id());
        if(flag1)
        {
            if(order.ticket() != null)
            {
                boolean flag3 = StringUtils.isSet(order.ticket().layout());
                if(flag3) pendingIntIds.remove(order.ticket().layout());
            }
            notifyIfIdle();
        }
    }

    /**
     * In live mode an id that was no longer pending is ignored, and a removed id is recorded as
     * done before the idle check.
     */
    private synchronized void completeLong(long l)
    {
        boolean flag = BlotterManager.isLiveMode();
        boolean flag1 = pendingLongIds.remove(Long.valueOf(l));
        if(flag)
        {
            if(!flag1) return;
            doneLongIds.add(Long.valueOf(l));
        }
        notifyIfIdle();
    }

    private synchronized void completeInt(int i)
    {
        boolean flag = BlotterManager.isLiveMode();
        boolean flag1 = pendingIntIds.remove(Integer.valueOf(i));
        if(flag)
        {
            if(!flag1) return;
            doneIntIds.add(Integer.valueOf(i));
        }
        notifyIfIdle();
    }

    /**
     * When idle, the tracker is removed from the update bus and the owner's view is refreshed.
     */
    private synchronized void notifyIfIdle()
    {
        boolean flag = BlotterManager.isSimulated();
        boolean flag1 = pendingLongIds.isEmpty();
        if(!flag)
        {
            if(!flag1) return;
            flag1 = pendingIntIds.isEmpty();
        }
        if(!flag1) return;
        FilterView.client().updateBus().remove(this);
        owner.refreshView();
    }

    /**
     * Outside simulated mode a duplicate id schedules nothing, and a new id is completed after a
     * delay of 5000. Callers reach this method through track, so the lock is already held.
     */
    private void scheduleDelayedInt(int i)
    {
        boolean flag = BlotterManager.isSimulated();
        int j = pendingIntIds.add(Integer.valueOf(i)) ? 1 : 0;
        if(!flag)
        {
            if(j == 0) return;
            j = 5000;
        }
        DelayedTask.schedule(j, () -> runInt(i));
    }

    private void runInt(int i)
    {
        completeInt(i);
    }

    private void scheduleDelayedLong(long l)
    {
        boolean flag = BlotterManager.isSimulated();
        int i = pendingLongIds.add(Long.valueOf(l)) ? 1 : 0;
        if(!flag)
        {
            if(i == 0) return;
            i = 5000;
        }
        DelayedTask.schedule(i, () -> runLong(l));
    }

    private void runLong(long l)
    {
        completeLong(l);
    }
}
