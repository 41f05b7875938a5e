package com.ib.indicators.ma.algo;

import com.ib.indicators.ema.EmaCalculator;

/**
 * Smoothed moving average: an exponential average whose newest value weighs 1 / period.
 */
public class SmoothedMovingAverage extends EmaCalculator {

  @Override
  public double getSmoothing() {
    return 1.0 / getPeriod();
  }
}
