package feature.calendars.unified.ui.meta;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;

import jutils.CalendarDate;

import veldaren.wintab.grid.WintabViewMode;

/**
 * The alert column of a calendar table: shows when the alert set on a row's event goes off, and
 * is empty for events without an alert.
 */
public class CalendarMetaAlertColumn extends CalendarMetaColumn<CalendarTableRow> {

	public CalendarMetaAlertColumn(CalendarMetaEvent eventType, CalendarMetaField metaData, WintabViewMode viewMode) {
		super(eventType, metaData, viewMode);
	}

	@Override
	public Object getCellValue(CalendarTableRow row) {
		return formatAlertTime(row);
	}

	@Override
	public void renderCell(CalendarMetaTableModel<CalendarTableRow> model, CalendarTableRow row, Component renderer,
			boolean isSelected, boolean hasFocus) {
		if (renderer instanceof JLabel) {
			JLabel label = (JLabel) renderer;
			label.setIcon(null);
			label.setHorizontalAlignment(getAlignment());
			label.setText(formatAlertTime(row));
		}
		styleComponent(renderer, getViewMode());
	}

	@Override
	public String getTooltipText(CalendarMetaTableModel<CalendarTableRow> model, CalendarTableRow row, MouseEvent event) {
		CalendarDate time = row.getAlertTime();
		return time == null ? null : time.toDateTimeString();
	}

	@Override
	public void handleClick(CalendarMetaTableModel<CalendarTableRow> model, CalendarTableRow row, MouseEvent event) {
		// The cell only shows the alert; clicks select the row as in any other column.
	}

	private static String formatAlertTime(CalendarTableRow row) {
		CalendarDate time = row.getAlertTime();
		return time == null ? "" : time.toShortString();
	}
}
