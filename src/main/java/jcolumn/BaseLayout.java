/*
 * Trims a column set: adjustColumns strips a fixed list of ids, then guarantees the base columns
 * plus 394 and 395, and finally makes 23 visible.
 */
package jcolumn;

class BaseLayout extends ColumnSetLayout {

	private BaseLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public void adjustColumns(Columns columns) {
		columns.removeId(59);
		columns.removeId(58);
		columns.removeId(398);
		columns.removeId(399);
		columns.removeId(61);
		columns.removeId(383);
		columns.removeId(384);
		columns.removeId(385);
		columns.removeId(386);
		columns.removeId(387);
		columns.removeId(388);
		columns.removeId(462);
		columns.removeId(28);
		columns.removeId(29);
		columns.removeId(30);
		columns.removeId(969);
		columns.removeId(31);
		columns.removeId(521);
		columns.removeId(520);
		columns.removeId(0);
		columns.removeId(99);
		columns.removeId(6315);
		columns.removeId(6314);
		columns.removeId(6313);
		columns.removeId(6318);
		columns.removeId(6317);
		columns.removeId(6316);
		columns.removeId(6321);
		columns.removeId(6320);
		columns.removeId(6319);
		columns.removeId(6324);
		columns.removeId(6323);
		columns.removeId(6322);
		columns.removeId(6327);
		columns.removeId(6326);
		columns.removeId(6325);
		columns.removeId(6331);
		columns.removeId(6330);
		columns.removeId(6329);
		columns.removeId(6334);
		columns.removeId(6333);
		columns.removeId(6332);
		columns.removeId(6337);
		columns.removeId(6336);
		columns.removeId(6335);
		
		// The ensure and add steps run after every removal, so no id they put in can be stripped
		// by the list above; moving them earlier would let a removal undo them.
		columns.ensureColumns(ColumnIds.BASE_COLUMNS);
		columns.addColumn(394);
		columns.addColumn(395);
		
		columns.showColumn(23);
	}	

	/**
	 * Delegating overload: the marker is ignored and the private constructor does the work.
	 */
	BaseLayout(String clientLayout, int[] ids, int[] bids, AccessMarker marker) {
		this(clientLayout, ids, bids);
	}

}
