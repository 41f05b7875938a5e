package com.ib.indicators.ma;

import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Calculates the plain sum of a series over its lookback. */
public class IdentityMovingAvg extends MovingSumAverage {

  @Override
  public void initPeriod(Series inputData, IndexedSeries outputSeries, int length) {
    super.initPeriod(inputData, outputSeries, length);
  }

  @Override
  protected double divisorFor(int lookback) {
    // With a divisor of 1 and weights of 1 the result is the raw sum. Period 3 over 1, 2, 3 gives
    // 6.
    return 1;
  }

  @Override
  protected double weightAt(int i, int j) {
    return 1;
  }

}
