package com.ib.chart.charting.tracing;

import java.util.Comparator;

import com.ib.support.indicator.InputPrice;

import jutils.Quantity;

/**
 * One bar of a {@link TestingSeries}: its time, the bar prices, volume, trade count, average
 * price and a free value. Fields not set are NaN.
 */
public class SeriesItem {

    private static final Comparator<SeriesItem> TIME_ORDER = Comparator.comparingLong(SeriesItem::getTime);

    private long time;
    private double open;
    private double high;
    private double low;
    private double close;
    private double volume;
    private double count;
    private double wap;
    private double value;

    public SeriesItem(long time) {
        this.time = time;
        reset();
    }

    /** Orders items by time, as the series keeps them. */
    public static Comparator<SeriesItem> timeComparator() {
        return TIME_ORDER;
    }

    /** Clears every field except the time back to NaN. */
    public void reset() {
        open = Double.NaN;
        high = Double.NaN;
        low = Double.NaN;
        close = Double.NaN;
        volume = Double.NaN;
        count = Double.NaN;
        wap = Double.NaN;
        value = Double.NaN;
    }

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    public double getOpen() { return open; }
    public void setOpen(double open) { this.open = open; }

    public double getHigh() { return high; }
    public void setHigh(double high) { this.high = high; }

    public double getLow() { return low; }
    public void setLow(double low) { this.low = low; }

    public double getClose() { return close; }
    public void setClose(double close) { this.close = close; }

    public double getVolume() { return volume; }
    public void setVolume(double volume) { this.volume = volume; }

    public double getCount() { return count; }
    public void setCount(double count) { this.count = count; }

    public double getWap() { return wap; }
    public void setWap(double wap) { this.wap = wap; }

    /** The free value, as written for {@link InputPrice#SOURCE_VALUE}. */
    public double getValue() { return value; }
    public void setValue(double value) { this.value = value; }

    /**
     * The value this item gives for {@code source}: the matching bar field, the median
     * ((high + low) / 2) or the typical average ((high + low + close) / 3), and the free value for
     * {@link InputPrice#SOURCE_VALUE} or a null source.
     */
    public double getValue(InputPrice source) {
        if (source == null) {
            return value;
        }
        switch (source) {
            case SOURCE_OPEN:
                return open;
            case SOURCE_HIGH:
                return high;
            case SOURCE_LOW:
                return low;
            case SOURCE_CLOSE:
                return close;
            case SOURCE_MEDIAN:
                return (high + low) / 2;
            case SOURCE_AVERAGE:
                return (high + low + close) / 3;
            case SOURCE_VOLUME:
                return volume;
            case SOURCE_VWAP:
                return wap;
            default:
                return value;
        }
    }

    /**
     * Writes {@code v} to the field read for {@code source}. Derived sources (median, average)
     * have no field of their own, so they, like a null source, write the free value.
     */
    public void setValue(InputPrice source, double v) {
        if (source == null) {
            value = v;
            return;
        }
        switch (source) {
            case SOURCE_OPEN:
                open = v;
                break;
            case SOURCE_HIGH:
                high = v;
                break;
            case SOURCE_LOW:
                low = v;
                break;
            case SOURCE_CLOSE:
                close = v;
                break;
            case SOURCE_VOLUME:
                volume = v;
                break;
            case SOURCE_VWAP:
                wap = v;
                break;
            default:
                value = v;
                break;
        }
    }

    /** {@link #getValue(InputPrice)} as a quantity; an unset value gives an unset quantity. */
    public Quantity getQuantity(InputPrice source) {
        return new Quantity(getValue(source));
    }

    @Override
    public String toString() {
        return "SeriesItem[t=" + time + " o=" + open + " h=" + high + " l=" + low + " c=" + close
                + " v=" + volume + " n=" + count + " wap=" + wap + " val=" + value + "]";
    }
}
