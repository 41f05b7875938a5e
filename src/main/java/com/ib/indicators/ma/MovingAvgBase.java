package com.ib.indicators.ma;

import com.ib.indicators.IndicatorSettings;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/**
 * Base class for moving statistics calculated over a period.
 */
public abstract class MovingAvgBase extends BasicAlgorithm<IndicatorSettings> {

  private static final int DEFAULT_ONE = 1;

  /**
   * The number of periods of input data over which this indicator averages.
   * Defaults to one.
   */
  protected int period = DEFAULT_ONE;

  @Override
  protected void setup(IndicatorSettings settings, Series[] inputs, IndexedSeries[] outputs) {
    // Overwrites the default of one with the configured period.
    period = settings.getPeriod();
  }

  /**
   * Set the calculation period.
   * @param length number of periods required. Calling this method is optional, since it will default to one.
   */
  public void initPeriod(Series inputData, IndexedSeries outputSeries, int length) {
    // Wraps only the length in settings and passes them to init with the given input and output
    // series.
    init(new IndicatorSettings(length), inputData, outputSeries);
  }

  @Override
  protected IndicatorSettings getSettings(ChartPeriod chartSettings) {
    return new IndicatorSettings(chartSettings);
  }

  /**
   * Checks whether a full period of history ends at the given index
   * and the index lies within the series.
   *
   * @return true if the value at the index covers a full period
   */
  @Deprecated
  public boolean isWarm(int i) {
    // For example, with period 9 the first index with a full window is 8. The index must also be
    // below the series size.
    return period - 1 <= i && i < getSeries().size();
  }

  /**
   * Returns the number of periods this indicator requires.
   * This will normally match the period length, but some indicators require more to make sense.
   * @see #period
   */
  @Override
  public int getLookback() {
    // Lookback equals the period unless a subclass widens it, as the chained average does by
    // doubling it.
    return getPeriod();
  }

  public final int getPeriod() {
    return period;
  }

  /** The series the average is written to. */
  protected IndexedSeries getSource() {
    return getOutput();
  }
}
