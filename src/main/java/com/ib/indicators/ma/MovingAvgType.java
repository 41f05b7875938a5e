package com.ib.indicators.ma;

import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Base class used to create moving average indicators for different methods.
 */
public abstract class MovingAvgType {
  /**
   * These constants must be declared above ALL. Static fields initialize in textual order, so ALL
   * only sees them non-null because of that.
   */
  public static final MovingAvgType SIMPLE = new SimpleAvgType();
  public static final MovingAvgType WEIGHTED = new WeightedAvgType();
  public static final MovingAvgType EXPONENTIAL = new ExponentialAvgType();
  public static final MovingAvgType SMOOTHED = new SmoothedAvgType();
  public static final MovingAvgType DOUBLE_SMOOTHED = new DoubleSmoothedAvgType();
  public static final MovingAvgType TRIPLE_SMOOTHED = new TripleSmoothedAvgType();
  public static final MovingAvgType HULL = new HullAvgType();
  /** The type used when settings name none. */
  public static final MovingAvgType Defaults = EXPONENTIAL;

  /**
   * Used to find the standard moving average calculation methods.
   * @param id is the indicator ID previously used to create it
   */
  public static MovingAvgType fromId(String id) {
    // This is a linear search, and the first matching ID wins. An unknown or null ID is logged and
    // returns null, so callers must handle null.
    MovingAvgType ret = null;
    for (int i = 0; i < ALL.length; i++) {
      MovingAvgType test = ALL[i];
      if (test.getId().equals(id)) {
        ret = test;
        break;
      }
    }
    if (ret == null) {
      StringUtils.logError("Error: MovingAvgCreator cannot be found with the ID: " +id);
    }
    return ret;
  }
  /** @return the identifier for the moving average type used to find the indicator */
  public abstract String getId();

  /**
   * @return the moving average method created for the type recognized
   */
  public abstract MovingAvgBase createIndicator(IndicatorContext context
          , IndexedSeries inputs, Series outputs, int period);

  /** @return the indicator registered under this type's identifier */
  public Indicator<?> createOptions() {
    return ClientContext.getInstance().getCharts().getIndicatorRegistry().getIndicator(getId());
  }

  /**
   * This must stay below the constants, or it fills with nulls. Its order is also the fromId
   * search order.
   */
  public static final MovingAvgType[] ALL = {
    SIMPLE, WEIGHTED, EXPONENTIAL, SMOOTHED, DOUBLE_SMOOTHED, TRIPLE_SMOOTHED, HULL
  };


}
