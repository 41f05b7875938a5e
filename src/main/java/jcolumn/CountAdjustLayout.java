/*
 * Themed layout whose restoreLayout locks columns and sorting. Outside debug mode it also adds or
 * drops the count column 2081 at index 1 to follow the show-count display setting.
 */
package jcolumn;

import veldaren.plaf.ThemeColors;

final class CountAdjustLayout extends ColumnSetLayout {
	
	CountAdjustLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public Layout restoreLayout() {
		Layout l = super.restoreLayout();
		
		boolean dev = Column.isDebugMode();
		l.setColumnsLocked(true);
		l.setSortLocked(true);
		TickerColumns cols = l.tickerColumns();
		
		boolean showCount = context().displaySettings().showCountColumn();
		
		if (!dev) {
			if (showCount) {
				// insert column 2081 at index 1 when it is missing
				if (cols.size() == 2 && cols.get(1).getId() != 2081) {
					// Only a two-column set is changed, for example [A, B] becomes [A, 2081, B],
					// and the column settings record that the column was inserted.
					cols.add(1, TickerColumns.FACTORY.create(2081));
					context().columnSettings().setCountColumnAdded(true);
				}
			} else if (cols.size() == 3 && cols.get(1).getId() == 2081) {
				
				// This is the mirror case: exactly three columns with 2081 in the middle, so [A,
				// 2081, B] goes back to [A, B]; sets of any other shape are left alone.
				cols.remove(1);		
				
			}
		}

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
		return "MosaicUIColors.Layout" + key;
	}

}
