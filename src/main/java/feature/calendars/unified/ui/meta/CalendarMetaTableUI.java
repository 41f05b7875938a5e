package feature.calendars.unified.ui.meta;

import javax.swing.JComponent;

import veldaren.table.FrozenColumnTableUI;
import veldaren.wintab.grid.WintabViewMode;

/**
 * The look of a calendar table: the frozen first column of the table UI, with the table styled
 * for its view mode, compact or full, when the look is installed.
 */
class CalendarMetaTableUI extends FrozenColumnTableUI {
	private final CalendarMetaTable<?> table;
	private final WintabViewMode viewMode;

	CalendarMetaTableUI(CalendarMetaTable<?> table, WintabViewMode viewMode) {
		this.table = table;
		this.viewMode = viewMode;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		CalendarMetaTable.applyStyle(table, viewMode);
	}
}
