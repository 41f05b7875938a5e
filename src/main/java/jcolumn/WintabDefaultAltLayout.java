/*
 * Uses Wintab colours and fonts with the default scheme style; adjustSecondaryColumns adds 3900 to
 * the secondary columns without clearing them.
 */
package jcolumn;

import veldaren.wintab.WintabColorSchemaStyle;

final class WintabDefaultAltLayout extends ColumnSetLayout {

	WintabDefaultAltLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public boolean usesWintabColors()	   { return true; }
	@Override
	public boolean usesWintabFonts() { return true; }
	@Override
	public WintabColorSchemaStyle colorSchemaStyle() {
		return WintabColorSchemaStyle.DEFAULT;
	}
	
	@Override
	public void adjustSecondaryColumns(Columns cols) {
		cols.addColumn(3900);
	}
}
