/*
 * Column set that drops a fixed list of excluded ids in two places: from the ids passed to the
 * constructor, and from any column set given to adjustColumns.
 */
package jcolumn;

class FixedColumnSetLayout extends ColumnSetLayout {

	FixedColumnSetLayout(String clientLayout, int[] ids) {
		// The secondary ids are always DEFAULT_BIDS, whatever the caller holds.
		super(clientLayout, LayoutKeys.exclude(ids, COLUMNS_TO_EXCLUDE), DEFAULT_BIDS);
	}

	/**
	 * Removes the excluded ids from every layout.
	 * @param cols
	 */
	@Override
	public void adjustColumns(Columns cols) {
		cols.removeColumns(COLUMNS_TO_EXCLUDE);
	}	
	
	private static final int[] COLUMNS_TO_EXCLUDE = new int[] {
				2, 99, 500, 501, 502, 504, 503, 508, 509, 510, 570, 573, 568, 569, 381, 351, 358,
				359, 360
			};
}
