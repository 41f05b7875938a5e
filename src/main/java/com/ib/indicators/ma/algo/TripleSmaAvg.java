/*
 * Computes a triple simple moving average by chaining three simple averages, each over the same
 * period. setup must run before indexAt. It creates two child series of the output and binds the
 * stages input to first, first to second, and second to the output. indexAt advances a stage only
 * when the stage before it produced an entry, and passes that entry's index on. Otherwise it
 * returns -1.
 */
package com.ib.indicators.ma.algo;

import com.ib.indicators.IndicatorSettings;
import com.ib.indicators.ma.MovingAvgBase;
import com.ib.indicators.sma.SimpleMovingAverage;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/**
 * Simple average of the simple average of the simple average of the input, each over the period.
 */
public class TripleSmaAvg extends MovingAvgBase {

  private final SimpleMovingAverage firstSma = new SimpleMovingAverage();
  private final SimpleMovingAverage secondSma = new SimpleMovingAverage();
  private final SimpleMovingAverage thirdSma = new SimpleMovingAverage();

  @Override
  public void setup(IndicatorSettings settings, Series[] inputs, IndexedSeries[] outputs) {
    super.setup(settings, inputs, outputs);
    IndexedSeries first = getSource().createChild("sma1");
    IndexedSeries second = getSource().createChild("sma2");
    firstSma.initPeriod(getSeries(), first, getPeriod());
    secondSma.initPeriod(first, second, getPeriod());
    thirdSma.initPeriod(second, getSource(), getPeriod());
  }

  @Override
  public int indexAt(int i) {
    int first = firstSma.indexAt(i);
    int second = first >= 0 ? secondSma.indexAt(first) : -1;
    return second >= 0 ? thirdSma.indexAt(second) : -1;
  }

  @Override
  public double computeAt(int i) {
    int index = indexAt(i);
    return index >= 0 ? getSource().getValue(index) : Double.MAX_VALUE;
  }

  @Override
  public int getLookback() {
    // One base lookback for each stage, so a base of 9 gives 27.
    return 3 * super.getLookback();
  }

  @Override
  public void reset() {
    super.reset();
    firstSma.reset();
    secondSma.reset();
    thirdSma.reset();
  }
}
