package norveza.order;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of price points without repeats, for example the points of orders that lie
 * beyond the prices a ladder shows.
 */
public class PricePointList
{
    private final List<PricePoint> points = new ArrayList<>();

    /** Adds the point unless it is already listed. */
    public void add(PricePoint point)
    {
        if (point != null && !points.contains(point))
        {
            points.add(point);
        }
    }

    /** Adds every point of the other list that is not listed yet. */
    public void add(PricePointList other)
    {
        if (other == null)
        {
            return;
        }
        for (PricePoint point : other.points)
        {
            add(point);
        }
    }

    public int size()
    {
        return points.size();
    }

    public boolean isEmpty()
    {
        return points.isEmpty();
    }

    public boolean contains(PricePoint point)
    {
        return points.contains(point);
    }

    /** The points in the order added. */
    public PricePoint[] getPoints()
    {
        return points.toArray(new PricePoint[0]);
    }

    public void clear()
    {
        points.clear();
    }
}
