/*
 * Describes the Price Volume Trend indicator to the charting framework: its localized display
 * name, accumulation defaults, plot, default settings and built-in identifier.
 * PriceVolumeTrendCalculator is named as the algorithm class, and volume data is requested because
 * that calculator reads each bar's volume.
 */
package com.ib.indicators.pvt;

import com.ib.indicators.Indicator;
import com.ib.indicators.accumulation.AccumulationDefaults;
import com.ib.indicators.basic.SimpleSeparateIndicator;
import com.ib.support.ib.BuiltInIndicatorSource;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

/**
 * The indicator calculates a running total of the volume, weighted by the relative price
 * change of each bar.
 */
public class PriceVolumeTrendIndicator extends SimpleSeparateIndicator<Indicator>
    implements BuiltInIndicatorSource {

  /**
   * Resource key passed to Language.getString, not the displayed text itself.
   */
  private static final String TITLE = "Price_Volume_Trend";

  public PriceVolumeTrendIndicator() {
  }

  @Override
  public String getDisplayName() {
    return Language.getString(PriceVolumeTrendIndicator.TITLE);
  }

  @Override
  public IndicatorDefaults createDefaults() {
    return new AccumulationDefaults();
  }

  @Override
  public String getAlgorithmClassName() {
    // Returned as a class name rather than as an instance.
    return PriceVolumeTrendCalculator.class.getName();
  }

  @Override
  public Plot2 createPlot() {
    return buildPlot(PriceRange.EMPTY, Double.MAX_VALUE, true);
  }

  @Override
  public boolean requiresVolume() {
    // Must stay true: the calculator multiplies each relative price change by the bar's volume.
    return true;
  }

  @Override
  public Indicator createSettings(ChartPeriod s) {
    return Indicator.DEFAULT;
  }

  @Override
  public BuiltInIndicators getBuiltInIndicator() {
    return BuiltInIndicators.PVT;
  }
}
