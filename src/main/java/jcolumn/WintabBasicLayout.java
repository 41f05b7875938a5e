/*
 * Layout that takes its colours and fonts from Wintab with the default scheme style and leaves its
 * columns untouched.
 */
package jcolumn;

import veldaren.wintab.WintabColorSchemaStyle;

final class WintabBasicLayout extends ColumnSetLayout {

	WintabBasicLayout(String clientLayout, int[] ids, int[] bids) {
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
}
