/*
 * Describes the exponential moving average to the indicator framework. One key serves as both id
 * and abbreviation, and the display name comes from the translation table. The calculation is
 * given as the class name of EmaCalculator, and each call to createDefaults builds a new
 * MovingAvgDefaults as the parameter editor.
 */
package com.ib.indicators.ema;

import com.ib.indicators.ma.MovingAvgDefaults;
import com.ib.indicators.ma.MovingAvgIndicator;
import com.ib.support.indicator.IndicatorDefaults;

import ji18n.Language;

/**
 * Definition of the exponential moving average drawn over the prices; {@link EmaCalculator}
 * computes it.
 */
public class ExponentialMovingAvgIndicator extends MovingAvgIndicator
{
    private static final String KEY = "EMA";

    @Override
    public String getId()
    {
        return KEY;
    }

    @Override
    public String getDisplayName()
    {
        return Language.get("Exponential_Moving_Average");
    }

    @Override
    public String getAbbreviation()
    {
        return KEY;
    }

    @Override
    public String getAlgorithmClassName()
    {
        return EmaCalculator.class.getName();
    }

    @Override
    public boolean isStandalone()
    {
        // False keeps it over the prices, where SeparateMovingAvgIndicator returns true for a pane
        // of its own.
        return false;
    }

    @Override
    public IndicatorDefaults createDefaults()
    {
        return new MovingAvgDefaults();
    }
}
