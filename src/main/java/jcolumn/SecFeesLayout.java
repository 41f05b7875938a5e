/*
 * Compact fee panel with no header and no grid, painted in the theme colours. Its column set is
 * rebuilt from the fee columns on each adjustment, user editing is refused, and restoreLayout
 * locks the columns. Column 1916 is kept only while SecFeesColumn reports enabled, both when
 * columns are adjusted in release mode and when a layout is restored outside debug mode.
 */
package jcolumn;

import jcolumn.summary.SecFeesColumn;

import veldaren.plaf.ThemeColors;

final class SecFeesLayout extends ColumnSetLayout {

	SecFeesLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public String colorKey(String key) {
		return "MosaicUIColors.Layout" + key;
	}
	
	@Override
	public boolean isLockedColumn(int id) {
		// Outside debug mode only column 99 counts as locked: 99 maps to flag 1 and every other id
		// maps to 0.
		final boolean dev = Column.isDebugMode();
		int flag = id;
		if (!dev) {
			flag = flag == 99 ? 1 : 0;
		}
		
		return (flag & 1) != 0;
	}
	
	@Override
	public boolean showsHeader() {
		return false;
	}
	
	@Override
	public boolean showsGrid() { return false; }
	
	@Override
	public boolean isCompact() { return true; }
	
	@Override
	public void adjustColumns(Columns columns) {
		columns.clear();
		boolean rel = Column.isReleaseMode();

		columns.ensureColumns(ColumnIds.FEE_COLUMNS);
		boolean secFees = SecFeesColumn.isEnabled();
		// In release mode the set gains 14 and loses 550. restoreColumn(99) below runs outside
		// release mode, or in release mode only when 550 was present and removed.
		if (rel) {
			if (!secFees) {
				columns.removeId(1916);
			}
			columns.addColumn(14);
		
			if (!columns.hasColumn(550)) {
				return;
			}
			columns.removeId(550);
		} 
		columns.restoreColumn(99);
	}	

	@Override
	public Layout restoreLayout() {
		boolean debug = Column.isDebugMode();
		Layout l = super.restoreLayout();
		l.setColumnsLocked(true);
		if (!debug) {
			l.setSortLocked(true);
			
			if (!SecFeesColumn.isEnabled()) {
				l.tickerColumns().removeId(1916);
			}
			
		}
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
		l.setRowHeight(this.context().displaySettings().rowHeight());

		return l;
	}

	@Override
	public void adjustSecondaryColumns(Columns columns) {
		columns.removeAllElements();
	}
	
	@Override
	public boolean isUserEditable() {
		return false;
	}


}
