package com.ib.indicators.ma;

import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import com.ib.indicators.ma.algo.TripleSmaAvg;

/**
 * Simple average taken three times over. Identified as TSMA.
 */
class TripleSmoothedAvgType extends MovingAvgType {

  @Override
  public String getId() {
    return "TSMA";
  }

  /** An average of input over period bars, written to output. */
  @Override
  public MovingAvgBase createIndicator(IndicatorContext context, IndexedSeries output, Series input, int period) {
    MovingAvgBase average = new TripleSmaAvg();
    average.initPeriod(input, output, period);
    return average;
  }
}
