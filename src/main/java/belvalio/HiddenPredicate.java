/*
 * Tests whether a link's default is hidden. With no sequence set, it returns true only for a
 * HIDDEN default the user has not touched, and any other modified state gives false. With a
 * sequence set, any HIDDEN state gives true.
 */
package belvalio;

import jutils.pattern.functor.Transformer2;

class HiddenPredicate implements Transformer2<OrderDefaultLink, Boolean> {
	final OrderDefaultSet orderDefaultSet;

	HiddenPredicate(final OrderDefaultSet _orderDefaultSet) {
		orderDefaultSet = _orderDefaultSet;
	}

	
	@Override
	public Boolean
			apply(final OrderDefaultLink n) {
		final OrderDefault od = n.getOrderDefault();
		final String gstrSeq = AbstractContent.getSequence();

		return gstrSeq == null ? (od.getModifiedState() != OrderDefault.ModifiedState.UNTOUCHED_BY_USER ? false : od.getState() == OrderDefault.State.HIDDEN) : od.getState() == OrderDefault.State.HIDDEN;
	}

}
