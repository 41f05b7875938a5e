/*
 * Computes the coefficient of determination of a linear model over the trailing period. For each
 * bar it compares observed input values against the model's predictions and against a simple
 * moving average of the same period. The model is supplied at construction and must be both a
 * WindowedIndicator and a LinearModel. The SMA is created here and initialized on a sub-series
 * named "avg" of the first indexed series. reset clears both helpers.
 */
package com.ib.indicators.regression;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.InputSeries;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.indicators.sma.SimpleMovingAverage;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.WindowedIndicator;

/**
 * The R-Squared algorithm will calculate the R2 value for a best-fit forecasting.
 */
public class RSquaredCalculator<TModel extends WindowedIndicator & LinearModel> extends
    BasicAlgorithm<BandOutputs> {

  /**
   * Supplies predictions through predict(last_index, i); it is reset together with the SMA.
   */
  private final TModel model;
  private final SimpleMovingAverage smaIndicator;

  public int getPeriod() {
    return getSettings().getPeriod();
  }

  public TModel getModel() {
    return model;
  }

  public RSquaredCalculator(TModel model) {
    this.model = model;
    smaIndicator = new SimpleMovingAverage();
  }

  @Override
  protected void onInitialize(BandOutputs s, Series[] seriesArray, IndexedSeries[] indexedSeries) {
    // moving average of the input over the same period
    smaIndicator.initialize(new InputSeries(s.getPeriod()), seriesArray,
        new IndexedSeries[] {indexedSeries[0].subSeries("avg")});
  }

  @Override
  protected BandOutputs createSettings(ChartPeriod s) {
    return new BandOutputs(s);
  }

  @Override
  public int getLookback() {
    // Adds the model's lookback so the model has its own history before the window starts.
    // Example: period 20 and a model lookback of 20 need 40 bars.
    return getPeriod() + model.getLookback();
  }

  @Override
  public double compute(int last_index) {
    String[] stringArray = StdevChannelSettings.getGuard();
    double rBuffer = Double.MAX_VALUE;

    // check enough data and that there is feasible moving average
    if (SeriesUtils.isDefined(new int[] {last_index})) {
      double avg = smaIndicator.compute(last_index);
      if (stringArray == null) {
        // With a null guard, the average itself is returned instead of R-squared.
        return avg;
      }
      if (SeriesUtils.isDefined(new double[] {avg})) {
        double ss = 0;
        double sstot = 0;

        // sums of squared deviations from the average and from the model,
        // up to the first undefined bar
        for (int i = last_index - getPeriod() + 1; i <= last_index; i++) {
          if (!SeriesUtils.isDefined(new int[] {i})) {
            break;
          }
          // Predictions come from the line fitted at last_index, evaluated at bar i. Bars with an
          // undefined prediction add to neither sum.
          double pred = model.predict(last_index, i);
          if (SeriesUtils.isDefined(new double[] {pred})) {
            double obs = getInput().getValue(i);
            sstot += Math.pow(obs - avg, 2.0);
            ss += Math.pow(obs - pred, 2.0);
          }
        }
        // A zero total sum of squares, from no bars counted or from every observed value equal to
        // the average, leaves the result at Double.MAX_VALUE instead of dividing by zero.
        if (sstot != 0.0) {
          // Example: ss 2 and sstot 10 give 0.8. A model that fits worse than the average gives a
          // negative value.
          rBuffer = 1.0 - ss / sstot;
        }
      }
    }

    return rBuffer;

  }

  @Override
  public void reset() {
    smaIndicator.reset();
    model.reset();
  }
}
