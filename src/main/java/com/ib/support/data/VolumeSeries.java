/*
 * Exposes one chosen price of another series' bars as this series' value, read through
 * price.valueOf at the same index. Size, times, open, high, low, close, volume, scaler and context
 * all pass straight to the source, so this series always has the source's length and bar times.
 */
package com.ib.support.data;

import com.ib.support.indicator.DataSeriesScaler;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.Series;

/**
 * A series whose value is one price of the bars of another series, for example their volume.
 */
public class VolumeSeries implements Series
{
    private final Series source;
    private final InputPrice price;

    public VolumeSeries(Series source, InputPrice price)
    {
        this.source = source;
        this.price = price;
    }

    @Override
    public String getName()
    {
        // The name is the source name, a dot and the price key, so a source named X read by a
        // price keyed K is named X.K.
        return source.getName() + "." + price.getKey();
    }

    @Override
    public int size()
    {
        return source.size();
    }

    @Override
    public long getTime(int index)
    {
        return source.getTime(index);
    }

    /** The chosen price of the bar at index. */
    @Override
    public double getValue(int index)
    {
        // Nothing is stored; each call reads the source again, so the value follows later changes
        // of the source.
        return price.valueOf(source, index);
    }

    @Override
    public double getOpen(int index)
    {
        return source.getOpen(index);
    }

    @Override
    public double getHigh(int index)
    {
        return source.getHigh(index);
    }

    @Override
    public double getLow(int index)
    {
        return source.getLow(index);
    }

    @Override
    public double getClose(int index)
    {
        return source.getClose(index);
    }

    @Override
    public double getVolume(int index)
    {
        return source.getVolume(index);
    }

    @Override
    public DataSeriesScaler getScaler()
    {
        return source.getScaler();
    }

    @Override
    public InputPrice getInputPrice()
    {
        return price;
    }

    @Override
    public IndicatorContext getDataInfo()
    {
        return source.getDataInfo();
    }

    @Override
    public Series copy()
    {
        // The copy gets its own copy of the source but shares the same price object.
        return new VolumeSeries(source.copy(), price);
    }
}
