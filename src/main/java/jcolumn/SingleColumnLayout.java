/*
 * Column set that adds column 393 to whatever columns it is given and keeps the rest.
 */
package jcolumn;

final class SingleColumnLayout extends ColumnSetLayout {

	SingleColumnLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public void adjustColumns(Columns columns) {
		columns.addColumn(393);
	}
	
}
