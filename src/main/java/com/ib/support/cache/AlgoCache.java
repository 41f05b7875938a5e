package com.ib.support.cache;

import java.util.HashMap;
import java.util.Map;

import com.ib.support.indicator.WindowedIndicator;

/**
 * Cache of the data points an algorithm computes, by bar index. A point is computed by the
 * algorithm the first time its bar is asked for and kept until the algorithm invalidates it or the
 * cache is cleared. The algorithm is attached to the cache on construction.
 *
 * @param <TElement> type of the cached points
 * @param <TAlgo> the algorithm computing the points
 */
public class AlgoCache<TElement extends DataPoint2, TAlgo extends WindowedIndicator<?> & DataSeries<TElement>>
        implements PointCache<TElement>
{
    private final TAlgo algo;
    private final Map<Integer, TElement> points = new HashMap<Integer, TElement>();

    public AlgoCache(TAlgo algo)
    {
        this.algo = algo;
        algo.attach(this);
    }

    /** The algorithm computing the points. */
    public TAlgo getAlgo()
    {
        return algo;
    }

    @Override
    public TElement getAt(int barIndex)
    {
        TElement point = points.get(barIndex);
        if (point == null)
        {
            point = algo.getAt(barIndex);
            if (point != null)
            {
                points.put(barIndex, point);
            }
        }
        return point;
    }

    /** The point of the bar, computed when not cached yet; null when the algorithm has none. */
    public TElement getElement(int barIndex)
    {
        return getAt(barIndex);
    }

    /** The point of the bar as the band code looks it up; like getElement, computed on demand. */
    public TElement findElement(int barIndex)
    {
        return getAt(barIndex);
    }

    /**
     * The point of the bar. With revalidate set a cached point the algorithm no longer accepts is
     * invalidated first, so it is computed again.
     */
    public TElement getEntry(int barIndex, boolean revalidate)
    {
        TElement cached = points.get(barIndex);
        if (revalidate && cached != null && !algo.isValid(cached))
        {
            algo.invalidate(cached);
            points.remove(barIndex);
        }
        return getAt(barIndex);
    }

    @Override
    public TElement get(int barIndex)
    {
        return points.get(barIndex);
    }

    @Override
    public void remove(int barIndex)
    {
        points.remove(barIndex);
    }

    @Override
    public void clear()
    {
        points.clear();
    }
}
