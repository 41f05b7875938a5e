package com.ib.indicators.ma;

import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import com.ib.indicators.sma.SimpleMovingAverage;

/**
 * Simple moving average: the plain mean of the window. Identified as SMA.
 */
class SimpleAvgType extends MovingAvgType {

  @Override
  public String getId() {
    return "SMA";
  }

  /** An average of input over period bars, written to output. */
  @Override
  public MovingAvgBase createIndicator(IndicatorContext context, IndexedSeries output, Series input, int period) {
    MovingAvgBase average = new SimpleMovingAverage();
    average.initPeriod(input, output, period);
    return average;
  }
}
