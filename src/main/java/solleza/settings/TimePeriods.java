/*
 * Defines the fixed set of chart time periods and looks them up by id, by name, or by fit to a
 * HowToShow. The static block needs periodsByName to be initialized above it. It indexes every
 * period in ALL_PERIODS into periodsById by its sort order and registers each one by its toString
 * name; unknownIds is created last. forId, isCustom, select and sortedFor all read ALL_PERIODS,
 * whose order runs from one minute up to five years.
 */
package solleza.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solleza.data.TimeScale;

import jutils.ListSearchUtils;
import jutils.StringUtils;
import jutils.collection.ArrayCache;

public class TimePeriods
{
  /**
   * Keyed by toString; a later period with the same name replaces the earlier one.
   */
  private static final Map<String, TimePeriod> periodsByName = new HashMap();
  public static final TimePeriod PERIOD_0 = new TimePeriod(0, 1, TimeScale.MINUTE, TimeScale.SECOND, Bars.MINUTES_BASE, Bars.ONE_DAY_BASE);

  public static final TimePeriod PERIOD_1 = new TimePeriod(1, 5, TimeScale.MINUTE, TimeScale.SECOND, Bars.MINUTES_BASE, Bars.ONE_WEEK_BASE);

  public static final TimePeriod PERIOD_2 = new TimePeriod(2, 15, TimeScale.MINUTE, TimeScale.SECOND, Bars.MINUTES_BASE, Bars.SHORT_INTRADAY_TOP);

  public static final TimePeriod PERIOD_3 = new TimePeriod(3, 1, TimeScale.HOUR, TimeScale.SECOND, Bars.ONE_HOUR_BASE, Bars.ONE_MONTH_BASE);

  public static final TimePeriod PERIOD_4 = new TimePeriod(4, 2, TimeScale.HOUR, TimeScale.SECOND, Bars.TWO_HOURS_BASE, Bars.TWO_MONTHS_BASE);

  public static final TimePeriod PERIOD_5 = new TimePeriod(5, 4, TimeScale.HOUR, TimeScale.SECOND, Bars.FOUR_HOURS_BASE, Bars.TWO_MONTHS_BASE);

  public static final TimePeriod PERIOD_6 = new TimePeriod(6, 1, TimeScale.DAY, TimeScale.DAY, Bars.ONE_DAY_BASE, Bars.SIX_MONTHS_BASE);

  public static final TimePeriod PERIOD_7 = new TimePeriod(7, 2, TimeScale.DAY, TimeScale.DAY, Bars.MULTI_DAY_BASE, Bars.TWO_YEARS_BASE);

  public static final TimePeriod PERIOD_8 = new TimePeriod(8, 1, TimeScale.WEEK, TimeScale.WEEK, Bars.ONE_WEEK_BASE, Bars.MULTI_YEAR_BASE);

  public static final TimePeriod PERIOD_9 = new TimePeriod(9, 1, TimeScale.MONTH, TimeScale.MONTH, Bars.ONE_MONTH_BASE, Bars.MULTI_YEAR_BASE);

  public static final TimePeriod PERIOD_10 = new TimePeriod(10, 3, TimeScale.MONTH, TimeScale.MONTH, Bars.THREE_MONTHS_BASE, Bars.MONTHS_TOP);

  public static final TimePeriod PERIOD_11 = new TimePeriod(11, 1, TimeScale.YEAR, TimeScale.YEAR, Bars.ONE_YEAR_BASE, Bars.YEARS_TOP);

  public static final TimePeriod PERIOD_12 = new TimePeriod(12, 5, TimeScale.YEAR, TimeScale.YEAR, Bars.MULTI_YEAR_BASE, Bars.YEARS_TOP);

  public static final TimePeriod PERIOD_13 = new TimePeriod(13, 6, TimeScale.MONTH, TimeScale.MONTH, Bars.SIX_MONTHS_BASE, Bars.MONTHS_TOP);

  public static final TimePeriod PERIOD_14 = new TimePeriod(14, 2, TimeScale.WEEK, TimeScale.WEEK, Bars.TWO_WEEKS_BASE, Bars.MULTI_YEAR_BASE);

  public static final TimePeriod PERIOD_15 = new TimePeriod(15, 2, TimeScale.YEAR, TimeScale.YEAR, Bars.TWO_YEARS_BASE, Bars.YEARS_TOP);

  public static final TimePeriod PERIOD_16 = new TimePeriod(16, 3, TimeScale.YEAR, TimeScale.YEAR, Bars.MULTI_YEAR_BASE, Bars.YEARS_TOP);

  public static final TimePeriod PERIOD_17 = new TimePeriod(17, 2, TimeScale.MINUTE, TimeScale.SECOND, Bars.MINUTES_BASE, Bars.ONE_DAY_BASE);

  public static final TimePeriod PERIOD_18 = new TimePeriod(18, 3, TimeScale.MINUTE, TimeScale.SECOND, Bars.MINUTES_BASE, Bars.ONE_DAY_BASE);

  public static final TimePeriod PERIOD_19 = new TimePeriod(19, 10, TimeScale.MINUTE, TimeScale.SECOND, Bars.MINUTES_BASE, Bars.ONE_DAY_BASE);

  public static final TimePeriod PERIOD_20 = new TimePeriod(20, 2, TimeScale.MONTH, TimeScale.MONTH, Bars.TWO_MONTHS_BASE, Bars.MULTI_YEAR_BASE);

  public static final TimePeriod PERIOD_21 = new TimePeriod(21, 30, TimeScale.MINUTE, TimeScale.SECOND, Bars.MINUTES_BASE, Bars.SHORT_INTRADAY_TOP);

  /**
   * PERIOD_22, PERIOD_23, PERIOD_24A and PERIOD_24B are not in ALL_PERIODS, so forId and select
   * never return them. With control flags present, isCustom counts them as custom unless equals
   * matches a listed period.
   */
  static final TimePeriod PERIOD_22 = new TimePeriod(22, 3, TimeScale.DAY, TimeScale.DAY, Bars.MULTI_DAY_BASE, Bars.TWO_YEARS_BASE);

  public static final TimePeriod PERIOD_23 = new TimePeriod(23, 4, TimeScale.DAY, TimeScale.DAY, Bars.MULTI_DAY_BASE, Bars.TWO_YEARS_BASE);

  static final TimePeriod PERIOD_24A = new TimePeriod(24, 2, TimeScale.WEEK, TimeScale.WEEK, Bars.ONE_WEEK_BASE, Bars.MULTI_YEAR_BASE);

  static final TimePeriod PERIOD_24B = new TimePeriod(24, 3, TimeScale.WEEK, TimeScale.WEEK, Bars.ONE_WEEK_BASE, Bars.MULTI_YEAR_BASE);

  // Names for the single-unit periods and the quarter.
  public static final TimePeriod ONE_MIN = PERIOD_0;
  // The three-minute period.
  public static final TimePeriod MULTI_MINUTE = PERIOD_18;
  public static final TimePeriod ONE_HOUR = PERIOD_3;
  public static final TimePeriod ONE_DAY = PERIOD_6;
  public static final TimePeriod ONE_WEEK = PERIOD_8;
  public static final TimePeriod ONE_MONTH = PERIOD_9;
  public static final TimePeriod THREE_MONTH = PERIOD_10;
  public static final TimePeriod ONE_YEAR = PERIOD_11;
  /**
   * Ordered from shortest to longest, one minute to five years. select returns the first match in
   * this order, so inserting a period changes which one it picks.
   */
  private static final TimePeriod[] ALL_PERIODS = { PERIOD_0, PERIOD_17, PERIOD_18, PERIOD_1, PERIOD_19, PERIOD_2, PERIOD_21, PERIOD_3, PERIOD_4, PERIOD_5, PERIOD_6, PERIOD_7, PERIOD_8, PERIOD_14, PERIOD_9, PERIOD_20, PERIOD_10, PERIOD_13, PERIOD_11, PERIOD_15, PERIOD_16, PERIOD_12 };
  /**
   * The daily and longer periods: one day, one week, one, three and six months, one year and five
   * years.
   */
  public static final Set<TimePeriod> SPECIAL_PERIODS = new HashSet(Arrays.asList(new TimePeriod[] { PERIOD_6, PERIOD_8, PERIOD_9, PERIOD_10, PERIOD_13, PERIOD_11, PERIOD_12 }));

  /**
   * Sized to ALL_PERIODS, so every getSortOrder value must be below 22, or the static block throws
   * ArrayIndexOutOfBoundsException.
   */
  private static final TimePeriod[] periodsById = new TimePeriod[ALL_PERIODS.length];
  /**
   * Ids that forId has already warned about.
   */
  private static final Set<Integer> unknownIds;

  static
  {
    TimePeriod[] arrayOfTimePeriod = ALL_PERIODS;
    int i = arrayOfTimePeriod.length;

    for (int j = 0; j < i; j++) {
      TimePeriod localTimePeriod = arrayOfTimePeriod[j];

      periodsById[localTimePeriod.getSortOrder()] = localTimePeriod;
      register(localTimePeriod);
    }

    unknownIds = new HashSet();
  }

  static void register(TimePeriod paramTimePeriod)
  {
    // Package-visible, so further periods can be added by name; such periods do not enter
    // ALL_PERIODS or periodsById.
    periodsByName.put(paramTimePeriod.toString(), paramTimePeriod);
  }

  public static TimePeriod[] all()
  {
    // Returns the shared array itself; writing into it would change the order every other method
    // here relies on.
    return ALL_PERIODS;
  }

  public static TimePeriod forId(int paramInt)
  {
    TimePeriod localTimePeriod = null;

    if ((paramInt >= 0) && (paramInt < periodsById.length))
    {
      localTimePeriod = periodsById[paramInt];
    }
    else if (paramInt == Integer.MAX_VALUE)
    {
      localTimePeriod = TimePeriod.MAX;
    }

    // Out-of-range ids other than Integer.MAX_VALUE, and empty table slots, fall back to PERIOD_6.
    // Example: forId(22) misses the 22-slot table, returns PERIOD_6 and warns; a second forId(22)
    // returns the same period without a warning.
    if (localTimePeriod == null)
    {
      localTimePeriod = PERIOD_6;

      // Each unknown id is reported only once
      if (!unknownIds.contains(Integer.valueOf(paramInt)))
      {
        unknownIds.add(Integer.valueOf(paramInt));

        StringUtils.warn("Unknown time period " + paramInt);
      }
    }
    return localTimePeriod;
  }

  public static boolean isCustom(TimePeriod paramTimePeriod)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    // With control flags present, placeholders are never custom, and neither is anything equal to
    // a listed period; everything else is custom.
    boolean bool = TimePeriod.isPlaceholder(paramTimePeriod);

    if (arrayOfInt != null)
    {
      if (bool)
        return false;

      for (TimePeriod localTimePeriod : ALL_PERIODS)
      {
        if (localTimePeriod.equals(paramTimePeriod))
          return false;
      }
      return true;
    }
    return bool;
  }

  static TimePeriod byName(String paramString)
  {
    // Returns null for a name that was never registered.
    return periodsByName.get(paramString);
  }

  public static TimePeriod select(HowToShow paramHowToShow)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    TimePeriod localTimePeriod = PERIOD_12;

    // A null HowToShow, and any trade-based one, get PERIOD_12, the five-year period.
    if ((arrayOfInt != null) && (paramHowToShow == null))
      return localTimePeriod;

    if (!paramHowToShow.isTradeBased())
    {
      for (TimePeriod localCandidate : all())
      {
        if (arrayOfInt == null)
          return localCandidate;

        // Takes the first, and so shortest, period whose start and end boundaries the HowToShow is
        // shorter than; if none qualifies, PERIOD_12 stays.
        if (paramHowToShow.isShorterThan(localCandidate.getStartBoundary(), localCandidate.getEndBoundary()))
        {
          localTimePeriod = localCandidate;
          break;
        }
      }
    }
    return localTimePeriod;
  }

  public static List<TimePeriod> sortedFor(TimePeriod paramTimePeriod)
  {
    // The new ArrayList is a fresh copy, so removals leave ALL_PERIODS intact. Which periods are
    // removed is up to PeriodComparator, and the survivors keep ALL_PERIODS order.
    PeriodComparator localPeriodComparator = new PeriodComparator(paramTimePeriod);
    ArrayList localArrayList = new ArrayList(ArrayCache.asList(ALL_PERIODS));

    ListSearchUtils.removeMatching(localPeriodComparator, localArrayList);

    return localArrayList;
  }
}
