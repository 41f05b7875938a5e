/*
 * Comparator that puts group items (every SeriesEntry, and an AttributeDetail whose L() fails
 * StringJoiner2.p) ahead of all others, and orders group items by ascending priority.
 */
package feature.details.common;

import java.util.Comparator;

import jutils.StringJoiner2;

final class DetailsComparator implements Comparator {
	@Override
	public int compare(Object left, Object right) {
		boolean leftIsGroup = isGroupItem(left);
		boolean rightIsGroup = isGroupItem(right);
		// A non-group left item returns 1 against a group item, 0 against another non-group item.
		if (!leftIsGroup)
			return rightIsGroup ? 1 : 0;
		if (!rightIsGroup)
			return -1;
		// Example: a series entry with U() of 5 against one whose N() is true (priority -10) gives
		// 5 - (-10) = 15, so the N() entry sorts first.
		return priorityOf(left) - priorityOf(right);
	}

	private boolean isGroupItem(Object o) {
		if ((o instanceof SeriesEntry))
			return true;
		if (!(o instanceof AttributeDetail))
			return false;
		return !StringJoiner2.p(
				((AttributeDetail) o).f().L());
	}

	private int priorityOf(Object o) {
		if ((o instanceof SeriesEntry)) {
			if (((SeriesEntry) o).getAlgoAttribute().N())
				return -10;
			return ((SeriesEntry) o).getAlgoAttribute().U();
		}
		return 0;
	}
}
