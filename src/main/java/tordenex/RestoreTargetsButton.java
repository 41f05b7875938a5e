package tordenex;

import syvivio.OrderType;

/**
 * The basket settings of a plain export: every real order type can be written, since each has
 * the code a basket file names it by.
 */
class RestoreTargetsButton implements ColumnSpec {

	@Override
	public boolean accepts(OrderType type) {
		return type != null && type.isRealType() && type.getApiName() != null && !type.getApiName().isEmpty();
	}
}
