/*
 * With no sequence set, returns true for every non-strategy default and for each strategy whose
 * name is not among the set's default strategy names. With a sequence set, it returns true only
 * for strategies.
 */
package belvalio;

import jutils.pattern.functor.Transformer2;

class StrategyNamePredicate implements Transformer2<OrderDefaultLink, Boolean> {
	final OrderDefaultSet orderDefaultSet;

	StrategyNamePredicate(final OrderDefaultSet _orderDefaultSet) {
		orderDefaultSet = _orderDefaultSet;
	}

	
	@Override
	public Boolean
			apply(final OrderDefaultLink n) {
		final OrderDefault od = n.getOrderDefault();
		final String gstrSeq = AbstractContent.getSequence();

		return gstrSeq == null ? (od.isStrategy() ? !OrderDefaultSet.IB_DEFAULT_STRATEGY_NAMES.contains(od.getName()) : true) : od.isStrategy();
	}

}
