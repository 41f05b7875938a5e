package com.ib.indicators.volume;

import com.ib.support.cache.DataPoint2;
import com.ib.support.indicator.Series;

import java.util.function.IntFunction;

/**
 * The vwap of one bar: the volume weighted average price over the bars of its session window, the
 * first bar of that window and the number of bars averaged. The price deviation around the vwap is
 * computed on first use.
 */
public class FinancialsPeriod extends DataPoint2 {

  private final int lastBar;
  private final Series series;
  /** Finds the entry cached for a bar, or null when the bar has none yet. */
  private final IntFunction<?> cachedEntries;
  private double deviation = Double.NaN;

  /**
   * @param count number of bars averaged
   * @param average the vwap at lastBar
   * @param start first bar of the session window
   * @param lastBar the bar this entry was computed for
   * @param series the price and volume series averaged
   * @param cachedEntries lookup of the entries cached per bar
   */
  public FinancialsPeriod(int count, double average, int start, int lastBar, Series series, IntFunction<?> cachedEntries) {
    super(start, average, count);
    this.lastBar = lastBar;
    this.series = series;
    this.cachedEntries = cachedEntries;
  }

  /** The first bar of the session window. */
  public int getStartIndex() {
    return getIndex();
  }

  /** The bar this entry was computed for. */
  public int getLastIndex() {
    return lastBar;
  }

  /** The cache key of the entry: the bar it was computed for. */
  public int getKey() {
    return lastBar;
  }

  /**
   * The first bar of the window still lacking a cached entry, from where the bands must be drawn
   * again; the entry's own bar when all earlier ones are cached.
   */
  public int getFirstIndex() {
    for (int i = Math.max(0, getStartIndex()); i < lastBar; i++) {
      if (cachedEntries == null || cachedEntries.apply(i) == null) {
        return i;
      }
    }
    return lastBar;
  }

  /**
   * The volume weighted standard deviation of the prices of the window around the vwap; 0 for a
   * window without volume.
   */
  public synchronized double getDeviation() {
    if (Double.isNaN(deviation)) {
      double avg = getValue();
      double sumSq = 0;
      double sumVol = 0;
      for (int i = Math.max(0, getStartIndex()); i <= lastBar; i++) {
        double vol = series.getVolume(i);
        double price = series.getPrice(i);
        if (Double.isNaN(vol) || Double.isNaN(price) || vol <= 0 || vol == Double.MAX_VALUE || price == Double.MAX_VALUE) {
          continue;
        }
        double d = price - avg;
        sumSq += vol * d * d;
        sumVol += vol;
      }
      deviation = sumVol > 0 ? Math.sqrt(sumSq / sumVol) : 0;
    }
    return deviation;
  }

  /** Whether the entry was computed from the series. */
  public boolean matches(Series s) {
    return series == s;
  }

  @Override
  public String toString() {
    return "FinancialsPeriod[" + getStartIndex() + ".." + lastBar + " vwap=" + getValue() + " n=" + getCount() + "]";
  }
}
