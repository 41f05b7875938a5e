package com.ib.indicators.volume;

import com.ib.support.indicator.ChartPeriod;

/**
 * {@link VwapBandIndicator} based on {@link DayOfMonthVwap}, which restarts at each calendar day for intraday data.
 */
public class VwapBarIndicator extends VwapBandIndicator{
  public VwapBarIndicator() {
    super(new DayOfMonthVwap());
  }
  
  @Override
  protected VwapIntradayIndicator createState(ChartPeriod base) {
    return new VwapIntradayIndicator(base);
  }

  @Override
  public int getBarCount() {
    return ((VwapIntradayIndicator) getState()).getPeriod();
  }

  /**
   * Intraday, the count follows the bar size through the algorithm. Otherwise it is the fixed
   * period.
   */
  @Override
  public int countBars(long seconds) {
    int result;
    
    if (((VwapIntradayIndicator) getState()).isIntraday()){
      result = getAlgo().countBars(seconds);
    } else {
      result = getBarCount();
    }
    
    return result;
  }
}
