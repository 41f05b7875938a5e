/*
 * Orders receipt time notations by the natural order of their `type()` values, through one
 * instance created lazily on the first `getInstance()` call.
 */
package feature.formatter.rcpttime;

import java.util.Comparator;

/**
 * Sorts notations by their field type
 */
class NotationTypeComparator implements Comparator<ReceiptTimeFieldNotation> {
	private static NotationTypeComparator instance;

	static NotationTypeComparator getInstance() {
		if (instance == null) {
			instance = new NotationTypeComparator();
		}
		return instance;
	}

	private NotationTypeComparator() {
	}

	@Override
	public int compare(ReceiptTimeFieldNotation o1, ReceiptTimeFieldNotation o2) {
		return o1.type().compareTo(o2.type());
	}

}
