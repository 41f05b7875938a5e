package feature.calendars.unified.ui.meta;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Repaints a calendar table when it gains or loses the focus, so its selection is drawn in the
 * matching colours; losing the focus for good clears the selection.
 */
class CalendarMetaFocusListener extends FocusAdapter {
	private final CalendarMetaTable<?> table;

	CalendarMetaFocusListener(CalendarMetaTable<?> table) {
		this.table = table;
	}

	@Override
	public void focusGained(FocusEvent e) {
		table.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary()) {
			table.clearSelection();
		}
		table.repaint();
	}
}
