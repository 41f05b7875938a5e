/*
 * Supplies a chart's visible time range from a stack of zoom levels. zoomIn pushes a range and
 * zoomOut pops one. getRange returns the top level or, with no zoom, the domain bounds widened up
 * to the expansion time. shiftRange clamps a requested range to those bounds, replaces the top
 * level and updates the chart's saved ranges, so setChart must run before shifting while zoomed.
 */
package ralrolia.data;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.axis.RangeProvider;

import java.util.logging.Level;

import belvalio.chart.SavedRange;
import belvalio.chart.SavedRangeStack;

import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.jfree.data.time.DateRange;

public class ZoomController implements RangeProvider
{

    private final DomainInfo domain;

    // zoom levels, the most recent one first
    private final SavedRangeStack zoomStack = new SavedRangeStack();

    // upper time limit the domain is expanded to
    private long expansion;
    /**
     * Used only by applyRange to update the chart's saved ranges.
     */
    private Chart chart;

    public void setChart(Chart chart)
    {
        this.chart = chart;
    }

    public ZoomController(DomainInfo domain)
    {
        this.domain = domain;
    }

    @Override
    public Range getRange(boolean ranged)
    {
        // The ranged flag does not change the result; the top zoom level always wins over the
        // domain bounds.
        SavedRange range = zoomStack.peekFirst();
        if (range != null)
        {
            return new DateRange(range.getStart(), range.getEnd());
        }

        return currentRange();
    }

    public double getUpperBound2(boolean ranged)
    {
        return getRange(ranged).getUpperBound();
    }

    public double getLowerBound2(boolean ranged)
    {
        return getRange(ranged).getLowerBound();
    }

    @Override
    public void shiftRange(Range nextRange)
    {
        // With no zoom level the full range is already shown, so a shift changes nothing.
        if (zoomStack.isEmpty())
        {
            return;
        }

        Range currentRange = currentRange();

        long min = Math.round(currentRange.getLowerBound());
        long max = Math.round(currentRange.getUpperBound());

        if (nextRange != null)
        {
            // The request is clamped to the full range. Example: a full range of 0..1000 and a
            // request of 900..1200 give 900..1000.
            min = Math.max(Math.round(nextRange.getLowerBound()), min);
            max = Math.min(Math.round(nextRange.getUpperBound()), max);
        }

        // If the clamp leaves nothing, the request is used unclamped: 1100..1200 against 0..1000
        // gives min 1100 and max 1000, so nextRange is kept.
        Range targetRange = min < max ? new DateRange(min, max) : nextRange;

        if (!targetRange.equals(nextRange))
        {
            LogUtils.log(DebugArea.ZOOM, Level.FINEST, this, "Constrained target range", nextRange, targetRange);
        }

        applyRange(targetRange);

        LogUtils.log(DebugArea.ZOOM, Level.FINEST, this, "Shift");
    }

    @Override
    public long getLowerLimit()
    {
        return Math.round(domain.getDomainLowerBound(true));
    }

    @Override
    public long getUpperLimit()
    {
        // Expansion can push the limit past the data: domain upper bound 5000 with expansion 8000
        // gives 8000.
        return Math.max(expansion, Math.round(domain.getDomainUpperBound(true)));
    }

    @Override
    public boolean isZoomable()
    {
        return true;
    }

   
    public void zoomIn(long min, long max)
    {
        // A zero-width range is ignored, and reversed bounds are put in order: zoomIn(500, 100)
        // pushes 100..500.
        if (min != max)
        {
            SavedRange newRange = new SavedRange(Math.min(min, max), Math.max(min, max));

            zoomStack.push(newRange);

            LogUtils.log(DebugArea.ZOOM, Level.FINER, this, "In");
        }
    }

   
    public void zoomOut()
    {
        // Calling zoomOut with no zoom level is a no-op.
        SavedRange poll = zoomStack.pollFirst();
        if (poll != null)
        {
            LogUtils.log(DebugArea.ZOOM, Level.FINER, this, "Out");
        }
    }

   
    public boolean isZoomedOut()
    {
        return zoomStack.isEmpty();
    }

   
    public boolean isZoomed()
    {
        return !zoomStack.isEmpty();
    }

    public void setExpansion(long date)
    {
        LogUtils.log(DebugArea.ZOOM, Level.FINER, this, "Expand", date);
        expansion = date;
    }

    public void reset()
    {
        zoomStack.clear();
        // Setting expansion to 0 makes currentRange fall back to the plain domain bounds.
        expansion = 0;
        LogUtils.log(DebugArea.ZOOM, Level.FINER, this, "Reset");
    }

 
    private Range currentRange()
    {
        // Only a positive expansion widens the range, using the rounded limits from getLowerLimit
        // and getUpperLimit.
        if (expansion > 0)
        {
            return new Range(getLowerLimit(), getUpperLimit());
        }

        return domain.getDomainBounds(true);
    }

   
    private void applyRange(Range range)
    {
        // nextRange has been possibly reduced -> tell others
        LogUtils.log(DebugArea.ZOOM, Level.FINEST, this, "Correct range", Math.round(range.getLowerBound()), Math.round(range.getUpperBound()));

        SavedRange newRange = new SavedRange(range.getLowerBound(), range.getUpperBound());
        // The top level is replaced, not pushed, so zoomOut after a shift returns to the previous
        // zoom level rather than to the position before the shift.
        zoomStack.replaceFirst(newRange);

        chart.getSettings().getSavedRanges().update(newRange);
    }
   
    @Override
    public String toString()
    {
        // Shows the same range the chart is given: the top zoom level, or the full range when none
        // is set.
        Range range = getRange(true);

        StringBuilder str = new StringBuilder().append("zoom(");

        str.append(domain);

        if (range != null)
        {
            str.append(" ").append(Math.round(range.getLowerBound()));
            str.append("-").append(Math.round(range.getUpperBound()));
        }
        str.append(")");

        return str.toString();
    }
}
