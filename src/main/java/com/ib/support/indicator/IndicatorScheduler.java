package com.ib.support.indicator;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Runs indicator recalculations on the Swing event thread. Requests for an indicator made before
 * its run are merged into one run from the lowest bar asked for; after the run the listener of
 * each request is told, in the order the requests came.
 */
public class IndicatorScheduler
{
    private static final IndicatorScheduler DEFAULT = new IndicatorScheduler();

    /** Requests not run yet, by indicator. */
    private final Map<WindowedIndicator<?>, Request> pending = new IdentityHashMap<>();

    /** The scheduler shared by hosts that have none of their own. */
    public static IndicatorScheduler getDefault()
    {
        return DEFAULT;
    }

    /**
     * Recalculates the indicator from the input bar at index, then runs the listener (if any).
     */
    public void schedule(WindowedIndicator<?> indicator, int index, Runnable listener)
    {
        if (indicator == null)
        {
            return;
        }
        boolean first;
        synchronized (pending)
        {
            Request request = pending.get(indicator);
            first = request == null;
            if (first)
            {
                request = new Request(index);
                pending.put(indicator, request);
            }
            else
            {
                request.fromIndex = Math.min(request.fromIndex, index);
            }
            if (listener != null)
            {
                request.listeners.add(listener);
            }
        }
        if (first)
        {
            SwingUtilities.invokeLater(() -> run(indicator));
        }
    }

    /** True while a run of the indicator is waiting. */
    public boolean isScheduled(WindowedIndicator<?> indicator)
    {
        synchronized (pending)
        {
            return pending.containsKey(indicator);
        }
    }

    /** Drops the waiting run of the indicator; its listeners are not told. */
    public void cancel(WindowedIndicator<?> indicator)
    {
        synchronized (pending)
        {
            pending.remove(indicator);
        }
    }

    private void run(WindowedIndicator<?> indicator)
    {
        Request request;
        synchronized (pending)
        {
            request = pending.remove(indicator);
        }
        if (request == null)
        {
            return;
        }
        recalculate(indicator, request.fromIndex);
        for (Runnable listener : request.listeners)
        {
            listener.run();
        }
    }

    /**
     * A bar that already has an output is computed again with all bars after it; bars past the
     * outputs are only added.
     */
    private static void recalculate(WindowedIndicator<?> indicator, int fromIndex)
    {
        if (indicator.getValue(fromIndex) >= 0)
        {
            indicator.recalculate();
        }
        else
        {
            indicator.refresh();
        }
    }

    /** A waiting run: the lowest bar asked for and the listeners to tell. */
    private static final class Request
    {
        int fromIndex;
        final List<Runnable> listeners = new ArrayList<>();

        Request(int fromIndex)
        {
            this.fromIndex = fromIndex;
        }
    }
}
