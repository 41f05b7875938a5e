/*
 * Layout that locks columns and sorting on restore. On creation it paints the header in theme
 * colours and takes its row height from the display settings.
 */
package jcolumn;

import veldaren.plaf.ThemeColors;

final class ThemedLayout extends ColumnSetLayout {
	

	ThemedLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public Layout restoreLayout() {
		Layout l = super.restoreLayout();
		l.setColumnsLocked(true);
		l.setSortLocked(true);
		return l;
	}

	@Override 
	public Layout createLayout() {
		Layout l = super.createLayout();
		l.setHeaderBackground(ThemeColors.background);
		l.setHeaderForeground(ThemeColors.foreground);
		l.setRowHeight(context().displaySettings().rowHeight());


		return l;
	}

	@Override
	public String colorKey(String key) {
		// The prefix is joined without a separator, so "background" becomes
		// "MosaicUIColors.Layoutbackground".
		return "MosaicUIColors.Layout" + key;
	}
	
	
}
