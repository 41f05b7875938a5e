/*
 * Full-width layout with locked columns and sorting, painted from the Mosaic UI background and the
 * theme foreground. It adds columns 990 and 992 and shows every column title in upper case.
 */
package jcolumn;

import javax.swing.JComponent;
import javax.swing.UIManager;

import veldaren.plaf.ThemeColors;

final class UpperCaseMosaicLayout extends ColumnSetLayout {

	UpperCaseMosaicLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public Layout createLayout() {
		Layout l = super.createLayout();
		l.setBackground(UIManager.getColor("MosaicUIColors.background"));
		l.setForeground(ThemeColors.foreground);
		l.setColumnsLocked(true);
		l.setSortLocked(true);
		l.setFillsWidth(true);

		l.setRowHeight(context().displaySettings().rowHeight());
		e(l);

		return l;
	}

	@Override
	public String colorKey(String key) {
		return "MosaicUIColors.Layout" + key;
	}

	@Override
	public void adjustColumns(Columns columns) {
		columns.addColumn(990);
		columns.addColumn(992);

	}

	@Override
	public String columnTitle(JComponent component, Column column) {
		// Upper-casing uses the default locale, so "Last price" becomes "LAST PRICE".
		return super.columnTitle(component, column).toUpperCase();
	}

	private void e(Layout l) {
		// In release mode, column 990 is set to width 165 only when it is present in the layout.
		final boolean rel = Column.isReleaseMode();
		Column column = l.getColumn(990);
		if ((rel
				&& column == null))
			return;

		column.setWidth(165);

	}
}
