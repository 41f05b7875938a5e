package com.ib.support.indicator;

import java.util.TimeZone;

import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * Defines the context of an indicator request.
 *
 */
public interface IndicatorContext
{

    ColumnFilter getDataFeed();

    TimeZone getTimeZone();

    int getPrecision();

    Contract2 getClient();

    solleza.freechartbridge.ChartBridge getChartBridge();

    boolean isReversed();

    int getLimit();

    TimeRange getBarSize();

    /**
     * Resolves the given {@link DataPointReference} based on the chart
     * state.
     *
     * @param pointReference A point on the chart
     * @return The resolved {@link DataPointReference}
     */
    DataPointReference resolvePoint(DataPointReference pointReference);

    /**
     * Checks whether the given {@link DataPointReference} resolves to itself.
     *
     * @param reference The {@link DataPointReference} that should be checked
     * @return Whether the {@link DataPointReference} is valid
     *
     */
    default boolean isValidPoint(DataPointReference reference)
    {
        DataPointReference resolved = reference;
        // Only resolves while active; otherwise every reference, null included, counts as valid
        // because it is compared with itself.
        if (SeriesUtils.isActive())
        {
            // A null reference is valid without calling resolvePoint.
            if (null == resolved)
            {
                return true;
            }
            resolved = resolvePoint(reference);
        }
        // Identity comparison: resolvePoint must return the same instance, not an equal one, for
        // the point to count as valid.
        return resolved == reference;
    }
}
