/*
 * Computes the Hull moving average by chaining three weighted averages through series created
 * under the output. setup must run before indexAt, because it creates those series and binds each
 * average. Each indexAt call first advances the half and full averages at bar i. It then appends 2
 * * half - full to the difference series at the bar's time and advances the final average on that
 * entry. reset clears all three averages and the difference series.
 */
package com.ib.indicators.ma.algo;

import com.ib.indicators.IndicatorSettings;
import com.ib.indicators.ma.MovingAvgBase;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Hull moving average: the weighted average over sqrt(period) bars of twice the weighted average
 * over period / 2 bars minus the weighted average over period bars.
 */
public class HullMovingAverage extends MovingAvgBase {

  private final WeightedMovingAverage halfWma = new WeightedMovingAverage();
  private final WeightedMovingAverage fullWma = new WeightedMovingAverage();
  private final WeightedMovingAverage finalWma = new WeightedMovingAverage();
  private IndexedSeries difference;

  @Override
  public void setup(IndicatorSettings settings, Series[] inputs, IndexedSeries[] outputs) {
    super.setup(settings, inputs, outputs);
    IndexedSeries half = getSource().createChild("wmaHalf");
    IndexedSeries full = getSource().createChild("wmaFull");
    difference = getSource().createChild("diff");
    // The half period is floored at 1: period 5 gives 2, and period 1 gives max(1, 0) = 1.
    halfWma.initPeriod(getSeries(), half, Math.max(1, getPeriod() / 2));
    fullWma.initPeriod(getSeries(), full, getPeriod());
    finalWma.initPeriod(difference, getSource(), sqrtPeriod());
  }

  private int sqrtPeriod() {
    // Period 16 gives 4, and period 10 gives floor(3.16) = 3.
    return Math.max(1, (int) Math.floor(Math.sqrt(getPeriod())));
  }

  @Override
  public int indexAt(int i) {
    int half = halfWma.indexAt(i);
    int full = fullWma.indexAt(i);
    // A negative index from either inner average means it has no value at i yet, so nothing is
    // appended to the difference series.
    if (half < 0 || full < 0) {
      return -1;
    }
    double value = 2 * halfWma.getOutput().getValue(half) - fullWma.getOutput().getValue(full);
    if (!SeriesUtils.isValid(value)) {
      return -1;
    }
    int index = difference.addValue(true, getSeries().getTime(i), value);
    return finalWma.indexAt(index);
  }

  @Override
  public double computeAt(int i) {
    int index = indexAt(i);
    return index >= 0 ? getSource().getValue(index) : Double.MAX_VALUE;
  }

  @Override
  public int getLookback() {
    // Covers both stages, for example period 16 gives 16 + 4 - 1 = 19.
    return getPeriod() + sqrtPeriod() - 1;
  }

  @Override
  public void reset() {
    super.reset();
    halfWma.reset();
    fullWma.reset();
    finalWma.reset();
    difference.clear();
  }
}
