/*
 * Double simple moving average built from two chained SimpleMovingAverage stages. The first stage
 * writes into a child series of the output, and the second averages that child into the output
 * itself.
 */
package com.ib.indicators.ma.algo;

import com.ib.indicators.IndicatorSettings;
import com.ib.indicators.ma.MovingAvgBase;
import com.ib.indicators.sma.SimpleMovingAverage;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

import jutils.StringUtils;

public class DoubleSmaAvg extends MovingAvgBase {

  private final SimpleMovingAverage firstSma = new SimpleMovingAverage();
  private final SimpleMovingAverage secondSma = new SimpleMovingAverage();

  @Override
  public void setup(IndicatorSettings settings, Series[] inputs, IndexedSeries[] outputs) {
    super.setup(settings, inputs, outputs);
    // The child series named sma holds the first stage's results and is the second stage's input.
    IndexedSeries otherSeries = getSource().createChild("sma");
    firstSma.initPeriod(getSeries(), otherSeries, getPeriod());
    secondSma.initPeriod(otherSeries, getSource(), getPeriod());
  }

  @Override
  public int indexAt(int i) {
    double first = firstSma.computeAt(i);
    int pos = firstSma.indexFor(i, first);
    // A first result of Double.MAX_VALUE is treated as no value, and -1 is returned without
    // running the second stage.
    int ret = (first != Double.MAX_VALUE) ? secondSma.indexAt(pos) : -1;
    return ret;
  }

  @Override
  public double computeAt(int i) {
    StringUtils.logError("Not supported, uses direct output calculation.");
    return Double.MAX_VALUE;
  }

  @Override
  public int getLookback() {
    // Each stage needs a full period of history, so with a period of 5 the lookback is 10.
    return 2 * super.getLookback();
  }
}
