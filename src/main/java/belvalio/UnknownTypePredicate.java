/*
 * Checks a default's name against the set's known types only when its column filter is CUSTOM, and
 * any other filter returns true. For a CUSTOM filter with no sequence set, it returns true when
 * the name's key is absent from the known types. With a sequence set, it returns true when the key
 * is present.
 */
package belvalio;

import jfix.ColumnFilter;

import jutils.pattern.functor.Transformer2;

import twslaunch.jutils.CollectionUtils;

class UnknownTypePredicate implements Transformer2<OrderDefaultLink, Boolean> {
	final OrderDefaultSet orderDefaultSet;

	UnknownTypePredicate(final OrderDefaultSet _orderDefaultSet) {
		orderDefaultSet = _orderDefaultSet;
	}

	
	@Override
	public Boolean
			apply(final OrderDefaultLink n) {
		final String gstrSeq = AbstractContent.getSequence();
		final OrderDefault od = n.getOrderDefault();

		// The name passes through CollectionUtils.toKey before the lookup, so the known-types map
		// is searched by that key rather than the raw name.
		return  gstrSeq == null ? (od.getColumnFilter() != ColumnFilter.CUSTOM ? true : ! OrderDefaultSet.knownTypes(orderDefaultSet).containsKey(CollectionUtils.toKey(od.getName()))) : (od.getColumnFilter() != ColumnFilter.CUSTOM ? true : OrderDefaultSet.knownTypes(orderDefaultSet).containsKey(CollectionUtils.toKey(od.getName())));
	}

}
