/*
 * Selects links by strategy flag. With no sequence set it returns true for defaults that are not
 * strategies, and with a sequence set it returns true for strategies instead.
 */
package belvalio;

import jutils.pattern.functor.Transformer2;

class NonPresetPredicate implements Transformer2<OrderDefaultLink, Boolean> {
	final OrderDefaultSet orderDefaultSet;

	NonPresetPredicate(final OrderDefaultSet _orderDefaultSet) {
		orderDefaultSet = _orderDefaultSet;
	}

	
	@Override
	public Boolean
			apply(final OrderDefaultLink n) {
		final OrderDefault od = n.getOrderDefault();
		final String gstrSeq = AbstractContent.getSequence();

		return gstrSeq == null ? ! od.isStrategy() : od.isStrategy();
	}

}
