/*
 * Defines a fixed set of time units from second to year, each pairing an approximate length in
 * milliseconds with a Calendar field, names and labels. Counting, ceiling and rounding use the
 * fixed millisecond length. Adding month-or-longer units, and flooring week-or-longer units, go
 * through calendar dates instead. Only some units are queryable; every other unit maps to the
 * nearest smaller queryable unit, which toTimePeriod, format and queryableFor use to express
 * durations. Static lookups turn names, labels and text back into units.
 */
package solleza.data;

import solleza.settings.TimePeriod;
import solleza.xml.UnitLabels;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jutils.CalendarDate;
import jutils.StringUtils;

public class TimeScale implements Comparable<TimeScale>
{
	public static final TimeScale SECOND = new TimeScale("second", "sec", UnitLabels.SECOND, 1000, Calendar.SECOND);
	public static final TimeScale MINUTE = new TimeScale("minute", "min", UnitLabels.MINUTE, 60 * 1000, Calendar.MINUTE);
	public static final TimeScale HOUR = new TimeScale("hour", "hr", UnitLabels.HOUR, 60 * 60 * 1000, Calendar.HOUR);
	public static final TimeScale DAY = new TimeScale("day", "day", UnitLabels.DAY, 24 * 60 * 60 * 1000, Calendar.DAY_OF_YEAR);
	public static final TimeScale WEEK = new WeekScale("week", "wk", UnitLabels.WEEK, 7 * 24 * 60 * 60 * 1000, Calendar.WEEK_OF_YEAR);
	/**
	 * Month, quarter and year lengths are fixed approximations (31, 93 and 365 days) used for
	 * counting, rounding and ordering; addUnits and floor use calendar arithmetic for these units
	 * instead.
	 */
	public static final TimeScale MONTH = new MonthScale("month", "mo", UnitLabels.MONTH, 31L * 24 * 60 * 60 * 1000, Calendar.MONTH);
	/**
	 * Quarter uses the MONTH calendar field with an amount of 3, so adding one quarter adds three
	 * calendar months.
	 */
	public static final TimeScale QUARTER = new QuarterScale("quarter", "qtr", UnitLabels.QUARTER, 93L * 24 * 60 * 60 * 1000, Calendar.MONTH, 3);
	public static final TimeScale YEAR = new YearScale("year", "yr", UnitLabels.YEAR, 365L * 24 * 60 * 60 * 1000, Calendar.YEAR);
	public static final Set<TimeScale> SUB_DAY_UNITS = StringUtils.toSet(new TimeScale[] { SECOND, MINUTE, HOUR });
	public static final Set<TimeScale> ANCHORED_UNITS = StringUtils.toSet(new TimeScale[] { WEEK, MONTH, YEAR });
	private static final Set<TimeScale> MONTH_OR_LONGER = StringUtils.toSet(new TimeScale[] { MONTH, QUARTER, YEAR });
	private static final Set<TimeScale> DAY_TO_MONTH_UNITS = StringUtils.toSet(new TimeScale[] { DAY, WEEK, MONTH });
	/**
	 * Kept in ascending length order; parseSuffix and buildQueryableMap rely on this order.
	 */
	public static final List<TimeScale> ALL_UNITS = StringUtils.toList(new TimeScale[] { SECOND, MINUTE, HOUR, DAY, WEEK, MONTH, QUARTER, YEAR });
	public static final List<TimeScale> DESCENDING_UNITS = StringUtils.toList(new TimeScale[] { YEAR, MONTH, WEEK, DAY, HOUR, MINUTE });
	public static final List<TimeScale> QUERYABLE_UNITS = StringUtils.toList(new TimeScale[] { SECOND, DAY, WEEK, MONTH, YEAR });
	/**
	 * Declared after ALL_UNITS and QUERYABLE_UNITS because building it reads both, and static
	 * fields initialize in textual order.
	 */
	private static final Map<TimeScale, TimeScale> QUERYABLE_FALLBACKS = buildQueryableMap();

	private final long millis;
	private final String name;
	private final String shortName;
	private final String pluralName;
	private final String shortPluralName;
	private final UnitLabels labels;
	private final int calendarField;
	private final int calendarAmount;

	private TimeScale(String name, String shortName, UnitLabels labels, long millis, int calendarField)
	{
		this(name, shortName, labels, millis, calendarField, 1);
	}

	private TimeScale(String name, String shortName, UnitLabels labels, long millis, int calendarField,
		int calendarAmount)
	{
		this.name = name;
		this.pluralName = name + "s";
		this.shortName = shortName;
		this.shortPluralName = shortName + "s";
		this.labels = labels;
		this.millis = millis;
		this.calendarField = calendarField;
		this.calendarAmount = calendarAmount;
	}

	public long getMillis()
	{
		return millis;
	}

	public String getPluralName()
	{
		return pluralName;
	}

	public String getName()
	{
		return name;
	}

	public String getPluralLabel()
	{
		return pluralName;
	}

	public String getNameFor(boolean plural)
	{
		return plural ? shortName : name;
	}

	public String getPluralNameFor(boolean plural)
	{
		return plural ? shortPluralName : pluralName;
	}

	public String getLabel()
	{
		return labels.getLabel();
	}

	public boolean isQueryable()
	{
		return QUERYABLE_UNITS.contains(this);
	}

	public int getCalendarField()
	{
		return calendarField;
	}

	public boolean isMonthOrLonger()
	{
		return MONTH_OR_LONGER.contains(this);
	}

	public TimeScale getQueryableUnit()
	{
		// Non-queryable units resolve through the fallback map: MINUTE and HOUR to SECOND, and
		// QUARTER to MONTH.
		return isQueryable() ? this : QUERYABLE_FALLBACKS.get(this);
	}

	/**
	 * Rounds up to the next whole multiple of this unit's length, and leaves exact multiples
	 * unchanged. For HOUR, 5,400,000 has a remainder of 1,800,000, so the result is 7,200,000.
	 */
	public long ceilTo(long millis)
	{
		long over = millis % getMillis();
		return (millis - over) + (over == 0 ? 0 : getMillis());
	}

	/**
	 * Rounds to the nearest multiple, and a remainder of exactly half rounds up. For MINUTE,
	 * 90,000 has a remainder of 30,000, which is not below 30,000, so the result is 120,000.
	 */
	public long roundTo(long millis)
	{
		long over = millis % this.millis;
		if (over == 0)
			return millis;
		else if (over < this.millis / 2)
			return millis - over;
		else
			return millis - over + this.millis;
	}

	/**
	 * Orders units by millisecond length, shortest first.
	 */
	@Override
	public int compareTo(TimeScale other)
	{
		return other.getMillis() > this.getMillis() ? -1 : other.getMillis() == this.getMillis() ? 0 : 1;
	}

	public long countIn(long time)
	{
		return time / millis;
	}

	public long fromCount(long time)
	{
		return time * millis;
	}

	public double parseAmount(String text)
	{
		return Long.parseLong(text);
	}

	public long parseMillis(String text)
	{
		return fromCount(Long.parseLong(text));
	}

	public String formatMillis(long millis)
	{
		return Long.toString(millis);
	}

	public String formatCount(long millis)
	{
		return Long.toString(countIn(millis));
	}

	@Override
	public String toString()
	{
		return getPluralName();
	}

	/**
	 * Expresses a duration as a whole count of the queryable unit, rounding up. For QUARTER and
	 * 100 days, the unit becomes MONTH (31 days); 100 days ceils to 124 days, which gives a count
	 * of 4.
	 */
	public TimePeriod toTimePeriod(long millis)
	{
		TimeScale units = getQueryableUnit();
		millis = units.ceilTo(millis);
		long count = units.countIn(millis);
		return new TimePeriod((int)count, units);
	}

	public String format(long millis)
	{
		TimePeriod period = toTimePeriod(millis);
		return (period.getCount() + " " + period.getEndUnit().getLabel());
	}

	/**
	 * The fixed-length branch floors by counting from the epoch, so DAY and shorter boundaries are
	 * multiples of the length since the epoch in UTC, not local midnights. The week, month,
	 * quarter and year subclasses override this with calendar-based flooring.
	 */
	public long floor(long millis)
	{
		if (isMonthOrLonger())
		{
			StringUtils.fail("Not implemented for " + this);

			return Long.MAX_VALUE;
		}
		else
			return millis - (millis % this.millis);
	}

	/**
	 * Month-or-longer units add count times calendarAmount of calendarField through a calendar
	 * date, so varying month and year lengths are respected. WEEK and shorter units add the fixed
	 * length. A count of zero returns the time without building a date.
	 */
	public long addUnits(int count, long time)
	{
		if (count == 0)
			return time;
		else if (isMonthOrLonger())
		{
			CalendarDate date = CalendarDate.ofMillis(time);
			date.add(calendarField, count * calendarAmount);
			return date.getTimeInMillis();
		}
		else
			return time + count * millis;
	}

	/**
	 * Returns the first unit, in ascending ALL_UNITS order, whose label ends the text; returns
	 * null for empty text or when nothing matches.
	 */
	public static TimeScale parseSuffix(String text)
	{
		TimeScale result = null;
		if (StringUtils.hasText(text))
			for (TimeScale unit : ALL_UNITS)
				if (text.endsWith(unit.getLabel()))
				{
					result = unit;
					break;
				}
		return result;
	}

	public static TimeScale d(String pluralName) { return fromPluralName(pluralName); }

	public static TimeScale fromPluralName(String text)
	{
		if (StringUtils.hasText(text))
			for (TimeScale unit : ALL_UNITS)
				if (text.equals(unit.getPluralName()))
					return unit;
		return null;
	}

	/**
	 * Returns the text up to the first space, so "12 days" gives "12". A leading space (index 0),
	 * or no space at all, returns the whole text.
	 */
	public static String takeFirstWord(String text)
	{
		int breakIndex = text.indexOf(" ");
		if (breakIndex > 0 && breakIndex < text.length())
			return text.substring(0, breakIndex);
		else
			return text;
	}

	/**
	 * Starts at this unit's queryable unit and, while the gap is shorter than the current unit,
	 * steps down to the next smaller queryable unit. For WEEK and a two-day gap, WEEK is too long,
	 * so DAY is taken; two days is not shorter than DAY, so the loop stops with DAY.
	 */
	public TimeScale queryableFor(long gap)
	{
		TimeScale fallbackUnit = getQueryableUnit();
		if (gap < fallbackUnit.getMillis())
		{
			int index = QUERYABLE_UNITS.indexOf(fallbackUnit);
			for (int i = index - 1; i >= 0; i--)
			{
				TimeScale unit = QUERYABLE_UNITS.get(i);
				if (gap >= fallbackUnit.getMillis())
					break;
				fallbackUnit = unit;
			}
		}
		return fallbackUnit;
	}

	public boolean isSubDay()
	{
		return millis < DAY.millis;
	}

	/**
	 * Searches for the DAY, WEEK or MONTH label, ignoring case. The trimmed text before the label
	 * is parsed as a count and converted at that unit's fixed length, so a count of 3 with DAY
	 * gives 259,200 seconds. A label at position 0, no label, or a non-numeric count returns
	 * Long.MAX_VALUE.
	 */
	public static long parseSeconds(String text)
	{
		String lower = text.toLowerCase();
		for (TimeScale unit : DAY_TO_MONTH_UNITS)
		{
			int breakPoint = lower.indexOf(unit.getLabel().toLowerCase());
			if (breakPoint > 0)
			{
				String suffix = lower.substring(0, breakPoint).trim();
				try
				{
					return unit.parseMillis(suffix) / 1000;
				}
				catch (NumberFormatException ex)
				{
					return Long.MAX_VALUE;
				}
			}
		}
		return Long.MAX_VALUE;
	}

	/**
	 * Walks units in ascending order and maps each non-queryable unit to the most recent queryable
	 * unit before it. A non-queryable unit with no smaller queryable unit fails. The three
	 * resulting entries match the initial capacity.
	 */
	private static Map<TimeScale, TimeScale> buildQueryableMap()
	{
		Map<TimeScale, TimeScale> result = new HashMap<TimeScale, TimeScale>(3);
		TimeScale queryableUnit = null;
		for (TimeScale unit : ALL_UNITS)
			if (unit.isQueryable())
				queryableUnit = unit;
			else if (queryableUnit != null)
				result.put(unit, queryableUnit);
			else
				StringUtils.fail("Non-queriable unit too small: " + unit);
		return Collections.unmodifiableMap(result);
	}

	/**
	 * A week unit: times are floored to the first day of their calendar week.
	 */
	private static final class WeekScale extends TimeScale
	{
		WeekScale(String name, String shortName, UnitLabels labels, long millis, int calendarField)
		{
			super(name, shortName, labels, millis, calendarField);
		}

		@Override
		public long floor(long millis)
		{
			// Moves to local midnight, then to the calendar's first weekday in the same week.
			CalendarDate date = startOfDay(millis);
			date.set(Calendar.DAY_OF_WEEK, date.getFirstDayOfWeek());
			// Setting the day of week may move forward past the time on some calendars.
			if (date.getTimeInMillis() > millis)
				date.add(Calendar.WEEK_OF_YEAR, -1);
			return date.getTimeInMillis();
		}
	}

	/**
	 * A month unit: times are floored to the first day of their month.
	 */
	private static final class MonthScale extends TimeScale
	{
		MonthScale(String name, String shortName, UnitLabels labels, long millis, int calendarField)
		{
			super(name, shortName, labels, millis, calendarField);
		}

		@Override
		public long floor(long millis)
		{
			CalendarDate date = startOfDay(millis);
			date.set(Calendar.DAY_OF_MONTH, 1);
			return date.getTimeInMillis();
		}
	}

	/**
	 * A quarter unit: times are floored to the first day of their calendar quarter.
	 */
	private static final class QuarterScale extends TimeScale
	{
		QuarterScale(String name, String shortName, UnitLabels labels, long millis, int calendarField, int calendarAmount)
		{
			super(name, shortName, labels, millis, calendarField, calendarAmount);
		}

		@Override
		public long floor(long millis)
		{
			CalendarDate date = startOfDay(millis);
			// Day 1 is set before the month changes, so the day never exceeds the length of the
			// quarter's first month.
			date.set(Calendar.DAY_OF_MONTH, 1);
			// Calendar months are zero-based, so integer division by three gives the quarter's
			// first month; for example, month 7 becomes 6.
			date.set(Calendar.MONTH, date.get(Calendar.MONTH) / 3 * 3);
			return date.getTimeInMillis();
		}
	}

	/**
	 * A year unit: times are floored to the first day of their year.
	 */
	private static final class YearScale extends TimeScale
	{
		YearScale(String name, String shortName, UnitLabels labels, long millis, int calendarField)
		{
			super(name, shortName, labels, millis, calendarField);
		}

		@Override
		public long floor(long millis)
		{
			CalendarDate date = startOfDay(millis);
			date.set(Calendar.DAY_OF_YEAR, 1);
			return date.getTimeInMillis();
		}
	}

	/** The midnight that starts the day of the time, in the default time zone. */
	private static CalendarDate startOfDay(long millis)
	{
		CalendarDate date = CalendarDate.ofMillis(millis);
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		return date;
	}
}
