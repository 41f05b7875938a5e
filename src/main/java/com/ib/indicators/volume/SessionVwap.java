package com.ib.indicators.volume;

import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.cache.DataSeries;
import com.ib.support.cache.PointCache;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.DefinitionSource;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import solleza.settings.TimePeriods;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.IntFunction;

import jutils.CalendarDate;
import jutils.DateUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/* Vwap accumulated over a number of calendar day sessions.
 * Without a calendar (no time zone available) no values are calculated.
 */
public class SessionVwap extends BasicAlgorithm<VwapBaseIndicator> implements DefinitionSource, DataSeries<FinancialsPeriod>{
  private static final Logger logger = LogManager.getLogger(SessionVwap.class);
  private CalendarDate calendar;
  /**
   * Integer.MIN_VALUE until findLastIndex has located the first bar of the current window.
   */
  private int cachedIndex = Integer.MIN_VALUE;
  private long cachedTime;
  private int cachedBarIndex = Integer.MIN_VALUE;
  private IndexedSeries turnoverSeries;
  private IndexedSeries volumeSeries;
  /**
   * Maps each session start bar to its date. Once seeded, key 0 holds the date of the first bar.
   */
  private final NavigableMap<Integer, LocalDate> dateByIndex = new ConcurrentSkipListMap<>();
  /**
   * Holds the same keys as dateByIndex in ascending order, so a position is a zero based session
   * number.
   */
  private final List<Integer> indexList = new ArrayList<>();
  /**
   * Highest bar already scanned for date changes, or -1 before the first scan.
   */
  private int lastBar = -1;
  private int period;
  private PointCache<FinancialsPeriod> cache;

  @Override
  public void attach(PointCache<FinancialsPeriod> holder) {
    cache = holder;
  }

  /**
   * Returns the zero based session of index. Only bars after lastBar are scanned, so earlier bars
   * rely on session starts found before. E.g. starts at 0, 5 and 9 give session 1 for index 7.
   */
  private int countSessions(Series s, int index){
    Map.Entry<Integer, LocalDate> head = dateByIndex.lastEntry();

    if (head == null){
      putDate(0, dateAt(s, 0));
      lastBar = 0;
      head = dateByIndex.lastEntry();
    }

    LocalDate last = head.getValue();

    // only consider later bars for date update
    if (index > lastBar){
      LocalDate current = dateAt(s, index);
      if (current.isAfter(last)) {
        fillDates(s, lastBar, last, index, current);
      }

      lastBar = Math.max(lastBar, index);
    }

    int count = dateByIndex.headMap(index + 1).size();

    // zero based session number of the index
    return count - 1;
  }

  /**
   * Records the first bar of each new date between start and end. It probes every step bars and
   * narrows a step in which the date moved. E.g. 100 bars over 4 days give a step of 25; spans of
   * up to two days still divide by 2.
   */
  private void fillDates(Series s, int start, LocalDate first, int end, LocalDate last) {
    int days = (int) ChronoUnit.DAYS.between(first, last);
    if (days <= 0){
      return;
    }

    int delta = end - start;
    // estimated index distance per day
    int step = Math.max(1, delta / Math.max(days, 2));

    for (int i = start + step; i <= end; i += step){
      // Once the end date is reached, no later change can lie in the range.
      if (first.isBefore(last)){
        LocalDate current = dateAt(s, i);
        if (current.isAfter(first)){
          if (step == 1){
            putDate(i, current);
          } else {
            // refine the range containing the date change
            fillDates(s, start, first, i, current);
          }
        }

        start = i;
        first = current;

        // continue with single steps when the rest is shorter than a step
        int remaining = end - i;
        step = remaining < step ? 1 : step;
      } else {
        break;
      }
    }
  }

  /**
   * Stores the date of a bar and keeps the sorted list of session start indices.
   *
   * @param index of reference bar (starting zero)
   * @param date of the corresponding bar
   */
  private void putDate(int index, LocalDate date) {
    LocalDate replaced = dateByIndex.put(index, date);

    // Only a new key goes into indexList, at the count of smaller keys, so the list stays sorted
    // and without duplicates.
    if (replaced == null){
      // key not yet available, add it to the list only
      SortedMap<Integer, LocalDate> head = dateByIndex.headMap(index);

      indexList.add(head.size(), index);
    }
  }

  /**
   * Integer.MIN_VALUE when that session number is not yet known.
   */
  private int sessionIndex(Series s, int session) {
    int result = Integer.MIN_VALUE;
    if (indexList.size() > session) {
      result = indexList.get(session);
    }
    return result;
  }

  private int offsetSession(Series s, int index, int delta) {
    int session = countSessions(s, index);
    return sessionIndex(s, session + delta);
  }

  /**
   * Returns {@link LocalDate} corresponding to the specified index using the calendar's {@link TimeZone}.
   * @param s the underlying series
   * @param index of the bar/entry
   * @return {@link LocalDate} of the bar
   */
  public LocalDate dateAt(Series s, int index){
    return DateUtils.toLocalDate(calendarAt(s, index));
  }

  /**
   * Callers must check hasCalendar first. The next call overwrites the returned instance, so use
   * its value at once.
   */
  private CalendarDate calendarAt(Series s, int index){
    // reuses the shared calendar instance
    CalendarDate result = getCalendar();
    long gmt = s.getTime(index);
    result.setTimeInMillis(gmt);

    return result;
  }

  @Override
  public void initialize(VwapBaseIndicator d, Series[] s, IndexedSeries[] feed) {
    // getAt writes a running sum into these fields for each bar and reads back the previous bar's
    // sum.
    turnoverSeries = feed[0].getField("turnover");
    volumeSeries = feed[0].getField("volume");

    calendar = getCalendar();
    period = d.getPeriod();
  }

  /**
   * This time zone depends on the series settings.
   * 
   * @return settings related calendar
   */
  protected CalendarDate getCalendar(){
    // Stays null, and is tried again on each call, while the series settings give no time zone.
    if (calendar == null){
      TimeZone timeZone = getSeries().getDataInfo().getTimeZone();
      if (timeZone != null){
        CalendarDate result  = new CalendarDate();
        result.setTimeZone(timeZone);
        calendar = result;
      }
    }

    return calendar;
  }

  /**
   * Returns the first bar of the window of period sessions ending in the last session, or
   * Integer.MIN_VALUE. The work is redone only for a later bar whose time passes cachedTime.
   */
  private int findLastIndex() {
    if (hasCalendar()) {
      Series s = getSeries();
      final int last = s.getLastIndex();

      update: {
        if (SeriesUtils.allNonNegative(new int[]{cachedBarIndex})) {
          // nothing to do without a later bar or a later moment of record
          if (last <= cachedBarIndex || s.getTime(last) <= cachedTime) {
            break update;
          }
        }

        int diff = countSessions(s, last);

        // E.g. period 3 with the last bar in session 7 gives 5.
        int base = diff + 1 - period;

        int start;
        if (SeriesUtils.allNonNegative(new int[]{cachedIndex})) {
          start = countSessions(s, cachedIndex);
        } else {
          start = diff >= period ? base : 0;
        }

        final int delta = diff - start;
        int first;
        if (delta >= period){
          // skip complete periods
          first = sessionIndex(s, start + delta / period);
        } else if (SeriesUtils.allNonNegative(new int[]{cachedIndex})) {
          first = cachedIndex;
        } else {
          first = sessionIndex(s, start);
        }

        // moment up to which no recalculation is needed
        int shift = period - (diff - countSessions(s, first));
        // E.g. period 3, first in session 5, last in 7: shift is 1, so cachedTime falls one day
        // after the first bar's date, with the time of day reset.
        CalendarDate d = calendarAt(s, first);
        CalendarDate.resetTime(d);
        d.add(Calendar.DAY_OF_YEAR, shift);
        cachedTime = d.getTimeInMillis();
        cachedIndex = first;
      }

      // Recorded even without recalculation, so the same last bar is not checked again.
      cachedBarIndex = last;
    }
        
    return cachedIndex;
  }

  @Override
  public int getStartBar(int bar) {
    return getIndexAt(cache, bar);
  }

  @Override
  public double getAverage(int lastBar) {
    return getValueAt(cache, lastBar);
  }

  /**
   * Running sums restart at the window start. Later bars read the previous bar's sums, so bars of
   * a window must be computed in ascending order. Returns null without a calendar or a known
   * window start.
   */
  @Override
  public FinancialsPeriod getAt(int lastBar){
    if (hasCalendar() && findLastIndex() != Integer.MIN_VALUE){
      Series s = getSeries();
      final int start = findStart(lastBar);

      double volume = s.getVolume(lastBar);
      double turnover = SeriesUtils.sumOf(volume, s.getPrice(lastBar));

      if (lastBar != start){
        double prevVolume = volumeSeries.getValue(lastBar - 1);
        double prevTurnover = turnoverSeries.getValue(lastBar - 1);
        volume = SeriesUtils.accumulate(volume, prevVolume);
        turnover = SeriesUtils.accumulate(turnover, prevTurnover);
      }

      long gmt = s.getTime(lastBar);
      turnoverSeries.put(false, gmt, turnover);
      volumeSeries.put(false, gmt, volume);

      double average = SeriesUtils.pick(turnover, volume);
      IntFunction indexLookup = cache::get;

      return new FinancialsPeriod(findCount(lastBar, average), average, start, lastBar, s, indexLookup);
    }
    
    return null;
  }

  /**
   * The number of bars averaged into the vwap at lastBar: the bars of its window up to lastBar,
   * none while the vwap is undefined.
   */
  private int findCount(int lastBar, double average) {
    if (!SeriesUtils.isDefined(average)) {
      return 0;
    }
    return lastBar - Math.max(0, findStart(lastBar)) + 1;
  }

  public int findStart(int index) {
    int result;
    
    int first = findLastIndex();
    if (SeriesUtils.allNonNegative(new int[]{first}) && (index < first)){
      Series s = getSeries();

      int current = countSessions(s, index);
      int last = countSessions(s, first);

      int delta = last - current;
      // E.g. period 3, window starting in session 10, index in session 5. delta 5 gives -3 here,
      // the partial 2 counts as 3, and the result is session 4.
      int sessions = -delta / period * period;
      int partial = delta % period;
      if (partial != 0){
        // an incomplete period is taken as a whole one
        partial = period;
      }

      // cannot go back before the first session
      sessions = Math.max(sessions - partial, -last);
      result = offsetSession(s, first, sessions);
    } else {
      result = first;
    }

    return result;
  }

  public final boolean hasCalendar() {
    return getCalendar() != null;
  }

  @Override
  public void reset() {
    super.reset();
    // Cleared so the time zone is read again from the series settings.
    calendar = null;
    cachedIndex = Integer.MIN_VALUE;
    cachedBarIndex = Integer.MIN_VALUE;
    cachedTime = 0;
    dateByIndex.clear();
    indexList.clear();
    turnoverSeries.clear();
    volumeSeries.clear();
    lastBar = -1;

    PointCache<FinancialsPeriod> s = cache;
    if (s != null){
      s.clear();
    }
  }

  /**
   * Not being useful as this session based vwap is time dependent!
   */
  @Override
  public int getBarCount() {
    logger.warn("This is supposed to be time dependent, therefore please use the variant which expects the bar size as parameter!");
    return 0;
  }

  /**
   * A zero seconds value throws ArithmeticException.
   */
  @Override
  public int countBars(long seconds) {
    return (int)(TimePeriods.PERIOD_6.getDurationMillis() / 1000 / seconds);
  }

  @Override
  protected VwapBaseIndicator createContext(ChartPeriod base) {
    return new VwapBaseIndicator(base);
  }

  @Override
  public boolean isValid(FinancialsPeriod e) {
    return e != null && e.matches(getSeries());
  }

  @Override
  public void removeEntry(FinancialsPeriod e) {
    cache.remove(e.getKey());
  }
}
