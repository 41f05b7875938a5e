package solleza.settings;

import solleza.PaneState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import jclient.Contract2;

import jutils.StringUtils;

public class Bars {
	public static final int HALF_SECOND_MILLIS = 500;
	public static final RendererTooltipGenerator BAR_TYPE = new LineRenderType();

	public static final int TWO_SECOND_MILLIS = 2000;

	private static final double SCALE_RATIO = 3.5;

	public static final int MID_INTERVAL_MILLIS = 1750;

	public static final int LONG_INTERVAL_MILLIS = 7 * 1000;

	public static final HowToShow NULL_BAR = new LineHowToShow();
	// The line mode: the bar-less entry, keyed by the prefix alone.
	public static final HowToShow LINE = NULL_BAR;
	public static final HowToShow BAR_H = new OneSecondPeriod();
	public static final HowToShow BAR_I = new FiveSecondPeriod();
	public static final HowToShow BAR_J = new FifteenSecondPeriod();
	public static final HowToShow BAR_K = new ThirtySecondPeriod();
	public static final HowToShow BAR_L = new OneMinutePeriod();
	public static final HowToShow BAR_M = new TwoMinutePeriod();
	public static final HowToShow BAR_N = new FiveMinutePeriod();
	public static final HowToShow BAR_O = new FifteenMinutePeriod();
	public static final HowToShow BAR_P = new ThirtyMinuteBarHowToShow();
	public static final HowToShow BAR_Q = new HourlyPeriod();
	public static final HowToShow BAR_R = new DailyPeriod();
	public static final HowToShow BAR_S = new WeeklyPeriod();
	public static final HowToShow DAILY = BAR_R;
	public static final HowToShow WEEKLY = BAR_S;
	/** The bars a chart uses until the user picks others: daily. */
	public static final HowToShow DEFAULT = BAR_R;
	public static final HowToShow BAR_T = new MonthlyPeriod();
	public static final HowToShow BAR_U = new QuarterlyPeriod();
	public static final HowToShow BAR_V = new YearlyPeriod();

	public static final HowToShow BAR_W = new ThreeMinutePeriod();
	public static final HowToShow BAR_X = new FourHourPeriod();
	public static final HowToShow BAR_Y = new TenMinutePeriod();
	public static final HowToShow BAR_Z = new TwentyMinutePeriod();
	public static final HowToShow BAR_A = new TenSecondPeriod();
	public static final HowToShow BAR_B = new TwoHourPeriod();
	public static final HowToShow BAR_C = new ThreeHourPeriod();
	public static final HowToShow BAR_D = new EightHourPeriod();
	public static final HowToShow BAR_E = new TwoDayPeriod();

	// The same bars under the names the time period data uses.
	public static final HowToShow BARS_I_LOWER = BAR_I;
	public static final HowToShow BARS_A = BAR_A;
	public static final HowToShow BARS_B = BAR_B;
	public static final HowToShow BARS_J = BAR_J;
	public static final HowToShow BARS_K = BAR_K;
	public static final HowToShow BARS_L = BAR_L;
	public static final HowToShow BARS_M = BAR_M;
	public static final HowToShow BARS_N = BAR_N;
	public static final HowToShow BARS_O = BAR_O;
	public static final HowToShow BARS_P = BAR_P;
	public static final HowToShow BARS_Q = BAR_Q;
	public static final HowToShow BARS_R = BAR_R;
	public static final HowToShow BARS_S = BAR_S;
	public static final HowToShow BARS_T = BAR_T;
	public static final HowToShow BARS_W = BAR_W;
	public static final HowToShow BARS_X = BAR_X;
	public static final HowToShow BARS_Y = BAR_Y;
	public static final HowToShow BARS_Z = BAR_Z;
	// Weekly bars for the periods of a year and longer.
	public static final HowToShow BARS_G = BAR_S;

	/*
	 * Bar boundaries of the predefined time periods: a period offers the bars from its start
	 * boundary up to, not including, its end boundary.
	 */
	public static final HowToShow MINUTES_BASE = BAR_H;
	public static final HowToShow ONE_HOUR_BASE = BAR_I;
	public static final HowToShow TWO_HOURS_BASE = BAR_A;
	public static final HowToShow FOUR_HOURS_BASE = BAR_J;
	public static final HowToShow ONE_DAY_BASE = BAR_L;
	public static final HowToShow MULTI_DAY_BASE = BAR_M;
	public static final HowToShow ONE_WEEK_BASE = BAR_N;
	public static final HowToShow TWO_WEEKS_BASE = BAR_Y;
	public static final HowToShow SHORT_INTRADAY_TOP = BAR_O;
	public static final HowToShow ONE_MONTH_BASE = BAR_Q;
	public static final HowToShow TWO_MONTHS_BASE = BAR_X;
	public static final HowToShow THREE_MONTHS_BASE = BAR_D;
	public static final HowToShow SIX_MONTHS_BASE = BAR_R;
	public static final HowToShow ONE_YEAR_BASE = BAR_R;
	public static final HowToShow TWO_YEARS_BASE = BAR_R;
	public static final HowToShow MULTI_YEAR_BASE = BAR_S;
	public static final HowToShow MONTHS_TOP = BAR_T;
	public static final HowToShow YEARS_TOP = BAR_U;

	/**
	 * Order matters: MAIN_BARS and MAIN_BARS_FROM_SECOND are positional slices of this array, and
	 * the name, label and size lookups return the first match in this order.
	 */
	public static final HowToShow[] ALL_BARS = { NULL_BAR, BAR_H, BAR_I, BAR_A, BAR_J, BAR_K, BAR_L, BAR_M, BAR_W,
			BAR_N, BAR_Y, BAR_O, BAR_Z, BAR_P, BAR_Q, BAR_B, BAR_C, BAR_X, BAR_D, BAR_R, BAR_S, BAR_T, BAR_U, BAR_V };

	public static final Set<HowToShow> BAR_SET_SHORT = new HashSet<HowToShow>(
			Arrays.asList(new HowToShow[] { BAR_R, BAR_S, BAR_T, BAR_U, BAR_V }));

	// all bars except the first one and the last two
	public static final List<HowToShow> MAIN_BARS = StringUtils.toList(Arrays.copyOfRange(ALL_BARS, 1, ALL_BARS.length - 2));

	// all bars except the first two and the last two
	public static final List<HowToShow> MAIN_BARS_FROM_SECOND = StringUtils
			.toList(Arrays.copyOfRange(ALL_BARS, 2, ALL_BARS.length - 2));

	public static final List<HowToShow> EXCLUDED_BARS = StringUtils
			.toList(new HowToShow[] { BAR_R, BAR_S, BAR_T });

	public static final List<HowToShow> DEFAULT_BARS = StringUtils
			.toList(new HowToShow[] { NULL_BAR });

	public static final List<HowToShow> NO_BARS = Collections.emptyList();

	// main bars without the excluded bars
	public static final List<HowToShow> PRIMARY_BARS;

	public static final List<HowToShow> FALLBACK_BARS = StringUtils.toList(new HowToShow[] {
			BAR_R, BAR_K, BAR_H
	});

	// main bars keyed by their period length
	private final static NavigableMap<Long, HowToShow> BARS_BY_TIME;

	// shortest and longest main bar; a period's bar range starts at or after the first
	public static final HowToShow FIRST_BAR;
	public static final HowToShow LAST_BAR;
	// end boundary that keeps the longest main bar inside a period's range
	public static final HowToShow AFTER_LAST_BAR;
	public static final HowToShow DEFAULT_END_BAR;

	static {
		List<HowToShow> primaryBarsList = new LinkedList<HowToShow>();

		primaryBarsList.addAll(MAIN_BARS);
		// removeAll drops every occurrence of the excluded bars before the list is wrapped
		// unmodifiable.
		primaryBarsList.removeAll(EXCLUDED_BARS);

		PRIMARY_BARS = Collections.unmodifiableList(primaryBarsList);
		// createTimeMap reads MAIN_BARS, which is initialised above this block in textual order.
		BARS_BY_TIME = createTimeMap();
		FIRST_BAR = BARS_BY_TIME.firstEntry().getValue();
		LAST_BAR = BARS_BY_TIME.lastEntry().getValue();
		// the shortest bar of all that is longer than the last main bar
		HowToShow after = LAST_BAR;
		for (HowToShow bar : ALL_BARS) {
			if (bar.getPeriodMillis() > LAST_BAR.getPeriodMillis()
					&& (after == LAST_BAR || bar.getPeriodMillis() < after.getPeriodMillis())) {
				after = bar;
			}
		}
		AFTER_LAST_BAR = after;
		DEFAULT_END_BAR = AFTER_LAST_BAR;
	}

	private static List<HowToShow> cachedBarsUnused;
	private static String cachedDescription;
	private static List<HowToShow> cachedBarsExtended;
	private static List<HowToShow> cachedBarsAll;
	private static HowToShow cachedDefaultBar;

	public static String describeBars() {
		String description = cachedDescription;

		// Built once on the first call; later changes to isAvailable are not reflected. An empty
		// result is still cached because it is not null.
		if (description == null) {
			StringBuilder barList = new StringBuilder();

			for (HowToShow bar : MAIN_BARS) {
				if (bar.isAvailable()) {
					if (barList.length() > 0) {
						barList.append(", ");
					}

					barList.append(bar.getPeriodLabel());
				}
			}

			description = cachedDescription = barList.toString();
		}

		return description;
	}

	/**
	 * @param barSize
	 * @return null if doesnt exist
	 */
	public static HowToShow barForSize(int barSize) {
		HowToShow barForSize = null;

		for (HowToShow bar : Bars.ALL_BARS) {
			if (bar.getTypeCode() == barSize && bar.isAvailable()) {
				barForSize = bar;
				break;
			}
		}

		// BAR_E is not in ALL_BARS, so it is matched separately and returned without an
		// availability check.
		if (barForSize == null && Bars.BAR_E.getTypeCode() == barSize) {
			barForSize = Bars.BAR_E;
		}

		// Unknown sizes are logged and null is returned instead of throwing.
		if (barForSize == null) {
			StringUtils.logError("Bar size unknown: " + barSize);
		}

		return barForSize;
	}

	/**
	 * @param barName
	 * @return null if not found
	 */
	public static HowToShow barByName(String barName) {
		final HowToShow bar = findBar(barName, true);
		return bar;
	}

	/**
	 * @param barName
	 * @param initializedOnly
	 *            when false, trade based bars are skipped
	 * @return null if not found
	 */
	public static HowToShow findBar(String barName, boolean initializedOnly) {
		if (StringUtils.isEmpty(barName)) {
			return null;
		}

		HowToShow barByName = null;

		for (HowToShow currentBar : Bars.ALL_BARS) {
			if (currentBar.isAvailable()) {
				// With initializedOnly false, trade-based bars are skipped. Bars without a period
				// label never match.
				if (initializedOnly || !currentBar.isTradeBased()) {
					if (currentBar.getPeriodLabel() == null) {
						continue;
					}

					if (!currentBar.matchesName(barName)) {
						continue;
					}

					barByName = currentBar;
					break;
				}
			}
		}

		return barByName;
	}

	public static HowToShow barByLabel(String label) {
		HowToShow barByLabel = null;

		for (HowToShow currentBar : Bars.ALL_BARS) {
			if (currentBar.isAvailable()) {
				if (StringUtils.areEqual(label, currentBar.toString())) {
					barByLabel = currentBar;
					break;
				}
			}
		}

		return barByLabel;
	}

	public static HowToShow pickBar(TimePeriod timeInterval, BarFilter filter, HowToShow currentBar) {
		HowToShow newBar = null;

		if (filter != null && filter.isNullBarOnly()) {
			newBar = Bars.NULL_BAR;
		} else {
			if (currentBar != null && timeInterval == TimePeriod.AUTOMATIC != currentBar.isTradeBased()) {
				newBar = currentBar;
			} else {
				List<HowToShow> availableBars = barsFor(timeInterval, filter, false, true);

				if (currentBar == null) {
					if (!availableBars.isEmpty()) {
						newBar = availableBars.get(availableBars.size() - 1);
					}
				} else {
					if (availableBars.contains(currentBar)) {
						newBar = currentBar;
					} else if (availableBars.size() > 1) {
						// Index 0 is skipped because barsForFiltered puts NULL_BAR there on its
						// non-trade-based paths. A current bar no longer than the first real bar
						// snaps to it, one no shorter than the last snaps to the last, and
						// anything in between falls through to NULL_BAR.
						HowToShow firstBar = availableBars.get(1);
						HowToShow lastBar = availableBars.get(availableBars.size() - 1);

						int compareToFirst = Long.compare(currentBar.getPeriodMillis(), firstBar.getPeriodMillis());

						if (compareToFirst <= 0) {
							newBar = firstBar;
						} else {
							int compareToLast = Long.compare(currentBar.getPeriodMillis(),
									lastBar.getPeriodMillis());

							if (compareToLast >= 0) {
								newBar = lastBar;
							}
						}
					}
				}

				if (newBar == null) {
					newBar = Bars.NULL_BAR;
				}
			}
		}

		return newBar;
	}

	/**
	 * Returns the closest closing bar
	 * 
	 * @param bar
	 * @return BAR_R, BAR_K or BAR_H
	 */
	public static HowToShow barForPeriodEnd(HowToShow bar) {
		HowToShow correspondingBar;

		// BAR_R is tested first, so any bar at least as long as BAR_R maps to it. Only shorter
		// bars are compared with BAR_K, and anything below both maps to BAR_H.
		int compareToDaily = Long.compare(Bars.BAR_R.getPeriodMillis(), bar.getPeriodMillis());

		if (compareToDaily <= 0) {
			correspondingBar = Bars.BAR_R;
		} else {
			int compareToMonthly = Long.compare(Bars.BAR_K.getPeriodMillis(), bar.getPeriodMillis());

			if (compareToMonthly <= 0) {
				correspondingBar = Bars.BAR_K;
			} else {
				correspondingBar = Bars.BAR_H;
			}
		}

		return correspondingBar;
	}

	public static List<HowToShow> barsFor(TimePeriod interval, BarFilter filter,
			boolean removeEmptyBars, boolean removePrimaryBars) {
		return barsForFiltered(interval, filter, removeEmptyBars, false, removePrimaryBars);
	}

	/**
	 * @param interval
	 * @param removeEmptyBars
	 * @param isTrendChart
	 * @return never null
	 */
	public static List<HowToShow> barsForFiltered(TimePeriod interval, BarFilter filter,
			boolean removeEmptyBars, boolean removePrimaryBars, boolean isTrendChart) {
		List<HowToShow> barsFor;

		boolean dynamicPeriodSelected = interval == TimePeriod.AUTOMATIC;
		boolean hasCustomList = filter != null && filter
				.getCustomBars() != null;

		// A null filter is treated as one with no custom list and no null-bar-only restriction.
		if (filter != null && filter.isNullBarOnly()) {
			return dynamicPeriodSelected ? NO_BARS : DEFAULT_BARS;
		}

		// In the trade-based branches the returned list is shared: the filter's own list, an
		// unmodifiable cache or a constant. Callers must copy it before changing it.
		if (dynamicPeriodSelected && hasCustomList) {
			return filter
					.getCustomBars();
		}

		if (dynamicPeriodSelected) {
			return cachedBars(removeEmptyBars, removePrimaryBars);
		}

		if (hasCustomList) {
			barsFor = new ArrayList<HowToShow>();

			barsFor.add(NULL_BAR);
			barsFor.addAll(filter
					.getCustomBars());
			return barsFor;
		}

		List<HowToShow> dateRange = isTrendChart
				? new ArrayList<HowToShow>(MAIN_BARS_FROM_SECOND)
				: barsBetween(interval.getStartBoundary(), interval.getEndBoundary());

		barsFor = filterBarsByPeriod(interval, dateRange);

		// NULL_BAR is inserted after the period filter so it is always first, and the removals
		// below never touch it because neither EXCLUDED_BARS nor PRIMARY_BARS holds it.
		barsFor.add(0, NULL_BAR);

		// The early return means removePrimaryBars has no effect when removeEmptyBars is set.
		if (removeEmptyBars) {
			barsFor.removeAll(EXCLUDED_BARS);
			return barsFor;
		}

		if (removePrimaryBars) {
			barsFor.removeAll(PRIMARY_BARS);
		}

		return barsFor;
	}

	public static List<HowToShow> cachedBars(boolean removePrimaryBars, boolean removePrimaryBars1) {
		List<HowToShow> cachedBars;

		if (removePrimaryBars) {
			cachedBars = cachedBarsUnused;
		} else {
			cachedBars = removePrimaryBars1 ? cachedBarsExtended : cachedBarsAll;
		}

		// Each list is built once from TimePeriodData.ALL and then fixed, so later availability
		// changes are not reflected. The first flag takes precedence when choosing the cache slot.
		if (cachedBars == null) {
			List<HowToShow> tempBars = new ArrayList<HowToShow>();

			for (TimePeriodData data : TimePeriodData.DEFAULTS) {
				HowToShow aggregateBar = data.getHowToShowType();

				if (removePrimaryBars && !aggregateBar.isSubDaily()) {
					continue;
				}

				if (removePrimaryBars1 && !aggregateBar.isDayOrLonger()) {
					continue;
				}

				if (aggregateBar.isAvailable()) {
					tempBars.add(aggregateBar);
				}
			}

			cachedBars = Collections.unmodifiableList(tempBars);

			if (removePrimaryBars) {
				cachedBarsUnused = cachedBars;
			} else if (removePrimaryBars1) {
				cachedBarsExtended = cachedBars;
			} else {
				cachedBarsAll = cachedBars;
			}
		}

		return cachedBars;
	}

	private static List<HowToShow> filterBarsByPeriod(TimePeriod interval, List<HowToShow> intervals) {
		if (interval != TimePeriod.AUTOMATIC) {
			// Filtering applies only when the interval's end unit sorts before WEEK in TimeScale;
			// AUTO and longer intervals pass through unchanged.
			if (solleza.data.TimeScale.WEEK.compareTo(interval.getEndUnit()) > 0) {
				// keep only bars which divide the selected period exactly
				List<HowToShow> result = new ArrayList<>(intervals);
				long intervalSize = interval.getDurationMillis();

				for (Iterator<HowToShow> outputBars = intervals.iterator(); outputBars.hasNext();) {
					HowToShow currentBar = outputBars.next();
					long minimumBar = currentBar.getPeriodMillis();

					// A bar as long as the interval or longer is dropped, as is one that does not
					// divide it evenly. For a one-hour interval of 3,600,000 ms a 300,000 ms bar
					// stays, while a 7,000 ms bar goes because the remainder is 2,000. Every bar
					// period must be positive, or the modulo throws ArithmeticException.
					if (minimumBar >= intervalSize) {
						outputBars.remove();
					} else if (intervalSize % minimumBar != 0) {
						outputBars.remove();
					}
				}

				if (intervals.isEmpty()) {
					// nothing was left, so the unfiltered copy is returned
					return result;
				}

				return intervals;
			}
		}

		return intervals;
	}

	public static void removeUnmatched(List<HowToShow> barsFor, TimePeriod interval,
			ralrolia.data.WeeklySchedule tradeHours, boolean readOnlySession) {
		for (Iterator<HowToShow> outputBars = barsFor.iterator(); outputBars.hasNext();) {
			HowToShow currentBar = outputBars.next();
			boolean isSupported;
			boolean barTradeBased = currentBar.isTradeBased();

			// Trade-based bars are always kept. Only time-based bars are checked against the
			// interval and trading hours.
			isSupported = barTradeBased ? true : PaneState.isBarSupported(currentBar, interval, tradeHours,
					readOnlySession);

			if (!isSupported) {
				outputBars.remove();
			}
		}
	}

	public static void removeUnavailable(List<HowToShow> barsFor) {
		for (Iterator<HowToShow> outputBars = barsFor.iterator(); outputBars.hasNext();) {
			HowToShow currentBar = outputBars.next();
			boolean isSupported;
			boolean barTradeBased = currentBar.isTradeBased();

			// Trade-based bars are always kept; others stay only if sub-daily.
			isSupported = barTradeBased ? true : currentBar.isSubDaily();

			if (!isSupported) {
				outputBars.remove();
			}
		}
	}

	public static void removeWithoutData(List<HowToShow> barsFor) {
		for (Iterator<HowToShow> outputBars = barsFor.iterator(); outputBars.hasNext();) {
			HowToShow currentBar = outputBars.next();
			boolean isSupported;
			boolean barTradeBased = currentBar.isTradeBased();

			// Trade-based bars are always kept; others stay only if a day or longer.
			isSupported = barTradeBased ? true : currentBar.isDayOrLonger();

			if (!isSupported) {
				outputBars.remove();
			}
		}
	}

	private static List<HowToShow> barsBetween(HowToShow shortestBar, HowToShow longestBar) {
		List<HowToShow> result = new ArrayList<HowToShow>();

		for (HowToShow currentBar : MAIN_BARS) {
			boolean isSupported = currentBar.isAvailable();

			if (isSupported) {
				isSupported = currentBar.isShorterThan(shortestBar, longestBar);
			}

			if (isSupported) {
				result.add(currentBar);
			}
		}

		return result;
	}

	/**
	 * Keeps only the custom bars of the filter if it has any
	 * 
	 * @param availableBars
	 * @param filter
	 * @return the given list
	 */
	public static List<HowToShow> retainCustomBars(List<HowToShow> availableBars, BarFilter filter) {
		// A null custom list leaves the input unchanged; an empty one removes everything.
		if (filter.getCustomBars() != null) {
			availableBars.retainAll(filter.getCustomBars());
		}

		return availableBars;
	}

	/**
	 * Removes the bars which the chart settings do not support
	 * 
	 * @param availableBars
	 * @param settings
	 * @return the given list
	 */
	public static List<HowToShow> filterForChart(List<HowToShow> availableBars, belvalio.chart.ChartSettings settings) {
		// Non-daily charts keep only sub-daily and trade-based bars. Long-term daily charts keep
		// only day-or-longer and trade-based bars, and other daily charts are left unchanged.
		if (!solleza.DateUtils.isDailyChart(settings)) {
			removeUnavailable(availableBars);
			return availableBars;
		}

		if (solleza.DateUtils.isLongTermChart(settings)) {
			removeWithoutData(availableBars);
		}

		return availableBars;
	}

	/**
	 * Removes all bars which are shorter than target bar
	 * 
	 * @param availableBars
	 * @param targetBar
	 * @return the given list
	 */
	public static List<HowToShow> keepFromBar(List<HowToShow> availableBars, HowToShow targetBar) {
		for (Iterator<HowToShow> barsIterator = availableBars.iterator(); barsIterator.hasNext();) {
			HowToShow currentBar = barsIterator.next();

			// Bars equal in length to targetBar are kept.
			if (currentBar.getPeriodMillis() < targetBar.getPeriodMillis()) {
				barsIterator.remove();
			}
		}

		return availableBars;
	}

	public static HowToShow firstEnabledBar(List<HowToShow> barsFor) {
		HowToShow firstBar = null;

		for (Iterator<HowToShow> outputBars = barsFor.iterator(); outputBars.hasNext();) {
			HowToShow currentBar = outputBars.next();

			if (!currentBar.isTradeBased()) {
				firstBar = currentBar;
				break;
			}
		}

		// Also reached for an empty list or one holding only trade-based bars.
		if (firstBar == null) {
			firstBar = Bars.NULL_BAR;
		}

		return firstBar;
	}

	public static HowToShow barForChartSetting(belvalio.chart.ChartSettings settings) {
		return barForFlag(solleza.DateUtils.isDailyChart(settings));
	}

	public static HowToShow barForDv(Contract2 detailedView) {
		return barForFlag(solleza.DateUtils.isDailyView(detailedView));
	}

	private static HowToShow barForFlag(boolean barFlag) {
		HowToShow defaultBar;

		if (barFlag) {
			defaultBar = Bars.BAR_R;
		} else {
			defaultBar = Bars.BAR_K;
		}

		return defaultBar;
	}

	private static NavigableMap<Long, HowToShow> createTimeMap() {
		final NavigableMap<Long, HowToShow> timeMap = new TreeMap<>();

		for (final HowToShow bar : MAIN_BARS) {
			// put overwrites, so when two main bars share a period the later one in MAIN_BARS is
			// what the time lookups return.
			timeMap.put(bar.getPeriodMillis(), bar);
		}

		return timeMap;
	}

	public static List<RendererTooltipGenerator> listAllTypes() {
		return jutils.collection.ArrayCache.addAll(
				jutils.collection.ArrayCache.addAll(new ArrayList<>(), 0,
						jutils.collection.ArrayCache.asList(new RendererTooltipGenerator[] { BAR_TYPE })),
				jutils.collection.ArrayCache.asList(HowToShowConstants$BarType.values()));
	}

	/**
	 * @param softwareTime
	 * @return The bar which ends at or after the supplied time. If there is no bar
	 *         like this it returns null.
	 */
	public static HowToShow barAtOrAfter(long softwareTime) {
		// ceilingEntry yields null above the longest main bar period.
		final Map.Entry<Long, HowToShow> barEntry = BARS_BY_TIME.ceilingEntry(softwareTime);
		return barEntry != null ? barEntry.getValue() : null;
	}

	/**
	 * @param softwareTime
	 * @return The bar which ends at or before the supplied time. If there is no bar
	 *         like this it returns null.
	 */
	public static HowToShow barAtOrBefore(long softwareTime) {
		final Map.Entry<Long, HowToShow> barEntry = BARS_BY_TIME.floorEntry(softwareTime);
		return barEntry != null ? barEntry.getValue() : null;
	}

	/**
	 * @param softwareTime
	 * @return the bar which ends at exactly the supplied time
	 */
	public static HowToShow barAtExactTime(long softwareTime) {
		return BARS_BY_TIME.get(softwareTime);
	}

	/**
	 * @return The longest main bar that is shorter than BAR_R.
	 */
	public static HowToShow getDefaultBar() {
		if (cachedDefaultBar == null)
			cachedDefaultBar = barAtOrBefore(Bars.BAR_R.getPeriodMillis() - 1);
		return cachedDefaultBar;
	}

	/**
	 * @param barDepictedTime
	 * @return the time at which a bar ends, given the time within the duration of
	 *         bar
	 */
	public static long timeOfBar(long barDepictedTime) {
		// Throws NullPointerException when no main bar period is at or above the given time.
		return barAtOrAfter(barDepictedTime).getPeriodMillis();
	}

	/**
	 * @param barDepictedTime
	 * @return the length in seconds of the matching bar, or -1 if there is none
	 */
	public static long barSecondsAt(long barDepictedTime) {
		long barSeconds = -1;

		// The time is rounded up to whole half-second units and that count is multiplied by 500;
		// for 1200 this is ceil(2.4) = 3, so the lookup key is 1500.
		final HowToShow heightBar = barAtOrAfter(
				500L * Math.round(Math.ceil(barDepictedTime / 500.0)));

		if (heightBar != null) {
			// Integer division drops any sub-second part of the period.
			barSeconds = heightBar.getPeriodMillis() / 1000;
		}

		return barSeconds;
	}

	/**
	 * @param intervalSize
	 *            the identifier of the size of the interval
	 * @return the length of selected interval in milliseconds
	 */
	public static long barMillisFor(long intervalSize, boolean includeWeekends) {
		// For example, 4 gives 2,000 ms. The long product overflows silently above Long.MAX_VALUE
		// / 500.
		return intervalSize * HALF_SECOND_MILLIS;
	}

}
