/*
 * Provides three bar-series helpers: the longest stretch in minutes covered by a validator or a
 * series for multi-minute periods, a start index that trims a series to a maximum item count, and
 * rounding a date to a display period. Each public method reads the shared static cache array once
 * into a local and guards its steps on that array being non-null. reducedStartIndex can replace
 * the shared array, so calls made afterwards read the new one. Spans come from minutesBetween,
 * which truncates millisecond differences to whole minutes.
 */
package solleza.shared;

import solleza.Validator;
import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;
import solleza.settings.TimePeriods;

import java.io.Serializable;

import jutils.CalendarDate;
import jutils.StringJoiner2;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BarSeriesUtils
{
   private final static Logger LOG = LogManager.getLogger(BarSeriesUtils.class);

   /**
    * Number of window restarts findBarIndex tolerates; the series scan stops once the restart
    * count exceeds it, so the sixth restart ends the scan.
    */
   private static final int GAP_LIMIT = 5;

   /**
    * Static and swapped as a whole by setCache; each public method reads it once at entry, so a
    * swap takes effect on the next call.
    */
   private static StringUtils[] cache = new StringUtils[1];
   public static void setCache(StringUtils[] cache) { BarSeriesUtils.cache = cache; }
   public static StringUtils[] getCache() { return BarSeriesUtils.cache; }

   // Longest covered span in minutes for multi-minute periods, or null when none is known.
   public static Integer findBarIndex(TimePeriod requestedTimePeriod, Validator validator, BaseSeries series)
   {
      StringUtils[] s = getCache();
      int rv = -1;
      // The result is 1 only when the period equals MULTI_MINUTE; any other period leaves rv at
      // -1, and the method then returns null.
      int result = isThreeMinute(requestedTimePeriod) ? 1 : 0;
      done:
      {
         if (s!=null)
         {
            if (result != 0)
            {
               int badRows = 0;
               long startTime = Long.MAX_VALUE;
               long endTime = Long.MAX_VALUE;
               // Long.MAX_VALUE marks an unset time, and both validator times must be set for
               // their span to be used.
               result = Long.compare(validator.getStartTime(), Long.MAX_VALUE);
               if (s!=null)
               {
                  if (result != 0)
                  {
                     result = Long.compare(validator.getEndTime(), Long.MAX_VALUE);
                     if (s!=null)
                     {
                        if (result != 0)
                        {
                           startTime = validator.getStartTime();
                           endTime = validator.getEndTime();
                           // The validator span wins outright. Example: start 0 and end 5,400,000
                           // ms give 90 minutes, returned without looking at the series.
                           rv = Math.max(rv, minutesBetween(startTime, endTime));
                           if (s!=null)
                           {
                              result = rv;
                              break done;
                           }
                        }
                        // The series is scanned only when the requested period's duration is
                        // longer than MULTI_MINUTE's; otherwise rv stays -1 and the result is
                        // null.
                        result = Long.compare(requestedTimePeriod.getDurationMillis(), TimePeriods.MULTI_MINUTE.getDurationMillis());
                     }
                  }
                  else
                     result = Long.compare(requestedTimePeriod.getDurationMillis(), TimePeriods.MULTI_MINUTE.getDurationMillis());
               }
               if (s!=null)
               {
                  if (result > 0 && series!=null)
                  {
                     int i = 0;
                     // Walks the items in order, keeping a window from startTime to endTime. An
                     // item starting less than 1440 minutes after the window start extends the
                     // window; a later item starts a new window and counts as a bad row. Example:
                     // items starting at 0, 600 and 2000 minutes give one window from 0 to the
                     // second item's end, then a new window at 2000 with badRows 1.
                     do
                     {
                        if (i >= series.size())
                           break;
                        ChartData s1 = series.getItem(i);
                        long thisStartTime = s1.getStartTime();
                        long thisEndTime = s1.getEndTime();
                        result = Long.compare(startTime, Long.MAX_VALUE);
                        if (s==null)
                           break done;
                        first:
                        {
                           if (s!=null)
                           {
                              // For the first item startTime is still unset, so the window opens
                              // on that item and the gap check is skipped.
                              if (result == 0)
                              {
                                 startTime = thisStartTime;
                                 endTime = thisEndTime;
                                 if (s!=null)
                                    break first;
                              }
                              result = minutesBetween(startTime, thisStartTime);
                           }
                           int minutes = result;
                           if (s!=null)
                           {
                              if (minutes < 24 * 60)
                              {
                                 endTime = thisEndTime;
                                 if (s==null)
                                 {
                                    startTime = thisStartTime;
                                    endTime = thisEndTime;
                                    ++badRows;
                                 }
                              }
                              else
                              {
                                 // A gap of a day or more restarts the window at this item, so a
                                 // measured span never bridges such a gap.
                                 startTime = thisStartTime;
                                 endTime = thisEndTime;
                                 ++badRows;
                              }
                           }
                           else
                              ++badRows;
                        }
                        int prevMinutes = badRows;
                        int newMinutes = GAP_LIMIT;
                        if (s!=null)
                        {
                           // More than GAP_LIMIT restarts stops the scan, keeping the best span
                           // found so far.
                           if (prevMinutes > newMinutes && s!=null)
                              break;
                           prevMinutes = rv;
                           newMinutes = minutesBetween(startTime, endTime);
                        }
                        // rv keeps the longest window seen, measured from the window start to the
                        // end of its latest item.
                        rv = Math.max(prevMinutes, newMinutes);
                        ++i;
                     } while (s!=null);
                     result = rv;
                  }
                  else
                     result = rv;
               }
            }
            else
               result = rv;
         }
      }
      if (s!=null)
      {
         // A result of -1 means no span was found, as with another period, a null or empty series,
         // or a negative validator span, so the caller gets null.
         if (result == -1)
            return null;
         result = rv;
      }
      return result;
   }
   private static boolean isThreeMinute(TimePeriod requestedTimePeriod)
   {
      boolean b = TimePeriods.MULTI_MINUTE.equals(requestedTimePeriod);
      return b;
   }
   private static int minutesBetween(long t1, long t2)
   {
      // Integer division truncates toward zero: 90,000 ms gives 1 minute, and t2 before t1 gives a
      // negative count. Any exception is logged and reported as -1, which findBarIndex treats as
      // no span.
      try { return (int) ((t2-t1)/60000L); }
      catch (Exception p_t) { LOG.error(StringJoiner2.join(new Serializable[]{"probelm calculating time duration between: ",
            Long.valueOf(t1), " and: ", Long.valueOf(t2)}), p_t);
         return -1; }
   }

   // Index from which at most requestedMax items of the series are kept.
   public static int reducedStartIndex(long requestedStart, int requestedMax, BaseSeries series)
   {
      StringUtils[] s = getCache();
      int rv = 0;
      int found = 0;
      int result = requestedMax;
      done:
      {
         if (s!=null)
         {
            // A requestedMax of zero or less, or a null series, yields 0, which keeps every item.
            if (result > 0)
            {
               if (s!=null)
                  if (series==null)
                  {
                     result = rv;
                     break done;
                  }
               result = series.size();
               if (s!=null)
               {
                  // A series no longer than requestedMax also yields 0.
                  if (result > requestedMax)
                  {
                     LOG.debug("Result series reduced from " + series.size() + " to " + requestedMax);
                     int i = Long.compare(requestedStart, 0L);
                     search:
                     {
                        if (s!=null)
                        {
                           // A requestedStart of 0 skips the search, leaving found at 0.
                           if (i != 0)
                           {
                              int index = 0;
                              do
                              {
                                 if (index >= series.size())
                                    break;
                                 ChartData pair = series.getItem(index);
                                 if (s!=null)
                                 {
                                    i = Long.compare(pair.getStartTime(), requestedStart);
                                    if (s==null)
                                       break search;
                                    // found is the first item whose start is at or after
                                    // requestedStart; if no item qualifies, it stays 0.
                                    if (i >= 0)
                                    {
                                       found = index;
                                       if (s!=null)
                                          break;
                                    }
                                    ++index;
                                 }
                              } while (s!=null);
                           }
                           // The index never falls below size - requestedMax, so at most
                           // requestedMax items remain, and a later requestedStart match trims
                           // further. Example: with 100 items and max 30, a match at 80 gives 80
                           // (20 kept), while a match at 10 or no match gives 70.
                           i = Math.max(0, Math.max(series.size() - requestedMax, found));
                        }
                     }
                     rv = i;
                  }
                  result = rv;
               }
            }
            else
               result = rv;
         }
      }
      // When StringUtils.isFlagged() is true, the shared cache is replaced with a new three-slot
      // array, which every later call in this class reads.
      if (StringUtils.isFlagged())
         setCache(new StringUtils[3]);
      return result;
   }

   public static CalendarDate roundToPeriod(CalendarDate calendar, HowToShow howToShow, boolean up)
   {
      StringUtils[] s = getCache();
      CalendarDate l_rv = calendar;
      // A null howToShow returns the input object unchanged, as does a trade-based one below;
      // otherwise a new CalendarDate is built.
      if (s!=null) if (howToShow==null) return l_rv;
      if (howToShow.isTradeBased()==false)
      {
         long ms = calendar.getTimeInMillis();
         long period = howToShow.getPeriodMillis();
         // Shifts by period-1 when rounding up, then floors. Example, period 60000 and ms 90000: up
         // gives 149999, then 120000; down gives 60000.
         ms += (up ? period-1 : 0);
         // Flooring through double moves negative values toward earlier times, which plain integer
         // division would not do.
         double val = (double) ms / (double) period;
         ms = (long) Math.floor(val) * period;
         l_rv = new CalendarDate(ms);
      }
      return l_rv;
   }
}
