/*
 * A column-set layout whose acceptsLayout returns true for whatever layout it is offered, null
 * included.
 */
package jcolumn;

/**
 * Accepts every layout.
 */
final class AcceptAllLayout extends ColumnSetLayout {


	AcceptAllLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}
	
	@Override
	public boolean acceptsLayout(Layout layout) {
		return true;
	}

}
