package com.ib.indicators.ma;

import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import com.ib.indicators.ma.algo.WeightedMovingAverage;

/**
 * Linearly weighted moving average. Identified as WMA.
 */
class WeightedAvgType extends MovingAvgType {

  @Override
  public String getId() {
    return "WMA";
  }

  /** An average of input over period bars, written to output. */
  @Override
  public MovingAvgBase createIndicator(IndicatorContext context, IndexedSeries output, Series input, int period) {
    MovingAvgBase average = new WeightedMovingAverage();
    average.initPeriod(input, output, period);
    return average;
  }
}
