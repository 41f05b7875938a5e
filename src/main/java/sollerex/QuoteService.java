package sollerex;

import sollerex.PricescanTools.RangeReference;

/**
 * Case numbers of the range references for the price scan tools' reference value switches: the
 * market and model values (1, 2), the cost (3) and zero (4).
 */
final class QuoteService {

	static final int[] rangeReferenceCases = new int[RangeReference.values().length];

	static {
		rangeReferenceCases[RangeReference.MARKET.ordinal()] = 1;
		rangeReferenceCases[RangeReference.MODEL.ordinal()] = 2;
		rangeReferenceCases[RangeReference.COST.ordinal()] = 3;
		rangeReferenceCases[RangeReference.ZERO.ordinal()] = 4;
	}

	private QuoteService() {
	}
}
