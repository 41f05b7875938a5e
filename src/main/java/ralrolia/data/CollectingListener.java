/*
 * Serves multi-contract schedule requests: each callback adds a non-empty schedule to the shared
 * collection and counts the latch down, so ScheduleMerger can merge once every contract has
 * answered.
 */
package ralrolia.data;

import feature.combo.BaseRequestCallback;
import feature.combo.TradingHours;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

/** collects the input schedules into a given collection */
class CollectingListener extends BaseRequestCallback
{
    final ScheduleRequester parent;
    final Collection results;
    final CountDownLatch latch;

    CollectingListener(ScheduleRequester parent, Collection results, CountDownLatch latch)
    {
        this.parent = parent;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onSchedule(TradingHours result)
    {
        if (result != null && !result.isEmpty())
        {
            results.add(result);
        }
        // The count goes down even for null or empty results, so a contract without hours does not
        // hold the merger until its timeout.
        latch.countDown();
    }
}
