package com.ib.indicators.ma;

import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import com.ib.indicators.ma.algo.HullMovingAverage;

/**
 * Hull moving average. Identified as HMA.
 */
class HullAvgType extends MovingAvgType {

  @Override
  public String getId() {
    return "HMA";
  }

  /** An average of input over period bars, written to output. */
  @Override
  public MovingAvgBase createIndicator(IndicatorContext context, IndexedSeries output, Series input, int period) {
    MovingAvgBase average = new HullMovingAverage();
    average.initPeriod(input, output, period);
    return average;
  }
}
