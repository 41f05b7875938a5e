/*
 * Names the bar price an indicator reads and reads it: valueOf picks the matching Series getter
 * for each constant, fromKey maps a stored key or constant name back to a constant, and toString
 * shows the translated name.
 */
package com.ib.support.indicator;

import ji18n.Language;

/**
 * The price of a bar an indicator reads as its input.
 */
public enum InputPrice
{
    SOURCE_OPEN("Open"),
    SOURCE_HIGH("High"),
    SOURCE_LOW("Low"),
    SOURCE_CLOSE("Close"),
    SOURCE_MEDIAN("Median"),
    SOURCE_AVERAGE("Average"),
    SOURCE_VOLUME("Volume"),
    SOURCE_VWAP("VWAP"),
    SOURCE_VALUE("Value");

    private final String key;

    InputPrice(String key)
    {
        this.key = key;
    }

    /** Language key of the price name. */
    public String getKey()
    {
        return key;
    }

    public String getDisplayName()
    {
        return Language.get(key);
    }

    /** Reads this price of the bar at index. */
    public double valueOf(Series series, int index)
    {
        switch (this)
        {
            case SOURCE_OPEN:
                return series.getOpen(index);
            case SOURCE_HIGH:
                return series.getHigh(index);
            case SOURCE_LOW:
                return series.getLow(index);
            case SOURCE_CLOSE:
                return series.getClose(index);
            case SOURCE_MEDIAN:
                // Median, average and VWAP may be derived values, such as (high + low) / 2, rather
                // than stored ones.
                return series.getMedian(index);
            case SOURCE_AVERAGE:
                return series.getAveragePrice(index);
            case SOURCE_VOLUME:
                return series.getVolume(index);
            case SOURCE_VWAP:
                return series.getWap(index);
            // Only SOURCE_VALUE reaches this branch, reading the series' single value.
            default:
                return series.getValue(index);
        }
    }

    /** The price whose key or name is given, or SOURCE_CLOSE. */
    public static InputPrice fromKey(String key)
    {
        for (InputPrice price : values())
        {
            // Matches case-insensitively on either the key or the constant name, so "close" and
            // "SOURCE_CLOSE" both give SOURCE_CLOSE.
            if (price.key.equalsIgnoreCase(key) || price.name().equalsIgnoreCase(key))
            {
                return price;
            }
        }
        // An unknown or null key falls back to close, because equalsIgnoreCase is false for null.
        return SOURCE_CLOSE;
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }
}
