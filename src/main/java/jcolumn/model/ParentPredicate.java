package jcolumn.model;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

/**
 * The direct quantity mode: the order's size as the contract's size display formats it.
 */
final class ParentPredicate extends QuantityMode {

	ParentPredicate(String description) {
		super(description);
	}

	@Override
	public String formatPosition(OrderRow pe, RowOrderSource z) {
		return formatOrder(pe.getContract(), z.orderOf(pe));
	}

	/** Null for a missing or restricted contract or a missing order. */
	@Override
	public String formatOrder(Contract2 o, Order e) {
		if (e == null || Contract2.isNull(o) || Contract2.isRestricted(o)) {
			return null;
		}
		return o.getContext().getSizeDisplay().formatQuantity(e, false);
	}
}
