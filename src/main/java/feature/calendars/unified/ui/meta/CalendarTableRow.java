package feature.calendars.unified.ui.meta;

import feature.calendars.unified.CalendarEvent;

import veldaren.wintab.grid.WintabViewMode;

/**
 * A row of the unified calendar tables: one event, drawn in the table's view mode.
 */
public class CalendarTableRow extends CalendarMetaRow {

	public CalendarTableRow(CalendarEvent event, WintabViewMode viewMode) {
		super(event, viewMode);
	}
}
