/*
 * Fits an ordinary least-squares line to the input over blocks of period bars and outputs, for
 * each bar, the value of its block's line at that bar. fitLine computes slope and intercept from
 * sums over the block's defined values and stores the result with its block range, so later bars
 * of the same block can reuse it; reset clears the stored line and the point cache. The class also
 * serves other algorithms as a LinearModel through predict, and serves plotting as a data series
 * through getAt, toPlotIndex and invalidate, using the PointCache set by attach. Anchored
 * instances use a different block start and lookback.
 */
package com.ib.indicators.regression;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.cache.DataPoint2;
import com.ib.support.cache.DataSeries;
import com.ib.support.cache.PointCache;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IOutputSeries;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import org.jfree.data.Range;

/**
 * Fits a least-squares line over blocks of bars and plots it.
 */
public class RegressionLineIndicator extends
    BasicAlgorithm<BandOutputs> implements LinearModel, DataSeries<DataPoint2> {

  /**
   * Fixed at construction; it changes how blockStart, getLookback, getAt and markBlockEnd behave.
   */
  private final boolean anchored;

  /**
   * Set by attach; read by toPlotIndex and invalidate, and cleared in reset.
   */
  private PointCache<DataPoint2> cache;

  @Override
  public void attach(PointCache<DataPoint2> pCache) {
    cache = pCache;

  }

  public int getPeriod() {
    return getSettings().getPeriod();
  }

  public RegressionLineIndicator(boolean isAnchored) {
    anchored = isAnchored;
  }

  public RegressionLineIndicator() {
    this(false);
  }

  @Override
  protected void onInitialize(BandOutputs s, Series[] seriesArray, IndexedSeries[] indexedSeries) {
    // no initialization needed
  }

  @Override
  protected BandOutputs createSettings(ChartPeriod s) {
    return new BandOutputs(s);
  }

  @Override
  public int getLookback() {
    String[] stringArray = StdevChannelSettings.getGuard();
    int kBuffer = anchored ? 1 : 0;

    if (stringArray != null) {
      // history buffer as used in calculation.
      kBuffer = anchored ? getPeriod() : 0;
    }

    return kBuffer;

  }

  @Override
  public int toPlotIndex(int x) {
    return getIndexAt(cache, x);
  }

  @Override
  public double compute(int x) {
    double rBuffer = Double.MAX_VALUE;

    // get the best-fit line
    LineFit line = fitLine(x);
    if (line.isDefined()) {
      // Example: slope 0.5 and intercept 100 at x 10 give 105.
      rBuffer = lineValue(x, line.slope(), line.intercept());
    }

    return rBuffer;

  }

  // translates the index into a plot data point
  // to be used by plotting visualizer
  @Override
  public DataPoint2 getAt(int x) {
    String[] stringArray = StdevChannelSettings.getGuard();
    int newX = -1;
    boolean defined = x != 0;
    if (stringArray != null) {
      if (x >= getLookback()) {
        if (anchored) {
          newX = super.toPlotIndex(x);
        } else {
          // Walks every bar of x's unanchored block, converting each to a plot index, and keeps
          // the one that matches x.
          int i = blockStart(x);
          while (i < blockEnd(x)) {
            int bx = super.toPlotIndex(i);
            if (i == x) {
              newX = bx;
            }
            i++;
          }
        }
        // add as break the last most recent block
        // end
        markBlockEnd(x - 1);
      }
      defined = SeriesUtils.isDefined(new int[] {newX});
    }

    // Returns null when the point is not defined; otherwise the point carries the plot index, the
    // output value at that index and the original bar index.
    return defined ? new DataPoint2(newX, getOutput().getValue(newX), x) : null;
  }

  // defines a break after each reg line block
  private void markBlockEnd(int lastBar) {
    String[] stringArray = StdevChannelSettings.getGuard();
    if ((stringArray != null) && (lastBar < 0)) {
      return;
    }
    // Only the last bar of a block qualifies. Example: with period 10 and at least 20 bars,
    // unanchored bar 19 has blockStart 10 and blockEnd 20, and 20 - 1 = 19.
    if (lastBar == blockEnd(lastBar) - 1) {
      long lastTime = getInput().getTime(lastBar);
      boolean addBreak = anchored;
      if (stringArray != null) {
        if (addBreak) {
          // With the guard set, anchored lines get no break.
          return;
        }
        addBreak = SeriesUtils.isDefined(lastTime);
      }
      if (addBreak) {
        // A break after the block's last time keeps consecutive block lines from joining in the
        // plot.
        getOutput().setDecoration(lastTime, IOutputSeries.Decoration.BREAK_AFTER);
      }
    }
  }

  @Override
  public void invalidate(DataPoint2 pVal) {
    // Removes the cached entry at that point's index.
    cache.remove(pVal.getIndex());

  }

  // tuple of values defining the line as linear function
  private LineFit lastLine;

  /**
   * Inclusive bar range [blockStart, blockEnd - 1] of the block that lastLine was fitted on. It is
   * null before the first successful fit and after reset.
   */
  private Range range;

  private LineFit fitLine(int x) {
    LineFit lineBuffer = LineFit.EMPTY;
    String[] stringArray = StdevChannelSettings.getGuard();

    int block = blockStart(x);
    int blockEnd = blockEnd(x);
    int start = x;
    if (stringArray != null) {
      // reuse the stored line while the bar belongs to the same block
      if ((range != null)
          && (range.contains(x))
          && (range.getLowerBound() == block)
          && (range.getUpperBound() == blockEnd - 1)) {
        return lastLine;
      }
    } else {
      start = range.contains(x) ? 1 : 0;
    }

    // With the guard set, start equals x, so bars below the lookback get LineFit.EMPTY.
    if (start >= getLookback()) {
      // always start regression line at the bar corresponding
      // with the start of the block start

      int N = 0;
      double sumXY = 0;
      double sumX = 0;
      double sumY = 0;
      double sumXsq = 0;
      Series seriesElement = getInput();
      int i = block;
      if (stringArray != null) {
        // Only defined values are counted, so N can be smaller than the block length.
        while (i < blockEnd) {
          double y = seriesElement.getValue(i);
          if (SeriesUtils.isDefined(new double[] {y})) {
            N++;
            sumXY += y * i;
            sumY += y;
            sumX += i;
            sumXsq += (double) i * i;
          }
          i++;
        }
        // A block with no defined value returns the empty fit rather than dividing by zero.
        if (N <= 0) {
          return lineBuffer;
        }
      } else if (i < blockEnd) {
        seriesElement.getValue(i);
      }

      // Least-squares slope and intercept. Example: bars 0, 1, 2 with values 1, 3, 5 give N 3,
      // sumX 3, sumY 9, sumXY 13 and sumXsq 5. The slope is (39 - 27) / (15 - 9) = 2 and the
      // intercept is (9 - 6) / 3 = 1.
      double a1 = (N * sumXY - sumX * sumY) / (N * sumXsq - sumX * sumX);
      double b1 = (sumY - a1 * sumX) / N;

      // update stored line and the range it belongs to
      range = new Range(block, blockEnd - 1); // inclusive
      lineBuffer = new LineFit(a1, b1);
      lastLine = lineBuffer;
      return lineBuffer;
    }
    return lineBuffer;

  }

  @Override
  public double predict(int x, int lineId) {
    String[] stringArray = StdevChannelSettings.getGuard();
    LineFit line = fitLine(x);
    if ((stringArray != null) && (!line.isDefined())) {
      return Double.MAX_VALUE;
    }
    return line.intercept() + line.slope() * lineId;

  }

  protected double lineValue(int lineId, double a, double b) {
    return b + a * lineId;

  }

  public final int blockStart(int x) {
    String[] stringArray = StdevChannelSettings.getGuard();

    int stripe;
    if (stringArray != null) {
      // Unanchored blocks align to multiples of the period; with period 10, bar 23 falls in the
      // block starting at 20. An anchored block is the period bars ending at x, starting period -
      // 1 bars earlier.
      stripe = anchored ? getPeriod() - 1 : x % getPeriod();
    } else {
      stripe = (anchored ? 1 : 0) % getPeriod();
    }
    return x - stripe;
  }

  public final int blockEnd(int x) {
    // The end is exclusive and capped at the input size, so the last block may be shorter than the
    // period.
    return Math.min(blockStart(x) + getPeriod(), getInput().size());
  }

  @Override
  public void reset() {
    String[] stringArray = StdevChannelSettings.getGuard();
    super.reset();
    // Dropping the stored line and range forces the next fitLine call to refit.
    lastLine = null;
    range = null;
    if ((stringArray != null) && (cache == null)) {
      return;
    }
    cache.clear();
  }
}
