/*
 * Computes the Price Volume Trend series bar by bar. Each in-range value adds the relative price
 * change times volume to the previous output value, which is read back from the output series by
 * the previous bar's time. On initialization the instance registers as a chart state listener and
 * a time index listener, then recalculates; chart state changes also trigger recalculate, and
 * destroy unregisters both listeners. Which bars are computed depends on an index range cached in
 * indexCache, which recalculate refreshes. A static guard array, set to five elements by the
 * static initializer, selects between alternative branches in compute, recalculate, getIndexes and
 * destroy.
 */
package com.ib.indicators.pvt;

import com.ib.indicators.Indicator;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.ChartStateListener;
import com.ib.support.indicator.IndexTimeListener;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import solleza.freechartbridge.Recalculable;

import jutils.StringUtils;

/**
 * Executes Price Volume Trend (PVT) computation<br>
 * PVT(x) = PVT(x-1) + ((price(x) - price(x-1))/price(x-1))*volume(x)<br>
 * Where x - current bar number
 */
public class PriceVolumeTrendCalculator extends BasicAlgorithm<Indicator>
    implements Recalculable, ChartStateListener {

  public PriceVolumeTrendCalculator() {
  }

  /**
   * Cached result of getRelevantIndexes(0), null until getIndexes first fills it. When the guard
   * is set, compute treats element 0 as an exclusive lower bound and element 1 as an inclusive
   * upper bound.
   */
  private int[] indexCache = null;

  @Override
  protected void onInitialize(Indicator s, Series[] seriesArray, IndexedSeries[] indexedSeries) {

    // Registration precedes recalculate so that later chart and time index events reach this
    // instance; destroy removes both registrations.
    getInput().getChart().getStateListeners().add(this);
    getInput().getTimeIndex().getListeners().add(this);
    recalculate();
  }

  @Override
  protected Indicator createSettings(ChartPeriod s) {
    return Indicator.DEFAULT;
  }

  @Override
  public double compute(int last_index) {

    double curr = getInput().getPrice(last_index);
    int[] indexes = getIndexes(false);
    String[] stringArray = getGuard();

    // perform calculations only for the bars inside the cached index bounds
    boolean inRange;
    if (stringArray != null) {
      // Example: with indexes {10, 50}, bars 11 through 50 are computed and every other bar falls
      // through to return its raw price.
      inRange = (last_index > indexes[0]) && (last_index <= indexes[1]);
    } else {
      inRange = last_index <= indexes[0];
    }

    if (inRange) {
      double prev = getInput().getPrice(last_index - 1);
      double volume = getInput().getVolume(last_index);

      // All three values must be defined, otherwise the bar yields Double.MAX_VALUE instead of a
      // number.
      if (SeriesUtils.isDefined(new double[] {curr, prev, volume})) {
        // Example: prev 100, curr 102 and volume 5000 add 0.02 * 5000 = 100 to the previous PVT
        // value. The result depends on the previous bar's output already being stored.
        return (curr - prev) / prev * volume
            + SeriesUtils.valueAt(getInput().getTime(last_index - 1), getOutput());
      }

      return Double.MAX_VALUE;
    }

    if (StringUtils.isFlagged()) {
      setGuard(new String[2]);
    }
    // Bars outside the range output the current price itself, so the first in-range bar adds its
    // increment to that price.
    return curr;
  }

  @Override
  public int getLookback() {

    // One prior bar is needed because compute reads the price at last_index - 1.
    return 1;
  }

  @Override
  public void destroy() {

    String[] stringArray = getGuard();
    super.destroy();
    // stop receiving chart state and index notifications
    getInput().getChart().getStateListeners().remove(this);
    getInput().getTimeIndex().getListeners().remove(this);

    if (stringArray == null) {
      StringUtils.mark(StringUtils.isMarked());
    }
  }

  /**
   * recalculate after the instance has been restored
   */
  @Override
  public void recalculate() {

    String[] stringArray = getGuard();
    // Clears the computed state before the cached index range is refreshed.
    reset();// clear everything

    if (stringArray != null) {
      // Without a binding, recalculation stops after the reset and skips both the index refresh
      // and the listener refresh.
      if (!isBound()) {
        return;
      }
      // Forces a refetch that replaces indexCache.
      getIndexes(true);
    }

    getInput().getTimeIndex().getListeners().refresh(this, IndexTimeListener.NO_OP);// own listener

  }

  /**
   * Returns indexCache. It refetches from getRelevantIndexes(0) when blnRecalculate is true, or
   * when the guard is set and nothing is cached yet. With a null guard and no explicit request, it
   * returns the cache as it stands, which may be null.
   */
  private int[] getIndexes(boolean blnRecalculate) {

    String[] stringArray = getGuard();
    if (!blnRecalculate) {
      // return the cached indexes unless a recalculation is requested explicitly
      if ((stringArray == null) || (indexCache != null)) {
        return indexCache;
      }
    }
    indexCache = getRelevantIndexes(0);
    return indexCache;
  }

  @Override
  public void onChartStateChange() {

    recalculate();
  }

  public static String[] getGuard() {
    return guard;
  }

  public static void setGuard(String[] pGuard) {
    guard = pGuard;
  }

  /**
   * Shared by all instances and all calls; the static block below fills it with a five-element
   * array if it is still null.
   */
  private static String[] guard = null;
  static {
    if (getGuard() == null) {
      setGuard(new String[5]);
    }
  }
}
