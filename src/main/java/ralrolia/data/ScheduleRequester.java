/*
 * Runs one schedule request for a TradingScheduleManager. With zero contracts it goes straight to
 * onSchedule. One contract goes through an IndicativeScheduleRequest that reports back to this
 * object. Several contracts go through a CollectingListener, and a ScheduleMerger thread merges
 * the results before calling onSchedule. onSchedule publishes only while this requester is still
 * the manager's current one, so a stale or repeated result is dropped.
 */
package ralrolia.data;

import feature.combo.BaseRequestCallback;
import feature.combo.TradingHours;
import feature.combo.eventDescriptionFieldKey;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

import jclient.Contract2;

import jutils.ChartLogWriter.DebugArea;
import jutils.FlashThread;
import jutils.ListSearchUtils;
import jutils.LogUtils;
import jutils.collection.ArrayCache;

/** 
 * TradingScheduleManager delegates schedules requests processing to this class
 */
class ScheduleRequester extends BaseRequestCallback
{
    final TradingScheduleManager owner;
    /**
     * The manager's ClientForwarder, handed to every request builder so its events reach the
     * attached client.
     */
    private eventDescriptionFieldKey listener;

    /**
     * Object that groups all contracts for a single request
     * 
     */
    public ScheduleRequester(TradingScheduleManager owner, eventDescriptionFieldKey listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    /** request schedules for input contracts */
    public void requestSchedules(Contract2... cons)
    {
        requestAll(Arrays.asList(cons));
    }

    /**
     * request schedules for input contracts.<br>
     * sends aggregated result to registered clients
     */
    private void requestAll(Collection<Contract2> contracts)
    {
        ListSearchUtils.checkAll(Contract2.VALID, contracts);

        int nbContracts = ArrayCache.sizeOf(contracts);
        if (nbContracts == 0)
        {
            // With no contracts, the null result makes onSchedule store and publish NULL_SCHEDULE;
            // this runs synchronously, before requestSchedules returns.
            onSchedule((TradingHours) null);
        }
        else if (nbContracts == 1)
        {
            Contract2 con = ListSearchUtils.first(contracts);
            // The manager's active flag becomes the indicative flag of the request.
            requestOne(con, new IndicativeScheduleRequest(con, TradingScheduleManager.isActive(owner), this, listener));
        }
        else
        {
            // A concurrent queue, because callbacks add to it while the merger thread later
            // iterates it.
            Collection<TradingHours> results = new ConcurrentLinkedQueue<>();
            CountDownLatch latch = new CountDownLatch(nbContracts);
            CollectingListener collectingListener = new CollectingListener(this, results, latch);

            Runnable merger = new ScheduleMerger(this, latch, contracts, results);

            // The merger thread starts before any request is sent, so answers that arrive early
            // only count the latch down. Example: three contracts give a latch of 3; if only two
            // answer, the merger waits the full 30 seconds and merges those two.
            FlashThread thread = new FlashThread(merger, "TradingScheduleProcessor");
            thread.start();

            LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINER, this, "Request", contracts);

            for (Contract2 con : contracts)
            {
                requestOne(con, new IndicativeScheduleRequest(con, TradingScheduleManager.isActive(owner), collectingListener, listener));
            }
        }
    }

    private void requestOne(Contract2 con, IndicativeScheduleRequest req)
    {
        TradingScheduleManager.getApp().services().getIndicativeResolver().request(con, req);
    }

    @Override
    public void onSchedule(TradingHours result)
    {
        // compareAndSet(this, null) succeeds at most once, and only while this requester is
        // current. After setContracts or a newer request replaces clientRef, the result is logged
        // as a chart change and discarded.
        if (TradingScheduleManager.getClientRef(this.owner).compareAndSet(this, null))
        {
            if (result == null || result.isEmpty())
            {
                LogUtils.log(DebugArea.LIQUID_HOURS, Level.WARNING, this, "No trading hours");
                // An empty result still publishes, so subscribers learn that no hours are
                // available.
                TradingScheduleManager.getStateRef(this.owner).set(WeeklySchedule.NULL_SCHEDULE);
                TradingScheduleManager.publishStateOf(this.owner);
            }
            else
            {
                boolean active = TradingScheduleManager.isActive(this.owner);
                // The manager's active flag is read again here, at result time.
                WeeklySchedule sched = new WeeklySchedule(result, active);
                TradingScheduleManager.getStateRef(owner).set(sched);
                LogUtils.log(DebugArea.LIQUID_HOURS, Level.INFO, this, "weekly schedule", active, sched);
                TradingScheduleManager.publishStateOf(this.owner);
            }
        }
        else
        {
            LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINER, this, "Chart changed");
        }
    }

    /** process each input schedule to merge into a single one */
    private TradingHours mergeSchedules(final Collection<TradingHours> data)
    {
        TradingHours res = null;
        for (TradingHours targetResult : data)
        {
            if (res == null)
            {
                // The first schedule is cloned so merging never alters a collected result; an
                // empty collection yields null, which onSchedule handles as no hours.
                res = targetResult.clone();
                continue;
            }
            // Each later schedule is merged into the clone, in the order the collection yields
            // them.
            res.merge(targetResult, false);
        }
        return res;
    }

    /**
     * Bridge that lets ScheduleMerger call the private merge.
     */
    static TradingHours mergeSchedulesOf(ScheduleRequester requester, Collection<TradingHours> data)
    {
        return requester.mergeSchedules(data);
    }
}
