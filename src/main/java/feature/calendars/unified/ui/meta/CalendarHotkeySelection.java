package feature.calendars.unified.ui.meta;

import java.awt.Component;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionSource;

/**
 * The hotkey selection of a calendar table: the contract of the selected event, in the company
 * calendar context, made in the table.
 */
class CalendarHotkeySelection implements HotkeySelection {

	private final Component component;
	private final SelectionSource source;

	CalendarHotkeySelection(Component component, SelectionSource source) {
		this.component = component;
		this.source = source;
	}

	@Override
	public Context getContext() {
		return Context.COMPANY_CALENDAR;
	}

	/** The table the selections are made in. */
	public Component getComponent() {
		return component;
	}

	@Override
	public HotkeySelection2[] getBindings() {
		return source.getSelections(this);
	}
}
