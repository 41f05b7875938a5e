/*
 * Orders links by comparing their defaults. With no sequence set, compare applies three keys in
 * turn, and each key is consulted only when the previous one ties: named defaults before blank
 * ones, then non-strategies before strategies, then priority defaults before the rest. With a
 * sequence set, only the name key runs. It then returns 1 when the first default has a name and 0
 * otherwise, without looking at the second default.
 */
package belvalio;

import java.util.Comparator;

import twslaunch.jutils.CollectionUtils;

final class OrderDefaultComparator implements Comparator<OrderDefaultLink> {

	private int compareByBlankName(OrderDefault od1, OrderDefault od2) {
		final String gstrSeq = AbstractContent.getSequence();
		boolean hasName1 = CollectionUtils.hasText(od1.getName());
		boolean hasName2 = CollectionUtils.hasText(od2.getName());

		if (gstrSeq == null) {

			if (hasName1 == hasName2) {
				return 0;
			}

			if (hasName1) {
				return -1;
			}
			
			return 1;

		} else {
			
			return hasName1 ? 1 : 0;
		}
	}

	private int compareByStrategy(OrderDefault od1, OrderDefault od2) {
		final String gstrSeq = AbstractContent.getSequence();
		boolean isStrategy1 = od1.isStrategy();
		boolean isStrategy2 = od2.isStrategy();

		if (gstrSeq == null) {
			
			if (isStrategy1 == isStrategy2) {
				return 0;
			}

			if (isStrategy2) // non-strategy defaults sort ahead
			{
				return -1;
			}
			
			return 1;

		} else {
			
			return isStrategy1 ? 1 : 0;
		}
	}

	private int compareByPriority(OrderDefault od1, OrderDefault od2) {
		final String gstrSeq = AbstractContent.getSequence();
		boolean isPriority1 = od1.isPriority();
		boolean isPriority2 = od2.isPriority();

		if (gstrSeq == null) {
			
			if (isPriority1 == isPriority2) {
				return 0;
			}

			if (isPriority1) // priority defaults sort ahead
			{
				return -1;
			}
			
			return 1;

		} else {
			
			return (isPriority1 ? 1 : 0);
		}
	}

	@Override
	public int compare(OrderDefaultLink n1, OrderDefaultLink n2) {

		OrderDefault od1 = n1.getOrderDefault();
		OrderDefault od2 = n2.getOrderDefault();
		final String gstrSeq = AbstractContent.getSequence();

		// Example with no sequence set: two named defaults, where the first is a strategy and the
		// second is not, tie on the name key with 0. The strategy key then returns 1, so the
		// second default sorts first and priority is never checked.
		int ret = compareByBlankName(od1, od2);

		if (gstrSeq == null) {
			if (ret == 0) {
				ret = compareByStrategy(od1, od2);

				if (gstrSeq == null) {
					if (ret == 0) {
						ret = compareByPriority(od1, od2);
					}

				}
			}
		}

		return ret;
	}
}
