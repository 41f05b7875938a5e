package com.ib.indicators.ma;

import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import com.ib.indicators.ema.EmaCalculator;

/**
 * Exponential moving average. Identified as EMA.
 */
class ExponentialAvgType extends MovingAvgType {

  @Override
  public String getId() {
    return "EMA";
  }

  /** An average of input over period bars, written to output. */
  @Override
  public MovingAvgBase createIndicator(IndicatorContext context, IndexedSeries output, Series input, int period) {
    MovingAvgBase average = new EmaCalculator();
    average.initPeriod(input, output, period);
    return average;
  }
}
