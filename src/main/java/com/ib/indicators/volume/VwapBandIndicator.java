/*
 * Draws standard-deviation bands around a vwap that a SessionVwap computes through an AlgoCache.
 * updateTo advances one bar at a time, catching up on skipped bars recursively, and hands each bar
 * to updateSlots. updateSlots uses two CacheSlots picked by index parity, so the entries for the
 * current and the previous bar are both at hand. Once the current entry's range is closed, bands
 * are marked over it, and a break is marked on the bar before a session change. Static accessors
 * expose the series, the last processed index and the logger to CacheSlot.
 */
package com.ib.indicators.volume;

import com.ib.indicators.regression.RegressionChannelBase;
import com.ib.indicators.regression.StdevChannelSettings;
import com.ib.support.cache.AlgoCache;
import com.ib.support.data.VolumeSeries;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.DefinitionSource;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Standard-deviation vwap channel as an overlay on price data.<br>
 * <br>
 * A break is marked where the vwap session changes.
 *
 */
public class VwapBandIndicator extends RegressionChannelBase<FinancialsPeriod, SessionVwap> implements DefinitionSource {
  private static final Logger logger = LogManager.getLogger(VwapBandIndicator.class);
  private static final int UNSET_INDEX = -2;

  /**
   * Slot index % 2 holds the current bar, the other slot the previous one.
   */
  final private CacheSlot[] slots = {new CacheSlot(this), new CacheSlot(this)};
  /**
   * Last index handed to updateSlots; -1 before the first bar.
   */
  private int lastIndex = -1;

  public VwapBandIndicator() {
    this(new SessionVwap());
  }

  public VwapBandIndicator(SessionVwap algo) {
    super(new AlgoCache<>(algo));
  }

  @Override
  protected void setup(StdevChannelSettings d, Series[] s, IndexedSeries[] feed) {
    super.setup(d, s, feed);

    // The algo reads turnover and volume fields from feed[2], passed as its only feed; the cast
    // relies on createState returning VwapBaseIndicator.
    getAlgo().initialize((VwapBaseIndicator) d, s, new IndexedSeries[]{feed[2]});
  }

  @Override
  protected VwapBaseIndicator createState(ChartPeriod base) {
    return new VwapBaseIndicator(base);
  }

  @Override
  protected Series[] wrapPrices(StdevChannelSettings d, Series[] s) {
    Series[] result = new Series[s.length];

    for (int i = 0; i < result.length; i ++){
      result[i] = new VolumeSeries(s[i], InputPrice.SOURCE_VWAP);
    }

    return result;
  }

  @Override
  protected int getStartIndex(int index) {
    return getAlgo().findStart(index);
  }

  @Override
  protected int getEndIndex(int index) {
    return index + 1;
  }

  @Override
  public int getBarCount() {
    return getState().getPeriod();
  }

  @Override
  public int countBars(long seconds) {
    return getBarCount() * getAlgo().countBars(seconds);
  }
  
  @Override
  public final int updateTo(int index) {
    int result = -1;
    Series s = getSeries();

    if (getAlgo().hasCalendar() && s.hasData(index)){
      // The same or the next bar is processed directly. With lastIndex 3 and index 7, the loop
      // runs updateTo(4) through updateTo(7) and this call still returns -1. An earlier index is
      // recomputed and moves lastIndex back.
      if (lastIndex == index || lastIndex == index - 1) {
        result = updateSlots(index, result, s);
        lastIndex = index;
      } else if (index - 1 > lastIndex) {
        // catch up on skipped bars one at a time
        for (int i = lastIndex; i < index; i++) {
          updateTo(i + 1);
        }
      } else {
        result = updateSlots(index, result, s);
        lastIndex = index;
      }
    }
    return result;
  }

  private int updateSlots(int index, int result, Series s) {
    int selector = index % 2;
    CacheSlot now = slots[selector];
    CacheSlot next = slots[(selector + 1) % 2];

    // Passing invalidate as true refetches the entry even when the slot already holds this index.
    now.update(index, true);

    FinancialsPeriod vwap = now.getEntry();
    if (vwap != null){
      if (getState().isUseStandardDev()){
        // When the range is closed, bands span from the entry's start to the exclusive end index +
        // 1 and -1 is returned; otherwise the entry's first index is returned.
        if (now.isEndReached() || now.isStartReached() || now.isEmptyRange()) {
          int start = vwap.getStartIndex();
          markBands(s, start, getEndIndex(index), SeriesUtils.sumOf(vwap.getDeviation(), getState().getStdevMultiplier()), getUpper(), getLower());
        } else {
          result = vwap.getFirstIndex();
        }
      } else {
        result = vwap.getFirstIndex();
      }
      
      if (now.isCompatibleWith(next)) {
        markBreak(index - 1);
      }
    }

    return result;
  }

  @Override
  public void reset() {
    super.reset();
    lastIndex = -1;
    slots[0] = new CacheSlot(this);
    slots[1] = new CacheSlot(this);
  }
  
  @Override
  public VwapBaseIndicator getState(){
    return (VwapBaseIndicator) super.getState();
  }

  static Series getPriceSource(VwapBandIndicator indicator) {
    return indicator.getSeries();
  }

  static int getLastIndex(VwapBandIndicator indicator) {
    return indicator.lastIndex;
  }

  static Series getPriceFeed(VwapBandIndicator indicator) {
    return indicator.getSeries();
  }

  static Logger getLogger() {
    return logger;
  }
}
