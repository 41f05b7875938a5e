/*
 * Vertical, full-width layout with no header, whose background and border both come from the
 * Mosaic UI background. It uses the theme foreground and takes its row height from the display
 * settings; createLayout then sizes two columns.
 */
package jcolumn;

import javax.swing.UIManager;

import veldaren.plaf.ThemeColors;
import veldaren.table.sparse.LayoutOrientation;

final class VerticalMosaicLayout extends ColumnSetLayout {

	VerticalMosaicLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public boolean showsHeader() {
		return false;
	}
	
	@Override
	public Layout createLayout() {
		Layout l = super.createLayout();
		l.setFillsWidth(true);
		l.setBackground(UIManager.getColor("MosaicUIColors.background"));
		l.setForeground(ThemeColors.foreground);
		l.setBorderColor(UIManager.getColor("MosaicUIColors.background"));
		l.removeHeader();
		l.setOrientation(LayoutOrientation.VERTICAL);
		l.setRowHeight(context().displaySettings().rowHeight());
		
		e(l);
		

		return l;
	}
	
	private void e(Layout l) {
		// Outside debug mode, 2065 and 2066 each get width 240 when present; in debug mode only
		// 2065 is set.
		boolean dev = Column.isDebugMode();
		
		Column column = l.getColumn(2065);
		if (!dev) {
			if (column != null) {
				column.setWidth(240);
			}
			column = l.getColumn(2066);
			if (column == null) {
				return;
			}
		}
		if (column != null) {
			column.setWidth(240);
		}
		
	}
	
}
