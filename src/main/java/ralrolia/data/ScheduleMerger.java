/*
 * Runs on its own thread for a multi-contract request. It waits up to 30 seconds on the latch that
 * CollectingListener counts down, merges whatever schedules were collected, and hands the result
 * to the parent ScheduleRequester's onSchedule.
 */
package ralrolia.data;

import feature.combo.TradingHours;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

class ScheduleMerger implements Runnable
{

    final ScheduleRequester merger;
    final CountDownLatch latch;
    final Collection requests;
    final Collection results;

    ScheduleMerger(ScheduleRequester parent, CountDownLatch latch, Collection requests,
            Collection results)
    {
        merger = parent;
        this.latch = latch;
        this.requests = requests;
        this.results = results;

    }

    @Override
    public void run()
    {
        try
        {
            // The boolean from await is ignored, so on timeout the merge still runs with the
            // schedules gathered so far; the warning is logged only when the thread is
            // interrupted.
            latch.await(30L, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            LogUtils.log(DebugArea.LIQUID_HOURS, Level.WARNING, merger.owner,
                    "Query of multiple ecs timed out", requests);
        }

        TradingHours result = ScheduleRequester.mergeSchedulesOf(merger, results);
        merger.onSchedule(result);
    }

}
