/*
 * Two-column layout. adjustColumns replaces the set with 8 and 99, and createLayout paints header,
 * body and border in the theme colours and then sets widths. restoreLayout locks columns and
 * sorting, and the secondary columns are emptied.
 */
package jcolumn;

import veldaren.plaf.ThemeColors;

final class ColorStyledLayout extends ColumnSetLayout {

	ColorStyledLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public void adjustColumns(Columns columns) {
		columns.clear();

		columns.addColumn(8);
		columns.addColumn(99);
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
		l.setBackground(ThemeColors.background);
		l.setForeground(ThemeColors.foreground);
		l.setBorderColor(ThemeColors.border);
		e(l);
		return l;
	}
	
	/**
	 * Outside debug mode, 99 gets width 65 and 8 gets width 55, each only when present; in debug
	 * mode only 99 is touched, at 55.
	 */
	private void e(Layout l) {
		boolean dev = Column.isDebugMode();
		
		Column column = l.getColumn(99);
		if (!dev) {
			if (column != null) {
				column.setWidth(65);
			}
			column = l.getColumn(8);
			if (column == null) {
				return;
			}
		}
		if (column != null) {
			column.setWidth(55);
		}
		
	}

	@Override
	public void adjustSecondaryColumns(Columns columns) {
		columns.removeAllElements();
	}	

}
