/*
 * Vwap window whose start depends on the intraday setting. In intraday mode it runs back to the
 * first bar sharing the bar's day of month; otherwise it spans a fixed number of bars. getAverage
 * sums the window's turnover and volume directly, bar by bar, instead of reading the cache.
 */
package com.ib.indicators.volume;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

import java.util.Calendar;
import java.util.Date;

class DayOfMonthVwap extends SessionVwap {
  DayOfMonthVwap() {

  }


  /**
   * Returns VwapIntradayIndicator so that the cast of getSettings in findStart holds.
   */
  @Override
  protected VwapIntradayIndicator createContext(ChartPeriod base) {
    return new VwapIntradayIndicator(base);
  }
  
  @Override
  public int findStart(int index) {
    boolean enabled = ((VwapIntradayIndicator)getSettings()).isIntraday();
    int result;

    if (enabled){
      long last = dayOfMonth(index);

      final int start = 0;

      DateMatch: {
        for (int i = start;; i ++){
          if (! getSeries().hasData(index - i)){
            // no earlier data available
            result = index - i + 1;
            break;
          }
          long previous = dayOfMonth(index - i);
  
          int dateMatch = Long.compare(previous, last);
          // Any day change stops the walk, including a larger previous day at a month change.
          // Example: with days 3, 3, 4, 4, 4 at bars 10 to 14 and index 14, bar 11 has day 3, so
          // the result is 12.
          if (dateMatch < 0){
            result = index - i + 1;
            break;
          } else if (dateMatch == 0){
            // same day, keep going back
            continue;
          } else {
            result = index - i + 1;
            break DateMatch;
          }
        }
      }
    } else {
      // With period 20 and index 50, the start is 30 when bar 30 has data.
      enabled = getSeries().hasData(index - getSettings().getPeriod());

      if (enabled){
        // enough data for a full period
        result = index - getSettings().getPeriod();
      } else {
        int i = index;
        while (getSeries().hasData(i)){
          i--;
        }

        // oldest index of the available data
        result = i + 1;
      }
    }

    return result;
  }

  private long dayOfMonth(int index) {
    Calendar c = getCalendar();
    long t = getSeries().getTime(index);
    c.setTime(new Date(t));
    int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
    
    return dayOfMonth;
  }

  @Override
  public double getAverage(int lastBar) {
    double sumTurnover = 0d;
    double sumVolume = 0d;

    if (!hasCalendar()){
      return Double.MAX_VALUE;
    }
    int index = findStart(lastBar);
  
    for (int i = index; i <= lastBar; i++){
      double turnover = SeriesUtils.sumOf(getSeries().getVolume(i), getSeries().getPrice(i));
      sumTurnover = SeriesUtils.accumulate(sumTurnover, turnover);
  
      sumVolume = SeriesUtils.accumulate(sumVolume, getSeries().getVolume(i));
    }

    double result = SeriesUtils.pick(sumTurnover, sumVolume);
  
    return result;
  }

}
