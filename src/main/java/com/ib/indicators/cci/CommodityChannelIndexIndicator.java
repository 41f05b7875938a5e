/*
 * Describes the Commodity Channel Index for the chart: its localized name, a separate plot with a
 * reference level of 100, its settings panel, and CommodityChannelIndexCalculator as the class
 * that computes it. It also holds the static array that the calculator tests for null before its
 * validity checks.
 */
package com.ib.indicators.cci;

import com.ib.indicators.ma.SeparateMovingAvgIndicator;
import com.ib.support.ib.BuiltInIndicatorProvider;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import jutils.StringUtils;

public class CommodityChannelIndexIndicator extends SeparateMovingAvgIndicator implements BuiltInIndicatorProvider {
    private static final String nameKey = "Commodity_Channel_Index";
    private static final int defaultPeriod = 20;
    private static final double referenceLevel = 100.0;
    /**
     * Made a one-element array by the static block when still null; the calculator's checks run
     * only while it is non-null, so setting it to null changes results.
     */
    private static StringUtils[] cachedCalcs;

    static {
        if (getCachedCalcs() == null) setCachedCalcs(new StringUtils[1]);
    }

    @Override
    public String getName() {
        return Language.getString(nameKey);
    }

    @Override
    public Plot2 getPlot() {
        return createPlot(PriceRange.EMPTY, referenceLevel);
    }

    @Override
    public IndicatorDefaults getDefaults() {
        return new CommodityChannelIndexDefaults(this);
    }

    @Override
    public String getFullName() {
        return "Commodity Channel Index";
    }

    @Override
    public String getCalculatorClassName() {
        return CommodityChannelIndexCalculator.class.getName();
    }

    @Override
    public int getOrder() {
        return 11;
    }

    @Override
    public BuiltInIndicators getBuiltIn() {
        return BuiltInIndicators.CCI;
    }

    public static void setCachedCalcs(StringUtils[] strs) {
        cachedCalcs = strs;
    }

    public static StringUtils[] getCachedCalcs() {
        return cachedCalcs;
    }
}
