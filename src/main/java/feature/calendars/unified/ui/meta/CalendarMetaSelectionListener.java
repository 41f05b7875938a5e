package feature.calendars.unified.ui.meta;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tells a calendar table which row is selected once the selection has settled.
 */
class CalendarMetaSelectionListener implements ListSelectionListener {
	private final CalendarMetaTable<?> table;

	CalendarMetaSelectionListener(CalendarMetaTable<?> table) {
		this.table = table;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int row = table.getSelectedRow();
		if (!e.getValueIsAdjusting() && row >= 0) {
			CalendarMetaTable.selectRow(table, row);
		}
	}
}
