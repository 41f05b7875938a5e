/*
 * Returns true when a link's whole preset tree should be deleted, and a locked link always
 * qualifies. With no sequence set, a link also qualifies when it is in the exceptions list or is
 * not LOCAL_ONLY. It also qualifies when it is a strategy while preset strategies are disabled, or
 * is an obsolete strategy. A link with local or remote rules that the set reports as unsupported
 * qualifies too.
 */
package belvalio;

import feature.selector.SelectorCategory;

import java.util.List;

import jutils.pattern.functor.Transformer2;

class PresetRemovalPredicate implements Transformer2<OrderDefaultLink, Boolean> {
	/**
	 * This list is searched for the link itself, not its default, and null means there are no
	 * exceptions.
	 */
	final List	exceptions;
	final OrderDefaultSet orderDefaultSet;

	PresetRemovalPredicate(final OrderDefaultSet _orderDefaultSet, final List _exceptions) {
		orderDefaultSet = _orderDefaultSet;
		exceptions = _exceptions;
	}

	
	@Override
	public Boolean
			apply(final OrderDefaultLink n) {
		final String gstrSeq = AbstractContent.getSequence();
		final OrderDefault od = n.getOrderDefault();
		boolean deleteFullTree = n.isLocked();

		if (gstrSeq == null) {
			deleteFullTree = deleteFullTree
					|| (exceptions != null && exceptions.contains(n))
					|| od.getState() != OrderDefault.State.LOCAL_ONLY
					|| (od.isStrategy() && ! orderDefaultSet.getControl().isEnabled(SelectorCategory.PRESET_STRATEGIES))
					|| (od.isStrategy() && od.isObsolete())
					|| ((od.hasRules() || od.hasRemoteRules()) && OrderDefaultSet.hasUnsupportedRules(orderDefaultSet, orderDefaultSet.getControl(), od));
		}

		return deleteFullTree;
	}

}
