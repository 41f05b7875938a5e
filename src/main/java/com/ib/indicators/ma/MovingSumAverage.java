package com.ib.indicators.ma;

import com.ib.indicators.IndicatorSettings;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.Series;

/**
 * Base class for moving average calculations using a weighted sum over the period.
 */
public abstract class MovingSumAverage extends MovingAvgBase {

  protected double scale;

  @Override
  public void setup(IndicatorSettings settings, Series[] inputs, IndexedSeries[] outputs) {
    super.setup(settings, inputs, outputs);
    // The divisor is fixed here from the period. If the period changes without setup running
    // again, this value is stale.
    scale = divisorFor(getPeriod());
  }

  @Override
  public double computeAt(int i) {
    // Double.MAX_VALUE marks "no value". This covers an incomplete window (period 9 needs i >= 8),
    // a period below one, and an index outside the series.
    if ( (period < 1) || (i < period - 1) || (i < 0) || (i >= getSeries().size()) ) {
      return Double.MAX_VALUE;
    }  //invalid argument
    double ret = Double.MAX_VALUE;
    double sum = 0;
    double c = 0;

    boolean invalid = false;
    // The window is the period values ending at i, inclusive.
    for (int j = i - period + 1; j <= i ; j++) {
      double value = getSeries().valueAt(j);
      invalid = !SeriesUtils.isValid(new double[]{value});
      if (invalid )  {
        // One invalid input in the window makes the whole result Double.MAX_VALUE.
        break; //invalid
      }
      // Compensated (Kahan) summation: c carries the rounding error lost on each add, so long
      // windows drift less.
      double y = weightAt(i,j) * value - c;
      double t = sum + y;
      c = (t - sum) - y;
      sum = t;
    }
    if (!invalid) {
      ret = sum / scale;
    }
    return ret;
  }

  /**
   * Scales the data
   * @param lookback number of periods required
   * @return the divisor of the weighted sum; the period length by default
   */
  protected double divisorFor(int lookback) {
    return lookback;
  }

  /**
   * Values used in the internal summation
   * @param i current time output index
   * @param j current interval index
   * @return weights for the lookback interval
   */
  protected abstract double weightAt(int i, int j);
}
