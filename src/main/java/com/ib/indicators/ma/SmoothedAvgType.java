package com.ib.indicators.ma;

import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import com.ib.indicators.ma.algo.SmoothedMovingAverage;

/**
 * Smoothed moving average, an exponential average weighing the newest value 1 / period. Identified as SMMA.
 */
class SmoothedAvgType extends MovingAvgType {

  @Override
  public String getId() {
    return "SMMA";
  }

  /** An average of input over period bars, written to output. */
  @Override
  public MovingAvgBase createIndicator(IndicatorContext context, IndexedSeries output, Series input, int period) {
    MovingAvgBase average = new SmoothedMovingAverage();
    average.initPeriod(input, output, period);
    return average;
  }
}
