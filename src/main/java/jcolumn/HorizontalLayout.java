/*
 * Creates layouts that stretch to fill the available width and set their orientation to
 * horizontal.
 */
package jcolumn;

import veldaren.table.sparse.LayoutOrientation;

final class HorizontalLayout extends ColumnSetLayout {

	HorizontalLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public Layout createLayout() {
		Layout l = super.createLayout();
		l.setFillsWidth(true);
		l.setOrientation(LayoutOrientation.HORIZONTAL);
		return l;
	}

	
}
