package veldaren.dayofweek;

import norrivio.attribs.history.CompletedEventType;

import veldaren.enumfilter.EnumFilter;

/**
 * The "all days" selector of a history page. While the day filter is active its box is ticked
 * and the selector is shown as enabled.
 */
public class DayOfWeekSelector extends AllDaysPanel {

	private boolean filterActive;

	public DayOfWeekSelector(EnumFilter<CompletedEventType> filter) {
		super(filter);
	}

	public boolean isFilterActive() {
		return filterActive;
	}

	/** Shows whether the day filter applies; the filter's own selection is not changed. */
	public void setFilterActive(boolean active) {
		filterActive = active;
		setSelected(active);
		repaint();
	}
}
