package cybezo.data.series;

import org.jfree.data.xy.YIntervalSeriesCollection;

/**
 * The interval series (Ichimoku clouds) drawn over a price plot.
 */
public class IntervalSeriesCollection extends YIntervalSeriesCollection {

    private static final long serialVersionUID = 1L;

    /** Drops the clouds, for example before they are built again for new studies. */
    public void clear() {
        removeAllSeries();
    }
}
