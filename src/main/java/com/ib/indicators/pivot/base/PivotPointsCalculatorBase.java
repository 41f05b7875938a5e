/*
 * Turns each bar's predecessor into pivot levels for that bar. calculateAt reads the high, low,
 * close and open of bar index-1 and passes them to a subclass's calculateLevels, along with the
 * bar's time and the period resolved from the settings. setupSeries must run first, because every
 * other method reads the first input series it stores. Bars skipped by the show-last-only setting,
 * or whose prices SeriesUtils.maxWindow rejects, get every output reset instead.
 */
package com.ib.indicators.pivot.base;

import com.ib.indicators.basic.BasicCalculator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.JournalPanelListener;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import solleza.FixedPeriodIndicatorCalculator.PERIOD;

public abstract class PivotPointsCalculatorBase extends BasicCalculator<PivotPointsSettings> {

  protected Series series;

  @Override
  protected void setupSeries(PivotPointsSettings settings, Series[] inputs,
      IndexedSeries[] outputs) {
    series = inputs[0];
  }

  @Override
  protected PivotPointsSettings createSettings(ChartPeriod chartPeriod) {
    return new PivotPointsSettings(chartPeriod);
  }
  
  @Override
  public int getBarCount() {
    return series.size();
  }

  protected abstract int calculateLevels(int startIndex, long plotDate, double high, double low,
      double open, double close, PERIOD period);

  @Override
  public int calculateAt(int index) {
    // The result stays -1 for bar 0, which has no previous bar, and for any bar that is reset;
    // otherwise it is whatever calculateLevels returns.
    int i = -1;
    int calculations = -1;

    if (index - 1 >= 0) {
      long plotDate = series.getTime(index);

      if (isCalculationBar(index)) {

      double high = series.getHigh(index - 1);
      double low = series.getLow(index - 1);
      double close = series.getClose(index - 1);
      double open = series.getOpen(index - 1);

        if (SeriesUtils.maxWindow(new double[]{high, low, open, close})) {
          calculations =
              calculateLevels(index, plotDate, high, low, open, close,
                  settings().resolvePeriod(getTimeSpan()));
        } else{
          resetOutputs(plotDate);
        }
      } else {
        resetOutputs(plotDate);
      }
      i=calculations;
    }
    return i;
  }

  protected void resetOutputs(long plotDate) {
    for (int i = 0; i < outputs().length; i++) {
      // Writes Double.MAX_VALUE at plotDate on each output in place of a level.
      output(i).setValue(false, plotDate, Double.MAX_VALUE);
    }
  }

  /**
   * With show-last-only on, only the final bar (index size-1, e.g. 99 of 100 bars) is calculated;
   * otherwise every bar is.
   */
  protected boolean isCalculationBar(int index) {
    return settings().isShowLastOnly() ? index == series.size() - 1 : true;
  }

  @Override
  public int getLookback() {
    return 0;
  }

  @Override
  public JournalPanelListener getOutputCache() {
    // Created on the first call and reused by every later call.
    if (this.outputCache == null) {
      this.outputCache = JournalPanelListener.create();
    }
    return this.outputCache;
  }

  /**
   * Time between the first and last bar, e.g. 5000 - 1000 = 4000; it is read only when resolving
   * the period and needs a non-empty series.
   */
  private long getTimeSpan() {
    return series.getTime(series.size()-1) - series.getTime(0);
  }
}
