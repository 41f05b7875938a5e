package com.ib.indicators.ma.algo;

import com.ib.indicators.ma.MovingSumAverage;

/**
 * Linearly weighted moving average: the newest value of the window weighs period, the oldest 1.
 */
public class WeightedMovingAverage extends MovingSumAverage {

  @Override
  protected double divisorFor(int lookback) {
    // Sum of the weights 1..n.
    return lookback * (lookback + 1) / 2.0;
  }

  @Override
  protected double weightAt(int i, int j) {
    return j - (i - getPeriod());
  }
}
