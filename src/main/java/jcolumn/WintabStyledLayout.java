/*
 * Compact Wintab-styled layout with no grid and no header, filling the full width, using theme
 * selection colours and the row height from display settings. adjustColumns empties its primary
 * columns. Both created and restored layouts lock columns and sorting, and restored ones are also
 * made non-resizable.
 */
package jcolumn;

import veldaren.plaf.ThemeColors;
import veldaren.wintab.WintabColorSchemaStyle;

final class WintabStyledLayout extends ColumnSetLayout {

	WintabStyledLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public boolean usesWintabColors()	   { return true; }
	@Override
	public boolean usesWintabFonts() { return true; }
	
	@Override
	public boolean showsGrid() { return false; }
	
	@Override
	public boolean isCompact() { return true; }
	@Override
	public boolean showsHeader() {
		return false;
	}
	
	@Override
	public WintabColorSchemaStyle colorSchemaStyle() {
		return WintabColorSchemaStyle.DEFAULT;
	}
	
	@Override
	public String colorKey(String key) {
		return "MosaicUIColors.Layout" + key;
	}
	@Override
	public Layout createLayout() {
		Layout l = super.createLayout();
		l.setFillsWidth(true);
		l.removeHeader();
		l.setSelectionBackground(ThemeColors.selectionBackground);
		l.setSelectionForeground(ThemeColors.selectionForeground);
		l.setColumnsLocked(true);
		l.setSortLocked(true);
		
		e(l);
		l.setRowHeight(context().displaySettings().rowHeight());
		
		return l;
	}
	
	private void e(Layout l) {
		// In release mode each listed column is sized only when present: 3692 to 16, 3004 to 90,
		// 3090 to 50, 3210 to 55, 3211 to 80, 3131 to 72, and finally 3274 to 55.
		final boolean rel = Column.isReleaseMode();
		Column column = l.findColumn(3692);
		if (rel) {
			if (column != null) {
				column.setWidth(16);
			}
			column = l.findColumn(3004);
			if (column != null) {
				column.setWidth(90);
			}
			column = l.findColumn(3090);
			if (column != null) {
				column.setWidth(50);
			}
			column = l.findColumn(3210);
			if (column != null) {
				column.setWidth(55);
			}
			column = l.findColumn(3211);
			if (column != null) {
				column.setWidth(80);
			}
			column = l.findColumn(3131);
			if (column != null) {
				column.setWidth(72);
			}
			column = l.findColumn(3274);
			if (column == null) {
				return;
			}
		}
		column.setWidth(55);
	}
	
	@Override
	public void adjustColumns(Columns columns) {
		columns.removeAllElements();
	}	
	
	@Override
	public Layout restoreLayout() {
		
		Layout l = super.restoreLayout();
		l.setColumnsLocked(true);
		l.setSortLocked(true);
		// Resizing is turned off only on restore; createLayout leaves it unchanged.
		l.setResizable(false);
		
		return l;
	}

}
