/*
 * Series info that holds no series of its own; on each call it resolves one through the holder the
 * Validator supplies for this info.
 */
package solleza.data;

import solleza.SeriesHolder;
import solleza.Validator;
import solleza.misc.DataSeries;

public class ChartSeriesInfo extends SeriesInfo {
    private final solleza.Validator owner;

    @Override
    public DataSeries getSeries()
    {
        final SeriesHolder parent = owner.holderFor(this);
        // Tries the preferred series, then the alternate, then the default, and returns the
        // default even when it is null.
        return parent.preferredSeries() != null ? parent.preferredSeries() :
                parent.alternateSeries() != null ? parent.alternateSeries() : parent.defaultSeries();
    }

    public ChartSeriesInfo(String displayName, long delay, Validator validator)
    {
        super(displayName, delay);
        owner = validator;
    }
}
