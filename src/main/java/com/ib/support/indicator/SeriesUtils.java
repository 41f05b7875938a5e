/*
 * Static helpers for indicator code that work on series bars, chart settings and plain doubles,
 * where Double.MAX_VALUE marks a missing value and Long.MAX_VALUE a missing time. The arithmetic
 * helpers pass a missing operand through as Double.MAX_VALUE instead of computing with it. Bar
 * lookups go through searchIndex, a binary search over a SeriesTimeList, and the range, match,
 * bound and value-at-time helpers build on it. Most methods read the static active flag, turned on
 * at class load; while it is cleared they take shorter paths with different results, so it is
 * shared state for every caller.
 */
package com.ib.support.indicator;

import java.util.Collections;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.Indicator;
import com.ib.support.gui.KeyedOption;
import jutils.NumericUtils;
import jutils.StringUtils;

/**
 * A collection of series util methods.
 */
public class SeriesUtils extends NumericUtils {

	/**
	 * 10^10, the ratio of new to old magnitude above which isSignificantChange reports a change
	 * from a tiny old value.
	 */
	private static final double RATIO_LIMIT = Math.pow(10,10);
	private static boolean active;

	static {
		setActive(true);
	}

	/**
	 * Product of two values; Double.MAX_VALUE, which marks a missing value, in either gives
	 * Double.MAX_VALUE.
	 */
	/** The sign of a - b: -1, 0 or 1. */
	public static int sign(final long a, final long b) {
		return Long.compare(a, b);
	}

	/**
	 * Only exactly Double.MAX_VALUE counts as missing here, unlike product, so NaN, infinities and
	 * -Double.MAX_VALUE still get multiplied.
	 */
	public static double multiply(final double a, final double b) {
		if (a == Double.MAX_VALUE || b == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}
		return a * b;
	}

	/** A value scaled by a factor, such as an allocation's share; a missing value stays missing. */
	public static double scaleValue(final double value, final double factor) {
		return multiply(value, factor);
	}

	/**
	 * A null array gives false and an empty one true; (3, -1) stops at -1 and gives false. While
	 * inactive the loop is skipped, so only null gives false.
	 */
	public static boolean allNonNegative(final int... values) {
		boolean isActive = isActive();
		boolean allOK = values != null;
		for (int idx=0; isActive && allOK && idx< values.length; idx++) {
			allOK = !isActive || (allOK && values[idx]>=0);
		}
		return allOK;
	}

	/**
	 * True for every time other than Long.MAX_VALUE, the missing-time marker; the lookups below
	 * use it to skip searching for a missing time.
	 */
	public static boolean isMaxTime(final long timeStamp) {
		return timeStamp < Long.MAX_VALUE;
	}

	/**
	 * While active a null editor becomes IndicatorParametersEditor.DEFAULT; while inactive the
	 * argument comes back unchanged, null included.
	 */
	public static IndicatorParametersEditor orDefault(final IndicatorParametersEditor contract) {
		return active ? (contract != null ? contract : IndicatorParametersEditor.DEFAULT) : contract;
	}

	/**
	 * Sums getValue over [low, high) after clamping both ends into the series, so low 2 and high 5
	 * add bars 2, 3 and 4. Each step goes through add, so one missing value makes the whole sum
	 * Double.MAX_VALUE. A range starting at or past the end, or ending at or before 0, or an empty
	 * series, gives 0.
	 */
	public static double sumRange(final Series calc, int rangeLowInclusive, int rangeHighExclusive) {
		boolean isActive = isActive();
		double sum = 0.0;
		if (!isActive || rangeHighExclusive <= 0 || rangeLowInclusive >= calc.size() || calc.size() <= 0) {
			return sum;
		}
		rangeLowInclusive = StringUtils.clamp(rangeLowInclusive, 0, calc.size() - 1);
		rangeHighExclusive = StringUtils.clamp(rangeHighExclusive, 0, calc.size());
		int idx = rangeLowInclusive;
		while (idx<rangeHighExclusive) {
			sum = add(sum, calc.getValue(idx));
			idx++;
		}
		return sum;
	}

	/**
	 * Both flags false, so findIndexFull asks for the nearest index.
	 */
	public static int findIndex(final Series series, final IndexedSeries indexedReference, final int refStart, final double target) {
		return findIndexInclusive(series, indexedReference, refStart, false, target);
	}

	public static int findIndexInclusive(final Series series, final IndexedSeries indexedReference, final int refStart, final boolean allowSeriesHigh, final double target) {
		return findIndexFull(series, indexedReference, refStart, allowSeriesHigh, false, target);
	}

	/**
	 * Reads the reference time from series at refStart and asks indexedReference for an index at
	 * that time matching target: allowSeriesHigh calls findIndex with true and takes precedence
	 * over requireRefHigh, which calls it with false, and with neither set findNearestIndex is
	 * used. An invalid target or a reference time of Long.MAX_VALUE gives -1.
	 */
	public static int findIndexFull(final Series series, final IndexedSeries indexedReference, final int refStart, final boolean allowSeriesHigh, final boolean requireRefHigh, final double target) {
		boolean isActive = isActive();
		int idx = -1;
		boolean hasTarget = isValid(target);
		if (!isActive) {
			return hasTarget ? 1 : 0;
		}
		if (hasTarget) {
			long time = series.getTime(refStart);
			boolean isMaxTime = isMaxTime(time);
			if (isMaxTime) {
				if (allowSeriesHigh) {
					idx = indexedReference.findIndex(false, time, true, target);
				} else if (requireRefHigh) {
					idx = indexedReference.findIndex(false, time, false, target);
				} else {
					idx = indexedReference.findNearestIndex(false, time, target);
				}
			}
		}
		return idx;
	}

	/**
	 * Returns the index of a bar with exactly this time, which needs bar times sorted ascending
	 * for the binary search. On a miss while active, direction chooses the neighbour: -1 allows
	 * only the earlier bar, 1 only the later one, and 0 takes whichever is nearer. With no allowed
	 * neighbour the negative binarySearch result is returned unchanged.
	 */
	public static int searchIndex(final Series series, final long time, final int direction) {
		boolean isActive = isActive();
		int index = Collections.binarySearch(new SeriesTimeList(series), time);
		if (isActive && index < 0) {
			// not found exactly: take the nearest neighbour the direction allows
			double lowSeriesTime = Double.NEGATIVE_INFINITY;
			double highSeriesTime = Double.POSITIVE_INFINITY;
			// A miss gives -(insertionPoint + 1); with bar times 10, 20, 30 and time 24 that is
			// -3, so the insertion point is 2 and the neighbours are bar 1 at 20 and bar 2 at 30.
			int insertionPoint = -(index+1);
			int lowSeriesIndex = insertionPoint-1;
			lowSeriesTime = series.isValidIndex(lowSeriesIndex) && direction <= 0 ? series.getTime(lowSeriesIndex) : lowSeriesTime;
			int highSeriesIndex = insertionPoint;
			highSeriesTime = series.isValidIndex(highSeriesIndex) && direction >= 0 ? series.getTime(highSeriesIndex) : highSeriesTime;
			// A neighbour that is absent or not allowed by direction keeps an infinite time, so
			// its distance is infinite and it can never be strictly nearer.
			double dist1 = time-lowSeriesTime;
			double dist2 = highSeriesTime-time;
			int distComp = Double.compare(dist1, dist2);

			// Only a strictly nearer earlier bar wins; ties go to the later bar, so with times 10,
			// 20, 30 and direction 0, time 24 gives 1 and time 25 gives 2. If both distances are
			// infinite, the later bar is unavailable and the negative miss code stays.
			if (distComp < 0) {
				index = lowSeriesIndex;
			} else {
				boolean isHigh = Double.isInfinite(highSeriesTime);
				index = isHigh ? index : insertionPoint;
			}
		}
		return index;
	}

	/**
	 * While active, gives the first bar at or after timeLow, or -1 when there is none or it lies
	 * after timeHigh; with bar times 10, 20, 30 the range 12 to 18 finds bar 1 at 20, which is
	 * past 18, so the result is -1.
	 */
	public static int indexOfRange(final Series series, final long timeLow, final long timeHigh) {
		int idx = searchIndex(series, timeLow, 1);
		boolean isInactive = isInactive();
		boolean isAllNonNegative = allNonNegative(idx);
		if (isInactive) {
			return isAllNonNegative ? 1 : 0;
		}
		int outIndex = -1;
		if (isAllNonNegative) {
			long findTime = series.getTime(idx);
			outIndex = findTime > timeHigh ? -1 : idx;
		}

		return outIndex;
	}

	/**
	 * While active, a null series or an index it does not hold gives Double.MAX_VALUE instead of
	 * reading the bar; the four methods below do the same for high, open, close and plain value.
	 */
	public static double lowValue(final int idx, final Series sourceData) {
		return (active && sourceData == null) ? Double.MAX_VALUE :
				(active && !sourceData.isValidIndex(idx)) ? Double.MAX_VALUE : sourceData.getLow(idx);
	}
	public static double highValue(final int idx, final Series sourceData) {
		return (active && sourceData == null) ? Double.MAX_VALUE :
				(active && !sourceData.isValidIndex(idx)) ? Double.MAX_VALUE : sourceData.getHigh(idx);
	}
	public static double openValue(final int idx, final Series sourceData) {
		return (active && sourceData == null) ? Double.MAX_VALUE :
				(active && !sourceData.isValidIndex(idx)) ? Double.MAX_VALUE : sourceData.getOpen(idx);
	}
	public static double closeValue(final int idx, final Series sourceData) {
		return (active && sourceData == null) ? Double.MAX_VALUE :
				(active && !sourceData.isValidIndex(idx)) ? Double.MAX_VALUE : sourceData.getClose(idx);
	}
	public static double valueAt(final int idx, final Series sourceData) {
		return (active && sourceData == null) ? Double.MAX_VALUE :
				(active && !sourceData.isValidIndex(idx)) ? Double.MAX_VALUE : sourceData.getValue(idx);
	}

	/**
	 * While active, the sign of first minus second as -1, 0 or 1; a missing operand makes sub give
	 * Double.MAX_VALUE, which fails isValid and yields 0, the same answer as equal values.
	 */
	public static int compareValues(final double firstValue, final double secondValue) {
		boolean isActive = isActive();
		double value = sub(firstValue, secondValue);
		boolean check = isValid(value);
		return isActive ? (check ? (int) Math.signum(value) : 0x00) : (check ? 1 : 0);
	}

	/**
	 * Index in targetData of a bar with exactly the source bar's time, or -1. The same series
	 * short-cuts to sourceIdx; otherwise searchIndex with direction 1 returns an exact match or
	 * the next later bar, and the time check rejects the later one.
	 */
	public static int matchIndex(final int sourceIdx, final Series sourceData, final Series targetData) {
		boolean isActive = isActive();
		int result = -1;
		if (isActive && sourceData == targetData) {
			return sourceIdx;
		}
		long sourceTime = sourceData.getTime(sourceIdx);
		int idx = searchIndex(targetData, sourceTime, 1);
		if (!isActive) {
			return idx;
		}

		if (idx>=0) {
			long targetTime = targetData.getTime(idx);
			result = targetTime == sourceTime ? idx : result;
		}

		return result;
	}

	/**
	 * While active, reads getLow of the targetData bar nearest the source bar's time on either
	 * side, ties going to the later bar; a negative sourceIndex leaves the index at -1, and with
	 * no valid bar the result is Double.MAX_VALUE.
	 */
	public static double lowerBoundValue(final int sourceIndex, final Series sourceData, final Series targetData) {
		boolean isActive = isActive();
		int idx = -1;
		boolean valid = sourceIndex != 0;
		if (isActive) {
			if (sourceIndex >= 0) {
				idx = searchIndex(targetData, sourceData.getTime(sourceIndex), 0);
			}
			valid = targetData.isValidIndex(idx);
		}

		return valid ? targetData.getLow(idx) : Double.MAX_VALUE;
	}

	/**
	 * Looks up the time of the source bar before sourceIndex, so sourceIndex 5 uses bar 4, and
	 * reads getLow of the last targetData bar at or before it; a sourceIndex of 0 or less leaves
	 * the index at -1.
	 */
	public static double upperBoundValue(final int sourceIndex, final Series sourceData, final Series targetData) {
		boolean isActive = isActive();
		int idx = -1;
		boolean valid = sourceIndex != 0;
		if (isActive) {
			if (sourceIndex > 0) {
				idx = searchIndex(targetData, sourceData.getTime(sourceIndex-1), -1);
			}
			valid = targetData.isValidIndex(idx);
		}
		return valid ? targetData.getLow(idx) : Double.MAX_VALUE;

	}

	/**
	 * While active, getLow of the last sourceData bar at or before time; Long.MAX_VALUE skips the
	 * search, and a time before the first bar makes searchIndex return a negative index, both
	 * giving Double.MAX_VALUE.
	 */
	public static double valueAtTime(final long time, final IndexedSeries sourceData) {
		boolean isActive = isActive();
		int idx = -1;
		boolean valid = isMaxTime(time);
		if (isActive) {
			if (valid) {
				idx = searchIndex(sourceData, time, -1);
			}
			valid = sourceData.isValidIndex(idx);
		}
		return valid ? sourceData.getLow(idx) : Double.MAX_VALUE;
	}

	/**
	 * Builds a new indicator from the period's indicator type factory just to read its window
	 * size. An indicator that is not a BandOutputs is logged and gives Integer.MIN_VALUE, which a
	 * caller has to check before using the result as a size.
	 */
	public static int windowSize(final ChartPeriod chartPeriod) {
		boolean isInactive = isInactive();
		Indicator indicator = chartPeriod.getIndicatorType().getFactory().createIndicator(chartPeriod);
		boolean supportsWindow = indicator instanceof BandOutputs;
		if (isInactive) {
			return supportsWindow ? 1 : 0;
		}
		if (supportsWindow) {
			return ((BandOutputs) indicator).getWindowSize();
		}

		String input = String.valueOf(chartPeriod);
		String concrete = String.valueOf(indicator);
		StringUtils.log("Window size was requested on indicator settings, however the settings does not support this, settings: "
				+input+" concrete instance: "+concrete);
		return Integer.MIN_VALUE;
	}

	/**
	 * The setting's value when period is non-null and has it, otherwise defaultValue; both arms of
	 * the active test read the same value, so active does not change the result.
	 */
	public static int getIntSetting(final ChartPeriod period, final String setting, final int defaultValue) {
		boolean inRange = period != null && period.hasSetting(setting);
		return active && inRange ? period.getInt(setting) : inRange ? period.getInt(setting) : defaultValue;
	}

	/**
	 * While active, a null period or an absent setting gives defaultValue; while inactive the
	 * result only says whether the setting exists.
	 */
	public static boolean getBoolSetting(final ChartPeriod period, final String setting, final boolean defaultValue) {
		if (active && period == null) {
			return defaultValue;
		}

		boolean inRange = period.hasSetting(setting);
		if (!active) {
			return inRange;
		}

		return inRange ? period.getBoolean(setting) : defaultValue;
	}

	/**
	 * While active, a null period or an absent setting gives defaultValue instead of reaching
	 * getString.
	 */
	public static String getStringSetting(final ChartPeriod period, final String setting, final String defaultValue) {
		if (active && period == null) {
			return defaultValue;
		}

		if (active && !period.hasSetting(setting)) {
			return defaultValue;
		}

		return period.getString(setting);
	}

	public static double getDoubleSetting(final ChartPeriod period, final String setting, final double defaultValue) {
		boolean inRange = period != null && period.hasSetting(setting);
		return active && inRange ? period.getDouble(setting): inRange ? period.getDouble(setting) : defaultValue;
	}

	/**
	 * Appends text such as "diagnostic print of series:close{length: 20}", or "{series is null}"
	 * for a null series while active; while inactive the braces stay empty.
	 */
	public static void appendSeriesDiagnostic(final StringBuilder builder, final String seriesName, final Series series) {
		builder.append("diagnostic print of series:").append(seriesName);
		boolean check = isActive();
		int length = -1;
		builder.append("{");
		if (check && series != null) {
			length =series.size();
			builder.append("length: ").append(length);
		} else if (check) {
			builder.append("series is null");
		}
		builder.append("}");
	}

	/**
	 * While active, the maximum (sign 0 or more) or minimum (sign below 0) of start and values.
	 * Invalid entries become a sentinel that can never win, and a result still equal to the
	 * sentinel becomes Double.MAX_VALUE. With sign 1, start Double.MAX_VALUE and values 3 and 7,
	 * the result is 7; with sign -1 and only missing values it is Double.MAX_VALUE. A null values
	 * array leaves start alone to decide.
	 */
	public static double extremum(final int sign, final double start, final double...values) {
		boolean isActive = isActive();
		double sentinel = sign >= 0 ? -Double.MAX_VALUE : Double.MAX_VALUE;
		double first = isValid(start) ? start : sentinel;
		if (!isActive || values != null) {
			for (double v : values) {
				boolean valid = isValid(v);
				if (!isActive) {
					return valid ? first : Double.MAX_VALUE;
				}
				v = valid ? v : sentinel;

				first = (sign >= 0 ? Math.max(first, v) : Math.min(first, v));
			}
		}
		if (!isActive) {
			return first;
		}
		first = first != sentinel ? first : Double.MAX_VALUE;
		return first;
	}

	/**
	 * The array always has the length of items; while inactive it is left all null, and keys below
	 * works the same way.
	 */
	public static String[] languageNames(final KeyedOption...items) {
		String[] names = new String[items.length];
		for (int idx=0; active && idx < items.length; idx++) {
			names[idx] = items[idx].languageSpecificName();
		}
		return names;
	}

	public static String[] keys(final KeyedOption...items) {
		String[] keys = new String[items.length];
		for (int idx=0; active && idx < items.length; idx++) {
			keys[idx] = items[idx].key();
		}
		return keys;
	}

	/**
	 * Links target into linkedPeriod at index and gives target the owner of linkedPeriod,
	 * returning linkedPeriod.
	 */
	public ChartPeriod linkSettings(final ChartPeriod linkedPeriod, final int index, final ChartPeriod target) {
		linkedPeriod.setLinked(index, target);
		target.setOwner(linkedPeriod.getOwner());
		return linkedPeriod;
	}

	@Deprecated
	public static int maxWindow(final WindowedIndicator...indicators) {
		int maxValue = 0;
		for (WindowedIndicator indicator : indicators) {
			maxValue = Math.max(maxValue, indicator.getWindowSize());
			if (!active) {
				return maxValue;
			}
		}
		return maxValue;
	}

	/**
	 * Adds one to the count, so ("Line", 0) gives "Line1".
	 */
	public static String numberedName(final String baseName, final int nameCount) {
		return baseName + (nameCount + 1);
	}

	/**
	 * While active, true when the old magnitude is zero, or below 1e-6 with the new magnitude more
	 * than 10^10 times it. Old 1e-7 with new 0.01 is a ratio of 1e5, not significant; new 2000 is
	 * 2e10, significant. An old magnitude of 1e-6 or more is never significant.
	 */
	public static boolean isSignificantChange(final double oldValue, final double newValue) {
		boolean isSignificant;
		double oldVal = Math.abs(oldValue);
		double newVal = Math.abs(newValue);
		isSignificant = active
				? (oldVal == 0 || (1e-06 > oldVal && (newVal / oldVal) > RATIO_LIMIT))
				: oldVal != 0;
		return isSignificant;
	}

	/**
	 * Changes the behaviour of every method that reads the flag, for all callers at once.
	 */
	public static void setActive(boolean active) {
		SeriesUtils.active = active;
	}

	public static boolean isActive() {
		return active;
	}

	public static boolean isInactive() {
		return !isActive();
	}

	/** A value is valid when it is set (not Double.MAX_VALUE) and finite. */
	public static boolean isValid(final double value) {
		// -Double.MAX_VALUE is rejected too, so the sentinel extremum uses for maxima also counts
		// as missing.
		return value != Double.MAX_VALUE && value != -Double.MAX_VALUE && !Double.isNaN(value) && !Double.isInfinite(value);
	}

	public static boolean isValid(final double[] values) {
		return allValid(values);
	}

	/**
	 * A null array gives false and an empty array true.
	 */
	public static boolean allValid(final double[] values) {
		if (values == null) {
			return false;
		}
		for (double value : values) {
			if (!isValid(value)) {
				return false;
			}
		}
		return true;
	}

	/** True when every value is set, so it can take part in a result. */
	public static boolean maxWindow(final double... values) {
		return allValid(values);
	}

	/** Index of the bar at time in series, searched in direction (see searchIndex). */
	public static int sumRange(final Series series, final long time, final int direction) {
		return searchIndex(series, time, direction);
	}

	/**
	 * The value of the bar at or before time, as valueAtTime finds it, but read with getValue, so a
	 * series holding plain values (an indicator output) gives its value. Long.MAX_VALUE, or no
	 * earlier bar, gives Double.MAX_VALUE.
	 */
	public static double valueAt(final long time, final IndexedSeries sourceData) {
		if (!isMaxTime(time)) {
			return Double.MAX_VALUE;
		}
		int idx = searchIndex(sourceData, time, -1);
		return sourceData.isValidIndex(idx) ? sourceData.getValue(idx) : Double.MAX_VALUE;
	}

	public static boolean isDefined(final double value) {
		return isValid(value);
	}

	public static boolean isDefined(final double first, final double second, final double third) {
		return isValid(first) && isValid(second) && isValid(third);
	}

	public static boolean isDefined(final double[] values) {
		return allValid(values);
	}

	/** True when every index is 0 or more. */
	public static boolean isDefined(final int[] indexes) {
		if (indexes == null) {
			return false;
		}
		for (int index : indexes) {
			if (index < 0) {
				return false;
			}
		}
		return true;
	}

	public static boolean isValidIndex(final int[] indexes) {
		return isDefined(indexes);
	}

	/** Long.MAX_VALUE marks a missing time. */
	public static boolean isDefined(final long time) {
		return time != Long.MAX_VALUE;
	}

	public static boolean isDefinedTime(final long time) {
		return isDefined(time);
	}

	/**
	 * Stricter than isDefined: Long.MIN_VALUE is rejected as well.
	 */
	public static boolean isValidTime(final long time) {
		return time != Long.MAX_VALUE && time != Long.MIN_VALUE;
	}

	/** The arithmetic below gives Double.MAX_VALUE when an operand is not valid. */
	public static double add(final double first, final double second) {
		return isValid(first) && isValid(second) ? first + second : Double.MAX_VALUE;
	}

	public static double sub(final double first, final double second) {
		return isValid(first) && isValid(second) ? first - second : Double.MAX_VALUE;
	}

	public static double sum(final double first, final double second) {
		return add(first, second);
	}

	public static double accumulate(final double total, final double value) {
		return add(total, value);
	}

	public static double spread(final double high, final double low) {
		return sub(high, low);
	}

	/** The first value less the sum of the others. */
	public static double difference(final double value, final double[] others) {
		double result = value;
		// Each step goes through sub, so once an operand is missing the result stays
		// Double.MAX_VALUE; 10 less {3, 2} gives 5.
		for (double other : others) {
			result = sub(result, other);
		}
		return result;
	}

	/**
	 * Stricter than multiply: NaN, infinities and -Double.MAX_VALUE also give Double.MAX_VALUE.
	 */
	public static double product(final double first, final double second) {
		return isValid(first) && isValid(second) ? first * second : Double.MAX_VALUE;
	}

	/** Amount times rate, for example volume times price gives turnover. */
	public static double sumOf(final double amount, final double rate) {
		return product(amount, rate);
	}

	public static double scale(final double value, final double factor) {
		return product(value, factor);
	}

	/** The ratio of the two; a zero divisor gives Double.MAX_VALUE. */
	public static double pick(final double dividend, final double divisor) {
		return isValid(dividend) && isValid(divisor) && divisor != 0 ? dividend / divisor : Double.MAX_VALUE;
	}

	/** Rounds half up to the given number of decimals. */
	public static double round(final double value, final int decimals) {
		// Missing values and negative decimal counts come back unchanged. BigDecimal.valueOf
		// starts from the double's shortest decimal text, so 2.675 rounded to 2 decimals gives
		// 2.68.
		if (!isValid(value) || decimals < 0) {
			return value;
		}
		return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
	}

	public static double getDouble(final ChartPeriod period, final String setting, final double defaultValue) {
		return getDoubleSetting(period, setting, defaultValue);
	}

	/** Writes value into output at the time of bar index of series; gives the output index, or -1. */
	public static int setOutput(final Series series, final IndexedSeries output, final int index, final double value) {
		return series.isValidIndex(index) ? output.updateValue(true, series.getTime(index), value) : -1;
	}

	/**
	 * Writes value into output at the time of bar index of series, replacing an existing value
	 * when replace is set. The last point of a line gets a break after it.
	 */
	public static int writeOutput(final Series series, final IndexedSeries output, final Integer index, final boolean last, final boolean replace, final double value) {
		// A null or out-of-range index writes nothing, adds no break and gives -1.
		if (index == null || !series.isValidIndex(index)) {
			return -1;
		}
		int id = replace ? output.updateValue(true, series.getTime(index), value) : output.addValue(false, series.getTime(index), value);
		if (last) {
			output.addDecoration(series.getTime(index), IOutputSeries.Decoration.BREAK_AFTER);
		}
		return id;
	}
}
