package ralrolia.data;

import feature.combo.ComboBuilder;
import feature.combo.ComboBuilderBase;
import feature.combo.DayRange;
import feature.combo.TimeRange;
import feature.combo.TradingHours;

import solleza.DateUtils;
import solleza.settings.Bars;
import solleza.settings.HowToShow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;

import jutils.CalendarDate;
import jutils.ChartLogWriter.DebugArea;
import jutils.Interval;
import jutils.IntervalSet;
import jutils.LogUtils;
import jutils.StringUtils;

public class WeeklySchedule {

	private static final int DATE_MON = 20000103;
	private static final int DATE_TUE = 20000104;
	private static final int DATE_WED = 20000105;
	private static final int DATE_THU = 20000106;
	private static final int DATE_FRI = 20000107;

	/** Dates of Monday to Friday of one week, used for the default schedule. */
	private static final int[] WEEKDAY_DATES = {
			DATE_MON, DATE_TUE, DATE_WED, DATE_THU, DATE_FRI };

	private static final String[] DAY_NAMES = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	/** Start of the reference week: Sunday 00:00 UTC, 3 days after the epoch. */
	private static final long EPOCH_OFFSET = 259200000L;

	/**
	 * With no days, the timeline and all totals are empty or zero and the time zone is null.
	 */
	public static final WeeklySchedule NULL_SCHEDULE = new WeeklySchedule(new DayRange[0]);

	/**
	 * Static fields initialize in text order, so this must stay below WEEKDAY_DATES and DAY_NAMES,
	 * which createDefault and its logging use.
	 */
	public static final WeeklySchedule DEFAULT_SCHEDULE = createDefault();

	private final TradingHours source;

	/** 1st element is Sunday. */
	private final DayRange[] days = new DayRange[7];

	/**
	 * Liquid intervals normalized to the reference week, together with the
	 * same intervals shifted by one week.
	 */
	private final IntervalSet timeline = new IntervalSet();

	/**
	 * Cached number of bars per one week for each {@link HowToShow}.
	 * @see #barsPerStep(HowToShow)
	 */
	private final Map<HowToShow, Integer> countCache = new HashMap<HowToShow, Integer>(1);

	/**
	 * Daily liquid time in milliseconds.
	 * <br />Index 0 is Sunday.
	 */
	private final long[] dayTotals = new long[7];
	/**
	 * Liquid Hours time per week.
	 * @see #computeTotal()
	 */
	private final long totalDuration;
	/** @see #computeAverage() */
	private final long averageDuration;
	private final TimeZone timeZone;


	/**
	 * Returns the source hours, if available.
	 * @return TradingHours, may be null.
	 */
	public TradingHours getSource() {
		return source;
	}

	/**
	 * Returns total liquid hours duration per week.
	 * @return duration in milliseconds.
	 */
	public long getTotalDuration() {
		return totalDuration;
	}

	/**
	 * Returns the average duration per one day.
	 * It is calculated by dividing the total duration by the number of active
	 * 'open' days in the week.
	 * @return duration in milliseconds.
	 * @see #computeAverage()
	 */
	public long getAverageDuration() {
		return averageDuration;
	}

	/**
	 * Returns the {@link TimeZone} of the schedule.
	 * @return TimeZone, may be null.
	 */
	public TimeZone getTimeZone() {
		return timeZone;
	}

	/**
	 * Creates the default schedule.
	 * Mon-Fri; 9:30am-4pm in Eastern time zone.
	 * @return a new WeeklySchedule.
	 * @see #DEFAULT_SCHEDULE
	 */
	private static WeeklySchedule createDefault() {
		ComboBuilder builder = new ComboBuilder();
		((ComboBuilderBase) builder).setTimeZone("EST5EDT");
		for (int weekday : WEEKDAY_DATES) {
			builder.addHours("0930", "1600", weekday, true);
		}
		return new WeeklySchedule(builder.build());
	}

	/**
	 * Create and initialize a weekly schedule.
	 * @param origDays - Hours objects for days in a week; null is allowed.
	 */
	public WeeklySchedule(DayRange[] origDays) {
		source = null;
		// The zone comes from the first day only.
		timeZone = (origDays != null && origDays.length > 0)
				? origDays[0].getDate().getTimeZone()
				: null;
		loadDays(origDays != null ? Arrays.asList(origDays) : null);
		buildTimeline();
		// Compute durations
		totalDuration = computeTotal();
		// Must follow computeTotal, because it reads dayTotals filled there.
		averageDuration = computeAverage();
	}

	/**
	 * Create and initialize a weekly schedule.
	 * @param src - {@link TradingHours} object.
	 * @param fromServer - a flag indicating origination of this object.
	 */
	public WeeklySchedule(TradingHours src, boolean fromServer) {
		source = src;
		timeZone = src.getTimeZone();
		loadDays(src.getDays(fromServer, false));
		// The second list is merged after the first, so for each weekday it wins only where its
		// day is longer.
		loadDays(src.getDays(fromServer, true));
		buildTimeline();
		// Compute durations
		totalDuration = computeTotal();
		averageDuration = computeAverage();
	}

	/**
	 * Checks whether WeeklySchedule is null or NULL_SCHEDULE.
	 * @param w - the schedule to check.
	 * @return true if the given WeeklySchedule is null or NULL_SCHEDULE.
	 */
	public static boolean isNullSchedule(WeeklySchedule w) {
		return w == null || w == WeeklySchedule.NULL_SCHEDULE;
	}

	/** Same as isNullSchedule: no schedule was set. */
	public static boolean isUnset(WeeklySchedule w) {
		return isNullSchedule(w);
	}

	/**
	 * Checks if WeeklySchedule is null or NULL_SCHEDULE
	 * then returns the default WeeklySchedule, otherwise -- itself.
	 * @param w WeeklySchedule
	 * @return the given instance if it's not NULL, the default schedule
	 *         otherwise.
	 * @see #DEFAULT_SCHEDULE
	 * @see #isNullSchedule(WeeklySchedule)
	 */
	public static WeeklySchedule orDefault(WeeklySchedule w) {
		return isNullSchedule(w)
			? WeeklySchedule.DEFAULT_SCHEDULE
			: w;
	}

	/**
	 * Add days from the collection to intervals.
	 * @param orig - {@link DayRange} objects of consecutive days, may be null.
	 */
	private void loadDays(List<DayRange> orig) {
		if (orig == null || orig.isEmpty()) {
			return;
		}
		// Only the first day's weekday is read. The rest are assumed to follow day by day, with
		// Saturday (7) wrapping to Sunday (1).
		int weekday = orig.get(0).getDate().get(Calendar.DAY_OF_WEEK);

		for (final DayRange dh : orig) {
			// Weekend days are merged into the nearest weekday
			int idx = weekday;
			if (idx == Calendar.SUNDAY) {
				idx = Calendar.MONDAY;
			} else if (idx == Calendar.SATURDAY) {
				idx = Calendar.FRIDAY;
			}
			LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINEST, hashCode(),
					"Check", dayName(weekday), dayName(idx), dh);

			// Weekend days are passed as spread, so their intervals are added to Monday or Friday
			// instead of replacing them.
			mergeDay(idx, weekday != idx, dh);
			weekday = (weekday % 7) + 1;
		}
	}

	/**
	 * Add the interval to a day's hours.
	 * The interval is relative to the date.
	 * @param weekday - 1 .. 7 value as defined by {@link Calendar}.
	 * @param unixTime - same as 'date.getTimeInMillis()'.
	 * @param interval - interval relative to the date.
	 * @see #toWeekTime(long)
	 * @see #makeRange(long, long)
	 */
	private void addInterval(int weekday, long unixTime, TimeRange interval) {
		// Normalize starting point to get the whole week
		long offset = toWeekTime(unixTime) - unixTime;
		TimeRange iReal = interval.shift(offset);

		DayRange dayHours = getDay(weekday);

		dayHours.add(iReal);

		LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINEST, hashCode(),
				"Add", dayName(weekday), unixTime, offset,
				interval, iReal, dayHours);
	}

	/**
	 * Adds intervals from a day schedule to the day.
	 * @param idx - 1 .. 7 value as defined by {@link Calendar}.
	 * @param spread - true if the source day was moved onto another weekday.
	 * @param newDay - source day schedule.
	 */
	private void mergeDay(int idx, boolean spread, DayRange newDay) {
		DayRange day = getDay(idx);
		// No need to process if source < original
		if (newDay.getDuration() > day.getDuration() || spread) {
			long unixTime = newDay.getDate().getTimeInMillis();

			if (! spread) {
				// Dump the existing intervals first
				if (day.getDuration() > 0) {
					LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINEST, hashCode(),
							"Clear", dayName(idx));
				}
				day.clear();
			}
			for (TimeRange interval : newDay) {
				// Ignore NULL intervals
				if (! interval.isNull()) {
					addInterval(idx, unixTime, interval);
				}
			}
		}
	}

	/**
	 * Returns the {@link DayRange} object for a weekday.
	 * Creates a new one if necessary.
	 * @param weekday - 1 .. 7 value as defined by {@link Calendar}.
	 * @return {@link DayRange} object.
	 */
	public DayRange getDay(int weekday) {
		int idx = toIndex(weekday);
		if (days[idx] == null) {
			// A day of the reference week
			CalendarDate date = CalendarDate.fromMillis(EPOCH_OFFSET + idx * 86400000L);
			days[idx] = new DayRange(date);
		}
		return days[idx];
	}

	/**
	 * Returns liquid hours duration for a day.
	 * @param date - calendar with 'dayOfWeek' set.
	 * @return duration in milliseconds.
	 * @see #dayTotals
	 */
	public long getDayTotal(Calendar date) {
		int dow = date.get(Calendar.DAY_OF_WEEK);
		return dayTotals[toIndex(dow)];
	}

	/**
	 * Computes the liquid hours schedule duration in a weekly cycle.
	 * @return duration in milliseconds.
	 * @see #getDay(int)
	 * @see #dayTotals
	 */
	private long computeTotal() {
		long duration = 0;
		// getDay creates any missing slot, so after this loop all seven days are non-null.
		// buildTimeline runs before it and must skip null days.
		for (int index = 0; index < days.length; index ++) {
			int weekday = toDayOfWeek(index);
			DayRange day = getDay(weekday);
			dayTotals[index] = day.getDuration();
			duration += dayTotals[index];
		}
		return duration;
	}

	/**
	 * Computes average duration per one day = duration / number_of_days.
	 * Returns 0 when no day is open.
	 * @return duration in milliseconds.
	 * @see #countActiveDays()
	 */
	private long computeAverage() {
		long total = sumDayTotals();
		int nDays = countActiveDays();
		return nDays > 0
				? total / nDays
				: 0;
	}

	/**
	 * Returns the number of active 'open' days among weekdays 1 to 6
	 * (Sunday to Friday).
	 * The open days contain non-empty schedule.
	 * @return total number of open days.
	 * @see #getDay(int)
	 */
	public int countActiveDays() {
		int count = 0;
		// Starts at index 1 but passes it to getDay as a Calendar weekday, so Sunday to Friday are
		// checked and Saturday is not. Missing days are created as a side effect.
		for (int idx = 1; idx < days.length; idx ++) {
			final DayRange day = getDay(idx);
			if (! day.isEmpty()) {
				count ++;
			}
		}
		return count;
	}

	/**
	 * Sums up liquid hours for all days.
	 * @return total duration in milliseconds.
	 * @see #dayTotals
	 */
	private long sumDayTotals() {
		long total = 0;
		for (long dayTime : dayTotals) {
			total += dayTime;
		}
		return total;
	}

	/**
	 * Counts bars of "How the bars should be shown" in the time interval,
	 * taking into account liquid hours configuration.
	 * @param range - all timestamps are UTC milliseconds.
	 * @param step - the step to count bars of.
	 * @return number of bars, -1 for an invalid step.
	 * @see #countCache
	 * @see #buildTimeline()
	 * @see #makeRange(long, long)
	 */
	public int countBars(Interval range, HowToShow step) {
		if (step == null || step.isComposite()) {
			return -1;
		}
		if (step.isContinuous()) {
			// 1 bar per step over the whole range
			return (int) (range.getDuration() / step.getDuration()) + 1;
		}

		int count = 0;
		// In the weeks
		int weeks = (int) (range.getDuration() / 604800000L);
		if (weeks > 0) {
			int weekCount = barsPerStep(step);
			count += weekCount * weeks;
			LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINEST, hashCode(),
					"barCount", range, step, "weeks", weeks, weekCount);
		}
		// Rest of the range within the week timeline
		Interval iRest = makeRange(range.getStart(), range.getEnd());
		IntervalSet rest = timeline.intersection(iRest);
		int restCount = countBarsInRange(rest, step);
		LogUtils.log(DebugArea.LIQUID_HOURS, Level.FINEST, hashCode(),
				"barCount", range, step, restCount, iRest, rest);

		count += restCount;

		return count;
	}

	/**
	 * Calculates the number of "How the bars should be shown" within a week.
	 * The value is cached.
	 * @param step - the step to count bars of.
	 * @return number of 'bars' per one week; -1 for an invalid step,
	 *         0 for a step longer than a week.
	 */
	public int barsPerStep(final HowToShow step) {
		if (step == null) {
			return -1;
		}
		// Composites
		if (step.isComposite()) {
			return -1;
		}
		if (step.getDuration() > 604800000L) {
			// Longer than a week
			return 0;
		}
		// Special
		if (step == Bars.WEEKLY) {
			return 1;
		} else if (step == Bars.DAILY) {
			return 5;
		}
		Integer barCount = countCache.get(step);
		if (barCount == null) {
			barCount = barsInWeek(step);
			countCache.put(step, barCount);
		}
		return barCount;
	}

	/**
	 * Calculates number of "How the bars should be shown" within
	 * one week.
	 * @param step - How the bars should be shown.
	 * @return number of 'bars' per week.
	 * @see #barsPerStep(HowToShow)
	 */
	private int barsInWeek(HowToShow step) {
		Interval calcIntrvl = new Interval(EPOCH_OFFSET, EPOCH_OFFSET + 604800000L);
		return countBarsInRange(timeline.intersection(calcIntrvl), step);
	}

	/**
	 * Calculates number of "How the bars should be shown" within
	 * a liquid hours range.
	 * @param range - a valid timeline / IntervalSet.
	 * @param step - How the bars should be shown.
	 * @return number of how-to-show periods.
	 */
	private int countBarsInRange(IntervalSet range, HowToShow step) {
		int barCount = 0;
		// Iterate over every single interval
		if (step != Bars.DAILY) {
			for (Interval uInterval : range) {
				barCount += countBarsInInterval(step, uInterval);
			}
		} else {
			if (range.isEmpty()) {
				return barCount;
			}
			// Daily: count the days of one week that have liquid time
			long currTime = DateUtils.startOfDay(range.getStart());
			Interval dayInterval = new Interval(currTime,
					currTime + 86400000L);
			for (int day = 0; day < 7; day++, dayInterval = dayInterval.shift(86400000L)) {
				boolean noBar = range.intersection(dayInterval).isEmpty();
				if (! noBar) {
					barCount ++;
				}
			}
		}

		return barCount;
	}

	/**
	 * Counts number of periods in an interval.
	 * A partial period at the end is counted as one bar.
	 * @param step - way to show bars.
	 * @param range - interval in UNIX time.
	 * @return number of bars in the interval.
	 * @see #countBars(Interval, HowToShow)
	 * @see #countBarsInRange(IntervalSet, HowToShow)
	 */
	static int countBarsInInterval(HowToShow step, Interval range) {
		long duration = step.getDuration();

		// Reposition the point to a step boundary - round off towards zero.
		long start = range.getStart();
		start -= (start % duration);
		// Calculate 'partial counts'
		long end = range.getEnd();
		int partial = 0;
		int addToPartial = 0;
		// Rounds the end up to a step boundary, so a partial bar at the end counts as one. Example
		// with step 60 and interval [100, 250): start becomes 60, end becomes 240 plus one
		// partial, (240 - 60) / 60 + 1 = 4 bars.
		if (end % duration != 0) {
			// (end % duration) could be negative
			end -= (end % duration);
			addToPartial = 1;
		}
		if (start <= end) {
			partial += (int) ((end - start) / duration);
			partial += addToPartial;
		} else if (start > end) {
			StringUtils.reportError("start > end: " + start + "-" + end);
		}

		return partial;
	}

	/**
	 * Builds a timeline for the reference week.
	 * Every interval is added once as is and once shifted by one week.
	 *
	 * @see #WeeklySchedule(DayRange[])
	 * @see #makeRange(long, long)
	 * @see #timeline
	 * @see #days
	 */
	private void buildTimeline() {
		for (DayRange day : days) {
			if (day == null || day.isEmpty()) {
				continue;
			}
			for (TimeRange h : day) {
				if (h.isNull()) {
					continue;
				}
				Interval interval = makeRange(h.getStart(), h.getEnd());
				timeline.add(interval);
				// Translate by week ahead
				timeline.add(interval.shift(604800000L));
			}
		}
	}

	/**
	 * Moves a time back by the given number of bars, skipping the time
	 * outside liquid hours.
	 * @param step - How the bars should be shown.
	 * @param count - number of bars to move back.
	 * @param earliestTime - the time to start from.
	 * @return the resulting time, or Long.MAX_VALUE for an invalid step
	 *         or a non-positive count.
	 * @see #offsetForward(HowToShow, int, long)
	 * @see #timeline
	 */
	public long offsetBackward(HowToShow step, int count, long earliestTime) {
		if (step == null) {
			return Long.MAX_VALUE;
		}
		// Composites
		if (step.isComposite() || count <= 0) {
			return Long.MAX_VALUE;
		}
		// Steps of varying length are walked one by one
		if (step.isVariableLength()) {
			while (count-- > 0) {
				// Subtracting 1 makes floor go to the previous boundary even when the time already
				// lies on one. Each pass moves back exactly one bar.
				earliestTime = step.floor(earliestTime - 1);
			}
			return earliestTime;
		}

		long endRange = earliestTime;
		int remaining = count;
		final int derivedFromWeekly = barsPerStep(step);
		// An empty schedule gives 0 here, and then no whole weeks are skipped.
		if (derivedFromWeekly <= 0) {
			// Something is wrong here
			LogUtils.log(DebugArea.LIQUID_HOURS, Level.INFO, hashCode(),
					"suspicious weekly count", derivedFromWeekly, step, this);
		} else {
			// Skip whole weeks
			int weeks = remaining / derivedFromWeekly;
			endRange -= 604800000L * weeks;
			remaining -= weeks * derivedFromWeekly;
		}
		// Week skipping moves by exactly 604800000 ms. If that crosses a DST change, the end is
		// moved by the DST savings to keep the same wall-clock time. With a null time zone both
		// checks are false, so getDSTSavings is never reached.
		int startTime = isDaylightTime(earliestTime) ? 1 : 0;
		// If start/end not in same DST, adjust end accordingly
		int endDTS = isDaylightTime(endRange) ? 1 : 0;
		if (startTime != endDTS) {
			if (startTime == 1) {
				endRange += timeZone.getDSTSavings();
			} else  {
				endRange -= timeZone.getDSTSavings();
			}
		}

		if (remaining > 0) {
			final long duration = step.getDuration();
			// Upper boundary - may be outside the range
			long maxEndTime = toWeekTime(endRange) + 604800000L;
			long current = maxEndTime;
			Iterator<Interval> iterator = timeline.descendingIterator();
			while (iterator.hasNext() && remaining > 0) {
				Interval iToday = iterator.next();
				if (iToday.getStart() >= current) {
					continue;
				}
				int todayBars = countBarsInInterval(step, iToday);
				// A whole interval is consumed only when all of its bars fit and the walk has not
				// already entered it. Otherwise bars are taken one by one from its end.
				if (todayBars <= remaining && current >= iToday.getEnd()) {
					// The whole interval fits
					remaining -= todayBars;
					current = iToday.getStart();
				} else {
					current = Math.min(current, iToday.getEnd());
					// Step back to a step boundary
					long mod = current % duration;
					// A position off a step boundary sits inside a bar, so stepping back to the
					// boundary uses one bar.
					if (mod > 0) {
						remaining --;
						current -= mod;
					}
					// Count individual bars from "end"
					while (current > iToday.getStart() && remaining > 0) {
						current = Math.max(iToday.getStart(), current - duration);
						remaining --;
					}
				}
			}
			if (current < maxEndTime) {
				// Only the distance walked in week time is applied, so the result keeps the
				// absolute week of endRange. If the timeline runs out first, the remaining bars
				// are dropped.
				endRange -= maxEndTime - current;
			}
		}

		return endRange;
	}

	/**
	 * Moves a time forward by the given number of bars, skipping the time
	 * outside liquid hours.
	 * @param step - How the bars should be shown.
	 * @param count - number of bars to move forward.
	 * @param startTime - the time to start from.
	 * @return the resulting time, or Long.MAX_VALUE for an invalid step
	 *         or a non-positive count.
	 * @see #offsetBackward(HowToShow, int, long)
	 * @see #timeline
	 */
	public long offsetForward(HowToShow step, int count, long startTime) {
		if (step == null) {
			return Long.MAX_VALUE;
		}
		// Composites
		if (step.isComposite() || count <= 0) {
			return Long.MAX_VALUE;
		}
		// Steps of varying length are walked one by one
		if (step.isVariableLength()) {
			while (count-- > 0) {
				// Adding 1 makes ceil go to the next boundary even when the time already lies on
				// one.
				startTime = step.ceil(startTime + 1);
			}
			return startTime;
		}

		long endRange = startTime;
		int remaining = count;
		final int derivedFromWeekly = barsPerStep(step);
		if (derivedFromWeekly <= 0) {
			// Something is wrong here
			LogUtils.log(DebugArea.LIQUID_HOURS, Level.INFO, hashCode(),
					"suspicious weekly count", derivedFromWeekly, step, this);
		} else {
			// Skip whole weeks
			int weeks = remaining / derivedFromWeekly;
			endRange += 604800000L * weeks;
			remaining -= weeks * derivedFromWeekly;
		}
		int startTime_dts = isDaylightTime(startTime) ? 1 : 0;
		// If start/end not in same DST, adjust end accordingly
		int endDTS = isDaylightTime(endRange) ? 1 : 0;
		if (startTime_dts != endDTS) {
			if (startTime_dts == 1) {
				endRange += timeZone.getDSTSavings();
			} else  {
				endRange -= timeZone.getDSTSavings();
			}
		}

		if (remaining > 0) {
			final long duration = step.getDuration();
			// Week time lies in the first copy, so the walk forward can go on through the shifted
			// copy for up to one more week.
			long minEndTime = toWeekTime(endRange);
			long current = minEndTime;
			Iterator<Interval> iterator = timeline.iterator();
			while (iterator.hasNext() && remaining > 0) {
				Interval iToday = iterator.next();
				// Skip intervals that end before the current point
				if (iToday.getEnd() <= current) {
					continue;
				}
				int todayBars = countBarsInInterval(step, iToday);
				if (todayBars <= remaining && current <= iToday.getStart()) {
					// The whole interval fits
					remaining -= todayBars;
					current = iToday.getEnd();
				} else {
					current = Math.max(current, iToday.getStart());
					// Step forward to a step boundary
					long mod = current % duration;
					if (mod > 0) {
						remaining --;
						current += duration - mod;
					}
					// Count individual bars from "start"
					while (current < iToday.getEnd() && remaining > 0) {
						current = Math.min(iToday.getEnd(), current + duration);
						remaining --;
					}
				}
			}
			if (current > minEndTime) {
				endRange += current - minEndTime;
			}
		}

		return endRange;
	}

	/**
	 * Translates day's schedule into a chart-ready {@link ScheduleBar} list.
	 * @param how to show bars.
	 * @param day - calendar date.
	 * @return a List of {@link ScheduleBar} rows.
	 */
	public List<ScheduleBar> getBars(HowToShow how, Calendar day) {
		if (how == null || how.isComposite() || how.isContinuous()) {
			StringUtils.reportError("invalid step: " + how);
			return Collections.emptyList();
		}

		final int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
		// Only a capacity hint. It is at least 1 so steps longer than the day still give a valid
		// size.
		final int maxBarsPerDay = (int) Math.max(
				dayTotals[toIndex(dayOfWeek)] / how.getDuration(), 1);
		List<ScheduleBar> barsResult = new ArrayList<ScheduleBar>(maxBarsPerDay);

		// Offset from the reference week to the week of 'day'
		final long now = day.getTimeInMillis();
		// Week times here include the DST savings added by toWeekTime, so subtracting them maps
		// week-time intervals back to absolute times on the week of 'day'.
		final long midnight = now - toWeekTime(now);

		long currSedTime = 0;
		for (TimeRange h : getDay(dayOfWeek)) {
			// Ignore empty intervals
			if (h.isNull() || h.getDuration() <= 0) {
				continue;
			}

			Interval weekly = new Interval(
					h.getStart(), h.getEnd());
			weekly = weekly.shift(midnight);

			long currTime = weekly.getStart();
			while (currTime < weekly.getEnd()) {
				// ceil(currTime + 1) is always past currTime, so the loop moves forward every
				// pass. The last bar is clipped to the end of the interval.
				long limit = Math.min(how.ceil(currTime + 1), weekly.getEnd());
				Interval offHours = new Interval(currTime, limit);
				barsResult.add(new ScheduleBar(offHours, currSedTime));
				// Accumulates liquid time across all intervals of the day, so each bar carries the
				// liquid time elapsed before it.
				currSedTime += offHours.getDuration();
				currTime = limit;
			}
		}

		return barsResult;
	}

	/**
	 * Returns a printable schedule.
	 * @return String
	 */
	@Override
	public String toString() {
		if (this == NULL_SCHEDULE) {
			return "NULL";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(DAY_NAMES[0]).append(": ").append(describeDay(days[0]));
		for (int index = 1; index < days.length; index ++) {
			final String dayName = DAY_NAMES[index];
			sb.append("; ").append(dayName).append(": ").append(describeDay(days[index]));
		}
		return sb.toString();
	}

	/**
	 * Converts absolute time to the time within the reference week.
	 * For daylight-savings time the DST savings are added.
	 *
	 * @param timestamp - absolute, UNIX time.
	 * @return timestamp moved into the reference week
	 *         [EPOCH_OFFSET, EPOCH_OFFSET + 1 week), plus DST savings if any.
	 * @see #timeline
	 * @see #EPOCH_OFFSET
	 */
	private long toWeekTime(long timestamp) {
		// Shifts the time so the week is counted from EPOCH_OFFSET (a Sunday 00:00 UTC), then
		// keeps only the part within one week. Java's % keeps the sign of the dividend, so times
		// before EPOCH_OFFSET give a negative remainder and need one more week added. Example:
		// EPOCH_OFFSET + 604800000 + 3600000 maps to EPOCH_OFFSET + 3600000, Sunday 01:00.
		long offset = (timestamp - EPOCH_OFFSET) % 604800000L;
		if (offset < 0) {
			offset += 604800000L;
		}
		offset += EPOCH_OFFSET;

		// In daylight time the DST savings are added on top, so the same wall-clock hours map to
		// the same week time all year. The result can then go past the end of the week.
		if (isDaylightTime(timestamp)) {
			offset += timeZone.getDSTSavings();
		}
		// After the modulo this can only be reached if the DST savings are negative.
		if (offset < EPOCH_OFFSET) {
			StringUtils.reportError("Wrong timeline value conversion " + timestamp + " -> " + offset);
		}
		return offset;
	}

	/**
	 * Checks if the given time is in daylight time of the schedule's time zone.
	 * @param timestamp - absolute, UNIX time.
	 * @return true if the time zone uses DST and the time falls into it.
	 * @see #toWeekTime(long)
	 */
	private boolean isDaylightTime(long timestamp) {
		return timeZone != null &&
			timeZone.useDaylightTime() &&
			timeZone.inDaylightTime(new Date(timestamp));
	}

	/**
	 * Converts absolute time range into the "week time range".
	 * @param from - absolute start time.
	 * @param to - absolute end time.
	 * @return Interval
	 * @see #toWeekTime(long)
	 */
	private Interval makeRange(long from, long to) {
		// Convert market hours to week time
		// May start before and end after, that's OK!
		long Ostart = toWeekTime(from);
		long Oend = toWeekTime(to);
		// A range that wraps past the end of the week, such as Sat 23:00 to Sun 01:00, maps its
		// end below its start. A week is added to the end so the interval stays ordered and runs
		// into the shifted copy of the timeline.
		if (Ostart > Oend) {
			Oend += 604800000L;
		}
		return new Interval(Ostart, Oend);
	}

	/**
	 * Returns day name for a calendar index.
	 * @param dayOfWeek - day of week as defined by the {@link Calendar} class.
	 * @return 3-letter string.
	 * @see #toIndex(int)
	 * @see #DAY_NAMES
	 */
	private static String dayName(int dayOfWeek) {
		return DAY_NAMES[toIndex(dayOfWeek)];
	}

	/**
	 * Translates weekday from [1, 7] to [0, 6] range.
	 * @param weekday, <em>must</em> be valid.
	 * @return an index in [0, 6] range, -1 for an invalid weekday.
	 * @see Calendar#SUNDAY
	 * @see Calendar#SATURDAY
	 */
	private static int toIndex(int weekday) {
		// Returns -1 instead of throwing, so array callers fail on the index itself.
		if (weekday < 1 || weekday > 7) {
			StringUtils.reportError("Invalid 'dayOfWeek': " + weekday);
			return -1;
		}
		return weekday - 1;
	}

	/**
	 * Translates weekday from [0, 6] to [1, 7] range, inverse of
	 * {@link #toIndex(int)}.
	 * @param index - valid indices are in range 0..6.
	 * @return day of week, [1, 7], 0 for an invalid index.
	 * @see #toIndex(int)
	 * @see Calendar#SUNDAY
	 * @see Calendar#SATURDAY
	 */
	private static int toDayOfWeek(int index) {
		if (index < 0 || index >= 7) {
			StringUtils.reportError("Invalid 'index': " + index);
			return 0;
		}
		return index + 1;
	}

	/**
	 * Converts day into string.
	 * @param range - a day.
	 * @return readable
	 */
	private static String describeDay(DayRange range) {
		if (range == null || range.isEmpty()) {
			return "";
		}

		StringBuilder builder = new StringBuilder();
		for (TimeRange timeRange : range) {
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(timeRange.toDisplayString());
		}

		return builder.toString();
	} // end: describeDay
}
