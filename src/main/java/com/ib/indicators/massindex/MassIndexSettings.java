package com.ib.indicators.massindex;

import java.util.EnumMap;
import java.util.Map;

import com.ib.indicators.Indicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

import ji18n.Language;

/**
 * Settings of the mass index: the periods of its two exponential averages of the bar range and
 * the number of their ratios summed.
 */
public class MassIndexSettings implements Indicator
{
    /** The parameters of the mass index, each stored under its key. */
    public enum Property
    {
        FIRST_MA_PERIOD("firstMaPeriod", "First_MA_Period", 9),
        SECOND_MA_PERIOD("secondMaPeriod", "Second_MA_Period", 9),
        SUM_PERIOD("sumPeriod", "Sum_Period", 25);

        private final String key;
        private final String languageKey;
        private final int defaultValue;

        Property(String key, String languageKey, int defaultValue)
        {
            this.key = key;
            this.languageKey = languageKey;
            this.defaultValue = defaultValue;
        }

        public String getKey()
        {
            return key;
        }

        public int getDefaultValue()
        {
            return defaultValue;
        }

        /** The translated label of the parameter. */
        public String languageString()
        {
            return Language.get(languageKey);
        }
    }

    private final Map<Property, Integer> values = new EnumMap<>(Property.class);

    /** The default periods. */
    public MassIndexSettings()
    {
        this(null);
    }

    /** Reads the periods from the chart period; a null period gives the defaults. */
    public MassIndexSettings(ChartPeriod period)
    {
        load(period);
    }

    public int getValue(Property property)
    {
        return values.get(property);
    }

    /** Sets a period; periods below one are raised to one. */
    public void setValue(Property property, int value)
    {
        values.put(property, Math.max(1, value));
    }

    public int getFirstMaPeriod()
    {
        return getValue(Property.FIRST_MA_PERIOD);
    }

    public int getSecondMaPeriod()
    {
        return getValue(Property.SECOND_MA_PERIOD);
    }

    public int getSumPeriod()
    {
        return getValue(Property.SUM_PERIOD);
    }

    @Override
    public void load(ChartPeriod period)
    {
        for (Property property : Property.values())
        {
            setValue(property, SeriesUtils.getIntSetting(period, property.getKey(), property.getDefaultValue()));
        }
    }

    @Override
    public void save(ChartPeriod period)
    {
        for (Property property : Property.values())
        {
            period.putInt(property.getKey(), getValue(property));
        }
    }

    @Override
    public String toString()
    {
        return "MassIndexSettings" + values;
    }
}
