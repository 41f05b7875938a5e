/*
 * Named base for order filters: subclasses implement matches, and matchesTransponder accepts,
 * outside unchecked mode, non-Order fillables and orders without a transponder set.
 */
package jcolumn;

import jclient.Order;

import jfix.Fillable;
import jfix.FixCharUtil;

abstract class TransponderFilter {
	private final String name;

	public abstract boolean matches(Order r);

	public TransponderFilter(String name) {
		this.name = name;
	}

	protected boolean matchesTransponder(final Fillable fillable) {
		// In unchecked mode only Order instances match.
		if (!Column.isUncheckedMode()) {
			if (fillable instanceof Order) {
				final boolean transponder = FixCharUtil.isSet(Order.class.cast(fillable).getTransponder());
				return !transponder;
			}
			return true;
		}
		return fillable instanceof Order;
	}

	@Override
	public String toString() {
		return "Transponder [" + name + "]";
	}
}
