/*
 * Creates layouts oriented vertically; width filling is left at whatever the base layout sets.
 */
package jcolumn;

import veldaren.table.sparse.LayoutOrientation;

final class VerticalLayout extends ColumnSetLayout {

	VerticalLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public Layout createLayout() {
		Layout l = super.createLayout();
		l.setOrientation(LayoutOrientation.VERTICAL);
		return l;
	}
}
