package feature.combo.json;

import java.util.Comparator;

import jfix.FixUtils;

/**
 * Comparator of strings where strings in FIX monthYear format go before
 * other strings.
 * 
 */
final class StringOrderComparator implements Comparator<String> {
	/**
	 * Compares two strings in the perspective of ordering. Two strings are
	 * ordered in their natural order unless exactly one of them is a FIX month
	 * year; such string goes first.
	 * 
	 * @return See {@link Comparator#compare(Object, Object)}
	 */
	@Override
	public int compare(final String o1, final String o2) {
		int result = o1.compareTo(o2);
		if (result != 0) {
			final boolean fix1 = FixUtils.isMonthYear(o1);
			final boolean fix2 = FixUtils.isMonthYear(o2);
			// Example: a month-year versus a plain string gives -1 whatever their natural order.
			// Two month-years, or two plain strings, keep compareTo's result. Equal strings return
			// 0 early.
			result = fix1 ? (fix2 ? result : -1) : (fix2 ? 1 : result);
		}
		return result;
	}
}
