package com.ib.indicators.ma;

import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import com.ib.indicators.ma.algo.DoubleSmaAvg;

/**
 * Simple average of the simple average. Identified as DSMA.
 */
class DoubleSmoothedAvgType extends MovingAvgType {

  @Override
  public String getId() {
    return "DSMA";
  }

  /** An average of input over period bars, written to output. */
  @Override
  public MovingAvgBase createIndicator(IndicatorContext context, IndexedSeries output, Series input, int period) {
    MovingAvgBase average = new DoubleSmaAvg();
    average.initPeriod(input, output, period);
    return average;
  }
}
