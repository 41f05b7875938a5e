package jclient.page.grouping;

import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.CalendarListener;
import twslaunch.jutils.ClosePriceExplanationColumn;

class OvernightListener implements ClosePriceExplanationColumn {
	final TradeDateGrouping owner;

	OvernightListener(TradeDateGrouping owner) {
		this.owner = owner;
	}

	@Override
	public void onChange(ApplicationPaths paths) {
		// A new session (or time zone) counts as a new calendar day.
		onEvent(new CalendarListener(ApplicationPaths.currentTimeMillis()));
	}

	@Override
	public void onEvent(CalendarListener calendar) {
		// Each overnight event makes the owner rebuild its date observers for the new calendar
		// day.
		TradeDateGrouping.onOvernightEvent(owner, calendar);
	}
}
