package com.ib.indicators.ichimoku;

import java.util.EnumMap;
import java.util.Map;

import com.ib.support.indicator.IchimokuDecoration;
import com.ib.support.indicator.IndicatorCore;

import solleza.data.BaseSeries;
import solleza.data.ChartData;

/**
 * The Ichimoku cloud of a bar series. On each refresh it computes, per bar, the conversion line
 * (midpoint of the highs and lows of the last 9 bars), the base line (same over 26 bars) and the
 * two leading spans: span A is the mean of both lines, span B the midpoint over 52 bars; both are
 * plotted 26 bars ahead. The cloud is the band between the two spans.
 */
public class IchimokuIndicator extends IchimokuDecoration implements IndicatorCore
{
    /** Default calculation periods by line. */
    private static final Map<IchimokuIndicator$Bands, Integer> DEFAULT_PERIODS = new EnumMap<>(IchimokuIndicator$Bands.class);

    static
    {
        DEFAULT_PERIODS.put(IchimokuIndicator$Bands.TENKAN_SEN, 9);
        DEFAULT_PERIODS.put(IchimokuIndicator$Bands.KIJUN_SEN, 26);
        DEFAULT_PERIODS.put(IchimokuIndicator$Bands.SENKOU_SPAN_A, 26);
        DEFAULT_PERIODS.put(IchimokuIndicator$Bands.SENKOU_SPAN_B, 52);
        DEFAULT_PERIODS.put(IchimokuIndicator$Bands.CHIKOU_SPAN, 26);
    }

    private final BaseSeries bars;
    private final Map<IchimokuIndicator$Bands, Integer> periods = new EnumMap<>(DEFAULT_PERIODS);
    private final Cloud cloud = new Cloud();

    public IchimokuIndicator(BaseSeries bars)
    {
        this.bars = bars;
    }

    /** The calculation period of a line. */
    public int getPeriod(IchimokuIndicator$Bands band)
    {
        return periods.get(band);
    }

    /** Sets the calculation period of a line; values below 1 are ignored. */
    public void setPeriod(IchimokuIndicator$Bands band, int period)
    {
        if (period > 0)
        {
            periods.put(band, period);
        }
    }

    /** The cloud as of the last refresh. */
    public Cloud getCloud()
    {
        return cloud;
    }

    @Override
    public void refresh()
    {
        int count = bars == null ? 0 : bars.size();
        int shift = getPeriod(IchimokuIndicator$Bands.SENKOU_SPAN_A);
        long step = count > 1 ? bars.get(count - 1).getTime() - bars.get(count - 2).getTime() : 0L;
        long[] times = new long[count];
        double[] spanA = new double[count];
        double[] spanB = new double[count];
        for (int i = 0; i < count; i++)
        {
            // the values computed at bar i are plotted shift bars later
            int target = i + shift;
            times[i] = target < count ? bars.get(target).getTime() : bars.get(count - 1).getTime() + (target - count + 1) * step;
            double tenkan = midpoint(i, getPeriod(IchimokuIndicator$Bands.TENKAN_SEN));
            double kijun = midpoint(i, getPeriod(IchimokuIndicator$Bands.KIJUN_SEN));
            spanA[i] = Double.isNaN(tenkan) || Double.isNaN(kijun) ? Double.NaN : (tenkan + kijun) / 2.0;
            spanB[i] = midpoint(i, getPeriod(IchimokuIndicator$Bands.SENKOU_SPAN_B));
        }
        cloud.set(times, spanA, spanB);
    }

    /** Midpoint of the highest high and lowest low of the period bars ending at index, NaN while too few bars. */
    private double midpoint(int index, int period)
    {
        if (index + 1 < period)
        {
            return Double.NaN;
        }
        double high = Double.NEGATIVE_INFINITY;
        double low = Double.POSITIVE_INFINITY;
        for (int i = index - period + 1; i <= index; i++)
        {
            ChartData bar = bars.get(i);
            high = Math.max(high, bar.getHigh());
            low = Math.min(low, bar.getLow());
        }
        return (high + low) / 2.0;
    }

    /** The band between the leading spans, one point per bar, at the time the point is plotted. */
    public static final class Cloud
    {
        private long[] times = new long[0];
        private double[] spanA = new double[0];
        private double[] spanB = new double[0];

        synchronized void set(long[] times, double[] spanA, double[] spanB)
        {
            this.times = times;
            this.spanA = spanA;
            this.spanB = spanB;
        }

        public synchronized int size()
        {
            return times.length;
        }

        public synchronized long getTime(int index)
        {
            return times[index];
        }

        public synchronized double getSpanA(int index)
        {
            return spanA[index];
        }

        public synchronized double getSpanB(int index)
        {
            return spanB[index];
        }

        /** Whether both spans have a value at the index. */
        public synchronized boolean isDefined(int index)
        {
            return !Double.isNaN(spanA[index]) && !Double.isNaN(spanB[index]);
        }
    }
}
