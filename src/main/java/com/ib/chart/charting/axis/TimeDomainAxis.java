/*
 * Recomputes the axis range from the data's start and end times each time updateRange runs, and
 * does nothing unless both are valid and the span is positive. With price autoscaling on and no
 * fixed range, it sets the axis to the data's price range, but only while the frame is active, and
 * refreshes the frame. Otherwise it shows a window that ends at the data end.
 */
package com.ib.chart.charting.axis;

import com.ib.chart.charting.Chart;
import com.ib.support.indicator.PriceRange;

import org.jfree.data.DomainInfo;

/** Autoranging time domain that shows the latest part of the data,
* or the price range of the data when price autoscaling is on.
* */
public class TimeDomainAxis extends PercentLookup 
{
    public TimeDomainAxis( AccountChangeListener axis, DomainInfo domainInfo, Chart chart) 
    {
        super(axis, domainInfo, chart);
    }

    @Override
	public void updateRange() {
        long rangeLow = getDataStart();
        long rangeHigh = getDataEnd();
        if (isValidTime(rangeLow) && isValidTime(rangeHigh)) {
            long  duration = rangeHigh - rangeLow;
            if (duration > 0) {
                // always leave a little padding on the left
                long  newLowOffset = getChart().getPaddingSeconds() * 1000L;
                // The window is the whole span or, for bars of at most one day (86,400,000 ms),
                // the padding plus one bar, capped at the span. For example, 60 s of padding and
                // 5-minute bars over a 2-hour span give 360,000 ms.
                long  newLow = duration;
                // bar size of at most one day
                if (getChart().getBarSizeMillis() <= 86400000L) {
                    newLow = Math.min(duration,newLowOffset + getChart().getBarSizeMillis());
                }
                if (!getChart().getModel().getViewSettings().isFixedRange()
                        && getChart().getModel().isPriceAutoScale()) {
                    PriceRange range = getChart().getModel().getPriceRange(rangeLow, rangeHigh
                            , getChart().getModel().getPrimarySeries().getKey());
                    if (range != null && getChart().getFrame() != null) {
                        if (getChart().getFrame().isActive())
                            getAxis().setRange(range.getMin()
                                           , range.getMax());
                        getChart().getFrame().refresh();
                    }
                    // Returns here even when no price range or frame is available, which leaves
                    // the axis range unchanged.
                    return;
                }
                if (getChart().getFrame() != null)
                    getChart().getFrame().refresh();
                getAxis().setRange(rangeHigh- newLow, rangeHigh);
                getAxis().setRange(rangeHigh- newLow, rangeHigh);
            }
        }
    }

   
}
